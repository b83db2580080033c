package com.jalronor.android.view.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * State MRHorizontalListView keeps across a rebuild: the selection and the first visible item with
 * its left offset.
 */
public class MRHorizontalListView$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    long selectedId;
    int selectedPosition;
    int firstPosition;
    int viewLeft;

    MRHorizontalListView$SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * The byte argument is ignored.
     */
    MRHorizontalListView$SavedState(Parcel in, byte b) {
        super(in);
        this.selectedId = in.readLong();
        this.selectedPosition = in.readInt();
        this.firstPosition = in.readInt();
        this.viewLeft = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.selectedId);
        out.writeInt(this.selectedPosition);
        out.writeInt(this.firstPosition);
        out.writeInt(this.viewLeft);
    }
}
