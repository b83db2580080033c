/*
 * Orders Downloading items by ascending duration, returning -1, 0 or 1 from explicit comparisons
 * rather than subtraction, so large values cannot overflow the result.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class DownloadingDurationComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Downloading d1 = (Downloading)o1;
        final Downloading d2 = (Downloading)o2;
        int nResult = 0;
        if (d1.duration > d2.duration) {
            nResult = 1;
        }
        else if (d1.duration < d2.duration) {
            nResult = -1;
        }
        return nResult;
    }
}
