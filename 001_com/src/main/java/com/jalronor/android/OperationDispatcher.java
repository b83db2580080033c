/*
 * Routes remote operation bundles and provides the Bundle and JSON conversions they rely on.
 * dispatchOperation reads an "operation" code and routes it by OperationType ordinal. Player
 * commands are posted to the UI thread as small tasks against a prepared PlayerHost2, and function
 * launches are debounced on the main handler. Settings, favorites, account binding and user
 * messages go to their own handlers or background tasks. The only shared state is
 * pendingFunctionTask.
 */
package com.jalronor.android;

import android.app.ActivityManager;
import android.os.Bundle;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.model.UserMessage.MessageState;
import com.jalronor.android.view.player.PlayerControl;
import com.jalronor.android.view.player.PlayerHost2;
import com.jalronor.android.view.player.PlayerManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperationDispatcher {
	/**
	 * Holds the launch last scheduled by FUNCTIONS_OPERATION, so a newer request can cancel it; it
	 * is read and written without locking.
	 */
	private static Runnable pendingFunctionTask = null;

	/**
	 * Returns null for a null bundle; otherwise returns the JSON text of the bundle's entries.
	 */
	public static String bundleToJsonString(Bundle bundle) {
		JSONObject jsonObject = bundleToJsonObject(bundle);
		return jsonObject == null ? null : jsonObject.toString();
	}

	public static Bundle bundleFromJsonString(String str) {
		if (Utility.stringIsEmpty(str)) {
			return null;
		}
		// Blank input gives null before any parsing is attempted.
		return bundleFromJson(JsonUtils.parseJsonObject(str));
	}

	/**
	 * Copies string, integer, boolean, double, long and nested-object values into a Bundle and
	 * silently drops other types such as arrays; a JSONException on any key discards the whole
	 * result and returns null.
	 */
	public static Bundle bundleFromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			Bundle bundle = new Bundle();
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				try {
					String key = it.next().toString();
					Object object = jsonObject.get(key);
					if (object instanceof String) {
						bundle.putString(key, (String) object);
					} else if (object instanceof Integer) {
						// Example: {"type":3,"vid":"12"} gives getInt("type") of 3 and
						// getString("vid") of "12", so numeric strings stay strings.
						bundle.putInt(key, Utility.parseInt(object));
					} else if (object instanceof Boolean) {
						bundle.putBoolean(key, Utility.parseBoolean(object));
					} else if (object instanceof Double) {
						bundle.putDouble(key, ((Double) object).doubleValue());
					} else if (object instanceof Long) {
						bundle.putLong(key, ((Long) object).longValue());
					} else if (object instanceof JSONObject) {
						bundle.putBundle(key, OperationDispatcher.bundleFromJson((JSONObject) object));
					}
				} catch (JSONException e) {
					return null;
				}
			}
			return bundle;
		}
		return null;
	}

	private static JSONObject bundleToJsonObject(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		for (String str : bundle.keySet()) {
			try {
				// Values are stored as Bundle.get returns them; a key that fails is printed and
				// skipped, and the remaining keys still convert.
				jsonObject.put(str, bundle.get(str));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * True only when the top activity of the top running task belongs to this app's package; any
	 * error, including a missing context, yields false.
	 */
	static boolean isAppInForeground() {
		try {
			List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) Utility.getContext().getSystemService("activity")).getRunningTasks(1);
			if (runningTasks == null || runningTasks.size() <= 0 || !AppConfig.getPackageName().equals(runningTasks.get(0).topActivity.getPackageName())) {
				return false;
			}
			return true;
		} catch (Throwable th) {
		}
		return false;
	}

	public static void dispatchOperation(Bundle bundle) {
		if (bundle != null) {
			// A missing or zero operation does nothing. Codes are matched against enum ordinals,
			// so reordering OperationType or PlayOperation changes which code means what.
			int defaultValue = bundle.getInt("operation", 0);
			if (defaultValue > 0) {
				if (defaultValue == OperationType.PLAYER_OPERATION.ordinal()) {
					int defaultValue2 = bundle.getInt("type", 0);
					// A player command needs a live PlayerManager whose callback is a PlayerHost2
					// that reports it is prepared; otherwise the command is dropped.
					if (defaultValue2 > 0 && PlayerManager.getInstance() != null && !PlayerManager.getInstance().isDestroyed()) {
						PlayerControl playerCallback = PlayerManager.getInstance().getPlayerCallback();
						if (playerCallback != null && (playerCallback instanceof PlayerHost2)) {
							PlayerHost2 playerHost2 = (PlayerHost2) playerCallback;
							if (playerHost2 != null && playerHost2.isPlayerPrepared()) {
								if (defaultValue2 == PlayOperation.PLAYOPERATION_PLAY.ordinal()) {
									// Each command is posted to the UI thread with zero delay
									// rather than run on the caller's thread.
									Utility.postInUIThread(new PlayCommand(playerHost2), 0);
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_PAUSE.ordinal()) {
									Utility.postInUIThread(new PlayerKeyEventTask(playerHost2), 0);
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_PREV.ordinal()) {
									Utility.postInUIThread(new SetPlayerState2Task(playerHost2), 0);
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_NEXT.ordinal()) {
									Utility.postInUIThread(new SetPlayerState1Task(playerHost2), 0);
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_SEEK.ordinal()) {
									// secpos is given in seconds and converted to milliseconds.
									// Example: secpos 90 seeks to 90000; a missing key gives
									// -1000, which is ignored.
									defaultValue = bundle.getInt("secpos", -1) * 1000;
									if (defaultValue >= 0) {
										Utility.postInUIThread(new SeekBackProgressTask(defaultValue, playerHost2), 0);
									}
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_CHANGEFRAME.ordinal()) {
									defaultValue = bundle.getInt("value", -1);
									// Only values 1 to 3 are accepted here; the decode change
									// below accepts only 0 or 1.
									if (defaultValue > 0 && defaultValue <= 3) {
										Utility.postInUIThread(new SetPlayerIntValue1009Task(playerHost2, defaultValue), 0);
									}
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_CHANGEDECODE.ordinal()) {
									defaultValue = bundle.getInt("value", -1);
									if (defaultValue >= 0 && defaultValue <= 1) {
										Utility.postInUIThread(new SetPlayerIntValue1015Task(playerHost2, defaultValue), 0);
									}
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_CHANGEVIDEODEFINITION.ordinal()) {
									defaultValue = bundle.getInt("value", -1);
									// Any non-negative index is passed on, and no upper bound is
									// checked here; the same applies to the site name below.
									if (defaultValue >= 0) {
										Utility.postInUIThread(new DefinitionChangeTask(defaultValue, playerHost2), 0);
									}
								} else if (defaultValue2 == PlayOperation.PLAYOPERATION_CHANGESITENAME.ordinal()) {
									defaultValue = bundle.getInt("value", -1);
									if (defaultValue >= 0) {
										Utility.postInUIThread(new SiteNameSelectTask(playerHost2, defaultValue), 0);
									}
								}
							}
						}
					}
				} else if (defaultValue == OperationType.FUNCTIONS_OPERATION.ordinal()) {
					// Each new request cancels the pending launch before posting its own, so only
					// the last of several requests sent less than 2.5 seconds apart runs. Example:
					// requests at 0 s and 1 s lead to one launch at 3.5 s.
					Utility.getMainHandler().removeCallbacks(pendingFunctionTask);
					pendingFunctionTask = new LaunchTileTask(bundle);
					Utility.getMainHandler().postDelayed(pendingFunctionTask, 2500);
				} else if (defaultValue == OperationType.SETTING_MODIFY.ordinal()) {
					if (bundle.containsKey("tag")) {
						// The value is passed as a plain Object of whatever type the bundle holds,
						// with a null third argument.
						SettingsActions.handleAction(bundle.getInt("tag", 0), bundle.get("value"), null);
					}
				} else if (defaultValue == OperationType.INSERT_MYFAVORITE.ordinal()) {
					try {
						// Any exception while building or scheduling the favorite insert is
						// swallowed.
						Utility.runInBackground(new FavoriteInsertTask(Utility.parseInt(bundle.get("vid")), bundle.getBoolean("isFavorite")));
					} catch (Exception e) {
					}
				} else if (defaultValue == OperationType.WEIXINBIND.ordinal()) {
					if (bundle != null && bundle.containsKey("isBind")) {
						try {
							// A missing "info" gives null from bundleToJsonString; an "info" that
							// is not a Bundle throws ClassCastException, which is swallowed.
							UserAccount.updateLoginState(Utility.parseBoolean(bundle.get("isBind")), JsonUtils.parseJsonObject(bundleToJsonString((Bundle) bundle.get("info"))));
						} catch (Exception e2) {
						}
					}
				} else if (defaultValue == OperationType.USERMESSAGE.ordinal()) {
					// The incoming bundle itself is stamped with the receive time and an UNREAD
					// state before it becomes a UserMessage, which is saved in the background.
					bundle.putLong("Date", System.currentTimeMillis());
					bundle.putString("State", MessageState.UNREAD.name());
					Utility.runInBackground(new UserMessageSaveTask(new UserMessage(bundle)));
				}
			}
		}
	}
}
