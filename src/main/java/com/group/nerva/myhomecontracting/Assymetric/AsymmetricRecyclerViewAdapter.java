package com.group.nerva.myhomecontracting.Assymetric;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Wraps an item adapter for an AsymmetricRecyclerView: the views and holders are the wrapped
 * adapter's, this class gives each one the width of its column span (through the grid's span
 * size) and the height of its row span.
 */
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final String TAG = "AsymmetricRecyclerView";

    private final AsymmetricRecyclerView recyclerView;
    private final AGVRecyclerViewAdapter<T> wrappedAdapter;

    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView recyclerView,
            AGVRecyclerViewAdapter<T> wrappedAdapter) {
        this.recyclerView = recyclerView;
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Column span of the item, kept between 1 and the number of columns.
     */
    public int getColumnSpan(int position) {
        // Example: a span of 5 with 3 requested columns gives 3; a span of 0 or below gives 1.
        int span = wrappedAdapter.getItem(position).getColumnSpan();
        return Math.max(1, Math.min(span, recyclerView.getRequestedColumnCount()));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // A row span below 1 counts as 1, so every cell is at least one column width tall.
        // Example: a column width of 120 px and a row span of 2 give 240 px.
        int rowSpan = Math.max(1, wrappedAdapter.getItem(position).getRowSpan());
        int height = recyclerView.getColumnWidth() * rowSpan;

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // A view without params gets RecyclerView.LayoutParams, the type RecyclerView expects of
        // its children. Existing params are reused and overwritten.
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        holder.itemView.setLayoutParams(params);

        if (recyclerView.isDebugging()) {
            Log.d(TAG, "position " + position + ": " + getColumnSpan(position) + " x " + rowSpan
                    + " cells, height " + height + " px");
        }
        // The size is set before the wrapped adapter binds, so it sees the final params and may
        // still change them.
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }
}
