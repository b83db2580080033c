/*
 * Orders Downloading items by last play time, newest first, comparing epoch milliseconds.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class DownloadingPlayTimeComparator implements Comparator
{
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Downloading d1 = (Downloading)o1;
        final Downloading d2 = (Downloading)o2;
        // A null play time counts as 0 milliseconds, so never-played items land after any item
        // with a later play time.
        long n1 = 0L;
        long n2 = 0L;
        if (d1.playTime != null) {
            n1 = d1.playTime.getTime();
        }
        if (d2.playTime != null) {
            n2 = d2.playTime.getTime();
        }
        // most recently played first
        int nResult = 0;
        if (n2 > n1) {
            nResult = 1;
        }
        else if (n2 < n1) {
            nResult = -1;
        }
        return nResult;
    }
}
