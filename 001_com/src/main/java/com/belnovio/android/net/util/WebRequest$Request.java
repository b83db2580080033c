/*
 * Fetches one URL over HttpURLConnection on a worker thread and hands the outcome to an
 * AsyncRequest callback. run calls download, which builds and configures a connection and reads
 * the whole body into memory. When the Content-Encoding names deflate or gzip, download
 * decompresses the body through the owning WebRequest, and it may wrap the body in
 * WebResponseData. Failures are stored in _errorId and _errorMsg rather than thrown, and run uses
 * them to choose between RequestComplete and RequestError. Each download call resets that error
 * state first.
 */
package com.belnovio.android.net.util;

import com.belnovio.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebRequest$Request implements Runnable {
   final WebRequest owner;

   /**
    * Default for _retryTimes: one extra attempt after the first, so two attempts in all when the
    * shorter constructor is used.
    */
   private static final int MAXRETRYTIMES = 1;
   private String _url;
   private AsyncRequest _source;
   private Object _context;
   private int _connectTimeout;
   private int _readTimeout;
   /**
    * -1 means no error; otherwise it holds one of the WebRequest error ID constants.
    */
   private int _errorId;
   private String _errorMsg;
   /**
    * Number of extra attempts allowed after a SocketException, IOException, other Exception or
    * OutOfMemoryError; 0 means a single attempt.
    */
   private int _retryTimes = 0;
   public String userAgent = null;
   /**
    * Extra header name/value pairs whose keys and values must be Strings, because download casts
    * them. They are applied after the fixed headers, so a same-named entry replaces a default.
    */
   public HashMap customHeaders = null;

   public WebRequest$Request(WebRequest owner, String url, AsyncRequest source, Object context, int connectTimeout, int readTimeout) {
      this(owner, url, source, context, connectTimeout, readTimeout, MAXRETRYTIMES);
   }

   /**
    * retryTimes is the number of extra attempts after the first; both timeouts are in
    * milliseconds.
    */
   public WebRequest$Request(WebRequest owner, String url, AsyncRequest source, Object context, int connectTimeout, int readTimeout, int retryTimes) {
      this.owner = owner;
      this._errorId = -1;
      this._errorMsg = null;
      this._retryTimes = 0;
      this.userAgent = null;
      this.customHeaders = null;
      this._url = url;
      this._source = source;
      this._context = context;
      this._connectTimeout = connectTimeout;
      this._readTimeout = readTimeout;
      this._retryTimes = retryTimes;
   }

   /**
    * Returns the body as byte[], a WebResponseData wrapping it, or null; on null the caller checks
    * getErrorId to tell an empty body (-1) from a failure. Retry trace with _retryTimes 1: the
    * first failure leaves retryCount 0 below the limit, so the loop raises it to 1 and tries
    * again. A second failure meets the limit, records the error and returns.
    */
   public Object download() {
      this._errorId = -1;
      this._errorMsg = null;
      Object result = null;
      // data read in the current attempt, before any WebResponseData wrapping
      Object data = null;
      int retryCount = 0;

      while(true) {
         Utility.LogD("web", "d :" + _url + "time" + System.currentTimeMillis());

         URL url;
         try {
            url = new URL(this._url);
         } catch (MalformedURLException e) {
            e.printStackTrace();
            this._errorId = WebRequest.MALFORMEDURLEXCEPTIONID;
            this._errorMsg = e.getMessage();
            return result;
         }

         HttpURLConnection conn;
         try {
            conn = (HttpURLConnection)url.openConnection();
         } catch (IOException e) {
            e.printStackTrace();
            this._errorId = WebRequest.CONNECTIOEXCEPTIONID;
            this._errorMsg = e.getMessage();
            return result;
         }

         if(this.userAgent != null) {
            conn.setRequestProperty("User-Agent", this.userAgent);
         }

         conn.setRequestProperty("Version", "HTTP/1.1");
         conn.setRequestProperty("Accept", "*/*");
         conn.setRequestProperty("Accept-Encoding", "deflate");
         conn.setRequestProperty("Accept-Charset", "GB2312,utf-8");
         conn.setRequestProperty("Connection", "keep-alive");
         // A zero or negative connect timeout keeps the connection's default, while a non-positive
         // read timeout is replaced by 30 seconds.
         if(this._connectTimeout > 0) {
            conn.setConnectTimeout(this._connectTimeout);
         }

         if(this._readTimeout > 0) {
            conn.setReadTimeout(this._readTimeout);
         } else {
            conn.setReadTimeout(30000);
         }

         if(this.customHeaders != null && this.customHeaders.size() > 0) {
            for (Object item : this.customHeaders.entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
            }
         }

         try {
            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            String encode = conn.getContentEncoding();
            Utility.LogD("Debug", "ContentEncoding: " + encode + "\tContentType: " + conn.getContentType());

            ByteArrayOutputStream baos;
            // Presizes the buffer when the server reports a length; an unknown length (-1) falls
            // back to the default size.
            if(conn.getContentLength() > 0) {
               baos = new ByteArrayOutputStream(conn.getContentLength());
            } else {
               baos = new ByteArrayOutputStream();
            }

            byte[] buffer = new byte[1024];

            int len;
            while((len = inputStream.read(buffer)) > 0) {
               baos.write(buffer, 0, len);
            }

            inputStream.close();
            // An empty body skips decoding and returns result unchanged, which is null on the
            // first attempt, so run reports RequestComplete with null.
            if(baos.size() > 0) {
               if(encode != null && encode.toLowerCase().contains("deflate")) {
                  data = this.owner.inflaterData(baos.toByteArray());
               } else if(encode != null && encode.toLowerCase().contains("gzip")) {
                  data = this.owner.unGZIPData(baos.toByteArray());
               } else {
                  data = baos.toByteArray();
               }

               baos.close();
               // The body is wrapped only when both headers are present and non-empty; otherwise
               // the caller gets the bare byte array.
               if(!Utility.stringIsEmpty(conn.getHeaderField("time-label")) && !Utility.stringIsEmpty(conn.getHeaderField("outof-date"))) {
                  WebResponseData responseData = new WebResponseData();
                  responseData._timeLabel = conn.getHeaderField("time-label");
                  responseData._outofDate = Utility.parseBoolean(conn.getHeaderField("outof-date"));
                  responseData._data = data;
                  result = responseData;
               } else {
                  result = data;
               }
               return result;
            }

            baos.close();
            return result;
         } catch (SocketTimeoutException e) {
            result = data;
            e.printStackTrace();
            this._errorMsg = e.getMessage();
            this._errorId = WebRequest.SOCKETTIMEOUTEXCEPTIONID;
            return result;
         } catch (SocketException e) {
            result = data;
            e.printStackTrace();
            if(retryCount >= this._retryTimes) {
               this._errorId = WebRequest.CONNECTIOEXCEPTIONID;
               this._errorMsg = e.getMessage();
               return result;
            }
         } catch (IOException e) {
            result = data;
            e.printStackTrace();
            if(retryCount >= this._retryTimes) {
               this._errorId = WebRequest.SOCKETTIOEXCEPTIONID;
               this._errorMsg = e.getMessage();
               return result;
            }
         } catch (Exception e) {
            result = data;
            e.printStackTrace();
            if(retryCount >= this._retryTimes) {
               this._errorId = WebRequest.EXCEP0TIONID;
               this._errorMsg = e.getMessage();
               return result;
            }
         } catch (OutOfMemoryError e) {
            result = data;
            System.gc();
            e.printStackTrace();
            if(retryCount >= this._retryTimes) {
               this._errorId = WebRequest.OUTOFMEMORYEXCEP0TIONID;
               this._errorMsg = e.getMessage();
               return result;
            }
         } finally {
            // Runs on every exit from the try, including the early returns, so each attempt's
            // connection is released.
            conn.disconnect();
         }

         // Reached only when a caught failure was still under the retry limit; the connection for
         // this attempt has already been disconnected.
         retryCount++;
         if(retryCount > this._retryTimes) {
            return result;
         }
         data = result;
      }
   }

   public int getErrorId() {
      return this._errorId;
   }

   public String getErrorMsg() {
      return this._errorMsg;
   }

   @Override
   public void run() {
      // Runs download on the executing thread, then reports the outcome. A non-null result goes to
      // RequestComplete, and a recorded error ID goes to RequestError. An empty body with no error
      // reaches RequestComplete with null, and nothing is reported when _source is null.
      Object result = this.download();
      if(this._source != null) {
         if(result != null) {
            this._source.RequestComplete(this._context, result);
         } else if(this._errorId >= 0) {
            this._source.RequestError(this._context, this._errorId, this._errorMsg);
         } else {
            this._source.RequestComplete(this._context, null);
         }
      }

   }
}
