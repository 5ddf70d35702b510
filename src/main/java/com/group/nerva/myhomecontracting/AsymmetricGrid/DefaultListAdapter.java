/*
 * Backs the asymmetric category grid with DemoItems: getView reuses or inflates a demo_grid_item
 * cell and shows the item's drawable.
 */
package com.group.nerva.myhomecontracting.AsymmetricGrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.group.nerva.myhomecontracting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the category grid: each shows the drawable of its DemoItem.
 */
public class DefaultListAdapter extends ArrayAdapter<DemoItem> implements DemoAdapter {
    private final LayoutInflater layoutInflater;

    public DefaultListAdapter(Context context, List<DemoItem> items) {
        // Resource id 0 because getView inflates its own layout; ArrayAdapter's default view is
        // not used.
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
    }

    public DefaultListAdapter(Context context) {
        this(context, new ArrayList<DemoItem>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled view is offered, so scrolling reuses cells.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.demo_grid_item, parent, false);
        }
        ImageView image = (ImageView) v.findViewById(R.id.demo_grid_image);
        image.setImageResource(getItem(position).getImageId());
        return v;
    }
}
