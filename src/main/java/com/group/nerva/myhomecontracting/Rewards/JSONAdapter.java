/*
 * Feeds a grid from a JSONArray of records, showing for each a thumbnail and a title whose source
 * fields depend on a menu id. The adapter starts with an empty array and shows no rows until
 * updateData swaps in a new array and menu id and tells the grid to redraw. getView reuses row
 * views through a ViewHolder. It picks the image by whether key "4" exists and by the menu id, and
 * the title field by the menu id.
 */
package com.group.nerva.myhomecontracting.Rewards;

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

	Context mContext;
	LayoutInflater mInflater;
	JSONArray mJsonArray;

	private static final String IMAGE_URL_BASE = "https://contractor.example/SD08/msf/";
    private int mid;
	public JSONAdapter(Context context, LayoutInflater inflater ) {
		mContext = context;
		mInflater = inflater;
		mJsonArray = new JSONArray();
	}

	/**
	 * The array is kept by reference, and the menu id stored here steers the image and title
	 * choices in getView for every row.
	 */
	public void updateData(JSONArray jsonArray, int menuId) {
		mJsonArray = jsonArray;
        mid=menuId;
        notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJsonArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return mJsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if( convertView == null ) {

			// The black title color set below is applied once, at inflation, and stays on the view
			// whenever it is recycled.
			convertView = mInflater.inflate(R.layout.item_grid_image, null);

			holder = new ViewHolder();

			holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject jsonObject = getItem(position);



        String image_url;
        // With an image name in key "4": menu 27 loads it over a pdf placeholder, menu 999 skips
        // loading and shows the media icon, and any other menu loads it over ic_stub.
        if(jsonObject.has("4")){

            image_url = IMAGE_URL_BASE+(jsonObject.optString("4").replaceAll(" ","%20"));
            if(mid == 27){
                Glide.with(mContext)
                        .load(image_url)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
            }else if(mid == 999) {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }else{
                Glide.with(mContext)
                    .load(image_url)
                    .placeholder(R.drawable.ic_stub)
                    .into(holder.thumbnailImageView);
            }

        }else{
            // Without key "4", ic_stub is set first and then replaced by the pdf or media icon for
            // menus 27 or 999; this also clears a picture left on a recycled view.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
            if(this.mid == 27){
                holder.thumbnailImageView.setImageResource(R.drawable.pdf);
            }
            if(this.mid == 999){
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
        }



        // Starting from an empty title clears old text on a recycled row when the key is absent.
        // Menu 13 reads key "2" and renders it from HTML to plain text, e.g. "<b>Gold</b>" becomes
        // "Gold"; other menus use key "1" as is.
        String title="";
        if(this.mid==13){
            if(jsonObject.has("2")){
                title=String.valueOf(Html.fromHtml(jsonObject.optString("2")));
            }
        }else{
            if(jsonObject.has("1")){
                title=jsonObject.optString("1");
            }
        }

		holder.titleTextView.setText(title);

		return convertView;
	}

	private static class ViewHolder {
		public ImageView thumbnailImageView;
		public TextView titleTextView;
		public TextView authorTextView;
	}
}
