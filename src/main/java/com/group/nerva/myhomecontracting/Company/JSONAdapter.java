/*
 * Feeds a grid view with cells built from a JSONArray of records, choosing which JSON keys to
 * show, and how, from an integer code handed in with the data. The caller creates the adapter with
 * a context and inflater, then passes an array and two ints to updateData, which stores them and
 * asks the view to redraw. For each cell, getView reuses or inflates the item layout and caches
 * its child views in a holder. It then runs two switches on the stored code, one picking the
 * thumbnail source and one picking the keys for the title and text rows, with the device language
 * choosing between Arabic and English keys. Some branches also write a record value into the
 * shared Globals.productID.
 */
package com.group.nerva.myhomecontracting.Company;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter
{

    /**
     * Prefix for every thumbnail Glide loads; the record's image path is appended to it directly,
     * after its spaces are encoded.
     */
    private static final String IMAGE_URL_BASE = "https://media-host.example/SD08/msf/";

    /**
     * Child views of one inflated cell, kept as the cell's tag so a recycled cell is refilled
     * without repeating the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;
        public ImageView thumbnailImageView;
        public RatingBar ratingBar;
    };

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array so getCount returns 0 until the first updateData call.
     */
    JSONArray mJsonArray;
    private int mid;
    /**
     * Selects the branch in both switches of getView; a value matching no case falls to the
     * default branches.
     */
    private  int cid;

    /**
     * Starts with no data; the inflater given here builds every new cell in getView.
     */
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the array and both codes together, then notifyDataSetChanged makes the attached
     * view call getCount and getView again, so every visible cell is rebound under the new cid.
     * The array reference is stored as given.
     */
    public void updateData(JSONArray jsonArray,int MID,int CID) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid=MID;
        cid=CID;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null instead of throwing when the position is out of range or the
        // entry is not an object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different record once updateData
        // swaps the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a brand-new cell is inflated and wired up; a recycled one already carries its
        // holder in its tag.
        if (convertView == null) {
            // Inflated with a null parent, so the parent view group supplies no layout params for
            // the root of item_grid_service.
            convertView = mInflater.inflate(R.layout.item_grid_service, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.workTypeTextView = (TextView) convertView.findViewById(R.id.cellText1);
            holder.countryTextView = (TextView) convertView.findViewById(R.id.cellText2);
            holder.addressTextView = (TextView) convertView.findViewById(R.id.cellText3);
            holder.ratingBar =(RatingBar) convertView.findViewById(R.id.rating);
            // Text colours are set here once per inflated cell, not each time a recycled cell is
            // rebound.
            holder.titleTextView.setTextColor(Color.BLACK);
            holder.workTypeTextView.setTextColor(Color.BLACK);
            holder.countryTextView.setTextColor(Color.BLACK);
            holder.addressTextView.setTextColor(Color.BLACK);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get the current JSON object
        JSONObject jsonObject = getItem(position);

        //1- set the image
        switch (cid)
        {
            // 6666 shows the stub drawable and never loads a remote image.
            case 6666:
                holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                break;
            case 7777 :

                // Codes 7777 and 9999 read the image path from key "26", while 8888 and every
                // unlisted code, 8989 included, read key "photo"; a missing key gives the stub
                // drawable.
                if(jsonObject.has("26")) {
                    String profileImageUrl = jsonObject.optString("26") ;

                    // replaceAll treats the single space as a regex that matches a literal space,
                    // so a path "a b.jpg" becomes "a%20b.jpg" before the prefix is added.
                    profileImageUrl= profileImageUrl.replaceAll(" ", "%20");
                    // Glide loads asynchronously into the reused image view and shows ic_stub
                    // until the image arrives.
                    Glide.with(mContext).load(IMAGE_URL_BASE+profileImageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                }else
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);


                break;
            case 8888 :
                if(jsonObject.has("photo")) {
                    String profileImageUrl = jsonObject.optString("photo") ;

                    profileImageUrl= profileImageUrl.replaceAll(" ", "%20");
                    Glide.with(mContext).load(IMAGE_URL_BASE+profileImageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                }else
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                break;
            case 9999:
                if(jsonObject.has("26")) {
                    String profileImageUrl = jsonObject.optString("26") ;

                    profileImageUrl= profileImageUrl.replaceAll(" ", "%20");
                    Glide.with(mContext).load(IMAGE_URL_BASE+profileImageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                }else
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                break;
            default:
                if(jsonObject.has("photo")) {
                    String profileImageUrl = jsonObject.optString("photo") ;

                    profileImageUrl= profileImageUrl.replaceAll(" ", "%20");
                    Glide.with(mContext).load(IMAGE_URL_BASE+profileImageUrl)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                }else
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
        }
        //2- set the title

        String title="";
        // Empty defaults leave a row blank when its key is absent; rating starts at "0" so the bar
        // reads zero when the record has no rating.
        String location="";
        String country="";
        String workType="";
        String feature="";
        String price="";
        String rating="0";

        // Second switch on the same code chooses which keys fill the text rows and which rows are
        // shown.
        switch (cid)
        {
            case 7777:
                // Only the title key depends on the language here: "7" for Arabic, "8" otherwise.
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    // Each field follows one pattern: take the value only if the key exists and
                    // optString does not return the literal text "null", which is what it yields
                    // for a JSON null, so {"7": null} produces "".
                    title= jsonObject.has("7") && !jsonObject.optString("7").equals("null") ? jsonObject.optString("7"):"";
                    workType= jsonObject.has("10") && !jsonObject.optString("10").equals("null") ? jsonObject.optString("10"):"";
                    location=jsonObject.has("11") && !jsonObject.optString("11").equals("null") ? jsonObject.optString("11"):"";
                    feature=jsonObject.has("22") && !jsonObject.optString("22").equals("null") ? jsonObject.optString("22"):"";
                }else {
                    title= jsonObject.has("8") && !jsonObject.optString("8").equals("null") ? jsonObject.optString("8"):"";
                    workType= jsonObject.has("10") && !jsonObject.optString("10").equals("null") ? jsonObject.optString("10"):"";
                    location=jsonObject.has("11") && !jsonObject.optString("11").equals("null") ? jsonObject.optString("11"):"";
                    feature=jsonObject.has("22") && !jsonObject.optString("22").equals("null") ? jsonObject.optString("22"):"";
                }
                holder.titleTextView.setText(title);

                holder.workTypeTextView.setText(workType);
                // Country and address rows are hidden, leaving title and work type.
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;
            case 9999:
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    title= jsonObject.has("ar_name") && !jsonObject.optString("ar_name").equals("null") ? jsonObject.optString("ar_name"):"";
                    location="";
                    String loc="";
                    // Builds a date range line; dt_from "A" and dt_to "B" give "من: A   إلى: B",
                    // and with only dt_to present the text begins with the spaces before "إلى:".
                    if (jsonObject.has("dt_from")) {

                        // od is always empty, so appending it leaves the text unchanged.
                        String nd= jsonObject.optString("dt_from").equals("null")?"":jsonObject.optString("dt_from");
                        String od= "";
                        loc=  "من: "+nd+od;

                    }

                    if (jsonObject.has("dt_to")) {
                        String nd= jsonObject.optString("dt_to").equals("null")?"":jsonObject.optString("dt_to");
                        String od= "";
                        loc=loc+ "   إلى: "+ nd+od;
                    }
                    location =loc;
                    feature=jsonObject.has("Pre_Price") && !jsonObject.optString("Pre_Price").equals("null") ? jsonObject.optString("Pre_Price"):"";
                    price= jsonObject.has("price") && !jsonObject.optString("price").equals("null") ? jsonObject.optString("price"):"";
                }else {
                    title= jsonObject.has("en_name") && !jsonObject.optString("en_name").equals("null") ? jsonObject.optString("en_name"):"";
                    location ="";
                    String loc="";
                    // Same range as the Arabic branch with English labels, so dt_from "A" and
                    // dt_to "B" give "From: A    To: B".
                    if (jsonObject.has("dt_from")) {

                        String nd= jsonObject.optString("dt_from").equals("null")?"":jsonObject.optString("dt_from");
                        String od= "";
                        loc=  "From: "+nd+od;

                    }

                    if (jsonObject.has("dt_to")) {
                        String nd= jsonObject.optString("dt_to").equals("null")?"":jsonObject.optString("dt_to");
                        String od= "";
                        loc=loc+ "    To: "+ nd+od;
                    }
                    location =loc;
                    feature=jsonObject.has("Pre_Price") && !jsonObject.optString("Pre_Price").equals("null") ? jsonObject.optString("Pre_Price"):"" ;
                    price= jsonObject.has("price") && !jsonObject.optString("price").equals("null") ? jsonObject.optString("price"):"";
                }
                // Title uses the theme colour and the work type row is hidden, while the rating
                // bar is shown for this code.
                holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // A rating stored as JSON null is treated as "0".
                if (jsonObject.has("rating"))
                   rating=jsonObject.optString("rating").equals("null")?"0" : jsonObject.optString("rating");
                // Float.parseFloat throws NumberFormatException for text such as "abc", so the
                // rating key must hold a numeric string.
                holder.ratingBar.setRating(Float.parseFloat(rating));
                holder.countryTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
                // The country row shows the price and the address row shows the date range built
                // above.
                holder.countryTextView.setText(price);
                holder.addressTextView.setText(location);

                break;
            // Each value gets a label in the chosen language; the country and work type keys
            // change with language (38/39 for Arabic, 40/41 otherwise), while address key 28 is
            // shared.
            case 8989:
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    title= jsonObject.has("2") && !jsonObject.optString("2").equals("null") ? jsonObject.optString("2"):"";
                    location ="";
                    if (jsonObject.has("38")) {

                        String nd= jsonObject.optString("38").equals("null")?"":jsonObject.optString("38");
                        String od= "";
                        // For "38" set to "X" this gives "البلد: X"; a JSON null leaves just the
                        // label.
                        country=  "البلد: "+nd+od;

                    }

                    if (jsonObject.has("39")) {
                        String nd= jsonObject.optString("39").equals("null")?"":jsonObject.optString("39");
                        String od= "";
                        workType=  "نوع العمل: "+ nd+od;
                    }
                    if (jsonObject.has("28")) {
                        String nd= jsonObject.optString("28").equals("null")?"":jsonObject.optString("28");
                        String od= "";
                        location=  "العنوان: "+nd+od;
                    }
                    if(jsonObject.has("1")){
                        // Writes the record's "1" into the shared Globals.productID on every bind,
                        // so after a redraw it holds the value from whichever cell was bound last;
                        // a JSON null is stored as "".
                        Globals.productID= jsonObject.optString("1").equals("null") ? "":jsonObject.optString("1");
                    }

                }else {
                    title= jsonObject.has("3") && !jsonObject.optString("3").equals("null") ? jsonObject.optString("3"):"";
                    location ="";
                    if (jsonObject.has("40")) {

                        String nd= jsonObject.optString("40").equals("null")?"":jsonObject.optString("40");
                        String od= "";
                        // For "40" set to "X" this gives "Country: X".
                        country=  "Country: "+nd+od;

                    }

                    if (jsonObject.has("41")) {
                        String nd= jsonObject.optString("41").equals("null")?"":jsonObject.optString("41");
                        String od= "";
                        workType=  "Work type: "+ nd+od;
                    }
                    if (jsonObject.has("28")) {
                        String nd= jsonObject.optString("28").equals("null")?"":jsonObject.optString("28");
                        String od= "";
                        location=  "Address: "+nd+od;
                    }
                    if(jsonObject.has("1")){
                        Globals.productID= jsonObject.optString("1").equals("null") ? "":jsonObject.optString("1");
                    }
                }
                holder.titleTextView.setText(title);

                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(location);
                break;
            case 8888:
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    // Both language branches read en_title, so the title is the same whatever the
                    // language.
                    title= jsonObject.has("en_title") && !jsonObject.optString("en_title").equals("null") ? jsonObject.optString("en_title"):"";

                }else {
                    title= jsonObject.has("en_title") && !jsonObject.optString("en_title").equals("null") ? jsonObject.optString("en_title"):"";
                }
                holder.titleTextView.setText(title);

                // Only the title row stays visible for this code.
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;
            // Uses the same keys as 8989 but shows the raw values without labels.
            case 6666:
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    title= jsonObject.has("2") && !jsonObject.optString("2").equals("null") ? jsonObject.optString("2"):"";
                    country= jsonObject.has("38") && !jsonObject.optString("38").equals("null") ? jsonObject.optString("38"):"";
                    workType=jsonObject.has("39") && !jsonObject.optString("39").equals("null") ? jsonObject.optString("39"):"";
                    location=jsonObject.has("28") && !jsonObject.optString("28").equals("null") ? jsonObject.optString("28"):"";
                    // Like 8989, each bind overwrites Globals.productID with this record's "1".
                    if(jsonObject.has("1")){
                        Globals.productID= jsonObject.optString("1").equals("null") ? "":jsonObject.optString("1");
                    }

                }else {
                    title= jsonObject.has("3") && !jsonObject.optString("3").equals("null") ? jsonObject.optString("3"):"";
                    country= jsonObject.has("40") && !jsonObject.optString("40").equals("null") ? jsonObject.optString("40"):"";
                    workType=jsonObject.has("41") && !jsonObject.optString("41").equals("null") ? jsonObject.optString("41"):"";
                    location=jsonObject.has("28") && !jsonObject.optString("28").equals("null") ? jsonObject.optString("28"):"";
                    if(jsonObject.has("1")){
                        Globals.productID= jsonObject.optString("1").equals("null") ? "":jsonObject.optString("1");
                    }
                }
                holder.titleTextView.setText(title);

                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(location);
                break;
            // Unlisted codes show only a name, taken from ar_name or en_name by language, and hide
            // the other three rows.
            default:
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    title= jsonObject.has("ar_name") && !jsonObject.optString("ar_name").equals("null") ? jsonObject.optString("ar_name"):"";
                }else {
                    title= jsonObject.has("en_name") && !jsonObject.optString("en_name").equals("null") ? jsonObject.optString("en_name"):"";
                }
                holder.titleTextView.setText(title);

                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
        }

        // Returns the same view that was inflated or recycled, now filled for this position.
        return convertView;
    }
}
