/*
 * Backs the services grid with a JSONArray of rows. It starts with an empty array, so the grid
 * shows nothing until updateData swaps in the fetched rows with a menu id and calls
 * notifyDataSetChanged. getView reuses cells through a ViewHolder kept in each view's tag. Each
 * cell loads an image with Glide from a fixed base URL, shows a title in the device language and
 * hides the second text line.
 */
package com.group.nerva.myhomecontracting.Services;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesJSONAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private static final String IMAGE_URL_BASE = "https://contracting-portal.example/SD08/msf/";

    private int mid;

    public ServicesJSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    public void updateData(JSONArray jsonArray, int menu_id) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = menu_id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count always comes from the current array, so it must be replaced only through
        // updateData to keep the grid in step.
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for a position that is out of range or does not hold an
        // object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // inflate the layout
            convertView = mInflater.inflate(R.layout.item_grid_image, null);

            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);

            // Widths are set only when a cell is first inflated, so a later updateData with
            // another menu id does not resize recycled cells. Menu id 4 gives 700 px and 32 or 34
            // give 500 px; the id 9999 used by ServiceActivity keeps the layout width.
            if (mid == 4) {
                holder.thumbnailImageView.getLayoutParams().width = 700;
                holder.thumbnailImageView.requestLayout();
            }
            if (mid == 32 || mid == 34) {
                holder.thumbnailImageView.getLayoutParams().width = 500;
                holder.thumbnailImageView.requestLayout();
            }

            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);

            holder.authorTextView = (TextView) convertView.findViewById(R.id.cellText1);
            holder.authorTextView.setTextColor(Color.BLACK);

            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        JSONObject jsonObject = getItem(position);

        // "Banner" takes priority over "photo", and spaces are encoded, so "my pic.jpg" becomes
        // base + "my%20pic.jpg". If a row has neither key, Glide is not called, and a recycled
        // cell keeps its previous image.
        if (jsonObject.has("Banner")) {
            String imageUrl = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");

            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        } else if (jsonObject.has("photo")){
            String imageUrl = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");

            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        }

        String title = "";
        // The language is looked up for every cell. Arabic reads key "1" and any other language
        // reads key "2", and a missing key leaves the title empty.
        if (LangHelper.getLangShortName(mContext).equals("ar")) {
            if (jsonObject.has("1"))
                title = jsonObject.optString("1");
        } else {
            if (jsonObject.has("2"))
                title = jsonObject.optString("2");
        }

        holder.titleTextView.setText(title);
        // The second text view is hidden on every bind, whether the cell is new or recycled.
        holder.authorTextView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a cell's views so that rebinding a recycled cell skips findViewById.
     */
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView authorTextView;
        public ImageView thumbnailImageView;
    }
}
