/*
 * Feeds a spinner with rows that each show one ItemData's image and text, inflated from the layout
 * id passed as groupid. The closed spinner and its drop-down list share the same row building.
 */
package com.group.nerva.myhomecontracting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<ItemData>
{
    Activity context;
    int groupid;
    ArrayList<ItemData> list;
    LayoutInflater inflater;

    public SpinnerAdapter(Activity context, int groupid, int id, ArrayList<ItemData>
            list) {
        // The id goes only to ArrayAdapter, whose default row views are replaced by the override
        // below.
        super(context, id, list);
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
    }

    /**
     * A fresh row is inflated on every call, ignoring convertView. The groupid layout must contain
     * views with ids img and txt, or the casts and setters fail.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = inflater.inflate(groupid, parent, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
        imageView.setImageResource(list.get(position).getImageId());
        TextView textView = (TextView) itemView.findViewById(R.id.txt);

        textView.setText(list.get(position).getText());

        return itemView;

    }

    public View getDropDownView(int position, View convertView, ViewGroup
            parent) {
        return getView(position, convertView, parent);

    }

}
