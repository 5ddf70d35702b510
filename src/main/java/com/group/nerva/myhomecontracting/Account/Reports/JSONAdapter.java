package com.group.nerva.myhomecontracting.Account.Reports;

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

/**
 * Grid adapter backed directly by a JSONArray, with one cell per array element.
 */
public class JSONAdapter extends BaseAdapter {
	// Keep member references as short as possible
	Context mContext;
	LayoutInflater mInflater;
	JSONArray mJsonArray;

	// Constructor for new JSONAdapters
	public JSONAdapter(Context context, LayoutInflater inflater) {

		mContext = context;
		mInflater = inflater;
		mJsonArray = new JSONArray();
	}

	public void updateData(JSONArray jsonArray) {
		// Update the adapter's dataset
		mJsonArray = jsonArray;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// How many items are in the dataset represented by this Adapter?
		return mJsonArray.length();
	}

	@Override
	public JSONObject getItem(int i) {
		// Returns null when the element at i is not a JSON object.
		return mJsonArray.optJSONObject(i);
	}

	@Override
	public long getItemId(int i) {
		// Get the ID for the item at position i
		return i;
	}

	private static final String IMAGE_URL_BASE = "https://media-host.example/images/";

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag

		if (view == null) {
			// Inflating with a null parent drops the cell's layout params from the XML.
			view = mInflater.inflate(R.layout.item_grid_image, null);
			viewHolder = new ViewHolder();
			viewHolder.thumbnailImageView = (ImageView) view.findViewById(R.id.cellimage) ;
			viewHolder.titleTextView = (TextView) view.findViewById(R.id.cellText) ;
			viewHolder.titleTextView.setTextColor(Color.BLACK);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		JSONObject jsonObject = getItem(i);

		// Set the default image in case we need it
		viewHolder.thumbnailImageView.setImageResource(R.drawable.photo_icon);

		// Matches the rule in AlbumsActivity.onItemClick, so the icon agrees with which activity
		// opens.
		if (jsonObject.has("video_file") && !jsonObject.optString("video_file").equals("")) {
			viewHolder.thumbnailImageView.setImageResource(R.drawable.video_icon);
		}

		String title = "";

		if (jsonObject.has("title")) {
			// The title may hold HTML; tags are stripped and entities decoded into plain text.
			title = String.valueOf(Html.fromHtml(jsonObject.optString("title")));
		}

		viewHolder.titleTextView.setText(title);

		return view;
	}

	// Our ViewHolder pattern to improve performance

	private static class ViewHolder {
		public ImageView thumbnailImageView;
		public TextView titleTextView;
		/**
		 * Never assigned in getView.
		 */
		public TextView authorTextView;
	}
}
