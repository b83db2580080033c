/*
 * Compares collections by sortOrder, ascending when the flag is set and descending otherwise;
 * equal values give 0. For example, 2 vs 5 gives -1 ascending and 1 descending.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoCollectionOrderComparator
  implements Comparator<WebVideoCollection>
{
  final boolean ascending;

  WebVideoCollectionOrderComparator(boolean ascending)
  {
    this.ascending = ascending;
  }

  public final int compare(WebVideoCollection first, WebVideoCollection second) {
    return this.ascending ? first.sortOrder <= second.sortOrder ? first.sortOrder < second.sortOrder ? -1 : 0 : 1 : first.sortOrder > second.sortOrder ? -1 : first.sortOrder < second.sortOrder ? 1 : 0;
  }
}
