package com.group.nerva.myhomecontracting.FacebookStyle;

import android.view.ViewGroup;

import com.group.nerva.myhomecontracting.Assymetric.AGVRecyclerViewAdapter;
import com.group.nerva.myhomecontracting.Assymetric.AsymmetricItem;
import com.group.nerva.myhomecontracting.model.ItemImage;

import java.util.List;

/**
 * Tiles of one home section. At most display tiles are shown; when the section holds more, the
 * last shown tile carries the "more" overlay (see MainViewHolder.bind).
 */
class ChildAdapter extends AGVRecyclerViewAdapter<MainViewHolder> {
    private final List<ItemImage> items;
    /**
     * The most tiles shown. Items past it are still counted, because bind receives items.size().
     */
    private final int mDisplay;

    ChildAdapter(List<ItemImage> items, int display, int total) {
        this.items = items;
        this.mDisplay = display;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(parent, viewType, items);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Passes the full size along with the display limit, so bind can tell whether tiles were
        // left out.
        holder.bind(items, position, mDisplay, items.size());
    }

    @Override
    public int getItemCount() {
        // Example: 7 items with display 5 give 5 tiles, and 3 items give 3.
        return Math.min(items.size(), mDisplay);
    }

    @Override
    public AsymmetricItem getItem(int position) {
        return items.get(position);
    }
}
