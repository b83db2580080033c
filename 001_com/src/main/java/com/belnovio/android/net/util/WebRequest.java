/*
 * Queues web requests on a named thread pool and supplies the decompression helpers those requests
 * call. Each queue overload builds a WebRequest$Request with this object as owner, copies the
 * current user agent into it and executes it on the pool obtained for the queue name. The request
 * later calls inflaterData or unGZIPData on the body it downloaded. Both helpers decompress fully
 * in memory and return the input unchanged when decoding fails or yields nothing.
 */
package com.belnovio.android.net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class WebRequest{
	/**
	 * Error IDs reported through WebRequest$Request.getErrorId and AsyncRequest.RequestError; a
	 * request with no error reports -1 instead.
	 */
	public static final int MALFORMEDURLEXCEPTIONID = 1;
	public static final int CONNECTIOEXCEPTIONID  = 2;
	public static final int SOCKETTIMEOUTEXCEPTIONID = 3;
	public static final int SOCKETTIOEXCEPTIONID = 4;
	public static final int EXCEP0TIONID = 5;
	public static final int OUTOFMEMORYEXCEP0TIONID = 6;
	
    private String _queueName;
    private String _requestUserAgent = null;
    
    public WebRequest(String queueName) {
        _queueName = queueName;
    }
    
    final private static void checkParameter(){
    }
    
    /**
     * Decodes a zlib-wrapped deflate stream with InflaterInputStream's default Inflater. For
     * example, a corrupted stream throws, result becomes null, and the original bytes are returned
     * as if uncompressed.
     */
    public byte[] inflaterData(byte[] data){
    	byte[] result = null;
    	InflaterInputStream inStream = null;
    	ByteArrayOutputStream outStream = null;
    	try {
    		inStream = new InflaterInputStream(new ByteArrayInputStream(data));
    		byte[] buffer = new byte[1024];
    		outStream = new ByteArrayOutputStream();
    		int len = 0;
    		while ((len = inStream.read(buffer)) != -1) {
    			outStream.write(buffer, 0, len);
    		}
    		
    		result = outStream.toByteArray();
    	} catch (Exception e) {
    		e.printStackTrace();
    		result = null;
    	} finally {
    		if (outStream != null) {
    			try {
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		if (inStream != null) {
    			try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    	// Falls back to the input when decoding failed or produced zero bytes, so non-null input
    	// never yields null.
    	return result != null && result.length > 0 ? result : data;
    }

    /**
     * Follows the same flow as inflaterData for a gzip stream, including the fallback to the raw
     * input.
     */
    public byte[] unGZIPData(byte[] data){
    	byte[] result = null;
    	GZIPInputStream inStream = null;
    	ByteArrayOutputStream outStream = null;
    	try {
    		inStream = new GZIPInputStream(new ByteArrayInputStream(data));
    		byte[] buffer = new byte[1024];
    		outStream = new ByteArrayOutputStream();
    		int len = 0;
    		while ((len = inStream.read(buffer)) != -1) {
    			outStream.write(buffer, 0, len);
    		}
    		
    		result = outStream.toByteArray();
    	} catch (Exception e) {
    		e.printStackTrace();
    		result = null;
    	} finally {
    		if (outStream != null) {
    			try {
					outStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		if (inStream != null) {
    			try {
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    	return result != null && result.length > 0 ? result : data;
    }

    /**
     * Uses a 10 second connect timeout and a read timeout of 0, which download turns into 30
     * seconds, together with the default retry count.
     */
    public void queue(String url, AsyncRequest block, Object context) {
        WebRequest$Request r = new WebRequest$Request(this, url, block, context, 10000, 0);
        // The user agent is read at queue time, so a later setUserAgent call affects only requests
        // queued afterwards.
        r.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(r);
    }
    
    /**
     * A retryTimes of 0 gives exactly one attempt.
     */
    public void queue(String url, AsyncRequest block, Object context, int retryTimes) {
        WebRequest$Request r = new WebRequest$Request(this, url, block, context, 10000, 0, retryTimes);
        r.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(r);
    }
    
    /**
     * A non-positive connectTimeout leaves the connection default, and a non-positive readTimeout
     * becomes 30 seconds.
     */
    public void queue(String url, AsyncRequest block, Object context, int connectTimeout, int readTimeout) {
        WebRequest$Request r = new WebRequest$Request(this, url, block, context, connectTimeout, readTimeout);
        r.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(r);
    }
    
    public void queue(String url, AsyncRequest block, Object context, HashMap customHeaders) {
        WebRequest$Request r = new WebRequest$Request(this, url, block, context, 10000, 0);
        r.userAgent = _requestUserAgent;
        // A null or empty map leaves customHeaders null, so only the fixed headers are sent.
        // Otherwise the map is stored by reference.
        if (customHeaders != null && customHeaders.size() > 0) {
        	r.customHeaders = customHeaders;
        }
        ThreadPool.getInstance(_queueName).execute(r);
    }

    /**
     * Null makes later requests skip setting the User-Agent header.
     */
    public void setUserAgent(String value) {
        _requestUserAgent = value;
    }
    
}
