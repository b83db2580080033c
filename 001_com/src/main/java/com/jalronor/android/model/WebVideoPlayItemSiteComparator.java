/*
 * Sorts site names for a WebVideoPlayItem by their WebVideoSourceOrder.getSiteIndex value,
 * smallest first; the item itself is never read.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoPlayItemSiteComparator
  implements Comparator<String>
{
  final WebVideoPlayItem playItem;

  WebVideoPlayItemSiteComparator(WebVideoPlayItem item)
  {
    this.playItem = item;
  }

  public final int compare(String firstSite, String secondSite) {
    return WebVideoSourceOrder.getSiteIndex(firstSite) - WebVideoSourceOrder.getSiteIndex(secondSite);
  }
}
