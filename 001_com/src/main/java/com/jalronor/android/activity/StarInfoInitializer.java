/*
 * Sets up the star info screen: it builds the video grid with its adapter and key handling. If the
 * intent carries a starId, it shows the title and image at once and then starts loading the star's
 * details and its video page.
 */
package com.jalronor.android.activity;

import android.content.Intent;

import com.jalronor.android.R;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.view.widget.MRRefreshGridView;

final class StarInfoInitializer implements Runnable {
  final StarInfoActivity activity;

  StarInfoInitializer(StarInfoActivity paramStarInfoActivity) {
    this.activity = paramStarInfoActivity;
  }

  public void run() {
    this.activity.gridView = ((MRRefreshGridView) this.activity.findViewById(R.id.star_grid_view));
    if (this.activity.gridView != null) {
      // Both dimensions are cast to int, dropping any fraction. They go to the adapter as dp_207
      // first, then dp_311, with 9 as the third argument.
      float f1 = this.activity.getResources().getDimension(R.dimen.dp_311);
      float f2 = this.activity.getResources().getDimension(R.dimen.dp_207);
      this.activity.gridAdapter = new WebVideoGridAdapter((int) f2, (int) f1, 9);
      this.activity.gridView.setAdapter(this.activity.gridAdapter);
      // The activity handles load-more and the adapter hears which rows are visible.
      // GridKeyListener2 makes the center and Enter keys click the selected cell.
      this.activity.gridView.setLoadMoreListener(this.activity);
      this.activity.gridView.setVisibleRangeListener(this.activity.gridAdapter);
      this.activity.gridView.setOnKeyListener(new GridKeyListener2(this));
    }
    Intent localIntent = this.activity.getIntent();
    if (localIntent.hasExtra("starId")) {
      StarInfoActivity.markOutOfDate(this.activity);
      // A missing imageUrl passes an empty string to showStarInfo.
      String str = "";
      if (localIntent.hasExtra("imageUrl"))
        str = localIntent.getStringExtra("imageUrl");
      if (localIntent.hasExtra("starName"))
        StarInfoActivity.updateTitle(this.activity, localIntent.getStringExtra("starName"));
      StarInfoActivity.showStarInfo(this.activity, str);
      // starId was already checked above, so the default of 0 is not used here.
      int i = this.activity.getIntent().getIntExtra("starId", 0);
      // The loading view goes up once before both requests, so the first page is loaded quietly.
      this.activity.showLoadingSafely();
      StarInfoActivity.loadStarInfo(this.activity, i);
      StarInfoActivity.loadPageQuietly(this.activity, i);
    }
  }
}
