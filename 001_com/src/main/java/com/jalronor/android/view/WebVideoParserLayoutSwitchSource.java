/*
 * Shows one card per source site while web video sources are parsed, and picks which parsed source
 * should play. setResults merges items that share a site URL, records their sources in sourceList
 * and inflates one card per site, tagged with the site URL. startParse and setSource later find
 * that card by the same tag, so they return early until setResults has added children to
 * contentLayout. startParse matches parse results to sources, marks misses Failed and posts UI
 * tasks. updateSelectedSource reads sourceList to choose selectedSource and to drive the spinner
 * and the listener. isParsing sets finished and cancelled, after which most paths stop and
 * getSource returns null.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSource.WebVideoSourceStatus;
import com.jalronor.android.model.WebVideoSourceOrder;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebVideoParserLayoutSwitchSource extends WebVideoParserLayout {

	/**
	 * setLoadingVisible reads the visibility of this icon's parent as the current loading state;
	 * both views are nulled on detach, which turns the spinner and title helpers into no-ops.
	 */
	private ImageView loadingIcon;
	private TextView titleText;
	/**
	 * Holds every source known to this layout and is filled by setResults; findInsertIndex treats
	 * it as ordered by descending sort id, and reads of it are wrapped in try blocks that fall
	 * back to defaults.
	 */
	LockArrayList<WebVideoSource> sourceList = new LockArrayList<WebVideoSource>();
	/**
	 * Set only by isParsing; once true, no completion or failure tasks are posted and the
	 * selection stops changing.
	 */
	boolean finished = false;
	/**
	 * Stays null until a successfully parsed source is chosen, and is cleared again by isParsing.
	 */
	WebVideoSource selectedSource = null;
	
	public WebVideoParserLayoutSwitchSource(Context context) {
		super(context);
	}

	public WebVideoParserLayoutSwitchSource(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoParserLayoutSwitchSource(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (isInEditMode())
			return;
		
		loadingIcon = (ImageView)findViewById(R.id.webParserLayout_loadingIcon);
		titleText = (TextView)findViewById(R.id.webParserLayout_titleText);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// The loading animation repeats forever, so it is cleared before the reference is dropped.
		if (loadingIcon != null) {
			loadingIcon.clearAnimation();
			loadingIcon = null;
		}
		titleText = null;
	}

	/**
	 * Stores the result, marks the source Success and builds its title from the site name plus the
	 * string array entry at the merged resolution's ordinal, so that array needs an entry for
	 * every ordinal; the listener then receives the source.
	 */
	private void applyParseResult(WebVideoSource source, final IParseResult data) {
		if (source == null || data == null)
			return;
		source.setData(data);
		source.setParserStatus(WebVideoSourceStatus.Success);
		source.title = source.getSiteName() + getResources().getStringArray(R.array.app_parser_toastMessage)[VideoDefinition.merge(source.getParseResolution()).ordinal()];
		if (parserListener != null)
			parserListener.addSource(source);
	}

	// Picks the source to play from the known sources, updates the loading state and notifies the listener.
	void updateSelectedSource() {
		// Cancellation still switches the listener's loading state off before the early return
		// below.
		if (cancelled && parserListener != null)
			parserListener.setLoading(false, false);

		if (cancelled || finished || contentLayout == null || sourceList == null || sourceList.size() == 0)
			return;

		// Null and Failed sources drop out: sources keeps pending and successful ones,
		// parsedSources only successful ones; an exception while iterating ends the scan with what
		// was collected so far.
		ArrayList sources = new ArrayList();
		ArrayList parsedSources = new ArrayList();
		try {
			for (WebVideoSource source : (Iterable<WebVideoSource>)sourceList) {
				if (source == null || source.getParserStatus() == WebVideoSourceStatus.Failed)
					continue;
				sources.add(source);
				if (source.getParserStatus() == WebVideoSourceStatus.Success)
					parsedSources.add(source);
			}
		} catch (Exception e) {
		}
		// Remembers whether a source was already chosen, so that setLoading(true, true) is sent
		// only when the first selection appears.
		boolean hadSelected = selectedSource != null;

		WebVideoSource playSource = (WebVideoSource) WebVideoSourceOrder.getPlaySource(sources, null, 0);
		if (playSource != null) {
			WebVideoSourceStatus status = playSource.getParserStatus();
			// While the top-ranked source is still being parsed, the spinner shows its site name;
			// once it has succeeded or failed, both are hidden.
			if (status != WebVideoSourceStatus.Success && status != WebVideoSourceStatus.Failed) {
				setLoadingVisible(true);
				showSiteName(playSource.getSiteName());
			} else {
				setLoadingVisible(false);
				showSiteName(null);
			}
			if (finished || parserListener == null)
				return;
			if (status == WebVideoSourceStatus.Success) {
				selectedSource = playSource;
				if (!cancelled && parserListener != null)
					parserListener.setLoading(true, false);
			} else {
				// The top source is still pending, so the best parsed source is taken only if its
				// merged definition equals the pending one's or the preferred definition, which is
				// HD2 when the config holds None. Example: pending HD2, best parsed SD, config
				// None gives no match, and selectedSource keeps its old value.
				if (parsedSources.size() > 0) {
					WebVideoSource parsedSource = (WebVideoSource) WebVideoSourceOrder.getPlaySource(parsedSources, null, 0);
					int configDefinition = AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal());
					int definition = configDefinition == VideoDefinition.VideoDefinition_None.ordinal()
							? VideoDefinition.VideoDefinition_HD2.ordinal() : configDefinition;
					if (parsedSource != null && (VideoDefinition.merge(parsedSource.getVd()) == VideoDefinition.merge(playSource.getVd())
							|| VideoDefinition.merge(parsedSource.getVd()) == definition))
						selectedSource = parsedSource;
				}
				if (!hadSelected && !cancelled && selectedSource != null && parserListener != null)
					parserListener.setLoading(true, true);
			}
		} else {
			// No source is pending or ranked first, so the best parsed source is selected if there
			// is one.
			setLoadingVisible(false);
			if (finished || parserListener == null)
				return;
			if (parsedSources.size() > 0) {
				WebVideoSource parsedSource = (WebVideoSource) WebVideoSourceOrder.getPlaySource(parsedSources, null, 0);
				if (parsedSource != null)
					selectedSource = parsedSource;
			}
			if (!hadSelected && !cancelled && selectedSource != null && parserListener != null)
				parserListener.setLoading(true, true);
		}
	}

	@Override
	public final void startParse(IParseSource item, List parseResults, WebVideoUrlParserManager parseManager, ParseResultListener parseListener) {

		// Does nothing until setResults has inflated the site cards.
		if (contentLayout == null || contentLayout.getChildCount() == 0)
			return;

		if (item == null || !(item instanceof UrlParserItem))
			return;

		UrlParserItem urlParserItem = (UrlParserItem) item;
		ArrayList sources = urlParserItem.getWebVideoSourceItems();
		boolean isSuccess = false, showMessage = true;
		// In the mutable branch, sources with vd below zero fail outright, and each matched result
		// is removed from parseResults, so the next loop sees only results that no existing source
		// claimed.
		if (urlParserItem.isChildSourceCanMutable()) {
			if (sources != null && sources.size() > 0) {
				for (WebVideoSource source : (ArrayList<WebVideoSource>)sources) {
					// A null manager stops matching and leaves the remaining sources' status
					// unchanged.
					if (parseManager == null)
						break;
					if (source == null)
						continue;
					if (source.vd >= 0) {
						IParseResult data = parseManager.getIParseResult(parseResults, source);
						if (data == null)
							source.setParserStatus(WebVideoSourceStatus.Failed);
						else {
							applyParseResult(source, data);
							if (parseResults != null)
								parseResults.remove(data);
							isSuccess = true;
						}
					} else
						source.setParserStatus(WebVideoSourceStatus.Failed);
				}
			}

			// Each leftover result becomes a new source for the same site, with its sort id taken
			// from its definition; its insert task is posted to this view's queue.
			if (parseResults != null && parseResults.size() > 0) {
				for (final IParseResult data : (List<IParseResult>)parseResults) {
					if (data == null)
						continue;
					if (data != null && urlParserItem != null && contentLayout != null) {
						WebVideoSource source = new WebVideoSource(urlParserItem.getParseSource(), urlParserItem.getSiteName(), urlParserItem.getSiteUrl(), urlParserItem.getMediaId(), 0, urlParserItem.getDecodeType());
						source.setData(data);
						int sortId = source.getSortIdByVd();
						source.setSortId(sortId);
						post(new SwitchSourceInsertTask(this, sortId, source));
						applyParseResult(source, data);
						isSuccess = true;
						continue;
					}
					isSuccess = true;
				}
			}
		} else {
			// In the fixed branch sources are only matched: unmatched results stay in parseResults
			// and no new sources are created.
			if (sources != null && sources.size() > 0) {
				for (WebVideoSource source : (ArrayList<WebVideoSource>)sources) {
					if (parseManager == null)
						break;
					if (source == null)
						continue;
					IParseResult data = parseManager.getIParseResult(parseResults, source);
					if (data == null)
						source.setParserStatus(WebVideoSourceStatus.Failed);
					else {
						applyParseResult(source, data);
						isSuccess = true;
					}
				}
			}
		}
		if (!finished)
			post(new ParseCompleteTask(this));
		
		// Finds the site card by the site URL tag that setResults set on it.
		UrlParserItemView webVideoSourceView = (UrlParserItemView)contentLayout.findViewWithTag(urlParserItem.getSiteUrl());
		if (webVideoSourceView != null) {
			UrlParserItem webUrlParserItem = webVideoSourceView.getItem();
			if (webUrlParserItem != null) {
				// For a card that merges items of one site, the parse counts as a success if one
				// of its merged sources is the selected one; otherwise, any merged source that has
				// not yet failed suppresses the message, because that site is still being parsed.
				if (webUrlParserItem.hasSameSiteUrlParserItem()) {
					try {
						ArrayList mergeSoures = webUrlParserItem.getMergeSameSiteSources();
						if (mergeSoures != null && mergeSoures.size() > 0) {
							for (WebVideoSource source : (ArrayList<WebVideoSource>)mergeSoures) {
								if (sources != null && source == selectedSource) {
									isSuccess = true;
									break;
								}
							}
							if (!isSuccess) {
								for (WebVideoSource source : (ArrayList<WebVideoSource>)mergeSoures) {
									if (source == null)
										continue;
									if (source.getParserStatus() == WebVideoSourceStatus.Failed)
										continue;
									showMessage = false;
									break;
								}
							}
						}
					} catch (Exception e) {

					}
				}
				if (showMessage && !finished) {
					final boolean success = isSuccess;
					// The card update runs on the UI thread with the final success flag.
					Utility.runInUIThread(new ParserItemUpdateTask(this, success, webVideoSourceView));
				}
			}
		}
	}

	/**
	 * Marks every source of the item Failed and posts the failure task; the card is hidden only
	 * when all merged sources of its site have failed, and the no-source error task is posted
	 * either way.
	 */
	@Override
	public final void setSource(IParseSource item) {

		if (contentLayout == null || contentLayout.getChildCount() == 0)
			return;

		if (item == null || !(item instanceof UrlParserItem))
			return;

		UrlParserItem urlParserItem = (UrlParserItem) item;
		UrlParserItemView webVideoSourceView = (UrlParserItemView)contentLayout.findViewWithTag(urlParserItem.getSiteUrl());
		if (webVideoSourceView == null)
			return;

		ArrayList sources = urlParserItem.getWebVideoSourceItems();
		if (sources != null && sources.size() > 0) {
			for (WebVideoSource source : (ArrayList<WebVideoSource>)sources) {
				if (source != null)
					source.setParserStatus(WebVideoSourceStatus.Failed);
			}
		}
		if (!finished)
			post(new ParseFailedTask(this));

		UrlParserItem webUrlParserItem = webVideoSourceView.getItem();
		if (!finished && webUrlParserItem != null && webUrlParserItem.isAllMergeWebVideoSourceParserFailed())
			Utility.runInUIThread(new ParserItemHideTask(this, webVideoSourceView));

		try {
			post(new NoSourceErrorTask(this));
		} catch (Exception e) {
		}
	}
	
	private void showSiteName(String siteName) {
		if (titleText == null)
			return;
		if (siteName != null)
			titleText.setText(String.format(getContext().getString(R.string.app_toastMessage), siteName));
		else
			titleText.setText("");
	}

	/**
	 * Returns the position that keeps sourceList in descending sort-id order, with a new id going
	 * before equal ones. Example: with ids [9,5,3], sortId 4 passes 9 and 5 and returns 2 at 3,
	 * and sortId 1 returns 3.
	 */
	int findInsertIndex(int sortId) {
		int size;
		try {
			if (sourceList == null || sourceList.size() <= 0)
				return 0;
			size = sourceList.size();
		} catch (Exception e) {
			return 0;
		}
		int index = 0;
		// Null entries are skipped; if reading or comparing an entry throws, the position reached
		// so far is returned.
		for (int i = 0; i < size; i++) {
			WebVideoSource source = null;
			try {
				source = (WebVideoSource)sourceList.get(i);
			} catch (Exception e) {
				return index;
			}
			if (source == null)
				continue;
			try {
				if (source.getSortId() <= sortId)
					return i;
				if (i == 0 && size == 1)
					return 1;
				index = i + 1;
			} catch (Exception e) {
				return i;
			}
		}
		return index;
	}
	
	@Override
	public final ArrayList getSelectedItems() {
		// Returns a copy of the list, or null rather than an empty list when no sources are known.
		return (sourceList != null && sourceList.size() > 0) ? new ArrayList(sourceList) : null;
	}

	@Override
	public final void setResults(ArrayList items, ArrayList outputSources, ParseResultListener parserListener) {
		
		if (contentLayout == null)
			return;
		
		if (items == null || items.size() == 0)
			return;

		// items of the same site are merged into the first one
		ArrayList siteItems = new ArrayList();
		// Maps a site URL to the first item seen for it; later items with that URL are merged into
		// it and get no card of their own.
		HashMap siteItemMap = new HashMap();
		for (UrlParserItem item : (ArrayList<UrlParserItem>)items) {
			if (item == null)
				continue;
			UrlParserItem siteItem = (UrlParserItem) siteItemMap.get(item.getSiteUrl());
			if (siteItem == null) {
				siteItemMap.put(item.getSiteUrl(), item);
				siteItems.add(item);
				continue;
			}
			siteItem.mergeSameSiteUrlParserItem(item);
		}

		if (sourceList != null) {
			// Without explicit outputSources, the sources of every passed item are collected, not
			// only those of the first item per site.
			if (outputSources == null || outputSources.size() == 0)
				outputSources = UrlParserItem.getallWebVideoSourceItems(items);
			if (outputSources != null && outputSources.size() > 0)
				sourceList.addAll(outputSources);
		}

		// The last card has no right margin, so totalWidth counts one padding fewer than cards.
		// Example: 3 cards of width 200 with padding 20 give 3 * 220 - 20 = 640.
		int hPadding = (int)getResources().getDimension(R.dimen.parser_layout_padding),
				width = (int)getResources().getDimension(R.dimen.parser_item_width),
				size = siteItems.size(),
				totalWidth = size * (width + hPadding) - hPadding;
		Context context = getContext();

		for (int i = 0; i < size; i++) {
			UrlParserItem item = (UrlParserItem) siteItems.get(i);
			if (item == null)
				continue;
			try {
				UrlParserItemView view = (UrlParserItemView) LayoutInflater.from(context).inflate(R.layout.weburlparser_item, null);
				if (view != null) {
					view.bind(item);
					view.setTag(item.getSiteUrl());
					LinearLayout.LayoutParams layoutParmas = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != size - 1)
						layoutParmas.rightMargin = hPadding;
					if (contentLayout != null)
						contentLayout.addView(view, layoutParmas);
				}
			} catch (OutOfMemoryError e) {
				// A card that runs out of memory is skipped after requesting garbage collection,
				// and other failures skip the card as well.
				System.gc();
			} catch (Exception e2) {
			}
		}

		try {
			if (loadingIcon != null) {
				// The cast sits inside the try, so a drawable that is not a BitmapDrawable just
				// skips antialiasing.
				BitmapDrawable spinner = (BitmapDrawable) loadingIcon.getDrawable();
				if (spinner != null)
					spinner.setAntiAlias(true);
			}
		} catch (Exception e) {

		}
		
		if (contentLayout != null)
			contentLayout.post(new LayoutItemsTask(this, totalWidth, width, hPadding));
	}

	@Override
	public final void setContentView(View view) {
	}

	private void setLoadingVisible(boolean vis) {
		if (loadingIcon == null || titleText == null)
			return;
		// The animation restarts only when the parent's visibility must change; without a parent,
		// changed stays true and every call restarts it.
		boolean changed = true;
		View parent = (View) loadingIcon.getParent();
		if (parent != null) {
			if (vis && parent.getVisibility() == View.VISIBLE) {
				changed = false;
			} else if (!vis && parent.getVisibility() == View.GONE) {
				changed = false;
			}
		}
		if (changed) {
			loadingIcon.clearAnimation();
			if (vis) {
				// Uses a linear, endlessly repeating animation so the spinner turns at a steady
				// speed.
				Animation animation = AnimationUtils.loadAnimation(getContext(),	R.anim.loading_animation);
				LinearInterpolator lin = new LinearInterpolator();
				animation.setInterpolator(lin);
				animation.setRepeatCount(Animation.INFINITE);
				loadingIcon.startAnimation(animation);
				if (parent != null)
					parent.setVisibility(View.VISIBLE);
			} else {
				if (parent != null)
					parent.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void setLoading(boolean loading) {
		// Only true has an effect, and it hides the spinner; false leaves it as it is.
		if (loading)
			setLoadingVisible(false);
	}

	/**
	 * Ends parsing instead of querying it: it sets finished and cancelled, drops the selection,
	 * hides the spinner, resets the listener and always returns true.
	 */
	@Override
	public final boolean isParsing() {
		finished = true;
		cancelled = true;
		selectedSource = null;
		if (parserListener != null) {
			setLoadingVisible(false);
			parserListener.reset();
		}
		return true;
	}

	@Override
	public final WebVideoSource getSource() {
		// After cancellation no source is reported, even if one had been selected.
		if (cancelled)
			return null;
		return selectedSource;
	}

	@Override
	public final boolean handleKeyEvent(KeyEvent event) {
		// While parsing is active, left and right keys are consumed so focus cannot move between
		// cards; once finished, or for a null event, every key returns false.
		if (!finished && event != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
				return true;
			return super.handleKeyEvent(event);
		}
		return false;
	}

	/**
	 * Touches reach neither this view nor its children, and onInterceptTouchEvent always claims
	 * them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}
	
	@Override
	public final void refresh() {
		// Shows the spinner with an empty title until updateSelectedSource names a site.
		setLoadingVisible(true);
		showSiteName(null);
	}
}
