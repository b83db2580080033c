/*
 * Routes the reply to a request for a collection's items to the listener. A WebVideoItemCollection
 * result takes on the order of the item collection it replaces, is stored in the given collection,
 * and is then passed to OnLoadSuccess. A null result reports error 6 and any other type error 2;
 * request errors pass their code and message through unchanged.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;

final class WebVideoCollectionRequestCallback
  implements AsyncRequest
{
  final WebVideoContext context;
  final WebVideoContext.OnLoadContextListener listener;
  final WebVideoCollection collection;

  WebVideoCollectionRequestCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, WebVideoCollection collection)
  {
    this.context = context;
    this.listener = listener;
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
      if (this.collection != null) {
        if (this.collection.getCollection() != null) {
          // The order is copied before setCollection, because after that call the old item
          // collection can no longer be reached through this collection.
          itemCollection.setOrder(this.collection.getCollection().getOrder());
        }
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
