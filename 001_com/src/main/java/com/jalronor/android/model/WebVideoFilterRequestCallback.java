/*
 * Handles the reply to a filter request. An ArrayList result is stored in the context as the
 * current conditions for filterIndex and then passed to OnLoadSuccess. A null result reports error
 * 6, any other type error 2, and request errors are forwarded as received.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

import java.util.ArrayList;

final class WebVideoFilterRequestCallback
  implements AsyncRequest
{
  final WebVideoContext context;
  final WebVideoContext.OnLoadContextListener listener;
  final int filterIndex;

  WebVideoFilterRequestCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, int filterIndex)
  {
    this.context = context;
    this.listener = listener;
    this.filterIndex = filterIndex;
  }

  public final void RequestComplete(Object request, Object result) {
    if (result == null) {
      if (this.listener != null) {
        this.listener.OnLoadError(6, "requet webvideo filter null");
      }
      return;
    }if ((result instanceof ArrayList))
    {
      ArrayList conditions = (ArrayList)result;
      // The context is updated even when no listener is set, so the conditions are kept whether or
      // not anyone is waiting.
      this.context.setCurrentFilterCondition(this.filterIndex, conditions);
      if (this.listener != null)
        this.listener.OnLoadSuccess(conditions);
    }
    else
    {
      if (this.listener != null)
        this.listener.OnLoadError(2, "object not instance of  webvideo filter");
    }
  }

  public final void RequestError(Object request, int errorCode, String message) {
    if (this.listener != null)
      this.listener.OnLoadError(errorCode, message);
  }
}
