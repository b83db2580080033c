/*
 * Orders Downloading items by name, case-insensitively through a collator for the default locale,
 * and also accepts null items.
 */
package com.jalronor.android.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class DownloadingNameComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Downloading d1 = (Downloading)o1;
        final Downloading d2 = (Downloading)o2;
        // Items or names that are null sort before named items and equal to each other.
        int nResult = -1;
        if (d1 != null && d2 != null && d1.name != null && d2.name != null) {
            // A collator is fetched on every comparison, so the current default locale is always
            // the one used.
            final Collator collator = Collator.getInstance(Locale.getDefault());
            nResult = collator.compare(d1.name.toLowerCase(), d2.name.toLowerCase());
        } else {
            final boolean bNamed1 = d1 != null && d1.name != null;
            final boolean bNamed2 = d2 != null && d2.name != null;
            // Example: a null item or name against "Alpha" gives -1, the reverse gives 1, and two
            // unnamed items give 0.
            nResult = bNamed1 == bNamed2 ? 0 : (bNamed1 ? 1 : -1);
        }
        return nResult;
    }
}
