/*
 * Runs a chain of diagnostic requests against server endpoints and checks what comes back. Each
 * DiagnosticReport is routed by its name to a WebDataApi call, with the activity as callback and
 * the report as tag. RequestComplete turns the parsed result into a readable summary and runs a
 * matching JSON schema check, whose problems are split into a parse-error list and a
 * missing-parameter list. It then posts a list refresh and dispatches the pending report found at
 * the finished report's status index. RequestError records a message and advances the same chain;
 * shared helpers walk nested objects and arrays and label problems with item and parent indices.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.Category;
import com.jalronor.android.model.FilterCondition;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.NavCondition;
import com.jalronor.android.model.TopicList;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.view.widget.BounceListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each WebDataApi call in dispatchRequest passes this activity as the AsyncRequest callback and
 * the DiagnosticReport as the tag, so the callbacks can tell which check finished.
 */
public class TestServerInterfaceActivity extends MRBaseActivity implements
		AsyncRequest {

	BounceListView listView;
	/**
	 * Adapter for the report list. onDestroy clears and nulls it, and both callbacks return early
	 * while it is null, so results that arrive after teardown are dropped.
	 */
	TestServerAdapter requestQueue;

	/**
	 * Request-type names matched against DiagnosticReport.name. They must be non-null before the
	 * first dispatch, because dispatchRequest and RequestComplete call equals on them and a null
	 * one throws.
	 */
	String indexRequestType;
	String timeRequestType;
	String liveChannelRequestType;
	String upgradeRequestType;
	String searchRequestType;
	String navConditionRequestType;
	String topicRequestType;
	String filterRequestType;
	String navRequestType;
	String webVideoInfoRequestType;
	String urlParserRequestType;
	String plainListRequestType;
	String collectionRequestType;
	String webVideoListRequestType;
	String videoListRequestType;
	String webVideoItemsRequestType;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The handler comes from the base class. Initialization is deferred through it until the
		// window is attached; with no handler it is skipped entirely.
		if (handler != null)
			handler.post(new TestServerInitializer(this));
	}

	/**
	 * 解析直播分类数据
	 */
	private String buildLiveChannelSummary(DiagnosticReport requestItem) {

		// Reads the file the live-channel request downloaded to LiveChannelManager's data path,
		// parses its categories and channels, and returns a text summary. The time spent reading
		// and parsing is written to the report's firstByteMs as a string.
		StringBuilder builder = new StringBuilder();

		// The elapsed time covers only the local read and parse, not the network download; for
		// example a 12 ms parse stores "12".
		long timeBegin = System.currentTimeMillis();
		String filePath = LiveChannelManager.getDataFilePath();
		String dataSource = Utility.readFile(filePath);
		ArrayList<Category> categoryList = new ArrayList<Category>();
		ArrayList<LiveChannel> liveChannelList = new ArrayList<LiveChannel>();
		Object root = Utility.parseJSONObject(dataSource);
		// The instanceof test already excludes null, so the root must be a JSON object. An array
		// or an unreadable file leaves both lists empty, and the method then returns an empty
		// string.
		if (root != null && root instanceof JSONObject) {

			try {
				// categories parse
				JSONArray jsonArray = ((JSONObject) root).getJSONArray("categorys");
				if (jsonArray != null) {
					int count = jsonArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject == null)
							continue;

						// A category is kept only when both keys exist, and Utility.parseInt of
						// categoryId gives its value.
						if (jsonObject.has("categoryId")
								&& jsonObject.has("title")) {
							String name = jsonObject.getString("title");
							int value = Utility.parseInt(jsonObject
									.get("categoryId"));
							categoryList.add(new Category(name, value));
						}
					}
				}

				// channels parse
				JSONArray channelsArray = ((JSONObject) root).getJSONArray("list");
				if (jsonArray != null) {
					int count = channelsArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject channelObj = channelsArray.getJSONObject(i);
						if (channelObj == null)
							continue;

						// Only channels whose parsed title is non-empty are kept, so untitled
						// entries are neither listed nor counted in the source total below.
						LiveChannel channel = new LiveChannel(channelObj);
						if (!Utility.stringIsEmpty(channel.title))
							liveChannelList.add(channel);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		long timeEnd = System.currentTimeMillis();
		// A null report is accepted; only the timing is lost.
		if (requestItem != null)
			requestItem.firstByteMs = "" + (timeEnd - timeBegin);

		// With two categories the text is the categories heading, 2, the count suffix, then one
		// name/categoryId line for each category.
		if (categoryList.size() > 0) {
			builder.append(getString(R.string.server_test_categories_file))
					.append(categoryList.size())
					.append(getString(R.string.server_test_count));
			for (Category c : categoryList) {
				if (c != null) {
					builder.append("name: ").append(c.name)
							.append("  categoryId: ").append(c.value)
							.append("\n");
				}
			}
		}

		// tempSourceCount sums sources over all kept channels, while only channels with zero
		// sources are listed by title and id. For example, three channels with 2, 0 and 4 sources
		// list the middle one and report a total of 6.
		int tempSourceCount = 0;
		if (liveChannelList.size() > 0) {
			builder.append(getString(R.string.server_test_channels_file))
					.append(liveChannelList.size())
					.append(getString(R.string.server_test_count));
			for (LiveChannel channel : liveChannelList) {
				if (channel != null) {
					tempSourceCount += channel.getSourceSize();
					if (channel.getSourceSize() == 0) {
						builder.append(
								getString(R.string.server_test_channels_nosource))
								.append(channel.title).append(" id: ")
								.append(channel.channelId).append("\n");
						if (channel.getSourceSize() > 0)
							builder.append(
									getString(R.string.server_test_channels_source_size))
									.append(channel.getSourceSize()).append("\n");
					}
				}
			}
			builder.append(getString(R.string.server_test_channels_source_count))
					.append(tempSourceCount)
					.append(getString(R.string.server_test_count));
		}

		return builder.toString();
	}

	/**
	 * Starts the single WebDataApi call that matches the report's name: a file download for the
	 * index and live-channel types, a network load for the rest. The result arrives later in
	 * RequestComplete or RequestError. A name that matches no type starts nothing, and that ends
	 * the chain, because only those callbacks advance it.
	 */
	void dispatchRequest(DiagnosticReport requestItem) {
		if (requestItem == null || isDestroyed())
			return;

		if (indexRequestType.equals(requestItem.name)) {
			// The index archive is saved as index_res.zip under the app data path, while
			// validateIndexJson later reads index.json from the index cache path.
			String zipdest = Utility.combinePath(AppConfig.getAppDataPath(),
					"index_res.zip");
			WebDataApi.downloadFile(requestItem.address, zipdest, this,
					requestItem);
		} else if (timeRequestType.equals(requestItem.name))
			WebDataApi.loadEpg(requestItem.address, this, requestItem);
		else if (liveChannelRequestType.equals(requestItem.name)) {
			// The live-channel file is written to the same path that buildLiveChannelSummary reads
			// when this request completes.
			String targetPath = LiveChannelManager.getDataFilePath();
			WebDataApi
					.downloadFile(requestItem.address, targetPath, this, requestItem);
		} else if (upgradeRequestType.equals(requestItem.name)) {
			WebDataApi.loadString(requestItem.address, this, requestItem);
		} else if (searchRequestType.equals(requestItem.name)) {
			WebDataApi.loadTopicsItemList(requestItem.address, this,
					requestItem, false);
		} else if (navConditionRequestType.equals(requestItem.name)) {
			WebDataApi.loadTvNavigation(requestItem.address, this, requestItem,
					false);
		} else if (topicRequestType.equals(requestItem.name))
			WebDataApi.loadTopicsList(requestItem.address, 1, this,
					requestItem, false);

		else if (filterRequestType.equals(requestItem.name)) {
			WebDataApi
					.loadTvFilter(requestItem.address, this, requestItem, false);
		} else if (navRequestType.equals(requestItem.name)) {
			// The navigation and navigation-condition types make the same call; only the summary
			// and check chosen by name differ.
			WebDataApi.loadTvNavigation(requestItem.address, this, requestItem,
					false);
		} else if (webVideoInfoRequestType.equals(requestItem.name)) {
			WebDataApi.loadWebVideoIntro(requestItem.address, this,
					requestItem, false);
		} else if (urlParserRequestType.equals(requestItem.name)) {
			WebDataApi.loadSourceInfo(requestItem.address, this, requestItem,
					false);
		} else if (plainListRequestType.equals(requestItem.name)) {
			WebDataApi.loadWebVideo(requestItem.address, this, requestItem,
					false);
		} else if (collectionRequestType.equals(requestItem.name)) {
			WebDataApi.loadWebVideoItemList(requestItem.address, this,
					requestItem, false);
		} else if (webVideoListRequestType.equals(requestItem.name)) {
			// Both video-list types request page 1.
			WebDataApi.loadWebVideoPage(requestItem.address, 1, this,
					requestItem, false);
		} else if (videoListRequestType.equals(requestItem.name)) {
			WebDataApi.loadWebVideoPage(requestItem.address, 1, this,
					requestItem, false);
		} else if (webVideoItemsRequestType.equals(requestItem.name)) {
			// Same call as the plain-list type, but RequestComplete casts this result to
			// WebVideoList and the plain-list result to a list of items.
			WebDataApi
					.loadWebVideo(requestItem.address, this, requestItem, false);
		}
	}

	/**
	 * Records the failure on the report and moves the chain on. The text is msg unless msg is null
	 * or empty, in which case the unknown-error string is used. Non-report tags are ignored and do
	 * not advance the chain.
	 */
	@Override
	public void RequestError(Object data, int err, String msg) {
		if (isDestroyed() || requestQueue == null)
			return;
		if (data != null && data instanceof DiagnosticReport) {
			String errMsg = msg != null && msg.length() > 0 ? msg
					: getString(R.string.server_test_error_unkown);
			DiagnosticReport requestItem = (DiagnosticReport) data;
			requestItem.errorMessage = errMsg;
			requestItem.succeeded = true;
			// The refresh is handed to the UI thread, and the next request is dispatched at once,
			// without waiting for the refresh.
			Utility.runInUIThread(new TestServerRefreshB(this));

			// status serves as the index of the next report in pendingRequests. With three pending
			// reports, status 2 dispatches the third and status 3 ends the chain. Nothing here
			// changes status, so it must already point past this report, or the same report is
			// dispatched again.
			if (pendingRequests != null
					&& pendingRequests.size() > requestItem.status) {
				DiagnosticReport current = (DiagnosticReport) pendingRequests
						.get(requestItem.status);
				dispatchRequest(current);
			}

		}
	}

	/**
	 * Handles a response in two passes. First it builds a readable summary of the parsed param,
	 * chosen by a case-insensitive name match. Then it checks the JSON text in report.source
	 * against the expected schema, chosen by exact match. Finally it posts a list refresh and
	 * dispatches the next pending report.
	 */
	@Override
	public void RequestComplete(Object data, Object param) {
		if (isDestroyed() || requestQueue == null)
			return;
		if (data == null || !(data instanceof DiagnosticReport))
			return;

		DiagnosticReport requestItem = (DiagnosticReport) data;

		try {
			// message stays null when param is null or the report has no name, and that null is
			// stored as detail.
			String message = null;
			// The casts below assume WebDataApi returns the type that fits each request. A
			// mismatch throws ClassCastException into the outer catch, which skips detail,
			// errorLog and the refresh, while the chain at the end still advances.
			if (param != null && requestItem != null
					&& !TextUtils.isEmpty(requestItem.name)) {

				if (indexRequestType.equalsIgnoreCase(requestItem.name))
					message = param.toString();
				else if (timeRequestType.equalsIgnoreCase(requestItem.name))
					message = param.toString();
				else if (liveChannelRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = buildLiveChannelSummary(requestItem);
				} else if (webVideoItemsRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = describeVideoList((WebVideoList) param);
				} else if (upgradeRequestType.equalsIgnoreCase(requestItem.name)) {
					// The upgrade response arrives as a String and is parsed again here for
					// display.
					message = describeUpgradeInfo(param);
				} else if (searchRequestType.equalsIgnoreCase(requestItem.name)) {
					ArrayList<WebVideoItem> items = (ArrayList<WebVideoItem>) param;
					StringBuilder builder = new StringBuilder()
							.append("resultCount: ")
							.append(items != null ? items.size() : 0);
					message = builder.toString();
				} else if (navConditionRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = describeNavCondition((NavCondition) param);
				} else if (topicRequestType.equalsIgnoreCase(requestItem.name)) {

					TopicList resultObject = (TopicList) param;
					if (resultObject == null)
						message = "";
					else {
						StringBuilder builder = new StringBuilder()
								.append("totalCount: ")
								.append(resultObject.totalCount);
						// A null topic list counts as 0 results.
						builder.append("    resultCount: ").append(
								resultObject.tpoics != null ? resultObject.tpoics
										.size() : 0);
						message = builder.toString();
					}
				} else if (filterRequestType.equalsIgnoreCase(requestItem.name)) {
					ArrayList<FilterCondition> filterList = (ArrayList<FilterCondition>) param;
					message = describeFilterConditions(filterList);
				} else if (navRequestType.equalsIgnoreCase(requestItem.name)) {
					message = describeNavCondition((NavCondition) param);
				} else if (webVideoInfoRequestType
						.equalsIgnoreCase(requestItem.name)) {
					// Lists the video's id, title, intro, area and type, plus the firstPlay title,
					// collectionId and number when a recommendation exists.
					WebVideoInfo videoInfo = (WebVideoInfo) param;
					if (videoInfo == null)
						message = "";
					else {
						StringBuilder stringBuilder = new StringBuilder()
								.append("id: ").append(videoInfo.id);
						stringBuilder.append("\ntitle: ").append(videoInfo.title);
						stringBuilder.append("\nintro: ")
								.append(videoInfo.intro);
						stringBuilder.append("\narea: ").append(videoInfo.area);
						stringBuilder.append("\ntype: ").append(videoInfo.type);
						stringBuilder.append("\n");

						if (videoInfo.recommond != null) {
							stringBuilder.append("firstPlay: title ")
									.append(videoInfo.recommond.title);
							stringBuilder
									.append("\tcollectionId  ")
									.append(videoInfo.recommond.collectionId);
							stringBuilder.append("\tnumber\t")
									.append(videoInfo.recommond.number);
							stringBuilder.append("\n");
						}

						message = stringBuilder.toString();
					}

				} else if (urlParserRequestType
						.equalsIgnoreCase(requestItem.name)) {
					ArrayList<UrlParserItem> items = (ArrayList<UrlParserItem>) param;
					message = describeUrlParserItems(items);
				} else if (plainListRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = appendResultCount(
							(ArrayList<WebVideoItem>) param, null);
				} else if (collectionRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = describeItemCollection((WebVideoItemCollection) param);
				} else if (webVideoListRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = describeVideoList((WebVideoList) param);
				} else if (videoListRequestType
						.equalsIgnoreCase(requestItem.name)) {
					message = describeVideoList((WebVideoList) param);
				}

			}

			requestItem.detail = message;
			requestItem.succeeded = true;

			// 判断数据是否正确
			ConcurrentHashMap results = null;
			// Each type has its own checker. The index check ignores source and reads the cached
			// index.json file instead. A name that matches no branch leaves errorLog null.
			if (requestItem != null) {
				if (indexRequestType.equals(requestItem.name)) {

					String filePath = requestItem.source;
					results = validateIndexJson();
				} else if (timeRequestType.equals(requestItem.name))
					results = validateTimeJson(requestItem.source);
				else if (liveChannelRequestType.equals(requestItem.name))
					results = validateCategoryJson(requestItem.source);
				else if (webVideoItemsRequestType.equals(requestItem.name))
					results = validateVideoTotalJson(requestItem.source);
				else if (upgradeRequestType.equals(requestItem.name)) {
					results = validateUpgradeJson(requestItem.source);
				} else if (searchRequestType.equals(requestItem.name)) {
					results = validateVideoListJson(requestItem.source);
				} else if (navConditionRequestType.equals(requestItem.name)) {
					results = validateNavJson(requestItem.source);
				} else if (topicRequestType.equals(requestItem.name))
					results = validateTopicJson(requestItem.source);
				else if (filterRequestType.equals(requestItem.name))
					results = validateTopicItemsJson(requestItem.source);
				else if (navRequestType.equals(requestItem.name))
					results = validateNavJson(requestItem.source);
				else if (webVideoInfoRequestType.equals(requestItem.name))
					results = validateCollectionJson(requestItem.source);
				else if (urlParserRequestType.equals(requestItem.name))
					results = validateSiteListJson(requestItem.source);
				else if (plainListRequestType.equals(requestItem.name))
					results = validateIdTitleArrayJson(requestItem.source);
				else if (collectionRequestType.equals(requestItem.name))
					results = validateNumberTitleJson(requestItem.source);
				else if (webVideoListRequestType.equals(requestItem.name))
					results = validateVideoTotalJson(requestItem.source);
				else if (videoListRequestType.endsWith(requestItem.name))
					results = validateVideoKeyIndexJson(requestItem.source);

				// Stored on the report before the refresh is posted, so the refresh sees both
				// detail and errorLog together.
				requestItem.errorLog = results;
			}

			Utility.runInUIThread(new TestServerRefreshA(this));
		} catch (Exception ex) {
		}

		// Reached even after an exception above, so one malformed response does not stop the
		// chain. requestItem is non-null here because it was checked at entry.
		if (pendingRequests != null
				&& pendingRequests.size() > requestItem.status) {
			DiagnosticReport current = (DiagnosticReport) pendingRequests
					.get(requestItem.status);
			dispatchRequest(current);
		}
	}

	/**
	 * Ordered reports, read as DiagnosticReport. The callbacks fetch the next one by status index
	 * and do nothing while the list is null.
	 */
	ArrayList pendingRequests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_server);
	}

	@Override
	protected void onDestroy() {
		// Clearing and nulling the adapter is what makes any later callback return early.
		super.onDestroy();
		listView = null;
		if (requestQueue != null) {
			requestQueue.clear();
			requestQueue = null;
		}
	}

	/**
	 * 校验本地缓存的index.json数据
	 */
	private ConcurrentHashMap validateIndexJson() {

		// The result map gets the parse-error list under its key at once. The missing-field list
		// is added under the other key only once there is non-empty text to check, so readers must
		// allow that second key to be absent.
		ConcurrentHashMap errors = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		errors.put(errorTypJsonParse, parsererrors);
		String dest = Utility.combinePath(AppConfig.getIndexCachePath(),
				"index.json");
		String jsonString = Utility.readFile(dest);

		if (!TextUtils.isEmpty(jsonString)) {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				errors.put(errorTypeParamCheck, paramCheckErrors);

				// If the text parses to an array, this cast throws ClassCastException, which the
				// catch records as a parse error with the exception message.
				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				// An empty object counts as bad data here; validateNavJson accepts it instead.
				if (jsonObject != null && jsonObject.length() > 0) {
					// parse items array
					String[] itemsParamNames = "tag,title,type".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "items", itemsParamNames, -1);

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		} else {
			parsererrors.add(getString(R.string.server_test_file_read_error));
		}

		return errors;
	}

	/**
	 * 校验返回的navigation数据
	 */
	private ConcurrentHashMap validateNavJson(String jsonString) {
		ConcurrentHashMap errors = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		errors.put(errorTypJsonParse, parsererrors);

		if (!TextUtils.isEmpty(jsonString)) {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				errors.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				// For an empty object only pn gets reported, because checkArrayField returns
				// silently on an empty object.
				if (jsonObject != null) {
					if (!jsonObject.has("pn")) {
						paramCheckErrors.add("pn");
					}

					// parse navs array
					final String[] navParamNames = "display,pk".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "navs", navParamNames, -1);

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		} else {
			parsererrors.add(getString(R.string.server_test_file_read_error));
		}

		return errors;
	}

	/**
	 * Reports objName as missing when it is absent or empty; otherwise checks each named field of
	 * the nested object with no index labels. Returns silently on any null or empty argument,
	 * including an empty parent, so nothing is reported for {}. getJSONObject throws when the
	 * value is not an object, and that becomes a parse error.
	 */
	private void checkNestedObject(ArrayList paramerrors,
			ArrayList parsererrors, JSONObject parent, String objName,
			String[] parmsName) {
		if (paramerrors == null || parsererrors == null || parmsName == null
				|| parmsName.length == 0 || parent == null
				|| parent.length() == 0 || TextUtils.isEmpty(objName)) {
			return;
		}

		try {
			// parse objName
			if (!parent.has(objName))
				paramerrors.add(objName);
			else {
				JSONObject nestedObject = parent.getJSONObject(objName);

				if (nestedObject == null || nestedObject.length() == 0)
					paramerrors.add(objName);
				else {
					checkFields(paramerrors, parsererrors, nestedObject,
							parmsName, -1, -1);
				}
			}
		} catch (Exception ex) {
			parsererrors.add(getString(R.string.server_test_jsonparse_error)
					+ ex.getMessage());
		}

	}

	/**
	 * Checks one object. A missing field goes to paramerrors, an empty value to parsererrors, and
	 * an id or liveSourceId that Utility.parseInt turns into zero or less is flagged as not valid.
	 * index is the object's position and iffoArray its parent's, used only for labels. The first
	 * exception abandons the remaining fields.
	 */
	private void checkFields(ArrayList paramerrors, ArrayList parsererrors,
			JSONObject jsonObject, String[] fields, int index, int iffoArray) {
		if (paramerrors == null || parsererrors == null || fields == null
				|| fields.length == 0 || jsonObject == null
				|| jsonObject.length() == 0)
			return;

		try {

			for (String field : fields) {
				if (!jsonObject.has(field))
					paramerrors.add(labelWithIndex(field, index, iffoArray));
				else {

					// getString converts numbers and booleans to text, so numeric values pass the
					// empty check.
					String jsonvalue = jsonObject.getString(field);

					if (Utility.stringIsEmpty(jsonvalue))
						parsererrors.add(labelWithIndex(field, index,
								iffoArray)
								+ getString(R.string.server_test_field_datainvalid_empty));
					else if ("id".equalsIgnoreCase(field)
							|| "liveSourceId".equalsIgnoreCase(field)) {

						// 检测id是否为正整数
						int tempValue = Utility.parseInt(jsonObject.get(field));
						if (tempValue <= 0)
							parsererrors
									.add(labelWithIndex(field, index, iffoArray)
											+ getString(R.string.server_test_field_datainvalid_notvalid));
					}
				}
			}

		} catch (Exception ex) {
			parsererrors.add(labelWithIndex(
					getString(R.string.server_test_jsonparse_error)
							+ ex.getMessage(), index, iffoArray));
		}

	}

	/**
	 * Looks up a named array in jsonObject and checks every element's fields. A missing key is
	 * reported with the index label, but an empty array by its bare name. index is jsonObject's
	 * own position in its parent array, so element labels carry it as the parent index. A
	 * non-array value makes getJSONArray throw, and that is recorded as a parse error.
	 */
	private void checkArrayField(JSONObject jsonObject,
			ArrayList paramerrors, ArrayList parsererrors,
			String arrayFiedName, final String[] fields, int index) {
		if (paramerrors == null || parsererrors == null
				|| TextUtils.isEmpty(arrayFiedName) || fields == null
				|| fields.length == 0 || jsonObject == null
				|| jsonObject.length() == 0) {
			return;
		}

		try {
			if (!jsonObject.has(arrayFiedName)) {
				paramerrors.add(labelWithIndex(arrayFiedName, index, -1));
			} else {
				JSONArray jsonArray = jsonObject.getJSONArray(arrayFiedName);
				if (jsonArray == null || jsonArray.length() == 0) {
					paramerrors.add(arrayFiedName);
				} else {
					checkArrayItems(jsonArray, paramerrors, parsererrors,
							fields, index);

				}
			}
		} catch (Exception ex) {
			parsererrors.add(labelWithIndex(
					getString(R.string.server_test_jsonparse_error)
							+ ex.getMessage(), index, -1));
		}
	}

	/**
	 * Checks each element with checkFields, passing the element's position as index and the
	 * caller's index as parent. For example, source 1 of channel 3 missing url is labelled url,
	 * the index text and 1, then the child-index text and 3. An empty element becomes a data-error
	 * entry in parsererrors. A non-object element makes getJSONObject throw, which stops the loop
	 * with one parse error.
	 */
	private void checkArrayItems(JSONArray jsonArray,
			ArrayList paramerrors, ArrayList parsererrors,
			final String[] fields, int index) {
		if (paramerrors == null || fields == null || fields.length == 0
				|| jsonArray == null || jsonArray.length() == 0) {
			return;
		}

		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				int jsonCount = jsonArray.length();
				for (int i = 0; i < jsonCount; i++) {
					final JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject == null || jsonObject.length() == 0) {
						parsererrors.add(labelWithIndex(
								getString(R.string.server_test_jsondata_error),
								i, index));
						continue;
					}

					checkFields(paramerrors, parsererrors, jsonObject, fields,
							i, index);
				}
			} else {
				for (String field : fields)
					paramerrors.add(labelWithIndex(field, index, -1));
			}
		} catch (Exception ex) {
			parsererrors.add(labelWithIndex(
					getString(R.string.server_test_jsonparse_error)
							+ ex.getMessage(), index, -1));
		}
	}

	/**
	 * Writes one line per filter name, one line per condition name under it, and a blank line
	 * after each group. Null filters are skipped, and a null or empty list gives "".
	 */
	private static String describeFilterConditions(ArrayList filterList) {

		if (filterList == null || filterList.size() == 0)
			return "";

		StringBuilder builder = new StringBuilder();
		for (FilterCondition filterCondition : (ArrayList<FilterCondition>) filterList) {
			if (filterCondition == null)
				continue;

			builder.append(filterCondition.name).append("\n");
			if (filterCondition.getConditionItems() != null
					&& filterCondition.getConditionItems().size() > 0) {
				for (WebVideoCondition condition : (ArrayList<WebVideoCondition>) filterCondition
						.getConditionItems()) {
					builder.append(condition.name).append("\n");
				}
			}

			builder.append("\n");
		}

		return builder.toString();
	}

	/**
	 * For each site: the site label and name, the page-url label and URL, then, when it has
	 * sources, their count and each vd on the same line, ending with a newline.
	 */
	private String describeUrlParserItems(ArrayList items) {
		if (items == null || items.size() == 0)
			return "";

		StringBuilder builder = new StringBuilder();

		for (UrlParserItem item : (ArrayList<UrlParserItem>) items) {
			builder.append(getString(R.string.server_test_site))
					.append(item.getSiteName())
					.append(getString(R.string.server_test_site_pageurl))
					.append(item.getPageUrl());

			ArrayList videoSources = item.getWebVideoSourceItems();
			if (videoSources != null && videoSources.size() > 0) {
				builder.append(
						getString(R.string.server_test_channels_source_size))
						.append(videoSources.size())
						.append(getString(R.string.server_test_sites));
				for (WebVideoSource source : (ArrayList<WebVideoSource>) videoSources) {
					builder.append("  vd: ").append(source.getVd());
				}
			}
			builder.append("\n");
		}

		return builder.toString();
	}

	/**
	 * Requires upgrade with url, msg, version and minVersion; setting with setting_version; and a
	 * non-empty plugin array whose entries carry name, url and version.
	 */
	private ConcurrentHashMap validateUpgradeJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null) {
					// upgrade
					final String[] upgradeFields = "url,msg,version,minVersion"
							.split(",");
					checkNestedObject(paramCheckErrors, parsererrors,
							jsonObject, "upgrade", upgradeFields);
					// setting
					final String[] settingFields = "setting_version".split(",");
					checkNestedObject(paramCheckErrors, parsererrors,
							jsonObject, "setting", settingFields);
					// plugin array
					final String[] pluginFields = "name,url,version".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "plugin", pluginFields, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Each list entry needs display and pn, plus its own list array of display/pk entries labelled
	 * with the outer position as parent. A missing outer list is reported as list; an empty one as
	 * the three field names. A non-object entry makes getJSONObject throw, so the catch records
	 * one parse error and later entries go unchecked.
	 */
	private ConcurrentHashMap validateTopicItemsJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null && jsonObject.length() > 0) {
					// parse list array
					if (!jsonObject.has("list"))
						paramCheckErrors.add("list");
					else {
						JSONArray listArray = jsonObject.getJSONArray("list");
						if (listArray != null && listArray.length() > 0) {
							int jsonCount = listArray.length();
							for (int i = 0; i < jsonCount; i++) {
								final JSONObject itemJsonObject = listArray
										.getJSONObject(i);
								String[] itemFields = "display,pn".split(",");
								checkFields(paramCheckErrors, parsererrors,
										itemJsonObject, itemFields, i, -1);

								String[] sourceItemFields = "display,pk"
										.split(",");
								checkArrayField(itemJsonObject,
										paramCheckErrors, parsererrors, "list",
										sourceItemFields, i);
							}
						} else {
							paramCheckErrors.add("display");
							paramCheckErrors.add("pn");
							paramCheckErrors.add("pk");
						}
					}
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Requires a top-level total and a videos array of entries with id, title and keyIndex. An
	 * empty object yields only the total error, because checkArrayField skips empty objects.
	 */
	private ConcurrentHashMap validateVideoKeyIndexJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null) {

					if (!jsonObject.has("total")) {
						paramCheckErrors.add("total");
					}

					String[] itemsParamNames = "id,title,keyIndex".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "videos", itemsParamNames, -1);

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * The root must be a JSON array. A top-level object fails the cast and is recorded as a parse
	 * error. Each element needs id and title.
	 */
	private ConcurrentHashMap validateIdTitleArrayJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONArray jsonArray = (JSONArray) Utility
						.parseJSONObject(jsonString);
				if (jsonArray != null && jsonArray.length() > 0) {
					String[] itemsParamNames = "id,title".split(",");
					checkArrayItems(jsonArray, paramCheckErrors,
							parsererrors, itemsParamNames, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * total is required, but video_list is optional. Only when it is present must it be an object
	 * whose videos array has entries with id and title.
	 */
	private ConcurrentHashMap validateVideoTotalJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);
		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null) {

					if (!jsonObject.has("total"))
						paramCheckErrors.add("total");

					if (jsonObject.has("video_list")) {
						JSONObject videoListObject = jsonObject
								.getJSONObject("video_list");
						checkArrayField(videoListObject, paramCheckErrors,
								parsererrors, "videos",
								new String[] { "id", "title" }, -1);
					}
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * The condition's name comes first, then a name/value line for each of its items.
	 */
	private static String describeNavCondition(NavCondition navCondition) {

		if (navCondition == null)
			return "";

		StringBuilder builder = new StringBuilder();
		builder.append(navCondition.name).append("\n");
		if (navCondition.getConditionItems() != null)
			for (WebVideoCondition condition : (ArrayList<WebVideoCondition>) navCondition
					.getConditionItems()) {
				builder.append("name: ").append(condition.name)
						.append(" value: ").append(condition.paramValue)
						.append("\n");
			}

		return builder.toString();
	}

	/**
	 * appendResultCount appends to this same builder, so the returned text is the header followed
	 * by the result-count line. For example, a total of 120 with 20 loaded videos ends with the
	 * result-count label and 20.
	 */
	private String describeVideoList(WebVideoList videoList) {
		if (videoList == null)
			return "";

		StringBuilder builder = new StringBuilder();
		builder.append("totalCount: ").append(videoList.totalCount)
				.append("\t outofDate: ").append(videoList.outofDate);
		if (!TextUtils.isEmpty(videoList.timeLabel))
			builder.append("\t timeLabel: ").append(videoList.timeLabel);

		appendResultCount(videoList.videos, builder);
		return builder.toString();
	}

	/**
	 * Shows the order, then one title/number line per child. With no items it adds a single blank
	 * line after the order line.
	 */
	private static String describeItemCollection(WebVideoItemCollection item) {
		if (item == null)
			return "";

		StringBuilder builder = new StringBuilder();
		builder.append("order ").append(item.getOrder()).append("\n");

		if (item.getItems() != null && item.getItems().size() > 0)
			for (WebVideoItem child : (ArrayList<WebVideoItem>) item.getItems()) {
				builder.append("title: ").append(child.title)
						.append(" number: ").append(child.number).append("\n");
			}
		else
			builder.append("\n");

		return builder.toString();

	}

	/**
	 * Checks six root fields, the firstPlay object for collectionId, number and title, and the
	 * children array. A missing or empty firstPlay is reported by name.
	 */
	private ConcurrentHashMap validateCollectionJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);
		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null && jsonObject.length() > 0) {

					// parse root fields
					final String[] rootFields = "id,title,intro,type,area,info"
							.split(",");
					checkFields(paramCheckErrors, parsererrors, jsonObject,
							rootFields, -1, -1);

					// recommond
					final String[] recomFields = "collectionId,number,title"
							.split(",");
					checkNestedObject(paramCheckErrors, parsererrors,
							jsonObject, "firstPlay", recomFields);
					// children
					final String[] childrenparams = "collectionId,title,collectionType,contentType"
							.split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "children", childrenparams, -1);

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Requires a list array whose entries carry number and title.
	 */
	private ConcurrentHashMap validateNumberTitleJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);
		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null) {
					String[] itemsParamNames = "number,title".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "list", itemsParamNames, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Appends to the caller's builder when one is given and returns that whole builder's text,
	 * which is how describeVideoList keeps its header. With null it returns only the count line. A
	 * null list counts as 0.
	 */
	private String appendResultCount(ArrayList items,
			StringBuilder providedBuilder) {

		if (providedBuilder == null)
			providedBuilder = new StringBuilder();

		StringBuilder builder = providedBuilder
				.append(getString(R.string.server_test_resultCount))
				.append(items != null ? items.size() : 0).append("\n");
		return builder.toString();
	}

	/**
	 * param must be a String holding a JSON object. Any other type, or an array root, throws
	 * ClassCastException out of this method, because both casts sit outside the try. Each section
	 * that is present is added under its heading, and an error midway keeps the text built so far.
	 */
	private static String describeUpgradeInfo(Object param) {

		if (param == null)
			return "";

		StringBuilder builder = new StringBuilder();
		JSONObject jsonObject = (JSONObject) Utility
				.parseJSONObject((String) param);
		if (jsonObject != null) {
			try {
				if (jsonObject.has("upgrade")) {
					builder.append("\nupgrade\n");
					appendJsonEntries(jsonObject.getJSONObject("upgrade"),
							builder);
				}

				if (jsonObject.has("setting")) {
					builder.append("\nsetting\n");
					appendJsonEntries(jsonObject.getJSONObject("setting"),
							builder);
				}

				if (jsonObject.has("plugin")) {
					JSONArray plugins = jsonObject.getJSONArray("plugin");
					if (plugins != null && plugins.length() > 0) {
						builder.append("\nplugin\n");
						int comp = plugins.length();
						for (int i = 0; i < comp; i++) {
							Object jObj = plugins.get(i);
							// Non-object plugin entries are skipped rather than ending the loop.
							if (jObj == null || !(jObj instanceof JSONObject))
								continue;

							appendJsonEntries((JSONObject) jObj, builder);
						}
					}
				}

			} catch (Exception ex) {

			}
		}
		return builder.toString();
	}

	/**
	 * Writes one key:value line per entry, skipping empty names or values, in the order the
	 * JSONObject iterator gives. Any exception, including a null object, silently ends the
	 * listing.
	 */
	private static void appendJsonEntries(JSONObject jsonObject,
			StringBuilder builder) {
		try {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				String value = jsonObject.getString(name);
				if (Utility.stringIsEmpty(name) || Utility.stringIsEmpty(value))
					continue;

				builder.append(name).append(":").append(value).append("\n");
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Requires a non-empty object with a list array whose entries carry pageUrl, siteUrl, siteName
	 * and vd.
	 */
	private ConcurrentHashMap validateSiteListJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null && jsonObject.length() > 0) {
					// parse list array
					String[] listParamNames = "pageUrl,siteUrl,siteName,vd"
							.split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "list", listParamNames, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Requires a non-empty object with a list array whose entries carry id, title, type and vid.
	 */
	private ConcurrentHashMap validateVideoListJson(String jsonString) {
		ConcurrentHashMap results = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		results.put(errorTypJsonParse, parsererrors);
		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				results.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null && jsonObject.length() > 0) {

					String[] itemsParamNames = "id,title,type,vid".split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "list", itemsParamNames, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return results;
	}

	/**
	 * Requires a non-empty object with a list array whose entries carry topicId, title, topicBg,
	 * posterImg and thumbnail.
	 */
	private ConcurrentHashMap validateTopicJson(String jsonString) {
		ConcurrentHashMap errors = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		errors.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				errors.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null && jsonObject.length() > 0) {
					// parse list array
					String[] itemParamNames = "topicId,title,topicBg,posterImg,thumbnail"
							.split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "list", itemParamNames, -1);

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return errors;
	}

	/**
	 * 校验返回的time数据
	 */
	private ConcurrentHashMap validateTimeJson(String jsonString) {
		// The root must be a non-empty JSON array whose entries carry time and name. A top-level
		// object fails the cast and becomes a parse error.
		ConcurrentHashMap errors = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		errors.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				errors.put(errorTypeParamCheck, paramCheckErrors);

				JSONArray jsonArray = (JSONArray) Utility
						.parseJSONObject(jsonString);
				if (jsonArray != null && jsonArray.length() > 0) {
					String[] itemsParamNames = "time,name".split(",");
					checkArrayItems(jsonArray, paramCheckErrors,
							parsererrors, itemsParamNames, -1);
				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return errors;
	}

	/**
	 * 校验返回的直播频道
	 */
	private ConcurrentHashMap validateCategoryJson(String jsonString) {
		// Checks the categorys array for categoryId and title, then each channel in list for
		// channelId, title and category, plus its own list of liveSourceId/url sources labelled
		// with the channel's position. A null channel reports all five names with its index; an
		// empty channel list reports them without an index.
		ConcurrentHashMap errors = new ConcurrentHashMap();
		String errorTypJsonParse = "erroriffo_jsonparsererror";
		String errorTypeParamCheck = "erroriffo_jsonparamerror";
		ArrayList parsererrors = new ArrayList();
		errors.put(errorTypJsonParse, parsererrors);

		if (TextUtils.isEmpty(jsonString))
			parsererrors.add(getString(R.string.server_test_file_read_error));
		else {
			try {

				ArrayList paramCheckErrors = new ArrayList();
				errors.put(errorTypeParamCheck, paramCheckErrors);

				JSONObject jsonObject = (JSONObject) Utility
						.parseJSONObject(jsonString);
				if (jsonObject != null) {
					// parse categorys array
					final String[] categoryParamNames = "categoryId,title"
							.split(",");
					checkArrayField(jsonObject, paramCheckErrors,
							parsererrors, "categorys", categoryParamNames, -1);

					// parse channel list
					if (!jsonObject.has("list"))
						paramCheckErrors.add("list");
					else {
						JSONArray channelsArray = jsonObject
								.getJSONArray("list");
						if (channelsArray != null && channelsArray.length() > 0) {
							int jsonCount = channelsArray.length();
							for (int i = 0; i < jsonCount; i++) {
								final JSONObject itemJsonObject = channelsArray
										.getJSONObject(i);
								if (itemJsonObject == null) {
									paramCheckErrors.add(labelWithIndex(
											"channelId", i, -1));
									paramCheckErrors.add(labelWithIndex(
											"title", i, -1));
									paramCheckErrors.add(labelWithIndex(
											"category", i, -1));
									paramCheckErrors.add(labelWithIndex(
											"liveSourceId", i, -1));
									paramCheckErrors.add(labelWithIndex("url",
											i, -1));
								} else {
									// parse chanel field
									String[] channelParamNames = "channelId,title,category"
											.split(",");
									checkFields(paramCheckErrors,
											parsererrors, itemJsonObject,
											channelParamNames, i, -1);
									// parse source list
									final String[] sourceParamNames = "liveSourceId,url"
											.split(",");
									checkArrayField(itemJsonObject,
											paramCheckErrors, parsererrors,
											"list", sourceParamNames, i);
								}
							}
						} else {
							paramCheckErrors.add("channelId");
							paramCheckErrors.add("title");
							paramCheckErrors.add("category");
							paramCheckErrors.add("liveSourceId");
							paramCheckErrors.add("url");
						}
					}

				} else
					parsererrors.add(getString(R.string.server_test_jsondata_error));
			} catch (Exception ex) {
				parsererrors.add(getString(R.string.server_test_jsonparse_error)
						+ ex.getMessage());
			}
		}
		return errors;
	}

	/**
	 * Appends the index text and index, then the child-index text and parentIndex, each only when
	 * it is zero or more. For example, ("title", 4, -1) gives title plus the index text and 4,
	 * while ("url", 1, 3) gets both parts. The -1 used by top-level checks leaves the label
	 * unchanged.
	 */
	private String labelWithIndex(String label, int index, int parentIndex) {
		if (index >= 0) {
			label += getString(R.string.server_test_field_index);
			label += index;
		}

		if (parentIndex >= 0) {
			label += getString(R.string.server_test_field_childindex);
			label += parentIndex;
		}
		return label;
	}

}
