package com.group.nerva.myhomecontracting.Assymetric;

/**
 * An item of an AsymmetricRecyclerView: how many columns and rows of the grid it covers.
 */
public interface AsymmetricItem {
    /**
     * Used as the grid span size, so it must lie between 1 and the column count.
     */
    int getColumnSpan();

    int getRowSpan();
}
