/*
 * Saved view state for the expandable layout that carries a height next to the framework's own
 * state. The layout fills savedPosition when saving and reads it back during its first
 * arrangement. The creator rebuilds the state from a parcel using the same field order that
 * writeToParcel writes.
 */
package com.oblaza.android.view.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ExpansionSavedState extends View.BaseSavedState {

    /**
     * Package-private, so the layout in this package sets and reads it directly.
     */
    int savedPosition;
    private float savedOffset;

    public static final Parcelable.Creator<ExpansionSavedState> CREATOR =
            new Parcelable.Creator<ExpansionSavedState>() {
                @Override
                public final ExpansionSavedState createFromParcel(Parcel in) {
                    return new ExpansionSavedState(in);
                }

                @Override
                public final ExpansionSavedState[] newArray(int size) {
                    return new ExpansionSavedState[size];
                }
            };

    ExpansionSavedState(Parcelable superState) {
        super(superState);
    }

    private ExpansionSavedState(Parcel in) {
        super(in);
        // Reads must mirror writeToParcel exactly, int before float, or both values come back
        // wrong.
        this.savedPosition = in.readInt();
        this.savedOffset = in.readFloat();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(savedPosition);
        out.writeFloat(savedOffset);
    }
}
