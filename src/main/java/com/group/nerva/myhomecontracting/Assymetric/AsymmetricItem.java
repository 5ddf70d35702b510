package com.group.nerva.myhomecontracting.Assymetric;

import android.os.Parcelable;

/**
 * An item of an AsymmetricRecyclerView: how many columns and rows of the grid it covers.
 */
public interface AsymmetricItem extends Parcelable {
    int getColumnSpan();

    int getRowSpan();
}
