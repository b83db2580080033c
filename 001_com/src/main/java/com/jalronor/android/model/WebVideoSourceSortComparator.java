/*
 * Orders sources by getSortId, ascending when the flag is set and descending otherwise, with equal
 * IDs comparing as 0. For example, IDs 7 and 3 give 1 ascending and -1 descending.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoSourceSortComparator
  implements Comparator<WebVideoSource>
{
  final boolean ascending;

  WebVideoSourceSortComparator(boolean ascending)
  {
    this.ascending = ascending;
  }

  public final int compare(WebVideoSource first, WebVideoSource second) {
    return this.ascending ? first.getSortId() <= second.getSortId() ? first.getSortId() < second.getSortId() ? -1 : 0 : 1 : first.getSortId() > second.getSortId() ? -1 : first.getSortId() < second.getSortId() ? 1 : 0;
  }
}
