/*
 * Parcelable creator that rebuilds an MRHorizontalListView$SavedState from a parcel, passing 0 as
 * the byte argument, and allocates arrays of it.
 */
package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MRHorizontalListView$SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MRHorizontalListView$SavedState[i];
    }
}
