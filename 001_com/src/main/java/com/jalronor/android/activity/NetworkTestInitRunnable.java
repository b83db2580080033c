/*
 * Sets up the network test screen. It looks up each view into the activity's fields, sets the
 * initial title, status and an empty speed text, shows the header, and wires the three buttons.
 * The listeners it creates keep this runnable and reach the activity through its activity field.
 * The start button's tag holds the test state: 0 is set here, and StartTestClickListener reads it
 * to choose between starting and aborting.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.connectivity.NetworkChecker;

final class NetworkTestInitRunnable implements Runnable {
	/**
	 * Package-private so the start, retry and exit listeners can reach the activity through this
	 * runnable.
	 */
	final NetworkTestActivity activity;
    NetworkTestInitRunnable(NetworkTestActivity a) { activity = a; }
    @Override
    public final void run() {
    	activity.headerLayout = (LinearLayout)activity.findViewById(R.id.checknetwork_headerlayout);
    	activity.resultLayout = (LinearLayout)activity.findViewById(R.id.result_layout);
        activity.titleText = (TextView)activity.findViewById(R.id.title_text);
        activity.statusText = (TextView)activity.findViewById(R.id.result_text);
        activity.speedText = (TextView)activity.findViewById(R.id.speed_text);
        activity.startButton = (Button)activity.findViewById(R.id.start_test);
        activity.titleText.setText(R.string.network_title);
        activity.statusText.setText(R.string.network_status);
        activity.speedText.setText("");
        activity.startButton.setText(R.string.start_test);
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.icon1 = (ImageView)activity.findViewById(R.id.network_result_icon1);
        activity.icon2 = (ImageView)activity.findViewById(R.id.network_result_icon2);
        activity.icon3 = (ImageView)activity.findViewById(R.id.network_result_icon3);
        activity.icon4 = (ImageView)activity.findViewById(R.id.network_result_icon4);
        activity.icon5 = (ImageView)activity.findViewById(R.id.network_result_icon5);
        activity.icon6 = (ImageView)activity.findViewById(R.id.network_result_icon6);
        activity.loadingIcon = (ImageView)activity.findViewById(R.id.loading_icon);
        activity.retryButton = (Button)activity.findViewById(R.id.retry_test);
        // The exit_test button is stored as copyButton and later gets ExitTestClickListener, which
        // finishes the activity.
        activity.copyButton = (Button)activity.findViewById(R.id.exit_test);
        activity.listView = (ListView)activity.findViewById(R.id.check_list_view);
        
        // The check list view is shown and given a ResultListAdapter only when Utility.DEBUG is
        // set, and only if the layout contains it.
        if(Utility.DEBUG) {
            if(activity.listView != null) {
                activity.listView.setVisibility(View.VISIBLE);
                activity.testTask = new ResultListAdapter(activity);
                activity.listView.setAdapter(activity.testTask);
            }
        }
        // The NetworkChecker reports to the activity as its listener; StartTestClickListener calls
        // abort on it to stop a running check.
        activity.backHandler = new NetworkChecker();
        activity.backHandler.setListener(activity);
        // Tag 0 means no check is running, so the first click on the start button starts one.
        activity.startButton.setTag(0);
        activity.startButton.setOnClickListener(new StartTestClickListener(this));
        activity.retryButton.setOnClickListener(new RestartTestClickListener(this));
        activity.copyButton.setOnClickListener(new ExitTestClickListener(this));
        // Focus starts on the start button, so a D-pad user can begin the test at once.
        activity.startButton.requestFocus();
    }
}
