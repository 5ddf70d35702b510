package com.group.nerva.myhomecontracting.Assymetric;

import android.support.v7.widget.RecyclerView;

/**
 * Item adapter wrapped by AsymmetricRecyclerViewAdapter; getItem gives the spans of each position.
 */
public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Gives the spans of the item at this position; the column span sets its grid width.
     */
    public abstract AsymmetricItem getItem(int position);
}
