/*
 * Builds a WebVideoSource from a parser item and its parse result, inflates a
 * WebVideoUrlParserView for it and inserts the view into contentLayout at the position for its
 * sort id. It then shifts sourceType, records the parse and renumbers the children's position
 * tags. Finally it posts focus handling, or refreshes the tag of the view held in
 * expandedContainer.
 */
package com.jalronor.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.plugin.IParseResult;
import com.jalronor.android.R;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;

final class ParserViewAddTask implements Runnable {
	final WebVideoParserLayoutNormal layout;
	final UrlParserItem item;
	final ParseResultListener listener;
	final IParseResult result;

	ParserViewAddTask(WebVideoParserLayoutNormal layout, UrlParserItem item, IParseResult result, ParseResultListener listener) {
		this.layout = layout;
		this.item = item;
		this.result = result;
		this.listener = listener;
	}

	@Override
	public final void run() {
		WebVideoSource source = new WebVideoSource(this.item.getParseSource(), this.item.getSiteName(), this.item.getSiteUrl(), this.item.getMediaId(), 0, this.item.getDecodeType());
		source.setData(this.result);
		int i = source.getSortIdByVd();
		source.setSortId(i);
		// indexForSortId turns the source's sort id into the insertion position among the existing
		// children.
		i = this.layout.indexForSortId(i);
		if (this.layout.contentLayout != null) {
			int j = (int) this.layout.getResources().getDimension(R.dimen.dp_368);
			int k = (int) this.layout.getResources().getDimension(R.dimen.dp_262);
			WebVideoUrlParserView parserView = (WebVideoUrlParserView) LayoutInflater.from(this.layout.getContext()).inflate(R.layout.web_video_parser_source_item, null);
			parserView.bindSource(source, this.listener);
			parserView.setTag(source.getParseSource() + source.getParseResolution().name());
			// RelativeLayout.LayoutParams takes width then height, so the view is dp_262 wide and
			// dp_368 tall.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(k, j);
			this.layout.contentLayout.addView(parserView, i, layoutParams);
			// An insert at or before sourceType pushes that entry down one place, so the index
			// follows it; for example, sourceType 3 with an insert at 1 becomes 4.
			if (i <= this.layout.sourceType)
				this.layout.sourceType += 1;
			this.layout.markSourceParsed(source, this.result);
			// renumber the position tags after the insert
			j = this.layout.contentLayout.getChildCount();
			if (j > 0)
				for (int m = 0; (m < j) && (this.layout.contentLayout != null); m++)
					try {
						// Each child gets its current index as the SelectedViewLayout tag, because
						// the insert shifted later children; a failure on one child does not stop
						// the rest.
						this.layout.contentLayout.getChildAt(m).setTag(R.integer.SelectedViewLayout, Integer.valueOf(m));
					} catch (Exception e) {
					}
			if (this.layout.expandedContainer != null)
				if (this.layout.expandedContainer.getChildCount() == 0) {
					// With expandedContainer empty, the focus step is posted so that it runs after
					// this insert has been laid out.
					this.layout.post(new ScrollToFocusTask(this));
				} else if (this.layout.expandedContainer.getChildCount() > 0) {
					View expandedView = this.layout.expandedContainer.getChildAt(0);
					if ((expandedView != null) && ((expandedView instanceof WebVideoUrlParserView))) {
						source = ((WebVideoUrlParserView) expandedView).getSource();
						if (source != null) {
							// The expanded view sits outside contentLayout, so its tag is
							// recomputed from its own sort id; without a source it falls back to
							// 0.
							j = this.layout.indexForSortId(source.getSortId());
							expandedView.setTag(R.integer.SelectedViewLayout, Integer.valueOf(j));
						} else {
							expandedView.setTag(R.integer.SelectedViewLayout, Integer.valueOf(0));
						}
					}
				}
		}
	}
}
