package com.jalronor.android.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.adapter.TopicItemAdapter;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.view.widget.MRHorizontalListView;

/**
 * Sets up a TopicContentListActivity. It wires the horizontal topic list with its key listener, a
 * new TopicItemAdapter and the activity as selection listener, and caches the arrow views. Then it
 * shows loading, starts TopicDataLoader on a background thread, loads the two topic images named
 * in the intent, and passes any arg extra to TransferRouter.
 */
final class TopicActivityInitializer implements Runnable {
  final TopicContentListActivity activity;

  TopicActivityInitializer(TopicContentListActivity c) {
    this.activity = c;
  }

  @Override
  public final void run() {
    // Both arrow containers are made unfocusable, so the list is the focus target requested below.
    this.activity.findViewById(R.id.topic_left_arrow_container_entry_focus).setFocusable(false);
    this.activity.findViewById(R.id.topic_right_arrow_container_entry_focus).setFocusable(false);
    MRHorizontalListView hlist = (MRHorizontalListView) this.activity.findViewById(R.id.topic_list);
    hlist.setOnKeyListener(new TopicListKeyListener(this, hlist));
    hlist.setTag(null);
    // The adapter is stored on the activity before it is set on the list, because TopicListUpdater
    // later fills it through that field.
    this.activity.adapter = new TopicItemAdapter();
    hlist.setListAdapter(this.activity.adapter);
    hlist.setOnItemSelectedListener(this.activity);
    hlist.requestFocus();
    // These views must be assigned before the loadTopicIcon calls below, which take them as
    // targets; TopicScrollAnimator moves the same views later.
    this.activity.contentLayout = (LinearLayout) this.activity.findViewById(R.id.topic_arrow_container);
    this.activity.leftArrowView = (ImageView) this.activity.findViewById(R.id.topic_iv_left);
    this.activity.rightArrowView = (ImageView) this.activity.findViewById(R.id.topic_iv_right);
    TopicContentListActivity.showEmptySetView(this.activity, false);
    this.activity.showLoadingSafely();
    Intent intent = this.activity.getIntent();
    // Data loading runs on a cached thread pool and reads the same intent that the icon calls
    // below use.
    Utility.runInBackgroundOnNewCachedThreadPool(new TopicDataLoader(this, intent));
    TopicContentListActivity.loadTopicIcon(this.activity, intent.getStringExtra("topicBg"), this.activity.leftArrowView);
    TopicContentListActivity.loadTopicIcon(this.activity, intent.getStringExtra("topicPosterImg"), this.activity.rightArrowView);
    // hasExtra guards the lookup, and a missing or empty arg skips routing.
    String arg = intent.hasExtra("arg") ? intent.getStringExtra("arg") : null;
    if (!Utility.stringIsEmpty(arg)) {
      TransferRouter.handleTransfer(this.activity, new TransferData(arg));
    }
  }
}
