package com.group.nerva.myhomecontracting.InformationCenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

/**
 * List adapter over a JSONArray. The mid value passed with each data update decides which fields
 * fill the title, the subtitle and the image.
 */
public class JSONAdapter extends BaseAdapter {

    // The context from which the adapter is ceated
    Context mContext;
    // The LayoutInflater that will help us create a view from our fancy XML
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    // URL added before each image name to form the image's full URL
	private static final String IMAGE_URL_BASE = "https://contractor.example/SD08/msf/";

    private int mid;


    public JSONAdapter(Context context, LayoutInflater inflater) {
        super();
        mContext = context;
        mInflater = inflater;
        // Starts with an empty array, so getCount is 0 until the first updateData.
        mJsonArray = new JSONArray();
    }

    // method to change the data inside the adapter and notify the changes to any one listening!
    public void updateData(JSONArray jsonArray, int in) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        // mid is stored together with the data, so the rows rebuilt after the notify use the
        // matching field layout. updateData must not receive null, because getCount reads the
        // array directly.
        mid=in;

        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    // May return null for out-of-range positions.
    @Override
    public JSONObject getItem(int position) {

        // Indexing a JSONAarray is a little tricky -- it doesn't implement
        // List or anything like that.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {

        // JSONArray doesn't really use IDs, so we'll just use the position.
        return position;
    }

    // It's called for every cell in the table.
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            // Image displayed for a row
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            // These pixel widths are set only when a row view is first inflated. A recycled view
            // keeps whatever width it was given at inflation.
            if(mid==4){
                holder.thumbnailImageView.getLayoutParams().width=700;
                holder.thumbnailImageView.requestLayout();
            }

            if (mid==32 || mid==34 ) {
                holder.thumbnailImageView.getLayoutParams().width = 500;
                holder.thumbnailImageView.requestLayout();
            }
            // Title displayed for a row
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);
            // Author displayed for a row
            holder.authorTextView = (TextView) convertView.findViewById(R.id.cellText1);
            holder.authorTextView.setTextColor(Color.BLACK);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every entry must be a JSON object. For any other value getItem returns null and the
        // has() calls below would throw.
        JSONObject jsonObject = getItem(position);
        // "Banner" is checked before "photo", so when both are present the banner is shown.
        if (jsonObject.has("Banner")) {
           // Spaces become %20 so file names containing spaces form a loadable URL, e.g. "a b.jpg"
           // gives ".../a%20b.jpg". Other characters are passed through unchanged.
           String imageUrl = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");
            if (mid == 32 || mid == 34 ) {
                Glide.with(mContext).load(imageUrl) .placeholder(R.drawable.pdf).into(holder.thumbnailImageView);
            }
            else if (mid == 5552) {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
            else{
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);}
            if (mid == 2221) {
                Glide.with(mContext).load(imageUrl)
                        .placeholder(R.drawable.ic_launcher)
                        .into(holder.thumbnailImageView);
            }
        } else if (jsonObject.has("photo")) {
           String imageUrl = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
           if (mid == 32 || mid == 34 ) {
                Glide.with(mContext).load(imageUrl)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
                }
            else if (mid==5552) {
               holder.thumbnailImageView.setImageResource(R.drawable.media);
               }
          else {
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);}
        } else {
            // The default icon is set first and then replaced for specific mid values. The last
            // matching check wins.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);
            if (mid == 32 || mid == 34 ) {
                holder.thumbnailImageView.setImageResource(R.drawable.pdf);
            }
            if (mid == 999) {
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
            if (mid == 1919) {
                holder.thumbnailImageView.setImageResource(R.drawable.compliment);
            }
        }

        // Both texts start empty, so a recycled row never keeps text from an earlier item when a
        // field is missing.
        String titleText = "";
        String authorText = "";
        if (mid == 13) {
            if (jsonObject.has("2")) {
                String htmlString = jsonObject.optString("2");
                titleText = String.valueOf(Html.fromHtml(htmlString));
            }
        } else if (mid == 5552) {
            if (jsonObject.has("9")) {
                titleText = jsonObject.optString("9");
            }
        } else if (mid == 1919) {
            if (jsonObject.has("4")) {
                titleText = jsonObject.optString("4");
            }
        }
        else if (mid == 2220) {
            if (jsonObject.has("2")) {
                titleText = jsonObject.optString("2");
            }
        } else if (mid == 2221) {
            if (jsonObject.has("1") ) {
                titleText = jsonObject.optString("1");
            }

        } else if (mid == 32 || mid ==34) {
            if (jsonObject.has("2")) {
                titleText = jsonObject.optString("2");
            }
            if (jsonObject.has("29")) {
                authorText = jsonObject.optString("29");
            }
        } else if ((mid == 5000 || mid == 5111 || mid == 5222 || mid == 5333) && position > 1) {
            // A national team's players follow its article and banner: the name ("6") over the
            // position ("2"); field "1" holds the player's id, which a tap sends
            titleText = jsonObject.optString("6");
            authorText = jsonObject.optString("2");
        }
        else {
            if (jsonObject.has("1")) {
                titleText = jsonObject.optString("1");
            }
            if (jsonObject.has("2")) {
                authorText = jsonObject.optString("2");
            }
        }
        holder.titleTextView.setText(titleText);
        // The subtitle is treated as HTML wrapped in a paragraph. API 24 and later use compact
        // mode; older versions use the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.authorTextView.setText(Html.fromHtml("<p>" + authorText + "</p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.authorTextView.setText(Html.fromHtml("<p>" + authorText + "</p>"));
        }

        return convertView;
    }

    // this is used so you only ever have to do
    // inflation and finding by ID once ever per View
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }
}
