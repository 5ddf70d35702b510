/*
 * Feeds a grid with cells built from a JSONArray of objects whose fields use numeric string keys.
 * The owning screen calls updateData with the fetched array and its menu id; notifyDataSetChanged
 * makes the grid call getView, which recycles cells through a ViewHolder kept in each view's tag.
 * The menu id decides the picture: key "4" is an image file name loaded with Glide, the PDF and
 * video menus get fixed icons, and menu 13 takes its title from HTML in key "2" instead of key
 * "1".
 */
package com.group.nerva.myhomecontracting.Leagues;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
    private static final String IMAGE_URL_BASE = "https://media.example/SD08/msf/";

    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;

    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starts with an empty array so getCount returns 0 before any data arrives.
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the dataset wholesale; the menu id is stored alongside because getView reads both.
     * jsonArray must not be null, since getCount calls length on it.
     */
    public void updateData(JSONArray jsonArray, int menuId) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = menuId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the position holds something other than an object.
        return mJsonArray.optJSONObject(position);
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String str_ImagePath;

        // Inflates only when the grid has no recycled view; child views are looked up once and
        // kept in the tag, so scrolling reuses them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        if(jsonObject.has("4")) {
            // Spaces in the file name become %20, e.g. "a b.jpg" becomes the media base +
            // "a%20b.jpg".
            str_ImagePath = IMAGE_URL_BASE + jsonObject.optString("4").replaceAll(" ","%20");


            if(mid == 27)   // pdf icon
            {
                Glide.with(mContext)
                        .load(str_ImagePath)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
            }
            else if(mid == 999) // videos icon
            {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
            else
            {
                Glide.with(mContext)
                        .load(str_ImagePath)
                        .placeholder(R.drawable.ic_stub)
                        .into(holder.thumbnailImageView);
            }
        }
        else
        {
            // No image key: the stub is set first, then replaced for the PDF menu (27) and the
            // video menu (999).
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
            if(mid == 27)
                holder.thumbnailImageView.setImageResource(R.drawable.pdf);
            if(mid == 999)
                holder.thumbnailImageView.setImageResource(R.drawable.media);
        }

        String title = "";
        // Html.fromHtml drops the markup, so menu 13 titles show as plain text.
        if(mid == 13)
        {
            if(jsonObject.has("2"))
                title = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
        }
        else {
            if(jsonObject.has("1"))
                title = jsonObject.optString("1");
        }

        // The title is set even when empty, so a recycled cell never keeps the previous item's
        // title.
        holder.titleTextView.setText(title);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }
}
