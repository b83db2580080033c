/*
 * Compares conditions by conditionIndex, ascending when the flag is set and descending otherwise,
 * with equal indexes giving 0. For example, 4 vs 1 gives 1 ascending and -1 descending.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoConditionIndexComparator
  implements Comparator<WebVideoCondition>
{
  final boolean ascending;

  WebVideoConditionIndexComparator(boolean ascending)
  {
    this.ascending = ascending;
  }

  public final int compare(WebVideoCondition first, WebVideoCondition second) {
    return this.ascending ? first.conditionIndex <= second.conditionIndex ? first.conditionIndex < second.conditionIndex ? -1 : 0 : 1 : first.conditionIndex > second.conditionIndex ? -1 : first.conditionIndex < second.conditionIndex ? 1 : 0;
  }
}
