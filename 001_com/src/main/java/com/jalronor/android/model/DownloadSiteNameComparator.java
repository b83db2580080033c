package com.jalronor.android.model;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders downloads by the name of their site, ignoring case, in the default locale.
 */
final class DownloadSiteNameComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Downloading d1 = (Downloading)o1;
        final Downloading d2 = (Downloading)o2;
        final Site s1 = Downloading.getDownloadSite(d1);
        final Site s2 = Downloading.getDownloadSite(d2);
        // Returns -1 when either site or either site name is missing.
        int nResult = -1;
        if (s1 != null && s2 != null && s1.name != null && s2.name != null) {
            final Collator collator = Collator.getInstance(Locale.getDefault());
            nResult = collator.compare(s1.name.toLowerCase(), s2.name.toLowerCase());
        }
        return nResult;
    }
}
