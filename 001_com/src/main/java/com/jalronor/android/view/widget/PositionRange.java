/*
 * Mutable pair of start and end positions, set together through setRange and read back through its
 * two getters.
 */
package com.jalronor.android.view.widget;

final class PositionRange {
    private int start;
    private int end;

    private PositionRange() {}

    PositionRange(byte b) {
        this();
    }

    public final int getStart() {
        return start;
    }

    final void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getEnd() {
        return end;
    }
}
