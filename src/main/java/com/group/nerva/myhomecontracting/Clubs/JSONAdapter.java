package com.group.nerva.myhomecontracting.Clubs;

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
import com.bumptech.glide.RequestBuilder;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {
	private static final String IMAGE_URL_BASE = "https://files.example/media/";
	Context mContext;
	LayoutInflater mInflater;
	JSONArray mJsonArray;

	private int mid;

	public JSONAdapter(Context context, LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
		mJsonArray = new JSONArray();
	}

	// update info
	public void updateData(JSONArray jsonArray, int mid) {

		// The array is used as given rather than copied. Changes made to it elsewhere show up on
		// the next redraw.
		mJsonArray = jsonArray;
		this.mid = mid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJsonArray.length(); // return the number of records in the
									// mJsonArray
	}

	@Override
	public JSONObject getItem(int position) {
		// This returns null for a position that is not a JSON object, and getView would then throw
		// on has().
		return mJsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// we open R.layout.item_grid_image to display the gallery grid cell.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View recycled = convertView;
		final ViewHolder holder;
		if (recycled == null) {
			convertView = mInflater.inflate(R.layout.item_grid_image, null);
			recycled = convertView;
			holder = new ViewHolder();
			holder.thumbnailImageView = (ImageView) recycled
					.findViewById(R.id.cellimage); // the cell image
			holder.titleTextView = (TextView) recycled
					.findViewById(R.id.cellText); // the cell title
			holder.titleTextView.setTextColor(Color.BLACK);
			recycled.setTag(holder);
		} else {
			holder = (ViewHolder) recycled.getTag();
		}

		// get JSON object for this position, by calling the getItem and passing
		// the value
		JSONObject jsonObject = getItem(position);

		// Title defaults to empty, so a recycled cell never shows the previous row's title.
		String title = "";

		// now after reading the data, put it in the component
		// get the image and fill it in the cell.
		if (jsonObject.has("Banner")) {
			String imageUrl = jsonObject.optString("Banner");
			// Spaces are percent-encoded so that banner names containing spaces still form a
			// loadable URL. No other characters are escaped.
			imageUrl = imageUrl.replaceAll(" ", "%20");
			imageUrl = IMAGE_URL_BASE + imageUrl;

			// mid 27 and 999 select different placeholders. For 999 the banner is never loaded and
			// a fixed icon is shown instead.
			if(mid==27) { // pdf
				Glide.with(mContext).load(imageUrl)
						.placeholder(R.drawable.pdf)
						.into(holder.thumbnailImageView);
			}else if(mid==999) { // video
				holder.thumbnailImageView.setImageResource(R.drawable.media);
			}else{
				Glide.with(mContext).load(imageUrl)
						.placeholder(R.drawable.ic_stub)
						.into(holder.thumbnailImageView);
			}
		} else { // no banner image
			Glide.with(mContext).clear(holder.thumbnailImageView);
			// The stub is set first and then overridden for 27 or 999. This matters because a
			// recycled cell must not keep the previous row's image.
			holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
			if(mid==27) {
				holder.thumbnailImageView.setImageResource(R.drawable.pdf); // pdf
			}
			if(mid==999) { // video
				holder.thumbnailImageView.setImageResource(R.drawable.media);
			}
		}

		// For mid 13 the title comes from key "2" and is given as HTML, so its markup is stripped
		// to plain text. Other menus read key "1" as is.
		if(mid==13){
			if (jsonObject.has("2")) {
				title = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
			}
		}else{ // other
			if (jsonObject.has("1")) {
				title = jsonObject.optString("1");
			}
		}

		holder.titleTextView.setText(title);

		return recycled;
	}

	private static class ViewHolder {
		public TextView authorTextView;
		public TextView titleTextView;

		public ImageView thumbnailImageView;
	}
}
