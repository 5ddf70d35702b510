/*
 * Binds a JSON array of records to grid cells, one inflated item layout per record. updateData
 * swaps in the array and asks the list to redraw, after which the list calls getCount, getItem and
 * getView. getView reads the shared Globals.cId to choose which JSON keys fill the thumbnail, the
 * four text views and the rating bar, and reads LangHelper's short language name to choose Arabic
 * or English keys. Inflated cells are reused through a ViewHolder kept in the view's tag. For cId
 * 6666 and 8989, binding a row also writes that record's "1" value into the shared
 * Globals.productID.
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

/**
 * Adapter whose whole dataset is the JSONArray in mJsonArray; each position maps directly to one
 * array index.
 */
public class JSONAdapterServices extends BaseAdapter {
    /**
     * Context used both for Glide requests and for reading the current language through
     * LangHelper.
     */
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array and is later replaced wholesale by updateData; it is never edited
     * in place.
     */
    JSONArray mJsonArray;
    /**
     * Prefix placed in front of the image file name read from a record to build the full image
     * address passed to Glide.
     */
    private static final String IMAGE_URL_BASE = "https://media-files.example/SD08/msf/";

    /**
     * Stored by updateData alongside the array.
     */
    private int mid;

    /**
     * Beginning with an empty array lets getCount return 0 and the grid draw nothing until the
     * first updateData call.
     */
    public JSONAdapterServices(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * The array is stored by reference, so a later change to it by the caller shows up the next
     * time the grid redraws; jsonArray must not be null, because getCount calls length on it.
     */
    public void updateData(JSONArray jsonArray, int mid)
    {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        this.mid = mid;
        // Without this call the grid would keep showing cells built from the previous array.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // One cell per array element, so an empty array gives an empty grid.
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the index is out of range or the element is not a JSON
        // object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a record when updateData reorders the
        // data.
        return position;
    }

    /**
     * Builds or reuses a cell, then fills its image in a first switch on Globals.cId and its texts
     * in a second switch on the same value. Because cells are recycled, each branch has to
     * overwrite every view it uses, or the text from an earlier row would remain.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view already exists
        // if so, no need to inflate and findViewById again!
        if (convertView == null) {

                // Inflate the layout according to the view type
                convertView = mInflater.inflate(R.layout.item_grid_service, null);




            // Well set up the ViewHolder
            ViewHolder viewHolder = new ViewHolder();
            // findViewById runs only once per inflated cell; later binds get these references back
            // from the tag.
            viewHolder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            viewHolder.workTypeTextView = (TextView) convertView.findViewById(R.id.cellText1);
            viewHolder.countryTextView = (TextView) convertView.findViewById(R.id.cellText2);
            viewHolder.addressTextView = (TextView) convertView.findViewById(R.id.cellText3);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);

            //CHANGING THE TEXT COLOR
            viewHolder.titleTextView.setTextColor(Color.BLACK);
            // Colors are set only at inflation, and recycled cells keep them, so binding code
            // never has to set them again.
            viewHolder.workTypeTextView.setTextColor(Color.BLACK);
            viewHolder.countryTextView.setTextColor(Color.BLACK);
            viewHolder.addressTextView.setTextColor(Color.BLACK);

            // store the holder with the view.
            convertView.setTag(viewHolder);

        }

        // get holder back...much faster than inflate
        ViewHolder holder = (ViewHolder) convertView.getTag();

        //Get Image Url
        JSONObject jsonObject = getItem(position);



            // Image source per cId: 6666 always shows the stub, 88881 and 77771 use key "26", the
            // default case uses "photo", and 9999 tries "26" and then "photo" on the same view.
            switch (Globals.cId) {
                case 6666:
                    // Setting the stub explicitly replaces whatever image a recycled cell was last
                    // showing.
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                    break;
                case 9999:
                    if (jsonObject.has("26")) {
                        // Spaces in the stored file name are percent-encoded so the result is a
                        // valid address; for example "my pic.jpg" becomes the base followed by
                        // "my%20pic.jpg".
                        String image_url = IMAGE_URL_BASE + jsonObject.optString("26").replaceAll(" ", "%20");
                        // Glide shows ic_stub while the image loads, then loads the image
                        // asynchronously into the holder's view.
                        Glide.with(mContext).load(image_url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                    }
                    else
                        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);


                    // This second request targets the same ImageView as the "26" branch above, so
                    // the image this branch asks for (photo or stub) is what the cell ends up
                    // showing.
                    if (jsonObject.has("photo"))

                    {
                        String image_url = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
                        Glide.with(mContext).load(image_url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                    }
                    else
                    {
                        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                    }
                    break;
                // Although default sits between the other labels, Java still tries 88881 and 77771
                // first; every branch ends in break, so nothing falls through.
                default:
                    if (jsonObject.has("photo"))
                    {
                        String image_url = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
                        Glide.with(mContext).load(image_url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                    }
                    else
                    {
                        // The stub goes in whenever the record has no "photo" key, which keeps a
                        // recycled cell from showing another row's picture.
                        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                    }


                    break;
                // Both this case and 77771 take only key "26" and never look at "photo".
                case 88881:
                    if (jsonObject.has("26")) {
                        String image_url = IMAGE_URL_BASE + jsonObject.optString("26").replaceAll(" ", "%20");
                        Glide.with(mContext).load(image_url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                    }
                    else
                        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                    break;

                case 77771:
                    if (jsonObject.has("26")) {
                        String image_url = IMAGE_URL_BASE + jsonObject.optString("26").replaceAll(" ", "%20");
                        Glide.with(mContext).load(image_url).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
                    }
                    else
                        holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                    break;






            }




        //Get Title Name According to LANGAUGE
        String title="";
        // Text source per cId. Every branch treats a missing key and the literal string "null"
        // (how optString renders a JSON null) the same way: the value stays empty.
        switch (Globals.cId)
        {
            default:
                // Arabic users get "ar_name" and everyone else gets "en_name"; if the chosen key
                // is missing, the title stays the empty string set above.
                if (LangHelper.getLangShortName(mContext).equals("ar")) {
                    if (jsonObject.has("ar_name") && !jsonObject.optString("ar_name").equals("null"))
                        title = jsonObject.optString("ar_name");
                }
                else
                {
                    if (jsonObject.has("en_name") && !jsonObject.optString("en_name").equals("null"))
                        title = jsonObject.optString("en_name");
                }

                //Whole price & sell price
                String wholpric ="";
                // The price and quantity strings are read here, but only the title is put on
                // screen by this branch.
                if (jsonObject.has("wholprice") && !jsonObject.optString("wholprice").equals("null"))
                    wholpric = jsonObject.optString("wholprice");
                String sellprice ="";
                if (jsonObject.has("sellprice") && !jsonObject.optString("sellprice").equals("null"))
                    sellprice = jsonObject.optString("sellprice");

                //wholpriceText
                String wholpriceText ="";
                if (jsonObject.has("sellprice") && !jsonObject.optString("sellprice").equals("null"))
                    wholpriceText = jsonObject.optString("sellprice");

                //sellpriceText
                String sellpriceText ="";
                if (jsonObject.has("sellprice") && !jsonObject.optString("sellprice").equals("null"))
                    sellpriceText = jsonObject.optString("sellprice");

                //qtytext
                String qtytext ="";
                if (jsonObject.has("qty") && !jsonObject.optString("qty").equals("null"))
                    qtytext = jsonObject.optString("qty");



                // Send these Strings to the TextViews for display
                holder.titleTextView.setText(title);

                //hide the other text views
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);

                break;
            case 88881:
                //GETTING THE BRANCHTITLE - COUNTRY - WORKTYPE - ADDRESS


                String branchTitle="";
                String workType="";
                String country="";
                String address="";
                // The title comes from "7" in Arabic and "8" otherwise; work type "10", country
                // "11" and address "22" are read the same way in both languages.
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    if (jsonObject.has("7") && !jsonObject.optString("7").equals("null"))
                        branchTitle = jsonObject.optString("7");

                    if (jsonObject.has("10") && !jsonObject.optString("10").equals("null"))
                        workType = jsonObject.optString("10");

                    if (jsonObject.has("11") && !jsonObject.optString("11").equals("null"))
                        country = jsonObject.optString("11");

                    if (jsonObject.has("22") && !jsonObject.optString("22").equals("null"))
                        address = jsonObject.optString("22");
                }
                else{
                    if (jsonObject.has("8") && !jsonObject.optString("8").equals("null"))
                        branchTitle = jsonObject.optString("8");

                    if (jsonObject.has("10") && !jsonObject.optString("10").equals("null"))
                        workType = jsonObject.optString("10");

                    if (jsonObject.has("11") && !jsonObject.optString("11").equals("null"))
                        country = jsonObject.optString("11");

                    if (jsonObject.has("22") && !jsonObject.optString("22").equals("null"))
                        address = jsonObject.optString("22");
                }

                //SET THE TEXT TO THE VIEWS.
                holder.titleTextView.setText(branchTitle);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(country);
                holder.addressTextView.setText(address);
                break;

            case 77771:

                // Uses exactly the same key mapping as case 88881, but with its own local names,
                // since all cases share one switch scope.
                String locTitle="";
                String locWorkType="";
                String locCountry="";
                String locAddress="";

                // Arabic takes the title from "7"; the else branch below takes it from "8".
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    if (jsonObject.has("7") && !jsonObject.optString("7").equals("null"))
                        locTitle = jsonObject.optString("7");

                    if (jsonObject.has("10") && !jsonObject.optString("10").equals("null"))
                        locWorkType = jsonObject.optString("10");

                    if (jsonObject.has("11") && !jsonObject.optString("11").equals("null"))
                        locCountry = jsonObject.optString("11");

                    if (jsonObject.has("22") && !jsonObject.optString("22").equals("null"))
                        locAddress = jsonObject.optString("22");
                }
                else{
                    if (jsonObject.has("8") && !jsonObject.optString("8").equals("null"))
                        locTitle = jsonObject.optString("8");

                    if (jsonObject.has("10") && !jsonObject.optString("10").equals("null"))
                        locWorkType = jsonObject.optString("10");

                    if (jsonObject.has("11") && !jsonObject.optString("11").equals("null"))
                        locCountry = jsonObject.optString("11");

                    if (jsonObject.has("22") && !jsonObject.optString("22").equals("null"))
                        locAddress = jsonObject.optString("22");
                }

                //SET THE TEXT TO THE VIEWS.
                holder.titleTextView.setText(locTitle);
                holder.workTypeTextView.setText(locWorkType);
                holder.countryTextView.setText(locCountry);
                holder.addressTextView.setText(locAddress);
                break;

            case 6666:
                //GETTING THE TITLE - COUNTRY - WORKTYPE - ADDRESS



                String companyTitle="";
                String companyWorkType="";
                String companyCountry="";
                String companyAddress="";



                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    // The else branches set an empty string again, so any value that is missing or
                    // "null" ends up empty.
                    if (jsonObject.has("2") && !jsonObject.optString("2").equals("null"))
                        companyTitle = jsonObject.optString("2");
                    else
                        companyTitle ="";


                    //FOR the COUNTRY
                    if (jsonObject.has("38") && !jsonObject.optString("38").equals("null"))
                        companyCountry = jsonObject.optString("38");
                    else
                        companyCountry ="";


                    if (jsonObject.has("39") && !jsonObject.optString("39").equals("null"))
                        companyWorkType = jsonObject.optString("39");
                    else
                        companyWorkType ="";


                    if (jsonObject.has("28") && !jsonObject.optString("28").equals("null"))
                        companyAddress = jsonObject.optString("28");
                    else
                        companyAddress ="";
                    // Side effect on shared state: every cell bound in this case overwrites
                    // Globals.productID, so it holds the "1" value of the most recently bound row.
                    // A "null" value is stored as an empty string, and a record without key "1"
                    // leaves the previous value unchanged.
                    if (jsonObject.has("1"))
                        Globals.productID = ((!jsonObject.optString("1").equals("null")) ? jsonObject.optString("1") : "");// set productID
                }
                else{
                    if (jsonObject.has("3") && !jsonObject.optString("3").equals("null"))
                        companyTitle = jsonObject.optString("3");
                    else
                        companyTitle ="";


                    //FOR the COUNTRY
                    if (jsonObject.has("40") && !jsonObject.optString("40").equals("null"))
                        companyCountry = jsonObject.optString("40");
                    else
                        companyCountry ="";


                    if (jsonObject.has("41") && !jsonObject.optString("41").equals("null"))
                        companyWorkType = jsonObject.optString("41");
                    else
                        companyWorkType ="";


                    if (jsonObject.has("28") && !jsonObject.optString("28").equals("null"))
                        companyAddress = jsonObject.optString("28");
                    else
                        companyAddress ="";
                    if (jsonObject.has("1"))
                        Globals.productID = ((!jsonObject.optString("1").equals("null")) ? jsonObject.optString("1") : "");// set productID

                }

                //SET THE TEXT TO THE VIEWS.
                holder.titleTextView.setText(companyTitle);
                holder.workTypeTextView.setText(companyWorkType);
                holder.countryTextView.setText(companyCountry);
                holder.addressTextView.setText(companyAddress);
                break;

            // Same keys as case 6666, but country, work type and address carry a label prefix. The
            // label is added whenever the key exists, even if its value is "null".
            case 8989:
                //TITLE - COUNTRY - WORKTYPE - ADDRESS with labels

                String infoTitle="";
                String infoWorkType="";
                String infoCountry="";
                String infoAddress="";

                // The Arabic branch uses the escaped label prefixes; the else branch uses the
                // English ones.
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    if (jsonObject.has("2") && !jsonObject.optString("2").equals("null"))
                        infoTitle = jsonObject.optString("2");

                    if (jsonObject.has("38"))
                        infoCountry = "\u0627\u0644\u0628\u0644\u062f: " + (jsonObject.optString("38").equals("null") ? "" : jsonObject.optString("38"));

                    if (jsonObject.has("39"))
                        infoWorkType = "\u0646\u0648\u0639 \u0627\u0644\u0639\u0645\u0644: " + (jsonObject.optString("39").equals("null") ? "" : jsonObject.optString("39"));

                    if (jsonObject.has("28"))
                        infoAddress = "\u0627\u0644\u0639\u0646\u0648\u0627\u0646: " + (jsonObject.optString("28").equals("null") ? "" : jsonObject.optString("28"));

                    if (jsonObject.has("1"))
                        Globals.productID = ((!jsonObject.optString("1").equals("null")) ? jsonObject.optString("1") : "");// set productID
                }
                else{
                    if (jsonObject.has("3") && !jsonObject.optString("3").equals("null"))
                        infoTitle = jsonObject.optString("3");

                    // For example {"40":"null"} gives "Country: " with nothing after it, while a
                    // record with no "40" key leaves the country view empty.
                    if (jsonObject.has("40"))
                        infoCountry = "Country: " + (jsonObject.optString("40").equals("null") ? "" : jsonObject.optString("40"));

                    if (jsonObject.has("41"))
                        infoWorkType = "Work type: " + (jsonObject.optString("41").equals("null") ? "" : jsonObject.optString("41"));

                    if (jsonObject.has("28"))
                        infoAddress = "Address: " + (jsonObject.optString("28").equals("null") ? "" : jsonObject.optString("28"));

                    // Same productID side effect as case 6666: the last row bound sets the shared
                    // value.
                    if (jsonObject.has("1"))
                        Globals.productID = ((!jsonObject.optString("1").equals("null")) ? jsonObject.optString("1") : "");// set productID
                }

                //SET THE TEXT TO THE VIEWS.
                holder.titleTextView.setText(infoTitle);
                holder.workTypeTextView.setText(infoWorkType);
                holder.countryTextView.setText(infoCountry);
                holder.addressTextView.setText(infoAddress);
                break;


            case 9999:

                // Built by appending: a from-part and then a to-part, each added only when its key
                // exists. For example, with dt_from "X" and no dt_to, the English result is "From:
                // X".
                String coupons="";
                if(LangHelper.getLangShortName(mContext).equals("ar")){
                    // The title uses the variable declared before the switch, and is reset to
                    // empty here so that a record without a name still clears the cell.
                    if (jsonObject.has("ar_name") && !jsonObject.optString("ar_name").equals("null"))
                        title = jsonObject.optString("ar_name");
                    else
                        title = "";

                    //FROM
                    if (jsonObject.has("dt_from")) {
                        if(!jsonObject.optString("dt_from").equals("null"))
                        coupons += "من: " + jsonObject.optString("dt_from");
                        else
                            coupons += "من: " + "";
                    }
                    //TO
                    if (jsonObject.has("dt_to")) {

                        if(!jsonObject.optString("dt_to").equals("null"))
                        coupons += "   إلى: " + jsonObject.optString("dt_to");
                        else
                            coupons += "   إلى: " + "";
                    }

                }
                else{
                    if (jsonObject.has("en_name") && !jsonObject.optString("en_name").equals("null"))
                        title = jsonObject.optString("en_name");
                    else
                        title = "";
                    //FROM
                    if (jsonObject.has("dt_from")) {
                        if(!jsonObject.optString("dt_from").equals("null"))
                            coupons += "From: " + jsonObject.optString("dt_from");
                        else
                            coupons += "From: " + "";
                    }
                    //TO
                    if (jsonObject.has("dt_to")) {

                        if(!jsonObject.optString("dt_to").equals("null"))
                            coupons += "    To: " + jsonObject.optString("dt_to");
                        else
                            coupons += "    To: " + "";
                    }

                }

                // "Pre_Price" is read here but not displayed; only "price" is put into a view
                // below.
                String wholoPrice="";
                if (jsonObject.has("Pre_Price") && !jsonObject.optString("Pre_Price").equals("null"))
                    wholoPrice = jsonObject.optString("Pre_Price");
                String sellpric = "";
                if (jsonObject.has("price") && !jsonObject.optString("price").equals("null"))
                    sellpric = jsonObject.optString("price");
                String rating="";
                // If there is no "rating" key, rating stays empty. A "null" value becomes "0", so
                // in both cases the bar shows 0.
                if (jsonObject.has("rating")) {
                    if(!jsonObject.optString("rating").equals("null"))
                        rating = jsonObject.optString("rating");
                    else
                        rating = "0";
                }

                // Send these Strings to the TextViews for display
                holder.titleTextView.setText(title);
                // Only this case makes the rating bar visible.
                holder.ratingBar.setVisibility(View.VISIBLE);
                // An empty string is mapped to 0 before parsing, which keeps the empty string away
                // from Float.parseFloat.
                holder.ratingBar.setRating(rating.isEmpty() ? 0 : Float.parseFloat(rating));
                // In this layout the country view shows the price and the address view shows the
                // date range.
                holder.countryTextView.setText(sellpric);
                holder.addressTextView.setText(coupons);



                break;

        }
        // The returned cell is the recycled convertView when the list supplied one, otherwise the
        // view inflated above.
        return convertView;
    }


    /**
     * Holds the child views of one inflated cell so each rebind can skip findViewById. Static, so
     * it keeps no reference to the adapter. Its thumbnail, rating and four text fields are filled
     * once, at inflation.
     */
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;
        public ImageView thumbnailImageView;
        public RatingBar ratingBar;

    }
}
