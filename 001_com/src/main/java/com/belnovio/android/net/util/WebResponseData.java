package com.belnovio.android.net.util;

/**
 * A response body with the server's "time-label" and "outof-date" headers.
 */
public class WebResponseData {
	public Object _data = null;
	public boolean _outofDate = false;
	public String _timeLabel = null;
}
