/*
 * Relays the reply to a video info request: a WebVideoInfo result goes to OnLoadSuccess unchanged,
 * a null result gives error 6, any other type error 2, and request errors pass through. Nothing is
 * stored, so without a listener every outcome is dropped.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoInfoRequestCallback
  implements AsyncRequest
{
  final WebVideoContext context;
  final WebVideoContext.OnLoadContextListener listener;

  WebVideoInfoRequestCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener)
  {
    this.context = context;
    this.listener = listener;
  }

  public final void RequestComplete(Object request, Object result) {
    if (result == null) {
      if (this.listener != null) {
        this.listener.OnLoadError(6, "requet WebVideoInfo null");
      }
      return;
    }if ((result instanceof WebVideoInfo))
    {
      if (this.listener != null)
        this.listener.OnLoadSuccess(result);
    }
    else if (this.listener != null)
      this.listener.OnLoadError(2, "object not instance of  WebVideoInfo");
  }

  public final void RequestError(Object request, int errorCode, String message)
  {
    if (this.listener != null)
      this.listener.OnLoadError(errorCode, message);
  }
}
