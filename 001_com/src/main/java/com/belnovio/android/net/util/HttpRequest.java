/*
 * Wraps HttpURLConnection for blocking and background-thread HTTP GET and POST calls, file upload
 * and download, and decoding of deflate or gzip response bodies. Most request paths open a
 * connection and then call setMethod, which sets up TLS on HTTPS connections, applies the default
 * timeouts, sets the method and adds a fixed set of headers. Callers that need other values must
 * set them after setMethod. Response bodies are read in full by readInputStream, which uses the
 * Content-Encoding header to choose inflaterData or unGZIPData. The async variants start a new
 * Thread per call and report through OnRequestComplete or OnDownloadProgress on that worker
 * thread. Apart from the constants, no state is shared between calls.
 */
package com.belnovio.android.net.util;

import android.content.Context;

import com.belnovio.android.util.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * 网络请求工具
 */
public class HttpRequest {
	private static final String CHARSETNAME = "UTF-8";
	private static final String HTTPMETHOD_POST = "POST";
	private static final String HTTPMETHOD_GET = "GET";
	private static final int CONNECTTIMEOUT = 10000; // 10 seconds
	private static final int READTIMEOUT = 30000; // 30 seconds

	/**
	 * Returns true only when a GET to url finishes with status 200. An empty url, any exception or
	 * any other status, such as 404, gives false.
	 */
	public static boolean checkHttpConnected(String url) {
		boolean result = false;
		if (!Utility.stringIsEmpty(url)) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				setMethod(conn, HTTPMETHOD_GET);
				conn.connect();
				int respond = conn.getResponseCode();
				if (respond == 200) {
					result = true;
				}
			} catch (Throwable e) {
			} finally {
				// Failures while disconnecting are swallowed so they cannot replace the result
				// already computed.
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Throwable e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * Passes a null callback, so neither the response nor a failure ever reaches the caller.
	 */
	public static void asyncGet(final String urlString) {
		asyncRequest(urlString, null, null);
	}

	/**
	 * Keys and values in headerMap are cast to String on the worker thread. A non-String entry
	 * throws there, and with no callback the error is silently dropped.
	 */
	public static void asyncGetWithHeader(final String urlString,
			final HashMap headerMap) {
		asyncRequestWithHeader(urlString, null, null, headerMap);
	}

	/**
	 * Null or empty data turns this into a GET, because asyncRequest branches on the body length.
	 */
	public static void asyncPost(final String urlString, final byte[] data) {
		asyncRequest(urlString, data, null);
	}

	/**
	 * Blocks and returns the decoded response body, or null on any failure. Caller headers are
	 * applied before setMethod, so its fixed headers (Accept, Accept-Encoding, Accept-Charset,
	 * Connection, Version) replace caller values with the same name.
	 */
	public static byte[] downloadSync(final String urlString,
			final HashMap header, final byte[] postData) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(urlString)
					.openConnection();
			if (header != null && header.size() > 0) {
				for (Iterator i = header.entrySet().iterator(); i.hasNext();) {
					Map.Entry entry = (Map.Entry) i.next();
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					urlConnection.setRequestProperty(key, value);
				}
			}
			// A non-empty body selects POST. setMethod enables output, which has to happen before
			// getOutputStream, and the body is written and closed before the response is read.
			if (postData != null && postData.length > 0) {
				setMethod(urlConnection, HTTPMETHOD_POST);
				urlConnection.setRequestProperty("Content-Length",
						String.valueOf(postData.length));

				OutputStream outputStream = urlConnection.getOutputStream();
				outputStream.write(postData);
				outputStream.flush();
				outputStream.close();
			} else {
				setMethod(urlConnection, HTTPMETHOD_GET);
			}
			urlConnection.connect();
			// If getInputStream throws, as it does for an error status, the exception is only
			// printed. in_stream stays null, so readInputStream returns null instead of an error
			// body.
			InputStream in_stream = null;
			try {
				in_stream = urlConnection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 获得返回值
			int respondCode = urlConnection.getResponseCode();
			// The Content-Encoding header decides whether the bytes are inflated, un-gzipped or
			// returned as they are.
			return readInputStream(in_stream,
					urlConnection.getContentEncoding());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Throwable e) {
				}
			}
		}
		return null;
	}

	/**
	 * Same request flow as downloadSync but without caller headers, and the body is returned as
	 * UTF-8 text. An error status makes getInputStream throw, and the outer catch then leaves the
	 * result null.
	 */
	public static String syncPost(final String urlString, final byte[] postData) {
		String result = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(urlString)
					.openConnection();
			if (postData != null && postData.length > 0) {
				setMethod(urlConnection, HTTPMETHOD_POST);
				urlConnection.setRequestProperty("Content-Length",
						String.valueOf(postData.length));
				OutputStream outputStream = urlConnection.getOutputStream();
				outputStream.write(postData);
				outputStream.flush();
				outputStream.close();
			} else {
				setMethod(urlConnection, HTTPMETHOD_GET);
			}
			InputStream in_stream = urlConnection.getInputStream();
			try {
				byte[] data = readInputStream(in_stream,
						urlConnection.getContentEncoding());
				result = new String(data, CHARSETNAME);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Throwable e) {
				}
			}
		}
		return result;
	}

	/**
	 * Starts a new thread for each call, and both callback methods run on that thread. A caller
	 * that updates views has to hand the result over to the main thread itself.
	 */
	public static void asyncRequest(final String urlString,
			final byte[] postData, final OnRequestComplete onRequestComplete) {
		Utility.LogD("http", "out: " + urlString);
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection urlConnection = null;
				try {

					// The connection is opened in both branches because setMethod has to run on it
					// before the body is written.
					if (postData != null && postData.length > 0) {
						urlConnection = (HttpURLConnection) new URL(urlString)
								.openConnection();
						setMethod(urlConnection, HTTPMETHOD_POST);
						urlConnection.setRequestProperty("Content-Length",
								String.valueOf(postData.length));
						OutputStream outputStream = urlConnection
								.getOutputStream();
						outputStream.write(postData);
						outputStream.flush();
						outputStream.close();
					} else {
						urlConnection = (HttpURLConnection) new URL(urlString)
								.openConnection();
						setMethod(urlConnection, HTTPMETHOD_GET);
					}
					InputStream in_stream = urlConnection.getInputStream();
					// 获得返回值
					byte[] result = readInputStream(in_stream,
							urlConnection.getContentEncoding());
					if (onRequestComplete != null) {
						onRequestComplete.onSuccess(result);
					}
				} catch (Throwable e) {
					// A Throwable that is not an Exception, such as an OutOfMemoryError, reaches
					// onFailed as null, so implementations must accept a null argument.
					if (onRequestComplete != null) {
						onRequestComplete
								.onFailed(e instanceof Exception ? (Exception) e
										: null);
					}
				} finally {
					if (urlConnection != null) {
						try {
							urlConnection.disconnect();
						} catch (Throwable e) {
						}
					}
				}

			}
		}).start();
	}

	/**
	 * Same flow as asyncRequest, but caller headers are set first. setMethod then runs and
	 * overwrites any of its fixed headers with the same name.
	 */
	public static void asyncRequestWithHeader(final String urlString,
			final byte[] postData,
			final OnRequestComplete onRequestComplete,
			final HashMap headerMap) {
		Utility.LogD("http", "out: " + urlString);
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(urlString)
							.openConnection();

					if (headerMap != null && headerMap.size() > 0) {
						for (Iterator i = headerMap.entrySet().iterator(); i
								.hasNext();) {
							Map.Entry entry = (Map.Entry) i.next();
							String key = (String) entry.getKey();
							String value = (String) entry.getValue();
							urlConnection.setRequestProperty(key, value);
						}
					}

					// A null or zero-length body selects GET and skips writing output.
					if (postData == null || postData.length <= 0) {
						setMethod(urlConnection, HTTPMETHOD_GET);

					} else {
						setMethod(urlConnection, HTTPMETHOD_POST);
						urlConnection.setRequestProperty("Content-Length",
								String.valueOf(postData.length));
						OutputStream outputStream = urlConnection
								.getOutputStream();
						outputStream.write(postData);
						outputStream.flush();
						outputStream.close();
					}
					InputStream in_stream = urlConnection.getInputStream();
					// 获得返回值
					byte[] result = readInputStream(in_stream,
							urlConnection.getContentEncoding());
					if (onRequestComplete != null) {
						onRequestComplete.onSuccess(result);
					}
				} catch (Throwable e) {
					if (onRequestComplete != null) {
						onRequestComplete
								.onFailed(e instanceof Exception ? (Exception) e
										: null);
					}
				} finally {
					if (urlConnection != null) {
						try {
							urlConnection.disconnect();
						} catch (Throwable e) {
						}
					}
				}

			}
		}).start();
	}

	/**
	 * Streams the file as the raw POST body, with no multipart framing, and returns true only on
	 * status 200. A missing file returns false before any connection is opened. Content-Length
	 * comes from file.length() before the copy, so the file must not change size during the
	 * upload.
	 */
	public static boolean uploadFile(File file, String url) {
		boolean result = false;
		HttpURLConnection urlConnection = null;
		InputStream in_stream = null;
		try {
			if (file.exists() == false) {
				return false;
			}
			in_stream = new FileInputStream(file);

			urlConnection = (HttpURLConnection) new URL(url).openConnection();

			setMethod(urlConnection, HTTPMETHOD_POST);
			urlConnection.setConnectTimeout(CONNECTTIMEOUT);// 连接超时为10秒
			urlConnection.setReadTimeout(READTIMEOUT);// 读取超时为30秒
			urlConnection.setRequestProperty("Content-Length",
					String.valueOf(file.length()));
			OutputStream outputStream = urlConnection.getOutputStream();

			byte[] packet = new byte[1024];
			int n;
			// Copies in 1 KB chunks until read reports end of file.
			while ((n = in_stream.read(packet)) > 0) {
				outputStream.write(packet, 0, n);
			}
			outputStream.flush();
			outputStream.close();

			// 建立连接
			urlConnection.connect();

			// 获得返回值
			int respondCode = urlConnection.getResponseCode();
			// Only 200 counts as success, so 201 or 204 also give false.
			if (respondCode == 200) {
				result = true;
			}

		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Throwable e) {
				}
			}
			if (in_stream != null) {
				try {
					in_stream.close();
				} catch (Throwable e) {
				}
			}
		}

		return result;
	}

	/**
	 * 异步上传图片到腾讯微博
	 */
	public static void asyncUploadImgToTencentWeibo(final String url,
			final Map params, final String fileName,
			final OnRequestComplete onRequestComplete) {

		// Builds a multipart/form-data POST by hand on a worker thread. It writes each params
		// entry as a text part, then the file as a part named "pic", then the closing delimiter.
		// The response is read line by line and joined, so line breaks are dropped before
		// onSuccess. This path does not call setMethod, so none of that method's TLS setup or
		// default headers apply.
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				DataOutputStream out = null;FileInputStream in = null;
				BufferedReader rd = null;
				// The boundary must not appear inside any field value or inside the file bytes, or
				// the server will split the body in the wrong place.
				String boundary = "------MEENGVDSUFDONKLCvjioQWNSDLFS";
				String NEWLINE = "\r\n";
				try {
					URL aURL = new URL(url);
					conn = (HttpURLConnection) aURL.openConnection();
					conn.setReadTimeout(30000);
					conn.setConnectTimeout(CONNECTTIMEOUT);
					// Output has to be enabled before getOutputStream is called below.
					conn.setRequestMethod("POST");
					conn.setDoOutput(true); // 设为true：以便输出表单数据
					conn.setDoInput(true);

					// The Host header is fixed and does not follow the host in url.
					conn.setRequestProperty("Host", "upload.t.qq.com");
					conn.setRequestProperty("Cache-Control", "max-age=0");
					conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
					conn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
					conn.setRequestProperty("Connection", "keep-alive");
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + boundary);
					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.874.121 Safari/535.2");

					// 构造表单fields
					StringBuilder stringBuilder = new StringBuilder();
					// The opening delimiter is written first, and each field is followed by the
					// next delimiter, so the file part starts right after the last one. With an
					// empty params map, the file becomes the first and only part.
					stringBuilder.append("--").append(boundary).append(NEWLINE);

					Iterator<Map.Entry<String, String>> it = params.entrySet()
							.iterator();
					Map.Entry entry;
					while (it.hasNext()) {
						entry = it.next();
						// toString on a null key or value throws NullPointerException, which ends
						// up in onFailed.
						String key = entry.getKey().toString();
						String value = entry.getValue().toString();

						stringBuilder.append("Content-Disposition: form-data;");
						stringBuilder.append("name=\"" + key + "\"").append(
								NEWLINE);
						stringBuilder.append(NEWLINE);
						stringBuilder.append(value).append(NEWLINE);
						stringBuilder.append(NEWLINE);
						stringBuilder.append("--").append(boundary).append(NEWLINE);
					}

					// getBytes uses the platform default charset, which is UTF-8 on Android.
					byte[] b = stringBuilder.toString().getBytes();

					out = new DataOutputStream(conn.getOutputStream());
					out.write(b);

					// Whatever fileName is, the part always declares the filename "pic.jpg" and
					// the type image/jpeg.
					b = new StringBuilder().append("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"").append(NEWLINE)
							.append("Content-Type: image/jpeg")
							.append(NEWLINE).append(NEWLINE).toString().getBytes();

					out.write(b);

					in = new FileInputStream(fileName);
					byte[] bt = new byte[1024];

					// Copies the file in 1 KB chunks until read returns -1.
					int n = in.read(bt);
					while (n != -1) {
						out.write(bt, 0, n);
						n = in.read(bt);
					}
					// The trailing "--" after the boundary marks the end of the multipart body for
					// the server.
					b = new StringBuilder().append(NEWLINE)
							.append("--").append(boundary).append("--")
							.append(NEWLINE).toString().getBytes();
					out.write(b);

					// getResponseCode sends the buffered body and waits for the status. An error
					// status makes getInputStream below throw, which routes to onFailed.
					int respondCode = conn.getResponseCode();
					Utility.LogD("", "response: " + respondCode);
					// 查看响应信息
					rd = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					String re;
					StringBuilder strBuilder = new StringBuilder();
					while ((re = rd.readLine()) != null) {
						strBuilder.append(re);
					}
					byte[] result = strBuilder.toString().getBytes();
					if (onRequestComplete != null) {
						onRequestComplete.onSuccess(result);
					}
				} catch (Throwable e) {
					if (onRequestComplete != null) {
						onRequestComplete
								.onFailed(e instanceof Exception ? (Exception) e
										: null);
					}
				} finally {
					// Each resource is closed inside its own try, so one failing close does not
					// skip the others.
					if (conn != null) {
						try {
							conn.disconnect();
						} catch (Throwable e) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (Throwable e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (Throwable e) {
						}
					}
					if (rd != null) {
						try {
							rd.close();
						} catch (Throwable e) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * data.length is read before any try block, so a null array throws to the caller.
	 */
	public static byte[] inflaterData(byte[] data) {
		return inflaterData(data, data.length);
	}

	/**
	 * Inflates the first len bytes as zlib-wrapped deflate data. If decoding throws or yields zero
	 * bytes, the whole input array is returned, not just len bytes. For example, plain text bytes
	 * cause a ZipException, which is caught, and the same array comes back, so callers cannot tell
	 * a passthrough from decoded output.
	 */
	public static byte[] inflaterData(byte[] data, int len) {
		InflaterInputStream in = null;
		ByteArrayOutputStream stream = null;
		byte[] result = null;
		byte[] buffer;
		try {
			in = new InflaterInputStream(new ByteArrayInputStream(data, 0, len));
			buffer = new byte[1024];
			int readLen;
			stream = new ByteArrayOutputStream();
			while ((readLen = in.read(buffer, 0, buffer.length)) != -1) {
				stream.write(buffer, 0, readLen);
			}
			result = stream.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result != null && result.length > 0 ? result : data;
	}

	public static byte[] unGZIPData(byte[] data) {
		return unGZIPData(data, data.length);
	}

	/**
	 * Same shape as inflaterData but for gzip framing. Invalid or empty gzip input returns the
	 * original array unchanged.
	 */
	public static byte[] unGZIPData(byte[] data, int len) {
		GZIPInputStream in = null;
		ByteArrayOutputStream stream = null;
		byte[] result = null;
		byte[] buffer;
		try {
			in = new GZIPInputStream(new ByteArrayInputStream(data, 0, len));
			buffer = new byte[1024];
			int readLen;
			stream = new ByteArrayOutputStream();
			while ((readLen = in.read(buffer, 0, buffer.length)) != -1) {
				stream.write(buffer, 0, readLen);
			}
			result = stream.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result != null && result.length > 0 ? result : data;
	}

	/**
	 * Splits on '&' and then on '='. Only pairs that split into exactly two parts are kept, so
	 * "a=1&b&c=x=y&d=" yields only {a=1}, because "d=" splits to a single element. Values are not
	 * URL-decoded, and a repeated key keeps its last value.
	 */
	@SuppressWarnings("unchecked")
	public static Map parseArguments(String argString) {
		Map map = new HashMap();
		if (!Utility.stringIsEmpty(argString)) {
			String[] pairStrings = argString.split("&");
			for (int i = 0; i < pairStrings.length; i++) {
				String pairString = pairStrings[i];
				if (pairString.length() != 0) {
					String[] element = pairString.split("=");
					if (element.length == 2) {
						map.put(element[0], element[1]);
					}
				}
			}
		}
		return map;
	}

	public static JSONObject httpRequestJSONObject(String urlString) {
		// Passes READTIMEOUT (30000 ms) as the readTimeout argument, and the overload applies
		// it as a read timeout.
		return httpRequestJSONObject(urlString, READTIMEOUT);
	}

	/**
	 * Returns null on any failure, including a body that is not valid JSON: the inner catch only
	 * prints, and result stays null.
	 */
	public static JSONObject httpRequestJSONObject(String urlString,
			int readTimeout) {
		JSONObject result = null;
		URL url = null;
		try {
			Utility.LogD("Debug", "url=" + urlString);
			url = new URL(urlString);
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				setMethod(urlConnection, HTTPMETHOD_GET);
				// This must follow setMethod, which would otherwise reset it to READTIMEOUT.
				// The value only sets the read timeout, and the connect timeout stays at
				// CONNECTTIMEOUT (10 s).
				urlConnection.setReadTimeout(readTimeout);
				InputStream in_stream = urlConnection.getInputStream();
				try {
					byte[] buffer = readInputStream(in_stream,
							urlConnection.getContentEncoding());
					String jsonString = new String(buffer, "UTF-8");
					Utility.LogD("Debug", "json = " + jsonString);
					result = new JSONObject(jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError oe) {
				// A very large body can exhaust memory inside readInputStream. A collection is
				// requested and null returned so the calling thread keeps running.
				System.gc();
				return null;
			} catch (Throwable e) {
				return null;
			} finally {
				if (urlConnection != null) {
					try {
						urlConnection.disconnect();
					} catch (Throwable e) {
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Same flow as httpRequestJSONObject but without logging or JSON parsing, returning the body
	 * as UTF-8 text. A bad URL, an I/O error or an error status returns null.
	 */
	public static String httpRequestString(String urlString) {
		String result = null;
		URL url = null;
		try {
			url = new URL(urlString);
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				setMethod(urlConnection, HTTPMETHOD_GET);
				InputStream in_stream = urlConnection.getInputStream();
				try {
					byte[] buffer = readInputStream(in_stream,
							urlConnection.getContentEncoding());
					result = new String(buffer, "UTF-8");
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (urlConnection != null) {
					try {
						urlConnection.disconnect();
					} catch (Throwable e) {
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Downloads on a new thread, which is returned so the caller can interrupt it. With
	 * isFileName, filePath is a private app file name opened through openFileOutput, which rejects
	 * path separators; otherwise it is a full path that is truncated. Interrupting stops the loop
	 * between reads and suppresses onError. onCompleted fires only when the byte count matches
	 * Content-Length and percentCache has reached 100.
	 */
	public static Thread downloadFile(final String url, final String filePath,
			final boolean isFileName, final OnDownloadProgress callBack) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				int percentCache = 0;
				long readLength = 0;
				boolean succeed = false;
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(url)
							.openConnection();
					setMethod(urlConnection, HTTPMETHOD_GET);
					// A read timeout of 0 waits without limit, replacing setMethod's 30 s. An
					// interrupt is only checked between reads, so a read that is already blocked
					// is not cut short.
					urlConnection.setReadTimeout(0);
					InputStream in_stream = null;
					OutputStream outputStream = null;
					try {
						in_stream = urlConnection.getInputStream();
						Utility.LogD("Debug", "contentEncoding: "
								+ urlConnection.getContentEncoding());

						// Without a Content-Length header this is -1, so the percentages below
						// come out negative and the end check reports an error.
						int totalLength = urlConnection.getContentLength();
						byte[] packet = new byte[1024];
						int n;
						if (isFileName) {
							outputStream = Utility.getContext()
									.openFileOutput(filePath,
											Context.MODE_WORLD_READABLE);
						} else {
							outputStream = new FileOutputStream(filePath, false);
						}

						long startTime = System.currentTimeMillis();
						long lastLength = 0;
						float downSpeed = 10f;
						int count = 0;
						// The interrupt flag is checked before each read, so a stop request takes
						// effect after at most one more 1 KB read.
						while (!Thread.currentThread().isInterrupted()
								&& (n = in_stream.read(packet)) > 0) {
							outputStream.write(packet, 0, n);
							readLength += n;
							count++;
							// Speed is recomputed every 51 reads as (bytes since last sample ×
							// 1000) / (1024 × elapsed ms), in KB/s. For example, 52224 bytes in
							// 500 ms gives 102. Until the first sample it stays at the initial 10.
							// If no time has passed, the sample is retried on the next read.
							if (count > 50) {
								long endTime = System.currentTimeMillis();
								long runTime = endTime - startTime;
								if (runTime > 0) {
									downSpeed = (readLength - lastLength)
											* 1000f / (1024 * runTime);
									count = 0;
									startTime = endTime;
									lastLength = readLength;
								}
							}
							// The callback fires only when the integer percent changes. For
							// example, with totalLength 2048, the first 1024 bytes give 50, and
							// the final read gives 100.
							int percentTemp = (int) (readLength * 100 / totalLength);
							if (percentTemp != percentCache && callBack != null) {
								percentCache = percentTemp;
								callBack.onProgressChanged(percentCache,
										downSpeed);
							}
						}
						// A short transfer, such as a dropped connection or an interrupt, ends
						// here. Unless interrupted, it reports onError, and the partial file stays
						// on disk.
						if (readLength != totalLength) {
							if (callBack != null && !Thread.currentThread().isInterrupted())
								callBack.onError(new Exception(
										"readLength != totalLength"));
						} else {
							// This covers an empty body: with totalLength 0 the loop never runs,
							// percentCache is set to 100 without a progress call because
							// readLength is 0, and onCompleted(0) still follows.
							if (percentCache != 100 && callBack != null
									&& !Thread.currentThread().isInterrupted()) {
								percentCache = 100;
								if (readLength > 0) {
									callBack.onProgressChanged(percentCache,
											downSpeed);
								}
							}
							if (percentCache == 100)
								succeed = true;
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (callBack != null && !Thread.currentThread().isInterrupted())
							callBack.onError(e);
					} catch (Exception e) {
						if (callBack != null && !Thread.currentThread().isInterrupted())
							callBack.onError(e);
					} finally {
						if (in_stream != null) {
							try {
								in_stream.close();
							} catch (Exception e) {
							}
						}
						if (outputStream != null) {
							try {
								outputStream.flush();
								outputStream.close();
							} catch (Exception e) {
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					if (callBack != null && !Thread.currentThread().isInterrupted())
						callBack.onError(e instanceof Exception ? (Exception) e
								: null);
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
				// onCompleted runs outside the try blocks, after the streams are closed and the
				// connection is released.
				if (succeed && callBack != null)
					callBack.onCompleted(readLength);
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Blocking download with only a 10 s connect timeout and no read timeout. It uses a plain
	 * URLConnection, so setMethod's TLS and header setup do not apply. Returns true only if the
	 * bytes written equal Content-Length, so a missing length (-1) gives false even after a full
	 * download. A failure partway through leaves the partial file in place.
	 */
	public static boolean downloadFile(String _url, String path) {
		boolean result = false;
		URL url = null;
		int bufferSize = 1024;
		int actualSize = 0;

		InputStream is = null;
		FileOutputStream os = null;
		try {
			url = new URL(_url);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(10000);// 连接超时为10秒
			conn.connect();
			is = conn.getInputStream();
			int fileSize = conn.getContentLength();
			File file = new File(path);
			file.createNewFile();
			os = new FileOutputStream(file);

			byte[] buf = new byte[bufferSize];
			while (true) {
				int read = is.read(buf);

				if (read == -1) {
					break;
				}

				os.write(buf, 0, read);
				actualSize += read;
			}
			if (actualSize == fileSize) {
				result = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable e) {
				}
			}
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (Throwable e) {
				}
			}
		}
		return result;
	}

	/**
	 * Used by the async request methods. Both methods are invoked on the worker thread, and
	 * onFailed may receive null.
	 */
	public interface OnRequestComplete {
		public void onFailed(Exception e);

		public void onSuccess(final byte[] response);
	}

	/**
	 * All three methods are called from the download thread returned by downloadFile, never from
	 * the thread that started it.
	 */
	public static abstract class OnDownloadProgress {
		public abstract void onCompleted(long readLength);

		public abstract void onError(Exception e);

		/**
		 * percent normally runs from 0 to 100. speed is in KB/s and starts at 10 until the first
		 * sample is taken.
		 */
		public abstract void onProgressChanged(int percent, float speed);
	}

	/**
	 * Reads the whole stream into memory and then decodes it by encoding. The header is lowercased
	 * and searched for "deflate" before "gzip", so a header naming both is inflated. A null stream
	 * returns null, and the stream is closed in every case that reads it.
	 */
	public static byte[] readInputStream(InputStream inputStream,
			String encoding) throws IOException {
		byte[] data = null;
		if (inputStream != null) {
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count = -1;
				while ((count = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, count);
				}
				if (encoding != null
						&& encoding.toLowerCase().contains("deflate")) {
					data = inflaterData(bos.toByteArray());
				} else if (encoding != null
						&& encoding.toLowerCase().contains("gzip")) {
					data = unGZIPData(bos.toByteArray());
				} else {
					data = bos.toByteArray();
				}
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return data;
	}

	/**
	 * Must be called before connecting or writing output, because the request method and
	 * properties cannot change after the connection is established. For HTTPS, it builds a new TLS
	 * context with the default trust managers on every call. A failure there is only printed, and
	 * the connection keeps its default factory. It always resets both timeouts, and for POST it
	 * enables output and disables caching.
	 */
	public static void setMethod(HttpURLConnection connection, String method)
			throws ProtocolException {
		try {
			// If the HttpsURLConnection class cannot be loaded, the NoClassDefFoundError is
			// swallowed and only the plain settings below are applied.
			if (connection instanceof HttpsURLConnection) {
				// Validate server certificates against the platform's default trust store
				try {
					TrustManagerFactory tmf = TrustManagerFactory
							.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init((KeyStore) null);
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, tmf.getTrustManagers(), new SecureRandom());
					((HttpsURLConnection) connection).setSSLSocketFactory(sc
							.getSocketFactory());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (NoClassDefFoundError e) {
		}
		connection.setConnectTimeout(CONNECTTIMEOUT);
		connection.setReadTimeout(READTIMEOUT);
		connection.setRequestMethod(method);
		if (method.equals(HTTPMETHOD_POST)) {
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
		}
		// "Version" is sent as an ordinary header and does not change the protocol version
		// actually used.
		connection.setRequestProperty("Version", "HTTP/1.1");
		connection.setRequestProperty("Accept", "*/*");
		// Only deflate is advertised, which matches the first encoding that readInputStream checks
		// for.
		connection.setRequestProperty("Accept-Encoding", "deflate");
		connection.setRequestProperty("Accept-Charset", "GB2312,utf-8");
		connection.setRequestProperty("Connection", "keep-alive");
	}
}
