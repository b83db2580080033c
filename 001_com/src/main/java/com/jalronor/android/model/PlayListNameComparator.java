/*
 * Compares play list names for sorting: non-empty names are lowercased and compared with a
 * Collator for the default locale, so the order follows that locale's rules.
 */
package com.jalronor.android.model;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class PlayListNameComparator
  implements Comparator<String>
{
  final PlayList playList;

  PlayListNameComparator(PlayList list)
  {
    this.playList = list;
  }

  /**
   * Null counts as empty; for example, (null, "a") gives 0 - 1 = -1.
   */
  public final int compare(String firstName, String secondName) {
    // An empty name sorts before any non-empty name; two empty names are equal
    if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(secondName))
      return (TextUtils.isEmpty(secondName) ? 1 : 0) - (TextUtils.isEmpty(firstName) ? 1 : 0);
    // A Collator is fetched again for each comparison.
    return Collator.getInstance(Locale.getDefault()).compare(firstName.toLowerCase(), secondName.toLowerCase());
  }
}
