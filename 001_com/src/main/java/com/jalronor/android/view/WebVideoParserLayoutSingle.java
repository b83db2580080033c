/*
 * Handles parsing without per-source rows. It keeps a list of WebVideoSource objects and a header
 * of site icon, site name and page url. startParse records each result or failure on the sources
 * and reports parsed ones to parserListener. It turns leftover results into new sources, inserted
 * by sort id through posted SourceInsertTask objects, and finally posts SourceSelectTask.
 * setSource is the no-source path: it logs an event label, finishes the activity and shows a
 * message.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.ArrayList;
import java.util.List;

public class WebVideoParserLayoutSingle extends WebVideoParserLayout {
	WebVideoSource selectedSource = null;
	/**
	 * Filled by setResults; indexForSortId and getSelectedItems read it.
	 */
	LockArrayList<WebVideoSource> sourceList = new LockArrayList<WebVideoSource>();
	private ImageView loadingIcon;
	private ImageView siteIcon;
	private TextView siteNameText;
	private TextView pageUrlText;

	public WebVideoParserLayoutSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoParserLayoutSingle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoParserLayoutSingle(Context context) {
		super(context);
	}
	
	/**
	 * Stores the result on the passed source and marks it Success. It titles the source with the
	 * site name plus the resolution label picked by the merged definition's ordinal, then hands it
	 * to parserListener.
	 */
	private void markSourceParsed(WebVideoSource currentSource, IParseResult result) {
		if(currentSource == null || result == null) return;
		currentSource.setData(result);
		currentSource.setParserStatus(WebVideoSource.WebVideoSourceStatus.Success);
		String siteName = currentSource.getSiteName();
		String resname = getResources().getStringArray(R.array.web_view_source_type_name_array)[VideoDefinition.merge(currentSource.getParseResolution()).ordinal()];
		currentSource.title = siteName + resname;
		if (parserListener != null) {
			parserListener.addSource(currentSource);
		}
	}
	
	// Position of the first source whose sort id is not above the given one.
	final int indexForSortId(int sortId) {
		int count;
		// An exception from the list ends the search early. It gives 0 before the loop, the index
		// reached so far on a failed get, and i on a failed sort id read. Example: sort ids [9, 7,
		// 6] with sortId 7 return 1.
		try {
			if (sourceList == null || sourceList.size() <= 0) return 0;
			count = sourceList.size();
		} catch (Exception e) {
			return 0;
		}
		int index = 0;
		for (int i = 0; i < count; ++i) {
			WebVideoSource ss;
			try {
				ss = (WebVideoSource)sourceList.get(i);
			} catch (Exception e) {
				return index;
			}
			if (ss != null) {
				try {
					if (ss.getSortId() <= sortId) {
						return i;
					}
					if (i == 0 && count == 1) {
						return 1;
					}
					index = i + 1;
				} catch (Exception e) {
					return i;
				}
			}
		}
		return index;
	}
	
	@Override
	public final void setContentView(View view) {
	}

	@Override
	public final void setSource(IParseSource urlparser) {
		// Only an Activity context can be finished, so any other context does nothing.
		Context c = getContext();
		if(c == null) return;
		if(!(c instanceof Activity)) return;
		VideoParserPluginManager pluginManager = PluginFactory.single().getParserPlugin();
		Object parser = pluginManager != null ? pluginManager.getParser() : null;
		// The label is plugin_error when no parser is available, network_error when there is no
		// real network, else parse_error.
		String msgstr = "parse_error";
		if (parser == null) {
			msgstr = "plugin_error";
		} else if (!Utility.checkRealNetwork()) {
			msgstr = "network_error";
		}
		CacheCleaner.reportEventLabel(c, "ParseNoSource", msgstr);
		((Activity)c).finish();
		// The network is checked again to choose between the network and empty-result messages.
		AppStartupHelper.showMessageById(!Utility.checkRealNetwork() ? R.string.error_network_sorry_title : R.string.parsing_message_empty);
	}
	
	@Override
	public final void startParse(IParseSource urlparser, List list, WebVideoUrlParserManager manager, ParseResultListener listener) {
		// urlparser must be a UrlParserItem. The local sourceList is the item's own sources and
		// hides the field of the same name.
		UrlParserItem item = (UrlParserItem)urlparser;
		ArrayList<WebVideoSource> sourceList = item.getWebVideoSourceItems();
		// For an item whose sources can't change, each source is marked parsed or failed and no
		// leftover result is used. A null manager stops the loop.
		if (item.isChildSourceCanMutable() == false) {
			if (sourceList != null && sourceList.size() > 0) {
				for (WebVideoSource source : sourceList) {
					if(manager == null) break;
					if (source != null) {
						IParseResult result = manager.getIParseResult(list, source);
						if (result == null) {
							source.setParserStatus(WebVideoSource.WebVideoSourceStatus.Failed);
						} else {
							markSourceParsed(source, result);
						}
					}
				}
			}
		} else {
			if (sourceList != null && sourceList.size() > 0) {
				for (WebVideoSource source : sourceList) {
					if(manager == null) break;
					if (source != null) {
						// In the mutable case, a source with negative vd fails without a lookup. A
						// matched result is removed from list so it is not turned into a new
						// source below.
						if (source.vd < 0) {
							source.setParserStatus(WebVideoSource.WebVideoSourceStatus.Failed);
							continue;
						}
						IParseResult result = manager.getIParseResult(list, source);
						if (result == null) {
							source.setParserStatus(WebVideoSource.WebVideoSourceStatus.Failed);
						} else {
							markSourceParsed(source, result);
							if (list != null) {
								list.remove(result);
							}
						}
					}
				}
			}
			if (list != null && list.size() > 0) {
				for (Object obj : list) {
					if (obj == null) continue;
					IParseResult result = (IParseResult)obj;
					if(result == null || item == null) continue;
					// Each leftover result gets a new source built from the item and sorted by
					// getSortIdByVd. The insert is posted but markSourceParsed runs at once, so
					// parserListener hears of the source before it is in sourceList.
					WebVideoSource webSource = new WebVideoSource(item.getParseSource(), item.getSiteName(), item.getSiteUrl(), item.getMediaId(), 0, item.getDecodeType());
					webSource.setData(result);
					int sid = webSource.getSortIdByVd();
					webSource.setSortId(sid);
					this.post(new SourceInsertTask(this, sid, webSource));
					markSourceParsed(webSource, result);
				}
			}
		}
		// Posted last, so on this view's queue it runs after the insert tasks posted above.
		this.post(new SourceSelectTask(this));
	}

	@Override
	public final boolean isParsing() {
		// Each call resets parserListener before reporting true.
		if (parserListener != null) {
			parserListener.reset();
		}
		return true;
	}

	@Override
	public final void setLoading(boolean loading) {
	}

	@Override
	public final void refresh() {
	}

	@Override
	public final void setResults(ArrayList sourceItems, ArrayList list, ParseResultListener listener) {
		// The header comes from the first item. When list is empty, all sources of every item are
		// gathered instead. They are appended to sourceList, which nothing here clears, so
		// repeated calls add up.
		if(sourceItems == null || sourceItems.size() == 0) return;
    	UrlParserItem item = (UrlParserItem)sourceItems.get(0);
		if (sourceList != null) {
			if (list == null || list.size() == 0) {
				list = UrlParserItem.getallWebVideoSourceItems(sourceItems);
			}
			if (list != null && list.size() > 0)	 {
				sourceList.addAll(list);
			}
		}
		if (siteIcon != null) {
			siteIcon.setImageResource(item.getSourceSiteImgId());
		}
		if (siteNameText != null) {
			siteNameText.setText(getContext().getString(R.string.current_parser_web_site, Utility.checkNullString(item.getSiteName())));
		}
		if (pageUrlText != null) {
			pageUrlText.setText(item.getPageUrl());
		}
	}

	@Override
	public final ArrayList getSelectedItems() {
		// Returns a new list copied from the sources, or null when there are none.
		return sourceList == null ? null : sourceList.size() > 0 ? new ArrayList(sourceList) : null;
	}
	
	@Override
	public final WebVideoSource getSource() {
		return selectedSource;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
        	loadingIcon = (ImageView)findViewById(R.id.web_video_loading);
        	siteIcon = (ImageView)findViewById(R.id.url_parser_site_icon);
        	siteNameText = (TextView)findViewById(R.id.url_parser_site_name);
        	pageUrlText = (TextView)findViewById(R.id.current_parser_url_text);
        }
    }
    
	@Override
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
    	// Only the loading icon and site name view are looked up again, since detaching clears
    	// just those two. The loading animation repeats without end until detach clears it.
    	if(!isInEditMode()) {
    		if(loadingIcon == null) loadingIcon = (ImageView)findViewById(R.id.web_video_loading);
    		if(siteNameText == null) siteNameText = (TextView)findViewById(R.id.url_parser_site_name);
    	}
    	if(loadingIcon != null) {
    		Animation playerLoading = AnimationUtils.loadAnimation(getContext(), R.anim.infobar_loading);
    		playerLoading.setInterpolator(new LinearInterpolator());
    		playerLoading.setRepeatCount(Animation.INFINITE);
    		loadingIcon.startAnimation(playerLoading);
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	if(loadingIcon != null) {
    		loadingIcon.clearAnimation();
    		loadingIcon = null;
    	}
    	siteNameText = null;
    }
}
