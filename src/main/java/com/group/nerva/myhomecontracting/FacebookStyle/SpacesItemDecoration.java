/*
 * Puts an equal margin around every RecyclerView item.
 */
package com.group.nerva.myhomecontracting.FacebookStyle;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels on every side of each tile.
 */
class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The margin is in pixels. Neighbouring tiles each add their own margin, so a space of 4
     * leaves 8 pixels between them.
     */
    private final int space;

    SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
    }
}
