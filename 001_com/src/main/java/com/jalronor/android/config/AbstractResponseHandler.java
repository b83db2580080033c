package com.jalronor.android.config;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;

/**
 * A request callback that only wants the answer text: a String result goes to successString with
 * the request's context as an int. Other results and errors are dropped.
 */
public abstract class AbstractResponseHandler implements AsyncRequest {
	public abstract void successString(int ctx, String string);

	@Override
	public void RequestComplete(Object context, Object result) {
		if (result instanceof String)
			successString(Utility.parseInt(context), (String) result);
	}

	@Override
	public void RequestError(Object context, int errorId, String errorMsg) {
	}
}
