/*
 * Handles the reply to a request for video items. A WebVideoItemCollection result copies its order
 * from the item collection inside the info's own collection, is stored in the given collection,
 * and is then passed to OnLoadSuccess. Null results report error 6, other types error 2, and
 * request errors are forwarded.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoItemsRequestCallback
  implements AsyncRequest
{
  final WebVideoContext context;
  final WebVideoContext.OnLoadContextListener listener;
  final WebVideoInfo info;
  final WebVideoCollection collection;

  WebVideoItemsRequestCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, WebVideoInfo info, WebVideoCollection collection)
  {
    this.context = context;
    this.listener = listener;
    this.info = info;
    this.collection = collection;
  }

  public final void RequestComplete(Object request, Object result) {
    if (result == null) {
      if (this.listener != null) {
        this.listener.OnLoadError(6, "requet webvideo item null");
      }
      return;
    }if ((result instanceof WebVideoItemCollection))
    {
      WebVideoItemCollection itemCollection = (WebVideoItemCollection)result;
      // Each link of the chain is null-checked; if any is missing, the new item collection keeps
      // the order it arrived with.
      if ((this.info != null) && (this.info.getWebVideoCollection() != null) && (this.info.getWebVideoCollection().getCollection() != null)) {
        itemCollection.setOrder(this.info.getWebVideoCollection().getCollection().getOrder());
      }
      // The order is read from info, but the result is written to collection, which may be a
      // different object.
      if (this.collection != null) {
        this.collection.setCollection(itemCollection);
      }
      if (this.listener != null)
        this.listener.OnLoadSuccess(itemCollection);
    }
    else
    {
      if (this.listener != null)
        this.listener.OnLoadError(2, "object not instance of  webvideo item");
    }
  }

  public final void RequestError(Object request, int errorCode, String message) {
    if (this.listener != null)
      this.listener.OnLoadError(errorCode, message);
  }
}
