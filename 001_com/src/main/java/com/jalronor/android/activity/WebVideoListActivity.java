/*
 * Shows a grid of web videos or stars filtered by conditions, with a filter popup, a menu popup
 * and paged loading. Conditions live in conditionMap keyed by paramName. addCondition and
 * clearConditions pass them to loadVideos, which on a reload (loadMode 1) clears the grid and then
 * runs LoadListRunnable on a background pool. Results come back through RequestComplete or
 * RequestError and are keyed by request codes 1001 (nav), 1002 (list) and 1003 (star). They are
 * moved to the UI thread through ShowResultsRunnable or ApplyConditionsRunnable. onStateChanged
 * asks for more items while fewer than totalCount are shown.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.ImageLoadAdapter;
import com.jalronor.android.adapter.StarAdapter;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.StarList;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.MenuSelectionListener;
import com.jalronor.android.view.MenuView;
import com.jalronor.android.view.WebVideoConditionManager;
import com.jalronor.android.view.WebVideoFilterConditionView;
import com.jalronor.android.view.WebVideoListTopToolView;
import com.jalronor.android.view.widget.MRRefreshGridView;
import com.jalronor.android.view.widget.MRScrollView;
import com.jalronor.android.view.widget.MRTabContainerView;
import com.jalronor.android.view.widget.PopupPanel;
import com.jalronor.android.view.widget.PopupPosition;
import com.jalronor.android.view.widget.SelectionListener;
import com.jalronor.android.view.widget.StateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WebVideoListActivity extends MRBaseActivity implements AsyncRequest, MenuSelectionListener, WebVideoConditionManager, 
	StateChangeListener, SelectionListener {
	private final int navRequestCode = 1001;
	private final int listRequestCode = 1002;
	private final int starRequestCode = 1003;
	/**
	 * Map key of the main condition; its paramValue chooses between sending every condition
	 * ("shai_xuan") and sending that one condition alone.
	 */
	private final String conditionKey = "jalronor_condition_key";
	ImageLoadAdapter adapter;
	MRRefreshGridView gridView;
	WebVideoListTopToolView topToolView;
	MRTabContainerView tabContainer;
	int loadMode = 1; // 加载模式, 1: 重新加载
	HashMap conditionMap; // 筛选条件槽
	/**
	 * Total reported by the last non-empty result; compared with the adapter count to tell whether
	 * more items remain.
	 */
	private int totalCount;
	/**
	 * Reset to "" whenever conditions change; a result must carry a non-empty label before its
	 * out-of-date flag can force a reload.
	 */
	String timeLabel;
	int pageIndex;
	private ImageView scrollUpArrow; // 筛选条件已滚出部分的标识
	private ImageView scrollDownArrow; // 筛选条件未显示部分的标识
	MRScrollView filterScrollView; // 筛选条件滚动面板容器
	int scrollState;
	private PopupPanel menuPopup;
	/**
	 * Grid load state saved in onPause; -1 means nothing is saved.
	 */
	private int savedScrollPosition = -1;
	
	/**
	 * Does nothing once the activity is destroyed; the popup is shown before the conditions are
	 * set, with the activity passed as the manager.
	 */
	static void showFilterConditions(WebVideoListActivity activity, int panelSize, ArrayList conditions) {
		if (!activity.isDestroyed()) {
			WebVideoFilterConditionView view = (WebVideoFilterConditionView)LayoutInflater.from(activity).inflate(R.layout.web_video_filter_condition, null);
			PopupPanel panel = new PopupPanel(activity, view, panelSize, PopupPosition.Bottom);
			panel.getContainer().setBackgroundColor(0);
			panel.showAtAnchor();
			view.setConditions(conditions, activity);
		}
	}
	
	// 明星列表与视频列表使用不同的适配器
	static void switchAdapter(WebVideoListActivity activity, WebVideoCondition condition, WebVideoCondition previousCondition) {
		if (condition != null) {
			if ("qiu_xing".equals(condition.paramValue)) {
				if (activity.adapter != null) {
					ImageLoadAdapter.pauseImageLoading();
					activity.adapter.setItems(null);
					activity.adapter = null;
				}
				activity.adapter = new StarAdapter();
				activity.gridView.setAdapter(activity.adapter);
				activity.gridView.setVisibleRangeListener(activity.adapter);
			} else {
				if (activity.adapter != null && previousCondition != null && "qiu_xing".equals(previousCondition.paramValue)) {
					ImageLoadAdapter.pauseImageLoading();
					activity.adapter.setItems(null);
					activity.adapter = null;
				}
				if (activity.adapter == null) {
					activity.adapter = new WebVideoGridAdapter((int)activity.getResources().getDimension(R.dimen.dp_207),
							(int)activity.getResources().getDimension(R.dimen.dp_311), 9);
					activity.gridView.setAdapter(activity.adapter);
					activity.gridView.setVisibleRangeListener(activity.adapter);
				}
			}
		}
	}
	
	static void startLoadVideos(WebVideoListActivity activity, Object condition) {
		activity.loadVideos(condition, true);
	}
	
	static void setStatusViewVisible(WebVideoListActivity activity, boolean visible) {
		activity.findViewById(R.integer.emptyMessage).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void RequestComplete(Object requestCode, Object result) {
		if (!this.isDestroyed()) {
			ArrayList datas = null;
			if (result != null) {
				boolean outofdate = true;
				if (this.navRequestCode == (Integer)requestCode) {
					this.showNavConditions((NavCondition)result);
				}else if (this.listRequestCode == (Integer)requestCode ||
						this.starRequestCode == (Integer)requestCode) {
					if (result != null && result instanceof WebVideoList) {
						WebVideoList webvideoList = (WebVideoList) result;
						if (webvideoList != null && webvideoList.videos != null && webvideoList.videos.size() > 0) {
							totalCount = webvideoList.totalCount;
							timeLabel = webvideoList.timeLabel;
							outofdate = webvideoList.outofDate;
							datas = new ArrayList(webvideoList.videos);
						}
					} else if (result != null && result instanceof StarList) {
						StarList StarList = (StarList) result;
						if (StarList != null && StarList.stars != null && StarList.stars.size() > 0) {
							totalCount = StarList.totalCount;
							timeLabel = StarList.timeLabel;
							outofdate = StarList.outofDate;
							datas = new ArrayList(StarList.stars);
						}
					}
					// An out-of-date result with data and a time label forces a full reload.
					// Example: 20 stars flagged out of date give loadMode 1 and request code 1002.
					if (datas != null && datas.size() > 0 && !Utility.stringIsEmpty(timeLabel)) {
						if (outofdate) {
							//重新加载所有数据
							loadMode = 1;
							requestCode = 1002;
							if (Utility.DEBUG) {
								this.showToast(getString(R.string.WebVideoListActivty_outofdate), Gravity.BOTTOM);
							}
						}
					}
					showResults(datas, requestCode);
				}
			} else {
				RequestError(requestCode, 0, null);
			}
		}
	}

	@Override
	public void RequestError(Object requestCode, int responseCode, String message) {
		if (!this.isDestroyed()) {
			AppStartupHelper.handleBackKey(responseCode);
			if (this.navRequestCode == (Integer)requestCode) {
				this.showNavConditions((NavCondition)null);
			}else if (this.listRequestCode == (Integer)requestCode ||
					this.starRequestCode == (Integer)requestCode) {
				showResults(null, requestCode);
			}
		}
	}
	
	private void showNavConditions(NavCondition navCondition){
		Utility.runInUIThread(new ApplyConditionsRunnable(this, navCondition));
	}

	// 加载列表
	private void loadVideos(Object condition, boolean loadOnlineImage) {
		if (condition != null) {
			if (adapter != null && loadMode == 1) {
				if (adapter.getCount() > 0) 
					adapter.setItems(null);
				ImageLoadAdapter.pauseImageLoading();
				if (gridView != null)
					gridView.resetLoadState();
			}
			
			if(loadOnlineImage)
				showLoadingSafely();
			
			LoadListRunnable runnable = new LoadListRunnable(this, condition);
			Utility.runInBackgroundOnNewCachedThreadPool(runnable);
		}
	}
	
	private void showResults(ArrayList datas, Object requestCode){
		Utility.runInUIThread(new ShowResultsRunnable(this, datas, requestCode));
	}
	
	/**
	 * Always returns 1.
	 */
	static int resetLoadMode(WebVideoListActivity activity) {
		activity.loadMode = 1;
		return 1;
	}
	
	@Override
	public final void onSelect(final int menuId) {
		switch (menuId) {
		case R.string.menu_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
		if (handler != null) {
			handler.post(new ListActionRunnable(this));
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null) {
			ListInitRunnable runnable = new ListInitRunnable(this);
        	handler.post(runnable);
		}
	}
	
	
	
	@Override
	public final void addCondition(WebVideoCondition condition){
		if (condition != null) {
			if (conditionMap == null) {
				conditionMap = new HashMap();
			}
			condition.isInit = false;
			timeLabel = "";
			conditionMap.put(condition.paramName, condition);
			if (conditionMap != null && conditionMap.size() > 0){
				loadMode = 1;
				loadVideos(new ArrayList(this.conditionMap.values()), true);
			}
		}
	}

	@Override
	public final void onStateChanged(boolean useTrigger, boolean scrolledtoEnd) {
		if (!scrolledtoEnd && totalCount > 0 && adapter != null && totalCount > adapter.getCount() 
				&& conditionMap != null && conditionMap.size() > 0) {
			
			WebVideoCondition paramCondition = (WebVideoCondition)conditionMap.get(conditionKey);
			if (paramCondition != null) {
				if ("shai_xuan".equals(paramCondition.paramValue)) {
					loadVideos(new ArrayList(conditionMap.values()), useTrigger);
				} else {
					loadVideos(paramCondition, useTrigger);
				}
			}
			
		} else if (scrolledtoEnd) {
			showToast(getString(R.string.WebVideoAllReadyLoaded), Gravity.BOTTOM);
			if (gridView != null) {
				adapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
				gridView.postDelayed(new RefreshListRunnable(this), 3000L);
			}
			
		} else if (gridView != null) {
		
			adapter.onScroll(gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition());
			gridView.resetLoadTrigger();
		}
	}

	@Override
	public final boolean showLoading() {
		return totalCount > 0 && (adapter != null && adapter.getCount() == totalCount);
	}

	@Override
	public final boolean isShowing() {
		if (menuPopup != null) {
			menuPopup.release();
			menuPopup = null;
		}
		return true;
	}

	@Override
	public final HashMap getConditions() {
		return conditionMap;
	}

	@Override
	public final void removeCondition(WebVideoCondition condition) {
		if (condition != null) {
			if (conditionMap == null) {
				conditionMap = new HashMap();
			}
			condition.isInit = true;
			conditionMap.put(condition.paramName, condition);
		}
	}

	@Override
	public final void clearConditions() {
		if (conditionMap != null) {
			timeLabel = "";
			loadMode = 1;
			loadVideos(new ArrayList(conditionMap.values()), true);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(tabContainer != null && tabContainer.getVisibility() == View.VISIBLE && tabContainer.findFocus() == null)
			tabContainer.requestFocus();
		else
			super.onBackPressed();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_webvideo_list);
        topToolView = (WebVideoListTopToolView)findViewById(R.id.moli_toptoolbar);
        tabContainer = (MRTabContainerView)findViewById(R.id.web_video_list_fake_categories_list_popup_panel);
        gridView = (MRRefreshGridView)findViewById(R.id.web_video_list_grid_view);
        scrollUpArrow = (ImageView)this.findViewById(R.id.scroll_up_arrow);
        scrollDownArrow = (ImageView)this.findViewById(R.id.scroll_down_arrow);
        filterScrollView = (MRScrollView)this.findViewById(R.id.web_video_filter_condition_panel);
	}
	
	@Override
	protected void onDestroy() {
		
		dismissLoading();
		
		super.onDestroy();
		
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		
		if (conditionMap != null) {
			conditionMap.clear();
			conditionMap = null;
		}

		isShowing();
		
		topToolView = null;
        tabContainer = null;
        gridView = null;
        scrollUpArrow = null;
        scrollDownArrow = null;
        filterScrollView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuPopup != null && menuPopup.isShowing()) {
				menuPopup.release();
				menuPopup = null;
			}
			
			MenuView menuView = (MenuView)LayoutInflater.from(this).inflate(R.layout.component_menu, null);
			menuPopup = new PopupPanel(this, menuView, PopupPosition.HeightWrapContentBottom);
			menuPopup.applyAnimationStyle();
			menuPopup.getContainer().setBackgroundColor(0);
			menuPopup.showAtAnchor();
			
			menuView.show(new int[]{R.string.menu_search}, 
					new int[]{R.drawable.menu_search_default}, 
					this);
			result = true;
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null && adapter.getCount() > 0) {
			ImageLoader.getInstance().lock();
			this.savedScrollPosition = ImageLoader.getInstance().getViewLoadState(gridView);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null && adapter.getCount() > 0 && gridView != null) {
			AppStartupHelper.refreshAdapterLayout(adapter, gridView.getFirstVisiblePosition(), gridView.getLastVisiblePosition(), 9, (savedScrollPosition == 0));
		}
		savedScrollPosition = -1;
	}
	
	@Override
	public final void onSelected(int position) {
		if(filterScrollView != null) {
			if(scrollUpArrow != null) {
				scrollUpArrow.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
			}
			if(scrollDownArrow != null) {
				final int overflowHeight = filterScrollView.getOverflowHeight();
				if(overflowHeight >= 0) {
					scrollDownArrow.setVisibility(position < overflowHeight ? View.VISIBLE : View.INVISIBLE);
				}
			}
		}
	}

}
