/*
 * Builds the test screen's list of server requests on a background thread and starts the first
 * one. It reads a label for each request type into the activity and pairs each label with its URL
 * in a DiagnosticReport. It then posts the list to the adapter on the UI thread, numbers the
 * reports in order and hands the first one to dispatchRequest.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;

final class TestServerDataLoader implements Runnable {
  final TestServerInitializer parent;

  TestServerDataLoader(TestServerInitializer paramTestServerInitializer) {
    this.parent = paramTestServerInitializer;
  }

  public void run() {
    try {
      // Each label is also kept in its own activity field, one per request type, sixteen in all.
      this.parent.activity.indexRequestType = this.parent.activity.getString(R.string.server_test_request_index);
      this.parent.activity.upgradeRequestType = this.parent.activity
          .getString(R.string.server_test_request_upgrade);
      this.parent.activity.timeRequestType = this.parent.activity.getString(R.string.server_test_request_time);
      this.parent.activity.liveChannelRequestType = this.parent.activity
          .getString(R.string.server_test_request_live_channel);
      this.parent.activity.navRequestType = this.parent.activity.getString(R.string.server_test_request_nav);
      this.parent.activity.filterRequestType = this.parent.activity
          .getString(R.string.server_test_request_filter);
      this.parent.activity.webVideoListRequestType = this.parent.activity
          .getString(R.string.server_test_request_web_video_list);
      this.parent.activity.videoListRequestType = this.parent.activity
          .getString(R.string.server_test_request_video_list);
      this.parent.activity.navConditionRequestType = this.parent.activity
          .getString(R.string.server_test_request_nav_condition);
      this.parent.activity.topicRequestType = this.parent.activity.getString(R.string.server_test_request_topic);
      this.parent.activity.searchRequestType = this.parent.activity.getString(R.string.server_test_request_search);
      this.parent.activity.webVideoInfoRequestType = this.parent.activity
          .getString(R.string.server_test_request_web_video_info);
      this.parent.activity.plainListRequestType = this.parent.activity
          .getString(R.string.server_test_request_plain_list);
      this.parent.activity.webVideoItemsRequestType = this.parent.activity
          .getString(R.string.server_test_request_web_video_items);
      this.parent.activity.collectionRequestType = this.parent.activity
          .getString(R.string.server_test_request_collection);
      this.parent.activity.urlParserRequestType = this.parent.activity
          .getString(R.string.server_test_request_url_parser);
      // A new list replaces any earlier one, and it is the list the adapter will display.
      this.parent.activity.pendingRequests = new ArrayList();

      // The home URL is built from the contents of the index cache's time file.
      String indexTime = Utility.readFile(Utility.combinePath(AppConfig.getIndexCachePath(),
          "time"));
      // Each report pairs the label shown in its row with the URL to request.
      DiagnosticReport report = new DiagnosticReport(this.parent.activity.indexRequestType,
          AppConfig.getHomeUrl(indexTime));
      this.parent.activity.pendingRequests.add(report);

      // The upgrade URL uses the stored setting_version, or 0 when none is stored.
      int version = AppConfig.getConfigInt("setting_version", 0);
      report = new DiagnosticReport(this.parent.activity.upgradeRequestType,
          AppConfig.getAppSettingUrl(version));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.timeRequestType,
          AppConfig.getLiveVideoUrl("5"));
      this.parent.activity.pendingRequests.add(report);

      // The live channel URL is built with a null argument.
      report = new DiagnosticReport(this.parent.activity.liveChannelRequestType,
          AppConfig.getLiveLightVideoUrl(null));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.navRequestType, AppConfig.getTvNavUrl(1));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.filterRequestType,
          AppConfig.getTvFilterUrl(1));
      this.parent.activity.pendingRequests.add(report);

      // Most requests use fixed arguments, such as page 1 and the configured page sizes.
      report = new DiagnosticReport(this.parent.activity.webVideoListRequestType,
          AppConfig.getVideoListUrl(1, AppConfig.getPageSize(), "&nav=zuijin_gengxin", 1, 1));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.videoListRequestType,
          AppConfig.getSearchUrl("a", 1, AppConfig.getSearchPageSize()));
      this.parent.activity.pendingRequests.add(report);

      // The intent's categoryId, or -89 when it has none, is passed as both arguments.
      int categoryId = parent.activity.getIntent().getIntExtra("categoryId", -89);
      report = new DiagnosticReport(this.parent.activity.navConditionRequestType,
          AppConfig.getTvTopicNavUrl(categoryId, categoryId));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.topicRequestType,
          AppConfig.getTopicUrl(1, AppConfig.getSearchPageSize(), "&nav=zuijin_gengxin"));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.searchRequestType,
          AppConfig.getTopicVideoUrl(1));
      this.parent.activity.pendingRequests.add(report);

      // The video info, more-video and video-ids requests all use the fixed id 11111.
      report = new DiagnosticReport(this.parent.activity.webVideoInfoRequestType,
          AppConfig.getVideoIntroUrl(11111));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.plainListRequestType,
          AppConfig.getDefaultMoreVideoUrl(11111));
      this.parent.activity.pendingRequests.add(report);

      // getVideoIdsUrl takes an array, here holding the single id 11111.
      report = new DiagnosticReport(this.parent.activity.webVideoItemsRequestType,
          AppConfig.getVideoIdsUrl(new Integer[] { Integer.valueOf(11111) }));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.collectionRequestType,
          AppConfig.getSourceListUrl(45066));
      this.parent.activity.pendingRequests.add(report);

      report = new DiagnosticReport(this.parent.activity.urlParserRequestType,
          AppConfig.getSourceInfoUrl(0, 0, 937134, 0));
      this.parent.activity.pendingRequests.add(report);

      // The adapter receives this same list object, so statuses set below are seen on later
      // redraws.
      Utility.runInUIThread(new TestServerListUpdater(this));
      Iterator localIterator = this.parent.activity.pendingRequests.iterator();
      // Statuses count from 1 in list order: the index report gets 1, the upgrade report 2 and the
      // URL parser report 16.
      int status = 1;
      while (localIterator.hasNext()) {
        report = (DiagnosticReport) localIterator.next();
        report.status = status;
        status++;
      }
      // Only the first report is dispatched here. The list always holds sixteen reports at this
      // point, so get(0) succeeds.
      this.parent.activity.dispatchRequest(
          (DiagnosticReport) this.parent.activity.pendingRequests.get(0));
    } catch (Exception exception) {
      // An exception at any step skips every later step, including the dispatch, and is only
      // printed.
      exception.printStackTrace();
    }
  }
}
