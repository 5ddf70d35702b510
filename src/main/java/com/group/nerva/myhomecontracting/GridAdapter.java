/*
 * Feeds a GridView from two parallel arrays, and each cell view is reused when the grid hands one
 * back.
 */
package com.group.nerva.myhomecontracting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Category icon grid: one cell per name, showing the image of the same index and the name.
 */
public class GridAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] names;
    private final int[] imageIds;

    public GridAdapter(Context context, String[] names, int[] imageIds) {
        this.mContext = context;
        this.names = names;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        // Extra entries in the longer array are ignored. For example, 10 names with 8 images gives
        // 8 cells, so neither array is read past its end.
        return Math.min(names.length, imageIds.length);
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids change whenever the arrays are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new cell is inflated only when the grid has none to recycle.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.grid_adapter_item, parent, false);
        }
        ImageView image = (ImageView) v.findViewById(R.id.grid_adapter_image);
        TextView name = (TextView) v.findViewById(R.id.grid_adapter_name);
        // Both views are set on every call, because a recycled cell still holds the image and text
        // of its last position.
        image.setImageResource(imageIds[position]);
        name.setText(names[position]);
        return v;
    }
}
