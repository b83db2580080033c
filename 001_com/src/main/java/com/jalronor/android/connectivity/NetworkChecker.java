/*
 * Drives a sequence of six network checks and reports them to a StatusListener. The constructor
 * builds the CheckTask list once; start clears results and runs the tasks in order on the calling
 * thread, each task calling back into the probe methods here and writing one boolean per step into
 * results. The cancelled flag is shared by all of them: abort and detachListener set it, and every
 * probe and task polls it between blocking stages. A full run publishes with finished true, while
 * abort publishes the partial results itself with finished false.
 */
package com.jalronor.android.connectivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseBooleanArray;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.plugin.IP2PPlayer;
import com.belnovio.android.plugin.IVideoParser;
import com.belnovio.android.plugin.P2PPlayerPluginManager;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.VideoParserPluginManager;
import com.belnovio.android.util.Utility;

import com.jalronor.android.config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkChecker {

    /**
     * 构造函数，初始化参数
     */
    public NetworkChecker() {
        // List order fixes the order of steps and listener callbacks: local network state, HTTP
        // reachability, public DNS and ping, server DNS and ping, server check list, then plugin
        // versions.
        tasks = new ArrayList();
        tasks.add(new CheckTask(this, 1));
        tasks.add(new CheckTask(this, 2));
        tasks.add(new CheckTask(this, 3));
        tasks.add(new CheckTask(this, 4));
        tasks.add(new CheckTask(this, 5));
        tasks.add(new CheckTask(this, 6));
    }

    /**
     * Since start blocks its own thread, abort takes effect when called from another thread; it
     * sets the flag, waits 100 ms so a task in its polling sleep can notice, then publishes
     * whatever results exist with finished false.
     */
    public final void abort() {
        cancelled = true;
        if (listener != null) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.publishResults(results, false);
        }
    }

    /**
     * 开始检测
     */
    public final void start() {
        // Resetting the flag lets a start after abort run a fresh pass, and clearing results keeps
        // step values from an earlier run out of this run's report.
        cancelled = false;
        results.clear();
        if(tasks != null && tasks.size() > 0) {
            Iterator taskIterator = tasks.iterator();
            // The loop ends when tasks run out or when cancelled is set; a task that returns after
            // cancellation is the last one run.
            do {
                if(!taskIterator.hasNext())
                    break;
                CheckTask task = (CheckTask)taskIterator.next();
                if(task != null && !cancelled)
                    task.execute();
            }while(!cancelled);
        }
        // A cancelled run publishes nothing here; abort has already published the partial results,
        // and detachListener leaves no listener to publish to.
        if(listener != null && !cancelled)
            listener.publishResults(results, true);
    }

    /**
     * Returns true only when the settings JSON holds a plugin array with both a video_parser and a
     * P2P_Player entry that apply to this app version, each with an installed plugin whose version
     * is at least the entry's. For example, an entry with version 5 passes if the installed parser
     * reports 5 or 6 and fails at 4. A missing manager or plugin, malformed JSON or any exception
     * gives false.
     */
    public final boolean checkPlugins()
    {
        // The stored setting_version, defaulting to 0, selects which settings URL is fetched.
        int version = AppConfig.getConfigInt("setting_version", 0);
        String url = AppConfig.getSettingUrl(version, false);
        String jsonString = HttpRequest.httpRequestString(url);
        Object json = JsonParser.parseJSONObject(jsonString);
        // On failure the fetched text is logged in full, so the listener shows what the server
        // returned.
        if(json == null || !(json instanceof JSONObject)) {
            log("jsonString = " + jsonString);
            log("error: setting json is invalid.");
            return false;
        }
        JSONObject jsonObject = (JSONObject) json;
        if(!jsonObject.has("plugin")) {
            log("jsonString = " + jsonString);
            log("error: no settings for plugin.");
            return false;
        }
        try {
            JSONArray pluginsArray = jsonObject.getJSONArray("plugin");
            boolean parserUpdated = false;
            boolean p2pUpdated = false;
            for(int i = 0;i < pluginsArray.length();i++) {
                JSONObject plugin = pluginsArray.getJSONObject(i);
                // Entries lacking version, name or url are skipped rather than failing the check.
                if(plugin.has("version") && plugin.has("name") && plugin.has("url")) {
                    long ver = Utility.parseLong(plugin.get("version"));
                    int minAppVersion = 0;
                    if(plugin.has("minAppVersion")) {
                        minAppVersion = Utility.parseInt(plugin.get("minAppVersion"));
                    }
                    // Missing bounds default to 0 and Integer.MAX_VALUE, so an entry without them
                    // applies to every app version; with minAppVersion 10 and app version 9, the
                    // entry is skipped.
                    int maxAppVersion = Integer.MAX_VALUE;
                    if(plugin.has("maxAppVersion")) {
                        maxAppVersion = Utility.parseInt(plugin.get("maxAppVersion"));
                    }
                    int appVersion = Utility.getVersionCode();
                    if(appVersion < minAppVersion || appVersion > maxAppVersion)
                        continue;
                    String name = plugin.getString("name");
                    plugin.getString("url");
                    if("video_parser".equals(name)) {
                        log(String.format("%s version=%d", "video_parser", ver));
                        VideoParserPluginManager manager = PluginFactory.single().getParserPlugin();
                        if(manager != null) {
                            IVideoParser player = manager.getParser();
                            if(player != null) {
                                int pluginVersion = player.getVersion();
                                // The int plugin version is widened to long for the comparison;
                                // equal versions count as latest.
                                if(pluginVersion >= ver) {
                                    log("video_parser version is latest. version = " + pluginVersion);
                                    parserUpdated = true;
                                } else {
                                    log("video_parser version is old. version = " + pluginVersion);
                                }
                            }else {
                                log("video_parser plugin is null.");
                            }
                        }else{
                            log("video_parser manager is null.");
                        }
                    } else if("P2P_Player".equals(name)) {
                        log(String.format("%s version=%d", "P2P_Player", ver));
                        P2PPlayerPluginManager manager = PluginFactory.single().getP2PPlugin();
                        if(manager != null) {
                            IP2PPlayer player = manager.getP2PPlayer();
                            if(player != null) {
                                int pluginVersion = player.getVersion();
                                if(pluginVersion >= ver) {
                                    log("P2P_Player version is latest. version = " + pluginVersion);
                                    p2pUpdated = true;
                                }else{
                                    log("P2P_Player version is old. version = " + pluginVersion);
                                }
                            }else{
                                log("P2P_Player plugin is null.");
                            }
                        }else{
                            log("P2P_Player manager is null.");
                        }
                    }
                }
            }
            // Both flags must be set: a settings file listing only one of the two plugins, or one
            // outside this app's version range, yields false.
            if(!p2pUpdated || !parserUpdated) {
                return false;
            }
        } catch (Exception e) {
            log("error: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * All diagnostic output goes through the listener, so nothing is logged while none is
     * attached.
     */
    private void log(String msg)
    {
        if(listener!=null)
            listener.log(msg);
    }

    /**
     * Read directly by CheckTask; it may be null, and every use here and in CheckTask checks for
     * that first.
     */
    StatusListener listener;

    /**
     * 检测结果
     */
    SparseBooleanArray results = new SparseBooleanArray();

    /**
     * 停止检测标志位
     */
    boolean cancelled = false;

    /**
     * 任务列表
     */
    private ArrayList tasks = null;

    /**
     * Unlike abort, this publishes nothing: the listener is dropped and the run stops at its next
     * cancel check, so a running start ends silently.
     */
    public final void detachListener()
    {
        listener = null;
        cancelled = true;
    }

    /**
     * 本地WIFI连通性检测，直接判断ActiveNetworkInfo接口是否可用。
     * @return   网络是否可用
     */
    final boolean checkWifi()
    {
        try
        {
            log("start to check WIFI/WLAN");
            // Only asks the system for an active network and whether it is available, sending no
            // traffic; a null manager, null network info or any exception gives false.
            ConnectivityManager conn = (ConnectivityManager)Utility.getContext().getSystemService("connectivity");
            if(conn != null) {
                NetworkInfo info = conn.getActiveNetworkInfo();
                if(info != null) {
                    if(info.isAvailable()) {
                        log("ActiveNetworkInfo is available");
                        return true;
                    }else{
                        log("ActiveNetworkInfo is unavailable");
                    }
                }else{
                    log("ActiveNetworkInfo is null");
                }
            }
        }
        catch(Exception e)
        {
            Utility.LogE("error", e.toString());
            log("error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测是否可以访问互联网
     * @return   是否可以访问互联网
     */
    final boolean checkInternet()
    {
        // Success means only an HTTP 200 from this fixed address within the 5 second connect and
        // read timeouts; the body is read just to log it along with the address the page reports.
        String test_url = "http://1111.ip138.com/ic.asp";
        InputStream instream = null;
        HttpURLConnection conn = null;

        log("start to check internet");
        try
        {
            log("try to request " + test_url);
            URL url = new URL(test_url);
            URLConnection connection = url.openConnection();

            // openConnection does not contact the server yet, so a cancel seen here avoids the
            // blocking request below.
            if (cancelled)
                return false;

            // set connection timeout and socket read timeout
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            conn = (HttpURLConnection) connection;
            if (conn.getResponseCode() == 200)
            {
                instream = conn.getInputStream();
                // The page is decoded as gb2312, and lines are rejoined with CRLF before
                // searching.
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "gb2312"));
                String line;
                StringBuilder strBuilder = new StringBuilder();
                while ((line = reader.readLine()) != null)
                {
                    if (cancelled)
                        return false;
                    strBuilder.append(line + "\r\n");
                }
                Utility.closeStream(reader);
                // The reported address is the text between the first '[' and the next ']'; if that
                // substring fails, strIp stays null and the check still returns true.
                int start = strBuilder.indexOf("[");
                int end = strBuilder.indexOf("]", start + 1);
                String strIp = null;
                try {
                    strIp = strBuilder.substring(start + 1, end);
                } catch (Exception e) {
                }
                Utility.LogD("ip:", strIp);
                log(strBuilder.toString());
                log("ip: " + (strIp == null ? "" : strIp));
                Utility.closeStream(instream);
                // Nulling the stream keeps the finally block from closing it again; disconnect
                // still runs a second time there, and any error from it is ignored.
                instream = null;
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            log("error: " + e.getMessage());
        }
        catch (IOException e)
        {
            e.printStackTrace();
            log("error: " + e.getMessage());
        }
        finally
        {
            Utility.closeStream(instream);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
        }
        // Non-200 responses and I/O errors, including timeouts, reach this point and give false.
        return false;
    }

    /**
     * 检测：用DNS方法检测指定的域名
     * @param domain   域名
     * @return   是否成功
     */
    public final boolean pingHost(String domain)
    {
        // Passes only when the name resolves and a single ping to the resolved address exits with
        // status 0, with ping waiting at most 1 second for a reply (-c 1 -W 1). A resolution
        // failure throws and is caught by the outer handler as false.
        try {
            log("start to check DNS for " + domain);
            if(cancelled)
                return false;
            // java域名解析
            if(Utility.stringIsEmpty(domain))
                return false;
            InetAddress ipAddress = InetAddress.getByName(domain); // 返回 IP 地址字符串（以文本表现形式）
            String ip = ipAddress.getHostAddress();
            log("host:  " + (ip == null ? "" : ip));
            if(cancelled || Utility.stringIsEmpty(ip))
                return false;
            Runtime runtime = Runtime.getRuntime(); // 得到Runtime对象
            String cmd = "ping -c 1 -W 1 " + ip;
            log(cmd);
            Process process = null;
            try
            {
                if(cancelled)
                    return false;
                // If exec fails, process stays null, so the waitFor below throws; the next catch
                // leaves status at -1, giving false.
                process = runtime.exec(cmd);
                if(cancelled)
                    return false;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                log("error: " + e.getMessage());
            }
            int status = -1;
            try
            {
                if(cancelled)
                    return false;
                // waitFor blocks until ping exits, and cancellation cannot cut it short; the
                // output is read afterwards only for logging.
                status = process.waitFor();
                log("result: " + status);
                BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String str = null;
                while ((str = buf.readLine()) != null)
                {
                    log(str);
                }
                buf.close();
                if(cancelled)
                    return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log("error: " + e.getMessage());
            }
            // An exit status of 0 from ping means a reply was received.
            return status == 0;
        } catch (Throwable e) {
            e.printStackTrace();
            log("error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测服务器是否可以访问
     * @return   是否成功
     */
    public final boolean checkMoliInterface()
    {
        // Fetches the check list from AppConfig.getCheckListUrl as CRLF-separated URLs, each of
        // which must answer HTTP 200. A non-200 list response, any error or a cancellation gives
        // false, while an empty body or a list with no non-empty lines gives true. For example, a
        // body of a, an empty line and b yields the links a and b, and the check passes only if
        // both return 200.
        try {
            log("start to check moli interface");
            String countUrl = AppConfig.getCheckListUrl();
            log("try to request " + countUrl);
            URL url = new URL(countUrl);
            HttpURLConnection conn = null;
            InputStream input = null;
            byte[] responseData = null;
            ArrayList<String> urlsToCheck = null;
                try
                {
                    if(cancelled)
                        return false;
                    conn = (HttpURLConnection)url.openConnection();
                    if(cancelled)
                        return false;
                    HttpRequest.setMethod(conn, "GET");
                    if(cancelled)
                        return false;
                    int responseCode = conn.getResponseCode();
                    log("responseCode = " + responseCode);
                    if(responseCode == 200)
                    {
                        input = conn.getInputStream();
                        if(cancelled)
                            return false;
                        // The response's content encoding is passed to the reader together with
                        // the stream, and the bytes it returns are decoded as UTF-8.
                        responseData = HttpRequest.readInputStream(input, conn.getContentEncoding());
                        if(cancelled)
                            return false;
                        if (responseData != null && responseData.length != 0) {
                            String response = new String(responseData, "UTF-8");
                            log("response: " + response);
                            if(cancelled)
                                return false;
                            if(Utility.stringIsEmpty(response))
                                return true;
                            String[] urls = response.split("\r\n");
                            if(urls != null && urls.length > 0) {
                                urlsToCheck = new ArrayList();
                                for(String link : urls) {
                                    if(!Utility.stringIsEmpty(link))
                                        urlsToCheck.add(link);
                                }
                            }
                        }else{
                            log("response data is null or empty");
                            return true;
                        }
                    }else{
                        return false;
                    }
                }catch (Throwable e)
                {
                    log("error: " + e.getMessage());
                    return false;
                }
                finally
                {
                    // The list is fully read before this connection closes, so the per-link
                    // requests below run with no open connection to the list server.
                    Utility.closeStream(input);
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Exception e) {
                        }
                    }
                }

            if(cancelled)
                return false;

            if(urlsToCheck == null || urlsToCheck.size() == 0)
                return true;

            // Links are tried in list order, and the first failure stops the loop with false;
            // links after it are not requested.
            for(String link : urlsToCheck) {
                if(cancelled)
                    return false;

                log("try to request " + link);
                // A link that succeeds after cancellation is also treated as a failure.
                if(!isUrlReachable(link) || cancelled) {
                    log("failed");
                }
                else {
                    log("success");
                    continue;
                }
                return false;
            }
        } catch (Throwable e) {
            log("error: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Any non-200 status, an empty link or an exception gives false.
     */
    private boolean isUrlReachable(String link) {
        boolean ret = false;
        if(!Utility.stringIsEmpty(link)) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(link);
                urlConnection = (HttpURLConnection)url.openConnection();
                HttpRequest.setMethod(urlConnection, "GET");
                urlConnection.connect();
                int response = urlConnection.getResponseCode();
                log("responseCode = " + response);
                if(response == 200)
                    ret =  true;
            } catch (Exception e) {
                log("error: " + e.getMessage());
            }
            finally {
                if(urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {

                    }
                }
            }
        }
        return ret;
    }

    /**
     * Should be set before start; CheckTask and log read this field at each use, so replacing it
     * mid-run sends later callbacks to the new listener.
     */
    public final void setListener(StatusListener listener) {
        this.listener = listener;
    }

}
