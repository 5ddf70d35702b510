/*
 * Fills a grid from a JSONArray of objects, choosing the thumbnail and text fields by the global
 * Globals.cId and by the app language. updateData replaces the array and tells the view to redraw,
 * which calls getCount and getView again. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag. In each row, the text comes from numeric string keys; a missing key gives an
 * empty string.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

	/**
	 * Prefix for thumbnail URLs; in cId 7777 the value under key "26" is added to it.
	 */
	private static final String IMAGE_URL_BASE = "https://images.example/SD08/msf/";

	Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    
    private int mid;
    
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starting with an empty array makes getCount return 0 until updateData is called.
        mJsonArray = new JSONArray();
    }

    public void updateData(JSONArray jsonArray, int mid) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        this.mid = mid;
        // This makes the attached view ask again for the count and for each row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject gives null for an element that is not an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id names a different row after the data changes.
        return position;
    }

    /**
     * Caching the row's views here saves a findViewById lookup on every reuse.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView workTypeTextView;
    	public TextView countryTextView;
        public TextView addressTextView;

    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        String title = "";
    	String workType = "";
        final String jCountry;
        String country = "";

        // A new row is inflated only when no recycled view is offered; text colors are set once
        // here and stay with the view when it is reused.
        if (convertView == null) {
            final LayoutInflater layoutInflater = mInflater;
            convertView = layoutInflater.inflate(R.layout.item_grid_order, null);
            
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);	
            holder.workTypeTextView = (TextView) convertView.findViewById(R.id.cellText1);
            holder.countryTextView = (TextView) convertView.findViewById(R.id.cellText2);
            holder.addressTextView = (TextView) convertView.findViewById(R.id.cellText3);

            holder.titleTextView.setTextColor(Color.BLACK);
            holder.workTypeTextView.setTextColor(Color.BLACK);
            holder.countryTextView.setTextColor(Color.BLACK);
            holder.addressTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject jsonObject = getItem(position);

        // The first switch picks the thumbnail: only cId 7777 loads a remote image, and every
        // other value shows the stub drawable.
        switch (Globals.cId) {
		case 6666:
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			break;
		case 7777:
			if (jsonObject.has("26")) {
				// Spaces are escaped for the URL, so "a b.jpg" becomes "a%20b.jpg".
				String url = IMAGE_URL_BASE + jsonObject.optString("26").replaceAll(" ", "%20"); 
				Glide.with(mContext)
						.load(url)
						.placeholder(R.drawable.ic_stub)
						.into(holder.thumbnailImageView);
			} else {
				// Clearing cancels any Glide load still pending for a reused view, so an image
				// from an earlier row cannot land on this one.
				Glide.with(mContext).clear(holder.thumbnailImageView);
				holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			}
			break;
		case 8888:
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			break;
		case 9999:
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			break;
		default:
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			break;
		}
        
		// The second switch picks the text fields; for 6666 and 7777 the keys depend on whether
		// the language is Arabic.
		switch (Globals.cId) {
		case 6666:
			if (LangHelper.getLangShortName(mContext).equals("ar")) {
				title = jsonObject.has("2") ? jsonObject.optString("2") : "";
				jCountry = jsonObject.has("38") ? jsonObject.optString("38") : "";
				workType = jsonObject.has("39") ? jsonObject.optString("39") : "";
				country = jsonObject.has("28") ? jsonObject.optString("28") : "";
			} else {
				title = jsonObject.has("3") ? jsonObject.optString("3") : "";
				jCountry = jsonObject.has("40") ? jsonObject.optString("40") : "";
				workType = jsonObject.has("41") ? jsonObject.optString("41") : "";
				country = jsonObject.has("28") ? jsonObject.optString("28") : "";
			}
			holder.titleTextView.setText(title);
	        holder.workTypeTextView.setText(workType);
	        // The value under "38" or "40" goes to the country view, and the value under "28" goes
	        // to the address view.
	        holder.countryTextView.setText(jCountry);
	        holder.addressTextView.setText(country);
			break;
		case 7777:
			// In 7777 only the title key changes with the language ("7" or "8"); the other three
			// keys are the same.
			if (LangHelper.getLangShortName(mContext).equals("ar")) {
				title = jsonObject.has("7") ? jsonObject.optString("7") : "";
				workType = jsonObject.has("10") ? jsonObject.optString("10") : "";
				jCountry = jsonObject.has("11") ? jsonObject.optString("11") : "";
				country = jsonObject.has("22") ? jsonObject.optString("22") : "";
			} else {
				title = jsonObject.has("8") ? jsonObject.optString("8") : "";
				workType = jsonObject.has("10") ? jsonObject.optString("10") : "";
				jCountry = jsonObject.has("11") ? jsonObject.optString("11") : "";
				country = jsonObject.has("22") ? jsonObject.optString("22") : "";
			}
			holder.titleTextView.setText(title);
	        holder.workTypeTextView.setText(workType);
	        holder.countryTextView.setText(jCountry);
	        holder.addressTextView.setText(country);
			break;
		case 8888:
			// For 8888 and 9999, only the title from key "3" is shown, and the other three text
			// views are hidden.
			title = jsonObject.has("3") ? jsonObject.optString("3") : "";
			holder.titleTextView.setText(title);
			holder.workTypeTextView.setVisibility(View.GONE);
			holder.countryTextView.setVisibility(View.GONE);
			holder.addressTextView.setVisibility(View.GONE);
			break;
		case 9999:
			title = jsonObject.has("3") ? jsonObject.optString("3") : "";
			holder.titleTextView.setText(title);
			holder.workTypeTextView.setVisibility(View.GONE);
			holder.countryTextView.setVisibility(View.GONE);
			holder.addressTextView.setVisibility(View.GONE);
			break;
			
		default:
			// Any other cId shows an empty title, since title keeps its starting value "".
			holder.titleTextView.setText(title);
			holder.workTypeTextView.setVisibility(View.GONE);
			holder.countryTextView.setVisibility(View.GONE);
			holder.addressTextView.setVisibility(View.GONE);
			break;
		}
        
        return convertView;
    }
}
