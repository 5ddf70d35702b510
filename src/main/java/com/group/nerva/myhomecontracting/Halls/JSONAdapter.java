/*
 * Backs a GridView with a JSONArray of objects, drawing each cell's image and title from numbered
 * string keys. It starts with an empty array, so the grid stays blank until updateData swaps in a
 * new array together with a mid and calls notifyDataSetChanged. mid selects the placeholder image
 * and which key supplies the title. getView reuses recycled cells through ViewHolder.
 */
package com.group.nerva.myhomecontracting.Halls;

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

    private static final String IMAGE_URL_BASE = "https://files.example/SD08/msf/";

    // Declare Variables
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Stores the array as given and redraws the grid; the new mid applies to every cell.
     */
    public void updateData(JSONArray jsonArray, int mid) {
        mJsonArray = jsonArray;
        this.mid = mid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or for an entry that is not an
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

        // A cell is inflated only when no recycled view is passed in; the holder saves repeating
        // findViewById on reuse.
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

        // Retrieve the object we want to load information from
        JSONObject jsonObject = getItem(position);

        String element = "";
        String url = "";

        // Load the image
        if (jsonObject.has("4")) {
            // Spaces in the file name become %20, e.g. "hall a.jpg" becomes "hall%20a.jpg" after
            // IMAGE_URL_BASE.
            url = IMAGE_URL_BASE + jsonObject.optString("4").replaceAll(" ", "%20");

            // mid 27 shows a PDF placeholder while loading, mid 999 skips loading and shows the
            // media icon, and every other mid uses ic_stub.
            if (mid==27) {
                Glide.with(mContext).load(url).placeholder(R.drawable.pdf).into(holder.thumbnailImageView);
            } else if (mid==999) {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            } else {
                Glide.with(mContext).load(url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
            }
            
        } else {
            // Clearing cancels any Glide load still pending for this recycled cell, so an earlier
            // row's image cannot land over the stub set next.
            Glide.with(mContext).clear(holder.thumbnailImageView);
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
            if (mid == 27) {
                holder.thumbnailImageView.setImageResource(R.drawable.pdf);
            }

            if (mid == 999) {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
        }

        // For mid 13 the title comes from key "2" with its HTML reduced to text, otherwise from
        // key "1"; a missing key leaves the title empty.
        if (mid==13) {
            if (jsonObject.has("2")) {
                element = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
            }
        } else {

            if (jsonObject.has("1")) {
                element = jsonObject.optString("1");
            }
        }

        holder.titleTextView.setText(element);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }

}
