/*
 * Turns a JSON array of item objects into card rows for a list, using an integer mode to choose
 * the layout, the thumbnail source and the keys that supply the title. updateData replaces the
 * array and the mode together and asks the list to redraw. getCount and getItem read from that
 * array, and getView fills each row from it. getView inflates a card or reuses a recycled one,
 * reloads the default shared preferences, applies the colour theme and text size, and then fills
 * the image, title, brief and date. The layout is chosen only when a row is inflated, so a
 * recycled row keeps the layout it was first built with.
 */
package com.group.nerva.myhomecontracting.NEWS;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

    /**
     * Context used for Glide, preferences and resource lookups; the inflater builds each card.
     */
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array, so the list shows no rows until updateData is called.
     */
    JSONArray mJsonArray;
    /**
     * Prefix placed before the relative image paths found under "Banner" or "photo".
     */
    private static final String IMAGE_URL_BASE = "https://content-server.example/SD08/msf/";
    /**
     * Set at the start of every getView call; setColorTheme and setTextSize read it, so they must
     * only run after that assignment.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Mode that drives the layout, icon and key choices. It stays 0 until updateData sets it, and
     * 0 takes every default branch.
     */
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Keeps the caller's array by reference, with no copy. A null array would make getCount throw,
     * so callers pass an empty array instead.
     */
    public void updateData(JSONArray jsonArray, int id) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or an entry that isn't an object.
        // getView calls has() on the result straight away, so every entry must be an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // check if the view already exists
        // if so, no need to inflate and findViewByID again
        ViewHolder vh;
        if (convertView == null) {

            // Modes 4400, 5500, 23, 24, 25, 27, 28 and 29 inflate news_card_item2; any other mode
            // reaches the inner default and gets news_card_item. For example, mode 26 misses both
            // switches and uses news_card_item. Inflating with a null parent means the root's XML
            // layout parameters are not applied.
            if (mid == 4400) {
                convertView = mInflater.inflate(R.layout.news_card_item2, null);
            } else if (mid == 5500) {
                convertView = mInflater.inflate(R.layout.news_card_item2, null);
            } else {
                switch (mid) {
                    case 23:
                        convertView = mInflater.inflate(R.layout.news_card_item2, null);
                        break;
                    case 24:
                        convertView = mInflater.inflate(R.layout.news_card_item2, null);
                        break;
                    case 25:
                        convertView = mInflater.inflate(R.layout.news_card_item2, null);
                        break;
                    default:
                        switch (mid) {
                            case 27:
                                convertView = mInflater.inflate(R.layout.news_card_item2, null);
                                break;
                            case 28:
                                convertView = mInflater.inflate(R.layout.news_card_item2, null);
                                break;
                            case 29:
                                convertView = mInflater.inflate(R.layout.news_card_item2, null);
                                break;
                            default:
                                convertView = mInflater.inflate(R.layout.news_card_item, null);
                                break;
                        }
                        break;
                }
            }

            // initialize the view holder
            vh = new ViewHolder();
            // Both card layouts must define every one of these ids, because the title view is used
            // at once and the styling helpers use the section, trail, author and date views.
            vh.cardView = (CardView) convertView.findViewById(R.id.card_view);
            vh.thumbnailImageView = (ImageView) convertView.findViewById(R.id.thumbnail_image_card);
            vh.titleTextView = (TextView) convertView.findViewById(R.id.title_card);
            // Black is only a starting colour; setColorTheme overrides it for any recognised
            // theme.
            vh.titleTextView.setTextColor(Color.BLACK);
            vh.sectionTextView = (TextView) convertView.findViewById(R.id.section_card);
            vh.trailTextView = (TextView) convertView.findViewById(R.id.trail_text_card);
            vh.authorTextView = (TextView) convertView.findViewById(R.id.author_card);
            vh.dateTextView = (TextView) convertView.findViewById(R.id.date_card);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            // recycle the already inflated view
            vh = (ViewHolder) convertView.getTag();
        }

        // Preferences are read again on every bind, so a changed setting shows up the next time a
        // row is drawn.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        setColorTheme(vh);
        setTextSize(vh);

        // update the item view
        JSONObject jsonObject = getItem(position);

        String strThumbnail;
        // "Banner" wins over "photo" when both keys are present.
        if (jsonObject.has("Banner")) {
            // Only spaces are escaped. For example, "a b.jpg" becomes the prefix plus "a%20b.jpg".
            strThumbnail = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");
            // Mode 27 shows a pdf placeholder while the image loads; mode 5552 shows a fixed media
            // icon and loads nothing.
            if (mid == 27) {
                Glide.with(mContext)
                        .load(strThumbnail)
                        .placeholder(R.drawable.pdf)
                        .into(vh.thumbnailImageView);
            } else if (mid == 5552){ //Media
                vh.thumbnailImageView.setImageResource(R.drawable.media);
            } else {
                Glide.with(mContext)
                        .load(strThumbnail)
                        .placeholder(R.drawable.home2)
                        .into(vh.thumbnailImageView);
            }

            if (mid == 2221) {
                Glide.with(mContext)
                        .load(strThumbnail)
                        .placeholder(R.drawable.home2)
                        .into(vh.thumbnailImageView);
            }

        } else if (jsonObject.has("photo")){
            strThumbnail = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");

            if (mid == 27) {
                Glide.with(mContext)
                        .load(strThumbnail)
                        .placeholder(R.drawable.pdf)
                        .into(vh.thumbnailImageView);
            } else if (mid == 5552){ //Media
                vh.thumbnailImageView.setImageResource(R.drawable.media);
            } else {
                Glide.with(mContext)
                        .load(strThumbnail)
                        .placeholder(R.drawable.home2)
                        .into(vh.thumbnailImageView);
            }
        } else {
            // Clearing any pending Glide request on a recycled view stops an earlier load from
            // replacing the icon set below. The later checks override the default: 27 gives pdf,
            // 999 gives media and 1919 gives compliment.
            Glide.with(mContext).clear(vh.thumbnailImageView);
            vh.thumbnailImageView.setImageResource(R.drawable.home2); // Any Icon
            if (mid == 27) {
                vh.thumbnailImageView.setImageResource(R.drawable.pdf);
            }
            if (mid == 999) { //Media
                vh.thumbnailImageView.setImageResource(R.drawable.media);
            }

            if (mid == 1919) {
                vh.thumbnailImageView.setImageResource(R.drawable.compliment);
            }

        }

        // Empty defaults make sure a recycled row never keeps the text of the item it showed
        // before.
        String title = "";
        String strBrief = "";
        String post_date = "";

        // The title key depends on the mode: 13 reads "2" decoded from HTML, 5552 reads "3", 1919
        // reads "4", 2220 reads "2" and 2221 reads "1". Only the other modes read "title", "brief"
        // and "post_date", so the numbered modes always show an empty brief and date.
        if (mid == 13) {
            if (jsonObject.has("2")) {
                // Html.fromHtml turns markup and entities into styled text; String.valueOf then
                // keeps only the plain characters.
                title = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
            }
        } else if (mid == 5552){
            if (jsonObject.has("3")) {
                title = jsonObject.optString("3");
            }
        } else if (mid == 1919){
            if (jsonObject.has("4")) {
                title = jsonObject.optString("4");
            }
        } else if (mid == 2220) {
            if (jsonObject.has("2")) {
                title = jsonObject.optString("2");
            }
        } else if (mid == 2221) {
            if (jsonObject.has("1")) {
                title = jsonObject.optString("1");
            }
        } else {
            if (jsonObject.has("title")) {
                title = String.valueOf(Html.fromHtml(jsonObject.optString("title")));
            }
            if (jsonObject.has("brief")) {
                strBrief = String.valueOf(Html.fromHtml(jsonObject.optString("brief")));
            }
            if (jsonObject.has("post_date")) {
                post_date = jsonObject.optString("post_date");
            }
        }
        vh.titleTextView.setText(title);
        vh.trailTextView.setText(strBrief);
        // The date is formatted only when one is present; otherwise the field is cleared so a
        // recycled row doesn't show an old date.
        if (post_date.length() > 0) {
            vh.dateTextView.setText(LangHelper.formatDate(post_date));
        } else {
            vh.dateTextView.setText("");
        }

        return convertView;
    }

    // this is used so you only ever have to do
    // inflation and finding by ID once ever per View
    private static class ViewHolder {
        public CardView cardView;
        public TextView titleTextView;
        public TextView sectionTextView;
        public TextView trailTextView;
        public TextView authorTextView;
        public TextView dateTextView;
        public ImageView thumbnailImageView;
    }

    /**
     * Compares the stored theme string against each theme's string resource and changes only the
     * title's background and text colour. For example, the gray value gives a theme_primary
     * background with white text. An unknown value changes nothing, so the row keeps black text on
     * a fresh row, or whatever colours an earlier bind left on a recycled one.
     */
    private void setColorTheme(JSONAdapter.ViewHolder vh) {
        String theme = sharedPrefs.getString(
                mContext.getString(R.string.settings_color_key),
                mContext.getString(R.string.settings_color_default));

        if (theme.equals(mContext.getString(R.string.settings_color_white_value))) {
            vh.titleTextView.setBackgroundResource(R.color.white);
            vh.titleTextView.setTextColor(Color.BLACK);
        } else if (theme.equals(mContext.getString(R.string.settings_color_gray_value))) {
            vh.titleTextView.setBackgroundResource(R.color.theme_primary);
            vh.titleTextView.setTextColor(Color.WHITE);
        } else if (theme.equals(mContext.getString(R.string.settings_color_sky_blue_value))) {
            vh.titleTextView.setBackgroundResource(R.color.nav_bar_start);
            vh.titleTextView.setTextColor(Color.WHITE);
        } else if (theme.equals(mContext.getString(R.string.settings_color_dark_blue_value))) {
            vh.titleTextView.setBackgroundResource(R.color.color_app_bar_text);
            vh.titleTextView.setTextColor(Color.WHITE);
        } else if (theme.equals(mContext.getString(R.string.settings_color_violet_value))) {
            vh.titleTextView.setBackgroundResource(R.color.violet);
            vh.titleTextView.setTextColor(Color.WHITE);
        } else if (theme.equals(mContext.getString(R.string.settings_color_light_green_value))) {
            vh.titleTextView.setBackgroundResource(R.color.light_green);
            vh.titleTextView.setTextColor(Color.WHITE);
        } else if (theme.equals(mContext.getString(R.string.settings_color_green_value))) {
            vh.titleTextView.setBackgroundResource(R.color.color_section);
            vh.titleTextView.setTextColor(Color.WHITE);
        }  else if (theme.equals(mContext.getString(R.string.settings_color_red_value))) {
            vh.titleTextView.setBackgroundResource(R.color.dark_red);
            vh.titleTextView.setTextColor(Color.WHITE);
        }
    }

    /**
     * getDimension returns pixels already scaled for the screen, so the size is applied in
     * COMPLEX_UNIT_PX to avoid scaling it twice. Medium uses sp18, sp12, sp14, sp12 and sp12 for
     * the title, section, trail, author and date. Small and large shift each size down or up by
     * one step. An unknown value leaves the sizes as they were.
     */
    private void setTextSize(JSONAdapter.ViewHolder vh) {
        String textSize = sharedPrefs.getString(
                mContext.getString(R.string.settings_text_size_key),
                mContext.getString(R.string.settings_text_size_default));

        if (textSize.equals(mContext.getString(R.string.settings_text_size_medium_value))) { //Medium
            vh.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp18));
            vh.sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  mContext.getResources().getDimension(R.dimen.sp12));
            vh.trailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp14));
            vh.authorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp12));
            vh.dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp12));
        } else if (textSize.equals(mContext.getString(R.string.settings_text_size_small_value))) { //Small
            vh.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp16));
            vh.sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp10));
            vh.trailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp12)); //Brief
            vh.authorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp10));
            vh.dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp10));
        } else if (textSize.equals(mContext.getString(R.string.settings_text_size_large_value))) { //Large
            vh.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp20));
            vh.sectionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp14));
            vh.trailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp16));
            vh.authorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp14));
            vh.dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp14));
         }
    }
}
