/*
 * Load listener that forwards a successful result, with the index given at construction, to
 * observers of notify_episodelist_changed; errors are ignored, so observers hear only of
 * successes.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;

final class EpisodeListLoadListener
  implements WebVideoContext.OnLoadContextListener
{
  final WebVideoContext context;
  final int index;

  EpisodeListLoadListener(WebVideoContext context, int index)
  {
    this.context = context;
    this.index = index;
  }

  public final void OnLoadSuccess(Object result) {
    ObserverManager.getInstance().notify("notify_episodelist_changed", Integer.valueOf(this.index), result);
  }

  public final void OnLoadError(int errorCode, String message)
  {
  }
}
