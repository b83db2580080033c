/*
 * Orders play sources by ascending LiveChannelSource priority, so a lower priority value comes
 * first; sources of other types and nulls are grouped ahead of them.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class LiveChannelSourceComparator implements Comparator
{
    final LiveChannel channel;
    LiveChannelSourceComparator(final LiveChannel channel)
    {
        this.channel = channel;
    }
    
    @Override
    public final int compare(final Object lhs, final Object rhs)
    {
        final PlaySource p1 = (PlaySource)lhs;
        final PlaySource p2 = (PlaySource)rhs;
        int nResult = 0;
        // A null source, or one that is not a LiveChannelSource, comes before a LiveChannelSource.
        if (p1 != null && p2 != null && p1 instanceof LiveChannelSource && p2 instanceof LiveChannelSource) {
            if (((LiveChannelSource)p1).priority < ((LiveChannelSource)p2).priority) {
                nResult = -1;
            }
            else if (((LiveChannelSource)p1).priority > ((LiveChannelSource)p2).priority) {
                nResult = 1;
            }
        }
        else {
            final boolean b1 = p1 instanceof LiveChannelSource, b2 = p2 instanceof LiveChannelSource;
            // Example: null against a LiveChannelSource gives -1, a LiveChannelSource against
            // another source type gives 1, and two non-live sources compare equal.
            nResult = b1 == b2 ? 0 : (b1 ? 1 : -1);
        }
        return nResult;
    }
}
