/*
 * Shows a JSON array of objects as grid cells, each with a placeholder image and a title.
 * updateData swaps in a new array and a mode value, then asks the attached view to redraw.
 * getCount, getItem and getView then read that array, and the mode picks which key supplies each
 * title.
 */
package com.group.nerva.myhomecontracting.Competitions;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

    private static final String IMAGE_URL_BASE =  "https://portal.example/SD08/msf/";

    LayoutInflater mInflater;

    Context mContext;
    JSONArray mJsonArray;
    /**
     * Picks the title key: 13 reads key "2" as HTML, and any other value reads key "1" as plain
     * text.
     */
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // An empty array makes getCount return 0 until updateData is first called.
        mJsonArray = new JSONArray();
    }

    public void updateData(JSONArray jsonArr, int mid) {
        // update the adapter's dataset
        this.mid=mid;
        mJsonArray = jsonArr;
        // Without this call the grid keeps drawing the old rows and count.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mJsonArray.length();
    }



    @Override
    public JSONObject getItem(int position) {
        // Returns null when the element at this position is not a JSONObject.
        return mJsonArray.optJSONObject(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            holder.thumbnailImageView =(ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the current item from the JSONArray
        JSONObject jsonObject = getItem(position);

        // A recycled cell may still show an earlier row's image, so the stub is set each time.
        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);

        String title = "";
        // For example, with mid 13, {"2":"<b>Hi</b>"} shows "Hi". If the key is missing, the title
        // stays empty, which clears a recycled cell's text.
        if(mid==13) {
            if (jsonObject.has("2"))
                title = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
        }
        else {
            if (jsonObject.has("1"))
                title = jsonObject.optString("1");
        }

        holder.titleTextView.setText(title);



        return convertView;

    }

    private static class ViewHolder {
        public TextView authorTextView;
        public TextView titleTextView;
        public ImageView thumbnailImageView;
    }
}
