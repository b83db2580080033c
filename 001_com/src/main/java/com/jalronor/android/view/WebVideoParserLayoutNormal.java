/*
 * Shows one row view per parse source in a horizontal content layout, fills each row with its
 * parse result or a failed status, and lets a row be lifted into a centered expanded container and
 * animated back. Rows are found by a tag made of parse source plus resolution name. setResults
 * sets that tag, and the mark methods and startParse use it to find rows. The inherited sourceType
 * holds the index of the row that the D-pad keys and selectDefaultSource move focus to. While the
 * expanded container is visible, key navigation and default selection stay put. The container is
 * looked up again on each attach, because detaching clears it.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSourceOrder;
import com.jalronor.android.model.WebVideoUrlParserManager;

import java.util.ArrayList;
import java.util.List;

public class WebVideoParserLayoutNormal extends WebVideoParserLayout {
	RelativeLayout expandedContainer;
	/**
	 * Horizontal distance, in pixels, between the expanded view's place in the row and the
	 * container center. setContentView sets it and hasNextSource uses it to slide the view back.
	 */
	private int translateOffset = 0;
	/**
	 * True only after selectDefaultSource focused a source whose status is Success;
	 * canSwitchSource returns it.
	 */
	boolean sourceReady = false;
	boolean keyNavigated = false;
	/**
	 * Layout params the view had in its row before setContentView moved it. A non-null value is
	 * one of the conditions hasNextSource needs before it animates back.
	 */
	ViewGroup.LayoutParams savedLayoutParams = null;

	public WebVideoParserLayoutNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoParserLayoutNormal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebVideoParserLayoutNormal(Context context) {
		super(context);
	}
	
	// Position of the first source view whose sort id is not above the given one.
	final int indexForSortId(int sortId) {
		// Children that are not parser views are skipped, and an empty row gives 0.
		int index = 0;
		if (contentLayout != null && contentLayout.getChildCount() > 0) {
			int count = contentLayout.getChildCount();
			for (int i = 0; i < count && contentLayout != null; ++i) {
				View child = contentLayout.getChildAt(i);
				if (child != null && child instanceof WebVideoUrlParserView) {
					WebVideoUrlParserView view = (WebVideoUrlParserView)child;
					if (view.getSource() != null && view.getSource().getSortId() <= sortId) {
						return i;
					}
					// A single row view whose sort id is above sortId gives 1, so the new source
					// goes after it. For a longer row, the position after the last checked view is
					// kept: sort ids [9, 7, 6] with sortId 3 give 3.
					if (i == 0 && count == 1) {
						return 1;
					}
					index = i + 1;
				}
			}
		}
		return index;
	}
	
	/**
	 * Keeps the view while the manager has a result for this source. Otherwise the view is removed
	 * on the UI thread. Does nothing once cancelled.
	 */
	private void attachParsedView(View itemView, ViewGroup parent, List list, WebVideoSource source, WebVideoUrlParserManager manager) {
		if (!cancelled && manager != null && itemView != null && parent != null && source != null) {
			IParseResult result = manager.getIParseResult(list, source);
			if (result != null) return;
			Utility.runInUIThread(new RemoveChildTask(this, itemView));
		}
	}
	
	/**
	 * Looks the row up by tag, first in the row and then in the expanded container, and marks the
	 * source held by that view as failed. The passed object only supplies the tag. Focus work is
	 * posted to the UI thread. Nothing happens when either container is missing or both are empty.
	 */
	private void markSourceFailed(WebVideoSource currentSource) {
		if(currentSource == null
				|| contentLayout == null
				|| expandedContainer == null
				|| (contentLayout.getChildCount() == 0 && expandedContainer.getChildCount() == 0)) return;
		String tag = currentSource.getParseSource() + currentSource.getParseResolution().name(); 
		WebVideoUrlParserView m = (WebVideoUrlParserView)contentLayout.findViewWithTag(tag);
		if (m == null && expandedContainer != null && expandedContainer.getChildCount() > 0) {
			m = (WebVideoUrlParserView)expandedContainer.findViewWithTag(tag);
		}
		if(m != null) {
			WebVideoSource source = m.getSource();
			if (source != null) {
				source.setParserStatus(WebVideoSource.WebVideoSourceStatus.Failed);
			}
			Utility.runInUIThread(new ParserItemFocusTask(this, m));
		}
	}
	
	/**
	 * Uses the same lookup as markSourceFailed. On a match, the view's source gets the result,
	 * Success status and a title of site name plus a resolution label. It is then handed to
	 * parserListener, and the row is refreshed on the UI thread.
	 */
	final void markSourceParsed(WebVideoSource currentSource, IParseResult result) {
		if(currentSource == null
				|| result == null
				|| contentLayout == null
				|| expandedContainer == null
				|| (contentLayout.getChildCount() == 0 && expandedContainer.getChildCount() == 0)) return;
		String tag = currentSource.getParseSource() + currentSource.getParseResolution().name(); 
		WebVideoUrlParserView m = (WebVideoUrlParserView)contentLayout.findViewWithTag(tag);
		if (m == null && expandedContainer.getChildCount() > 0) {
			m = (WebVideoUrlParserView)expandedContainer.findViewWithTag(tag);
		}
		if(m == null) return;
		WebVideoSource source = m.getSource();
		if(source == null || result == null) return;
		source.setData(result);
		source.setParserStatus(WebVideoSource.WebVideoSourceStatus.Success);
		String siteName = source.getSiteName();
		// The label is picked by the ordinal of the merged definition, so the string array needs
		// an entry for each merged value.
		String resname = getResources().getStringArray(R.array.web_view_source_type_name_array)[VideoDefinition.merge(currentSource.getParseResolution()).ordinal()];
		source.title = siteName + resname;
		if (parserListener != null) {
			parserListener.addSource(source);
		}
		Utility.runInUIThread(new ParserItemRefreshTask(this, m));
	}
	
	// Focuses the preferred playable source and reports whether it is ready to play.
	final void selectDefaultSource() {
		WebVideoUrlParserView view = null;
		if (parserListener != null) {
			// Loading is switched off first on every call, even when the method then returns
			// early.
			parserListener.setLoading(false, true);
		}
		// Nothing is chosen while a view is expanded or after cancellation.
		if (cancelled || contentLayout == null
				|| (expandedContainer != null && expandedContainer.getVisibility() == View.VISIBLE)) return;
		int count = contentLayout.getChildCount();
		// Only sources not marked Failed are offered to WebVideoSourceOrder, which picks the one
		// to play. If it picks none, focus and sourceReady stay as they were.
		ArrayList list = new ArrayList();
		for (int i = 0; i < count; ++i) {
			View child = contentLayout.getChildAt(i);
			if (child instanceof WebVideoUrlParserView) {
				WebVideoSource source = ((WebVideoUrlParserView)child).getSource();
				if (source.getParserStatus() != WebVideoSource.WebVideoSourceStatus.Failed) {
					list.add(source);
				}
			}
		}
		PlaySource playSource = WebVideoSourceOrder.getPlaySource(list, null, 0);
		if (playSource == null) return;
		for (int i = 0; i < count; ++i) {
			View child = contentLayout.getChildAt(i);
			if (child instanceof WebVideoUrlParserView) {
				WebVideoUrlParserView itemView = (WebVideoUrlParserView)child;
				// Matched by identity, so the chosen PlaySource must be the same object a row
				// holds; sourceType becomes that row's child index.
				if (itemView.getSource() == playSource) {
					sourceType = i;
					view = itemView;
					break;
				}
			}
		}
		// When no row holds the chosen object, the first parser row is used.
		if (view == null) {
			for (int i = 0; i < count; ++i) {
				View child = contentLayout.getChildAt(i);
				if (child != null && child instanceof WebVideoUrlParserView) {
					view = (WebVideoUrlParserView)child;
					sourceType = i;
					break;
				}
			}
		}
		sourceReady = false;
		if (view != null && !cancelled) {
			// An already focused row gets no new focus event, so the scroll view is asked to bring
			// its rectangle on screen instead.
			if (view.isFocused()) {
				((HorizontalScrollView)findViewById(R.integer.webvideourlparserHorizontalScrollView)).requestChildRectangleOnScreen(contentLayout,
						new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()), true);
			} else {
				view.requestFocus();
			}
			WebVideoSource source = view.getSource();
			// Only a Success source turns loading back on and allows switching; a pending one
			// leaves sourceReady false.
			if (!cancelled && source != null && source.getParserStatus() == WebVideoSource.WebVideoSourceStatus.Success) {
				if (parserListener != null) {
					parserListener.setLoading(true, true);
				}
				sourceReady = true;
			}
		}
	}
	
	@Override
	public final boolean handleKeyEvent(KeyEvent event) {
		if(cancelled || event == null) return false;
		// Only ACTION_DOWN of D-pad left and right is handled. Both keys are consumed even at the
		// row ends, so they never move focus out of the row. Example: with 3 rows and sourceType
		// 2, RIGHT changes nothing and returns true.
		if(contentLayout != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				// sourceType steps by one child index and that child takes focus; the key is
				// ignored while the expanded container is visible.
				if(sourceType > 0 && (expandedContainer == null || expandedContainer.getVisibility() != View.VISIBLE)) {
					keyNavigated = true;
					--sourceType;
					contentLayout.getChildAt(sourceType).requestFocus();
				}
				return true;
			} else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(sourceType < contentLayout.getChildCount() - 1 && (expandedContainer == null || expandedContainer.getVisibility() != View.VISIBLE)) {
					keyNavigated = true;
					++sourceType;
					contentLayout.getChildAt(sourceType).requestFocus();
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final boolean hasNextSource() {
		// Runs only while an expanded view is shown. It then reverses setContentView, sliding the
		// view from the center back by translateOffset and fading the container out over 200 ms,
		// and returns true. ViewAnimationEndListener receives the child when the slide ends.
		if (expandedContainer != null 
				&& expandedContainer.getVisibility() == View.VISIBLE
				&& expandedContainer.getChildCount() > 0
				&& savedLayoutParams != null) {
			View child = expandedContainer.getChildAt(0);
			expandedContainer.clearAnimation();
			child.clearAnimation();
			AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
			outAlpha.setDuration(200);
        	TranslateAnimation animation = new TranslateAnimation(0, translateOffset, 0, 0);
        	animation.setDuration(200);
        	animation.setAnimationListener(new ViewAnimationEndListener(this, child));
        	child.startAnimation(animation);
        	expandedContainer.startAnimation(outAlpha);
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean hasPreviousSource() {
		return true;
	}
	
	@Override
	public final boolean handleBackPressed() {
		// Reports the back key as consumed while the expanded container is visible; it does not
		// collapse the container itself.
		return expandedContainer != null && expandedContainer.getVisibility() == View.VISIBLE;
		
	}
	
	@Override
	public final boolean isParsing() {
		return true;
	}
	
	@Override
	public final boolean canSwitchSource() {
		return sourceReady;
	}
	
	@Override
	public final void refresh() {
		AppStartupHelper.refreshActivity(getContext());
	}
	
	@Override
	public final WebVideoSource getSource() {
		if(contentLayout == null) return null;
		WebVideoSource source = null;
		// findFocus searches only the row, so a view moved into the expanded container, or focus
		// held elsewhere, gives null.
		View v = contentLayout.findFocus();
		if(v != null && v instanceof WebVideoUrlParserView) {
			source = ((WebVideoUrlParserView)v).getSource();
		}
		return source;
	}
	
	@Override
	public final void setMessage(String message) {
		// A null message or missing text view leaves the current text unchanged.
		if(this.message != null) {
			if(message != null) {
				String format = getContext().getString(R.string.parsing_message_format);
				this.message.setText(String.format(format, message));
			}
		}
	}
	
	@Override
	public final void setResults(ArrayList sourceItems, ArrayList list, ParseResultListener listener) {
		// Rows are appended to whatever the layout already holds.
		if(contentLayout == null || list == null) return;
		int count = list.size();
		if(count == 0) return;
    	int height = (int)getResources().getDimension(R.dimen.web_video_parser_height) ;
    	int width = (int)getResources().getDimension(R.dimen.web_video_parser_item_height);
    	Context context = getContext();
		for(int i=0; i<count; ++i) {
			WebVideoSource source = (WebVideoSource)list.get(i);
			if(source == null) continue;
	    	try {
				WebVideoUrlParserView item = (WebVideoUrlParserView)LayoutInflater.from(context).inflate(R.layout.web_video_parser_source_item, null);
				if(item == null) continue;
				item.bindSource(source, listener);
				// Two sources with the same source and resolution pair share this tag, so only one
				// of them can be found by it.
				item.setTag(source.getParseSource() + source.getParseResolution().name());
		    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		    	// A second tag keeps the source's position in the given list.
		    	item.setTag(R.id.web_video_parser_expanded, i);
		    	contentLayout.addView(item, params);
	    	} catch(OutOfMemoryError e) {
	    		System.gc();
	    		e.printStackTrace();
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
		}
		// Focus index restarts at the first row. The refresh task is posted to the view's message
		// queue, so it runs after this call returns.
		sourceType = 0;
		if(contentLayout != null) {
			contentLayout.post(new LayoutRefreshTask(this));
		}
	}
	
	@Override
	public final void setLoading(boolean loading) {
		// The loading flag is ignored; each call hides the activity through AppStartupHelper.
		AppStartupHelper.hideActivity(getContext());
	}
	
	@Override
	public final void setContentView(View view) {
		// Runs only when the container is GONE, so a second call while a view is expanded does
		// nothing.
		if(expandedContainer == null || expandedContainer.getVisibility() != View.GONE) return;
		expandedContainer.setVisibility(View.VISIBLE);
		
		AlphaAnimation inAlpha = new AlphaAnimation(0.0f, 1.0f);
		inAlpha.setDuration(200);
		inAlpha.setFillAfter(true);
		expandedContainer.clearAnimation();
		expandedContainer.startAnimation(inAlpha);
		
		// The old params set the expanded size. Kept in savedLayoutParams, they also let
		// hasNextSource know a view is expanded.
		savedLayoutParams = view.getLayoutParams();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(savedLayoutParams.width, savedLayoutParams.height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Positions are read before removeView, while the view still sits in the row. sx is the
		// view's center x offset by the row parent's left, and c is half the width of the
		// container's parent. Example: parent left 40, view left 300 and width 200 give sx 440. A
		// parent width of 1280 gives c 640 and translateOffset -200, so the view starts 200 px
		// left of center and slides there.
		int r = view.getLeft();
		int xLeft = ((View)contentLayout.getParent()).getLeft() + r;
		int cw = view.getWidth();
		int sx = xLeft + cw / 2;
		int c = ((View)expandedContainer.getParent()).getWidth() / 2;
		
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null) {
			// The view must leave its row first, because addView throws for a child that already
			// has a parent.
			parent.removeView(view);
		}
		expandedContainer.addView(view, params);
		view.requestFocus();
		int xTargetLeft = 0;
		translateOffset = sx - c;
		
		
		TranslateAnimation ppp = new TranslateAnimation(translateOffset, xTargetLeft, 0, 0);
		ppp.setDuration(200);
		ppp.setFillAfter(true);
		view.startAnimation(ppp);
	}
	
	@Override
	public final void setSource(IParseSource urlparser) {
		// Marks every source of the item failed. Nothing happens when either container is missing
		// or both are empty.
		if(urlparser == null || contentLayout == null
				|| expandedContainer == null
				|| (contentLayout.getChildCount() == 0 && expandedContainer.getChildCount() == 0)) return;
		if(urlparser == null || !(urlparser instanceof UrlParserItem)) return;
		UrlParserItem item = (UrlParserItem)urlparser;
		ArrayList<WebVideoSource> sourceList = item.getWebVideoSourceItems();
		if (sourceList != null && sourceList.size() > 0) {
			for (WebVideoSource source : sourceList) {
				if (source != null) {
					markSourceFailed(source);
				}
			}
		}
	}
	
	@Override
	public final void startParse(IParseSource urlparser, List list, WebVideoUrlParserManager manager, ParseResultListener listener) {
		if(urlparser == null || contentLayout == null
				|| expandedContainer == null
				|| (contentLayout.getChildCount() == 0 && expandedContainer.getChildCount() == 0)) return;
		if(urlparser == null || !(urlparser instanceof UrlParserItem)) return;
		UrlParserItem item = (UrlParserItem)urlparser;
		ArrayList<WebVideoSource> sourceList = item.getWebVideoSourceItems();
		// For an item whose sources can't change, each listed source is marked parsed or failed
		// from the manager's result, and leftover results get no row. The method returns after
		// this loop, or as soon as manager is null.
		if (item.isChildSourceCanMutable() == false) {
			if (sourceList != null && sourceList.size() > 0) {
				for (WebVideoSource source : sourceList) {
					if (manager == null) return;
					if (source != null) {
						IParseResult result = manager.getIParseResult(list, source);
						if (result == null) {
							markSourceFailed(source);
						} else {
							markSourceParsed(source, result);
						}
					}
				}
			}
			return;
		}
		
		if (sourceList != null && sourceList.size() > 0) {
			for (WebVideoSource source : sourceList) {
				if (source == null || manager == null) continue;
				// When mVd is not negative, a matched result is also removed from list, so the
				// final loop does not add it again as a new row.
				if (item.mVd >= 0) {
					IParseResult result = manager.getIParseResult(list, source);
					if (result == null) {
						markSourceFailed(source);
					} else {
						markSourceParsed(source, result);
						if (list != null) {
							list.remove(result);
						}
					}
				} else {
					// Otherwise the source's row, found in the row or else in the expanded
					// container, is kept only while the manager has a result for it, and is
					// removed on the UI thread otherwise.
					String tag = source.getParseSource() + source.getParseResolution().name(); 
					View m = null;
					if (contentLayout != null) {
						m = contentLayout.findViewWithTag(tag);
					}
					if(m != null) {
						attachParsedView(m, contentLayout, list, source, manager);
					} else {
						if (m == null && expandedContainer != null && expandedContainer.getChildCount() > 0) {
							m = expandedContainer.findViewWithTag(tag);
						}
						if(m != null) {
							// A match inside the expanded container hides that container first.
							expandedContainer.setVisibility(View.GONE);
							attachParsedView(m, expandedContainer, list, source, manager);
						}
					}
				}
			}
		}
		
		// Each result still left in list gets a new row, added on the UI thread by
		// ParserViewAddTask.
		if (list == null || list.size() <= 0) return;
		for (Object obj : list) {
			if (obj == null) continue;
			IParseResult result = (IParseResult)obj;
			if(result == null || item == null || contentLayout == null) continue;
			Utility.runInUIThread(new ParserViewAddTask(this, item, result, listener));
		}
	}
	
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Edit-mode previews skip the lookup.
        if(!isInEditMode()) {
        	expandedContainer = (RelativeLayout)findViewById(R.id.web_video_parser_expanded);
        }
    }
    
	@Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// Looked up again on attach because onDetachedFromWindow clears the field. While it is
    	// null, the methods that check it do nothing or treat no view as expanded.
    	if(!isInEditMode()) {
    		expandedContainer = (RelativeLayout)findViewById(R.id.web_video_parser_expanded);
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	expandedContainer = null;
    }

}
