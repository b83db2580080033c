/*
 * Drives a star-name search panel: searchStar resets paging state, clears the grid and starts a
 * background load, and showResult hands each loaded result to the UI thread. The page, keyword,
 * total, loading and finished fields are package-visible state shared with the loader and listener
 * classes that are given this view. loadNextPage moves to the next page only when no load is
 * running and total still exceeds the results the loaded pages cover, so loads never overlap;
 * finishLoading clears the loading flag again. focusSearch links the tab list and the grid for
 * D-pad focus moves.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;
import java.util.List;

public class SearchStarView extends RelativeLayout {
    TabListView tabList;
    CustomGridView starGrid;
    TextView titleView;
    TextView hintView;

    /**
     * 1-based page index; page × search page size is the number of results the loaded pages can
     * cover.
     */
    int page = 1;
    String keyword = null;
    int total = 0;
    boolean loading = false;
    boolean finished = false;

    /**
     * The loading flag is set before the background task is queued, so a scroll callback arriving
     * meanwhile sees a load in progress and loadNextPage does nothing.
     */
    final void loadStars() {
        loading = true;
        Utility.runInBackground(new SearchStarCastLoader(this));
    }

    // Hands a loaded result over to the UI thread
    static void showResult(SearchStarView view, WebVideoList list, String keyword, int total) {
        Utility.runInUIThread(new SearchStarLoadTask(view, keyword, list, total));
    }

    static void searchStar(SearchStarView view, String star) {
        // Empty names are ignored, so the previous results and paging state stay as they were.
        if (!Utility.stringIsEmpty(star)) {
            MoliStatHelper.recordEvent("SearchStar", new String[]{"star"}, new String[]{star});
            if (view.titleView != null) view.titleView.setText(star);
            if (view.hintView != null) view.hintView.setText(R.string.search_star_searching);
            view.page = 1;
            // The keyword is stored lowercased and trimmed, while the title shows the name as it
            // was passed in.
            view.keyword = star.toLowerCase().trim();
            view.total = 0;
            view.finished = false;
            // Old results are cleared and the loading state shown before the first page is
            // requested.
            view.starGrid.setData((List) null);
            view.starGrid.setLoading(true);
            view.loadStars();
        }
    }

    /**
     * More results exist while total exceeds page × page size: with a page size of 20 and total
     * 45, page 2 gives 45 > 40 (true) and page 3 gives 45 > 60 (false).
     */
    static boolean hasMore(SearchStarView view) {
        return !view.finished && view.total > view.page * AppConfig.getSearchPageSize();
    }

    // Starts loading the next page when more results exist and nothing is loading
    static boolean loadNextPage(SearchStarView view) {
        boolean started = false;
        // Same test as hasMore plus the loading guard, so a second call while a page is loading
        // returns false without changing page.
        if (!view.loading && !view.finished && view.total > view.page * AppConfig.getSearchPageSize()) {
            view.page++;
            view.loadStars();
            started = true;
        }
        return started;
    }

    /**
     * Always returns false after clearing the loading flag.
     */
    static boolean finishLoading(SearchStarView view) {
        view.loading = false;
        return false;
    }

    public final void setTabItems(ArrayList items, int tabIndex) {
        // Items are applied only after both views were found in onFinishInflate.
        if (tabList != null && starGrid != null) tabList.setItems(items, tabIndex);
    }

    @Override
    public View focusSearch(View view, int dir) {
        // 66 and 17 are View.FOCUS_RIGHT and View.FOCUS_LEFT: right from a focused tab goes to the
        // grid only when it has items, left from a focused grid item returns to the tabs, and any
        // other move returns null.
        if (dir == 66 && tabList.getFocusedChild() != null && starGrid.getAdapter() != null && starGrid.getAdapter().getCount() > 0)
            return starGrid;
        if (dir == 17 && starGrid.getFocusedChild() != null)
            return tabList;
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the child lookups are skipped, so the child fields stay null.
        if (isInEditMode()) return;

        tabList = (TabListView) findViewById(R.id.search_star_cast_tablist);
        tabList.initialize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_64));
        tabList.setArrowViews(findViewById(R.id.arraw_left), findViewById(R.id.arrow_right));
        tabList.setOnItemClickListener(new SearchStarItemClickListener(this));
        starGrid = (CustomGridView) findViewById(R.id.search_star_cast_grid);
        starGrid.setLeftWidget(tabList);
        starGrid.setItemLayout(getResources().getDimensionPixelSize(R.dimen.dp_186),
                getResources().getDimensionPixelSize(R.dimen.dp_312),
                getResources().getDimensionPixelSize(R.dimen.dp_16),
                getResources().getDimensionPixelSize(R.dimen.dp_164),
                getResources().getDimensionPixelSize(R.dimen.dp_240));
        starGrid.setOnItemClickListener(new SearchStarVideoClickListener(this));
        starGrid.setScrollCallback(new SearchStarStatusListener(this));
        titleView = (TextView) findViewById(R.id.search_title);
        hintView = (TextView) findViewById(R.id.search_result_hint);
    }

    public SearchStarView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SearchStarView(Context context) {
        super(context);
    }

    public SearchStarView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
