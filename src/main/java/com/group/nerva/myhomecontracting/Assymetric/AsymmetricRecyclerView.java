package com.group.nerva.myhomecontracting.Assymetric;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView laying out AsymmetricItems in a grid of the requested number of columns. An item
 * covers as many columns as its column span; its height is its row span times the column width.
 * Items next to a taller item share its row instead of stacking beside it.
 */
public class AsymmetricRecyclerView extends RecyclerView {
    /**
     * Two columns until setRequestedColumnCount changes it.
     */
    private int requestedColumnCount = 2;
    private int requestedHorizontalSpacing;
    private boolean debugging;
    private final GridLayoutManager gridLayoutManager;

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLayoutManager = new GridLayoutManager(context, requestedColumnCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With any other adapter, every item takes one column.
                Adapter adapter = getAdapter();
                if (adapter instanceof AsymmetricRecyclerViewAdapter) {
                    return ((AsymmetricRecyclerViewAdapter<?>) adapter).getColumnSpan(position);
                }
                return 1;
            }
        });
        setLayoutManager(gridLayoutManager);
        // Half the spacing on each side of a cell gives the full spacing between two columns.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Integer halving drops a remainder: a spacing of 5 gives 2 on each side, so 4
                // between columns.
                outRect.left = requestedHorizontalSpacing / 2;
                outRect.right = requestedHorizontalSpacing / 2;
            }
        });
    }

    public void setRequestedColumnCount(int columnCount) {
        // Zero or negative counts become 1, which also keeps getColumnWidth from dividing by zero.
        requestedColumnCount = Math.max(1, columnCount);
        gridLayoutManager.setSpanCount(requestedColumnCount);
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(int spacing) {
        requestedHorizontalSpacing = spacing;
        // Makes the new offsets apply on the next layout.
        invalidateItemDecorations();
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }

    /**
     * Width of one column in pixels. During layout the layout manager already knows the width it
     * lays out in; before the first layout the screen width stands in.
     */
    public int getColumnWidth() {
        int width = gridLayoutManager.getWidth();
        if (width <= 0) {
            width = getWidth();
        }
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // For example, width 1080 with 20 + 20 padding and 3 columns gives 1040 / 3 = 346; integer
        // division drops the leftover pixels.
        return (width - getPaddingLeft() - getPaddingRight()) / requestedColumnCount;
    }
}
