/*
 * Sorts site names by ascending WebVideoSourceOrder.getSiteIndex, so a site with a lower index
 * comes first; the stored play item is never read.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class PlayItemSiteComparator
  implements Comparator<String>
{
  final ParsePlayItem playItem;

  PlayItemSiteComparator(ParsePlayItem item)
  {
    this.playItem = item;
  }

  public final int compare(String firstSite, String secondSite) {
    return WebVideoSourceOrder.getSiteIndex(firstSite) - WebVideoSourceOrder.getSiteIndex(secondSite);
  }
}
