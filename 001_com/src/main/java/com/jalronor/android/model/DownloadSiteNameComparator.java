/*
 * Orders Downloading items by the name of their download site, compared case-insensitively with a
 * collator for the default locale.
 */
package com.jalronor.android.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class DownloadSiteNameComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Downloading d1 = (Downloading)o1;
        final Downloading d2 = (Downloading)o2;
        final Site s1 = Downloading.getDownloadSite(d1);
        final Site s2 = Downloading.getDownloadSite(d2);
        // Downloads with a missing site or site name sort first.
        final String n1 = (s1 != null) ? s1.name : null;
        final String n2 = (s2 != null) ? s2.name : null;
        // Example: a null name against "News" gives -1, "News" against null gives 1, and two nulls
        // give 0; only two non-null names reach the collator.
        int nResult = (n1 == null) ? ((n2 == null) ? 0 : -1) : 1;
        if (n1 != null && n2 != null) {
            final Collator collator = Collator.getInstance(Locale.getDefault());
            nResult = collator.compare(n1.toLowerCase(), n2.toLowerCase());
        }
        return nResult;
    }
}
