package com.group.nerva.myhomecontracting.notifications;

import android.content.Context;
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

/**
 * Adapter over a JSONArray; each element is expected to be a JSON object and is shown as an image
 * cell with a name caption.
 */
public class JSONAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;
    private static final String IMAGE_URL_BASE = "https://app-host.example/SD08/msf/";

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starting with an empty array keeps getCount at zero until updateData supplies real data.
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the whole dataset rather than merging, then asks the attached view to redraw every
     * row.
     */
    public void updateData(JSONArray jsonArray, int mid) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        this.mid=mid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an out-of-range index or a non-object element, and
        // getView would then fail on that null.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view already exists
        // if so. no need to inflate and findViewById again!
        if (convertView == null) {

            // Inflate the custom row layout from your XML.
            convertView = mInflater.inflate(R.layout.item_grid_image, null);

            // create a new "Holder" with subviews
            ViewHolder holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            // Sets the text to opaque black (0xFF000000); this is only done when a row is first
            // inflated, so recycled rows keep it.
            holder.titleTextView.setTextColor(-16777216);

            // hang onto this holder for future recyclage
            convertView.setTag(holder);

        }


        // get the current item to be displayed
        JSONObject currentItem = getItem(position);


        // Always read back from the tag, so fresh and recycled rows take the same path below.
        ViewHolder holder = (ViewHolder) convertView.getTag();



        if(currentItem.has("image")){
            // Only spaces are escaped; "my pic.png" becomes ".../msf/my%20pic.png", while other
            // URL-unsafe characters pass through unchanged.
            String imageURL =  IMAGE_URL_BASE + currentItem.optString("image").replaceAll(" ", "%20");
            // send a network request for the resource at this URL

            Glide.with(mContext)
                    .load(imageURL)
                    .placeholder(R.drawable.ic_stub)
                    .into(holder.thumbnailImageView);
        }else{
            // Recycled rows can still hold an earlier item's picture, so the stub is set
            // explicitly when there is no image.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
        }



        // An empty default clears any title left on a recycled row.
        String title="";
        if(currentItem.has("name")){
            title = currentItem.optString("name");
        }
        // set the title for the item
        holder.titleTextView.setText(title);





        // this method must return the view corresponding to the data at the specified position.
        return convertView;

    }

    private static class ViewHolder {

        public TextView authorTextView;
        public TextView titleTextView;
        public ImageView thumbnailImageView;
    }
}
