/*
 * Keeps the logged-in user's profile in the weixin_user shared preferences and the header images
 * under the user path. fetchUserInfo asks the server for the bind status and, through
 * UserInfoRequestCallback, reaches updateLoginState. That method either clears the profile and
 * files or saves the profile and starts HeaderImageTask to fetch the header image. Login state
 * means a non-empty stored Id, and that Id also names the header files. downloadFile streams a URL
 * to a file and keeps the file only when the byte count matches the reported length.
 */
package com.jalronor.android;

import android.content.SharedPreferences;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserMessage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserAccount {
    public static void fetchUserInfo(CompletionListener callback) {
        // The response is handled by UserInfoRequestCallback, which calls the given listener on
        // success and on error.
        WebDataApi.loadString(AppConfig.getBindStatusUrl(), new UserInfoRequestCallback(callback), 0);
    }

    public static void downloadFile(String str, String to) throws IOException {
        // Without a real network, nothing is downloaded and no exception is thrown, so the target
        // file stays as it was.
        if (Utility.checkRealNetwork()) {
            File fileTo = new File(to);
            DataInputStream fromStream = null;
            FileOutputStream toStream = null;
            InputStream is = null;
            HttpURLConnection httpUrl = null;
            boolean isSuccess = false;
            try {
                httpUrl = (HttpURLConnection) new URL(str).openConnection();
                if (httpUrl != null) {
                    // Connecting and reading each time out after 10 seconds.
                    httpUrl.setReadTimeout(10000);
                    httpUrl.setConnectTimeout(10000);
                    is = httpUrl.getInputStream();
                }
                fromStream = new DataInputStream(is);
                toStream = new FileOutputStream(fileTo);
                int length = httpUrl.getContentLength();
                byte[] by = new byte[1024];
                int r = 0;
                int len = 0;
                // Copies in 1024 byte chunks and counts the bytes for comparison with the reported
                // content length.
                while (true) {
                    r = fromStream.read(by);
                    if (r == -1) {
                        break;
                    }
                    toStream.write(by, 0, r);
                    len += r;
                }
                // For example, a reported 5000 bytes with 5000 read keeps the file, while 4096
                // read marks the download as failed.
                if (len == length) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                Utility.closeStream(toStream);
                Utility.closeStream(fromStream);
                Utility.closeStream(is);
                if (httpUrl != null) {
                    try {
                        httpUrl.disconnect();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // An incomplete download is not kept
                if (!isSuccess) {
                    Utility.deleteFile(fileTo);
                }
            } catch (Throwable th) {
                // On any exception, the streams are closed, the connection is dropped and the
                // error is rethrown to the caller.
                Utility.closeStream(toStream);
                Utility.closeStream(fromStream);
                Utility.closeStream(is);
                if (httpUrl != null) {
                    try {
                        httpUrl.disconnect();
                    } catch (Exception e32) {
                        e32.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    public static void updateLoginState(boolean loggedIn, Object result) {
        // Read before any change, so the login-state notification below fires only on a real
        // change.
        boolean originLoggedIn = isLoggedIn();
        if (!loggedIn) {
            // Logout clears every stored profile value and deletes the user path, which holds the
            // header images.
            if (Utility.getContext() != null) {
                Utility.getContext().getSharedPreferences("weixin_user", 0).edit().clear().commit();
            }
            String userpath = AppConfig.getUserPath();
            Utility.deleteFile(new File(userpath), true);
        } else if (!(result == null || !(result instanceof JSONObject) || ((JSONObject) result) == null)) {
            JSONObject info = (JSONObject) result;
            try {
                // All seven fields are read before the editor opens, so one missing key throws,
                // the exception is swallowed and nothing is saved.
                String id = info.getString("Id");
                String nickName = info.getString("NickName");
                String sex = info.getString("Sex");
                String city = info.getString("City");
                String province = info.getString("Province");
                String country = info.getString("Country");
                String headimage = info.getString("HeadImage");
                if (Utility.getContext() != null) {
                    SharedPreferences.Editor editor = Utility.getContext().getSharedPreferences("weixin_user", 0).edit();
                    editor.putString("Id", id);
                    editor.putString("NickName", nickName);
                    editor.putString("Sex", sex);
                    editor.putString("City", city);
                    editor.putString("Province", province);
                    editor.putString("Country", country);
                    editor.putString("HeadImage", headimage);
                    editor.commit();
                }
            } catch (Exception e) {
            }
            // The header image is fetched in the background only if the circular copy at the
            // current size is missing. Its path uses the Id just saved.
            if (!Utility.isFileExists(getHeaderImagePath())) {
                String headimg = JsonUtils.optString(info, "HeadImage", null);
                if (!Utility.stringIsEmpty(headimg)) {
                    Utility.runInBackgroundAsync(new HeaderImageTask(headimg));
                }
            }
        }
        if (originLoggedIn != loggedIn) {
            ObserverManager.getInstance().notify("notify_user_login_state", null, Boolean.valueOf(loggedIn));
        }
        // Observers are told of a user info change on every call.
        ObserverManager.getInstance().notify("notify_userinfo_changed", null, null);
    }

    public static boolean isLoggedIn() {
        // Needs a non-null context. Logged in means a non-empty stored Id.
        return !Utility.stringIsEmpty(Utility.getContext().getSharedPreferences("weixin_user", 0).getString("Id", ""));
    }

    /**
     * Returns "" when logged out. Otherwise it returns a JSON object with the header icon path,
     * the nickname and the unread count text.
     */
    public static String getUserInfoJson() {
        String result = "";
        if (isLoggedIn()) {
            String iconpath = getHeaderImagePath();
            String nickname = Utility.getContext().getSharedPreferences("weixin_user", 0).getString("NickName", "");
            int count = UserMessage.getUnReadMessageCounts();
            String countmsg = "";
            // The count text is "" for 0 or less, the number itself for 1 to 99, and "99+" above
            // that, so 150 shows as "99+".
            if (count > 99) {
                countmsg = "99+";
            } else if (count > 0 && count <= 99) {
                countmsg = String.valueOf(count);
            }
            JSONObject json = new JSONObject();
            try {
                json.put("icon", iconpath);
                json.put("name", nickname);
                json.put("msg_count", countmsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = json.toString();
        }
        return result;
    }

    public static String getHeaderImagePath() {
        // Circular header at the screen-dependent size, for example header_30_<id> on large
        // screens and header_20_<id> otherwise.
        return Utility.combinePath(AppConfig.getUserPath(), "header_" + getHeaderSize() + "_" + getUserId());
    }

    public static String getHeaderImage57Path() {
        return Utility.combinePath(AppConfig.getUserPath(), "header_57_" + getUserId());
    }

    public static String getHeaderPath() {
        // The original downloaded image, from which both circular copies are made.
        return Utility.combinePath(AppConfig.getUserPath(), "header_" + getUserId());
    }

    public static int getHeaderSize() {
        return AppStartupHelper.isLargeScreen() ? 30 : 20;
    }

    private static String getUserId() {
        // Empty when logged out, so the header paths then end in a bare underscore.
        if (isLoggedIn()) {
            return Utility.getContext().getSharedPreferences("weixin_user", 0).getString("Id", "");
        }
        return "";
    }
}
