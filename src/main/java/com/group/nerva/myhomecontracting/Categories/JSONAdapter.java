/*
 * Feeds a list or grid view from a JSONArray of category objects, showing each entry's Arabic or
 * English name according to the current app language. Callers swap in new data with updateData,
 * which triggers a redraw.
 */
package com.group.nerva.myhomecontracting.Categories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private static final String IMAGE_URL_BASE = "https://cedar-build.example/SD08/msf/";
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {

        mContext = context;
        mInflater = inflater;
        // Starts empty, so getCount returns 0 before the first updateData.
        mJsonArray = new JSONArray();
    }

    public void updateData(JSONArray jsonArray, int mId) {

        // The array is kept by reference, not copied. notifyDataSetChanged makes the view query
        // getCount and getView again.
        mJsonArray = jsonArray;
        mid = mId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null instead of throwing when the entry is missing or is not an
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

        // Row views are reused. A new one is inflated and tagged with its holder only when no
        // recycled view is given, so the black text colour is set once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject json = getItem(position);
        String name = "";
        // A missing name key leaves the label empty rather than showing the other language.
        if (LangHelper.getLangShortName(mContext).equals("ar")) {
            if (json.has("ar_name")) {
                name = json.optString("ar_name");
            }
        } else {
            if (json.has("en_name")) {
                name = json.optString("en_name");
            }
        }
        holder.titleTextView.setText(name);

        return convertView;
    }

    private static class ViewHolder {
        public TextView titleTextView;
    }
}
