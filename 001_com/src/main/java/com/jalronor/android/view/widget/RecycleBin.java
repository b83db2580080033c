/*
 * View recycling store for MRHorizontalListView. During layout the list copies its children in
 * with fillActiveViews, takes back reusable ones with getActiveView, and moves the rest into
 * per-type scrap lists with scrapActiveViews; later requests draw from scrap through getScrapView.
 * Views with transient state never enter scrap and are kept by adapter position in transientViews,
 * to be reclaimed with getTransientStateView. setViewTypeCount must run before any scrap
 * operation, since singleScrap and scrapViews are null until then.
 */
package com.jalronor.android.view.widget;

import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;

import java.util.ArrayList;

final class RecycleBin {
    private RecycleListener recycleListener;
    /**
     * One list per adapter view type, indexed by LayoutParams.viewType.
     */
    private ArrayList[] scrapViews;
    /**
     * Children of the last layout pass; slot k holds the view for adapter position firstPosition +
     * k.
     */
    private View[] activeViews;

    private int viewTypeCount;
    /**
     * The same list as scrapViews[0], used directly when there is one view type.
     */
    private ArrayList singleScrap;

    /**
     * Created on first use; maps an adapter position to a view that had transient state when
     * scrapped.
     */
    private SparseArrayCompat transientViews;
    private int firstPosition;
    final MRHorizontalListView view;

    RecycleBin(MRHorizontalListView listView) {
        this.view = listView;
        this.activeViews = new View[0]; // 用于存放所有活动View
    }

    /**
     * Prefers a scrap view last bound to position i, otherwise takes the last one, and returns
     * null for an empty list. For example, with views last at positions 3, 7 and 9, asking for 7
     * returns that view and asking for 5 returns the one from 9.
     */
    private static View retrieveFromScrap(ArrayList arrayList, int i) {
        int size = arrayList.size();
        if (size > 0) {
            int i2 = 0;
            while (i2 < size) {
                View view = (View) arrayList.get(i2);
                MRHorizontalListView$LayoutParams layoutParams = (MRHorizontalListView$LayoutParams) view.getLayoutParams();
                if (layoutParams.position != i) {
                    i2++;
                } else {
                    arrayList.remove(i2);
                    return view;
                }
            }
            return (View) arrayList.remove(size - 1);
        }
        return null;
    }

    /**
     * Calls forceLayout on every scrap view and every transient-state view, so each is measured
     * again when reused.
     */
    public final void markChildrenDirty() {
        int i = 0;
        int size;
        int i2;
        if (viewTypeCount == 1) {
            ArrayList arrayList = this.singleScrap;
            size = arrayList.size();
            for (i2 = 0; i2 < size; i2++) {
                ((View) arrayList.get(i2)).forceLayout();
            }
        } else {
            int i3 = viewTypeCount;
            for (i2 = 0; i2 < i3; i2++) {
                ArrayList arrayList2 = this.scrapViews[i2];
                int size2 = arrayList2.size();
                for (size = 0; size < size2; size++) {
                    ((View) arrayList2.get(size)).forceLayout();
                }
            }
        }
        if (this.transientViews != null) {
            size = this.transientViews.size();
            while (i < size) {
                ((View) this.transientViews.valueAt(i)).forceLayout();
                i++;
            }
        }
    }

    /**
     * A count of zero or less throws. Each call replaces every scrap list with an empty one, so
     * views already scrapped leave this bin.
     */
    public final void setViewTypeCount(int i) {
        if (i <= 0) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        ArrayList[] arrayListArr = new ArrayList[i];
        for (int i2 = 0; i2 < i; i2++) {
            arrayListArr[i2] = new ArrayList();
        }
        this.viewTypeCount = i;
        this.singleScrap = arrayListArr[0];
        this.scrapViews = arrayListArr;
    }

    /**
     * The array only grows; with 5 children and firstPos 20, slots 0 to 4 hold positions 20 to 24.
     */
    final void fillActiveViews(int childCount, int firstPos) {
        if (this.activeViews.length < childCount) {
            this.activeViews = new View[childCount];
        }
        this.firstPosition = firstPos;
        View[] views = this.activeViews;
        for (int i = 0; i < childCount; i++) {
            views[i] = this.view.getChildAt(i);
        }
    }

    // 将不再需要的view放到scrap位
    final void addScrapView(View view, int i) {
        // Views without these LayoutParams are ignored. The position is stored first so
        // retrieveFromScrap can match it. A transient-state view goes to transientViews under i; a
        // view with a negative viewType and no transient state is kept nowhere.
        MRHorizontalListView$LayoutParams layoutParams = (MRHorizontalListView$LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.position = i;
            int i2 = layoutParams.viewType;
            boolean hasTransientState = view.hasTransientState();
            if ((i2 >= 0) && !hasTransientState) {
                if (this.viewTypeCount == 1) {
                    this.singleScrap.add(view);
                } else {
                    this.scrapViews[i2].add(view);
                }
                // From API 14 the accessibility delegate is cleared so a reused view starts
                // without its old one.
                if (Build.VERSION.SDK_INT >= 14) {
                    view.setAccessibilityDelegate(null);
                }
                if (this.recycleListener != null) {
                    RecycleListener recycleListener = this.recycleListener;
                }
            } else if (hasTransientState) {
                if (this.transientViews == null) {
                    this.transientViews = new SparseArrayCompat();
                }
                this.transientViews.put(i, view);
            }
        }
    }

    /**
     * Each slot is handed out once and then emptied, and positions outside the saved range return
     * null; for example, firstPosition 10 and i 12 read slot 2.
     */
    final View getActiveView(int i) {
        View view;
        int i2 = i - this.firstPosition;
        View[] views = this.activeViews;
        if (i2 < 0 || i2 >= views.length) {
            view = null;
        } else {
            view = views[i2];
            views[i2] = null;
        }
        return view;
    }

    /**
     * 清空scrapViews和transientViews中的View
     */
    final void clear() {
        // Removes from the end of each list, so removals are cheap, and passes each view to the
        // list's removal hooks; transient-state views are only forgotten.
        int i = 0;
        int size;
        if (this.viewTypeCount == 1) {
            ArrayList arrayList = this.singleScrap;
            size = arrayList.size();
            for (i = 0; i < size; i++) {
                MRHorizontalListView.removeScrapView(this.view, (View) arrayList.remove((size - 1) - i));
            }
        } else {
            int i2 = this.viewTypeCount;
            for (int i3 = 0; i3 < i2; i3++) {
                ArrayList arrayList2 = this.scrapViews[i3];
                int size2 = arrayList2.size();
                for (size = 0; size < size2; size++) {
                    MRHorizontalListView.removeTypedScrapView(this.view, (View) arrayList2.remove((size2 - 1) - size));
                }
            }
        }
        if (this.transientViews != null) {
            this.transientViews.clear();
        }
    }

    /**
     * 从SparseArrayCompat中删除position指定的项，返回相应的值
     */
    final View getTransientStateView(int i) {
        // Removing the entry means a transient-state view is returned at most once.
        View view = null;
        if (this.transientViews != null) {
            int indexOfKey = this.transientViews.indexOfKey(i);
            if (indexOfKey >= 0) {
                view = (View) this.transientViews.valueAt(indexOfKey);
                this.transientViews.removeAt(indexOfKey);
            }
        }
        return view;
    }

    final void clearTransientStateViews() {
        if (this.transientViews != null) {
            this.transientViews.clear();
        }
    }

    /**
     * 检查有没有可以回收利用的view
     */
    final View getScrapView(int i) {
        // With several view types, the adapter's type for position i picks the list; a type
        // outside 0 to count-1 yields null, as does an empty list.
        View view;
        if (this.viewTypeCount == 1) {
            view = retrieveFromScrap(this.singleScrap, i);
        } else {
            int itemViewType = this.view.adapter.getItemViewType(i);
            if (itemViewType < 0 || itemViewType >= this.scrapViews.length) {
                view = null;
            } else {
                view = retrieveFromScrap(this.scrapViews[itemViewType], i);
            }
        }
        return view;
    }

    /**
     * 将activeViews中，可以回收的到scrap位
     */
    final void scrapActiveViews() {
        // Walks from the last slot to the first, emptying every slot.
        boolean z;
        View[] views = this.activeViews;
        if (this.viewTypeCount > 1) {
            z = true;
        } else {
            z = false;
        }
        ArrayList arrayList = this.singleScrap;
        for (int length = views.length - 1; length >= 0; length--) {
            View view = views[length];
            if (view != null) {
                MRHorizontalListView$LayoutParams layoutParams = (MRHorizontalListView$LayoutParams) view.getLayoutParams();
                int i = layoutParams.viewType;
                views[length] = null;
                boolean hasTransientState = view.hasTransientState();
                // Each scrapped view records position firstPosition + index; with one type, all go
                // to singleScrap whatever their viewType. Transient-state views go through the
                // list's removal hook and are kept by position.
                if ((i >= 0) && !hasTransientState) {
                    if (z) {
                        arrayList = this.scrapViews[i];
                    }
                    layoutParams.position = this.firstPosition + length;
                    arrayList.add(view);
                    if (Build.VERSION.SDK_INT >= 14) {
                        view.setAccessibilityDelegate(null);
                    }
                    if (this.recycleListener != null) {
                        RecycleListener recycleListener = this.recycleListener;
                    }
                } else if (hasTransientState) {
                    MRHorizontalListView.removeTransientStateView(this.view, view);
                    if (this.transientViews == null) {
                        this.transientViews = new SparseArrayCompat();
                    }
                    this.transientViews.put(this.firstPosition + length, view);
                }
            }
        }
        // Trims every scrap list to at most activeViews.length views from the end; for example, 8
        // scrap views with 5 slots send 3 to removeExcessScrapView.
        int length2 = this.activeViews.length;
        int i2 = this.viewTypeCount;
        ArrayList[] arrayListArr = this.scrapViews;
        for (int i3 = 0; i3 < i2; i3++) {
            ArrayList arrayList2 = arrayListArr[i3];
            int size = arrayList2.size();
            int i4 = size - length2;
            int i5 = size - 1;
            for (int i6 = 0; i6 < i4; i6++) {
                MRHorizontalListView.removeExcessScrapView(this.view, (View) arrayList2.remove(i5));
                i5--;
            }
        }
        if (this.transientViews != null) {
            // Drops entries whose view has lost transient state; i7-- rechecks the index after
            // removeAt shifts later entries down.
            for (int i7 = 0; i7 < this.transientViews.size(); i7++) {
                if (!((View) this.transientViews.valueAt(i7)).hasTransientState()) {
                    this.transientViews.removeAt(i7);
                    i7--;
                }
            }
        }
    }
}
