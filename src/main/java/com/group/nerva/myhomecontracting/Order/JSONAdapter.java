/*
 * Feeds an Android grid or list with cells built from a JSONArray of objects. The integer selector
 * passed to updateData decides which JSON keys each cell reads, which labels it shows, whether a
 * thumbnail is loaded, and whether the row gets buttons. getView reuses a recycled cell through a
 * ViewHolder kept in the view's tag, resets visibility, and then branches twice: once for the
 * image and buttons, and once for the four text lines. Labels are Arabic when the app language is
 * "ar" and English otherwise. Until updateData is called the array is empty, so no cells are
 * requested. One selector also writes the shared Globals.serviceID while binding.
 */
package com.group.nerva.myhomecontracting.Order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.Account.DetailsActivity;
import com.group.nerva.myhomecontracting.Account.Reports.OrderReportsActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter whose whole display behaviour depends on the pair (mJsonArray, mid), and both are
 * replaced together in updateData.
 */
public class JSONAdapter extends BaseAdapter {
    /**
     * Context used for Glide loads, for starting activities from the row buttons, and for looking
     * up the current language.
     */
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Backing data; each element is expected to be a JSONObject and is read positionally by
     * getItem.
     */
    JSONArray mJsonArray;
    /**
     * Prefix that is joined with an item's "banner" value to build the thumbnail URL.
     */
    private static final String IMAGE_URL_BASE = "https://contractor-portal.example/SD08/msf/";
    /**
     * Layout selector that picks the branches in getView; it stays 0 until the first updateData
     * call.
     */
    private int mid;

    /**
     * Starts with an empty array, so getCount returns 0 and getView is not called before data
     * arrives.
     */
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Swaps in the new data and selector together, then notifies the view so every visible cell is
     * rebound with the new mapping; the array is stored by reference, not copied.
     */
    public void updateData(JSONArray jsonArray, int m_id) {
        mJsonArray = jsonArray;
        mid = m_id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Count follows the array length, so an empty array shows no cells.
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an out-of-range position or an element that is not an
        // object, instead of throwing.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the array is unchanged.
        return position;
    }

    /**
     * Builds or recycles a cell, resets its visibility, sets the image and buttons according to
     * mid, then fills the four text lines according to mid and language.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        ViewHolder viewHolder;
        // New cell: look up each child view once and keep the references in a ViewHolder, so later
        // recycles skip findViewById.
        if (convertView == null) {
            gridView = mInflater.inflate(R.layout.item_grid_order, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbnailImageView = (ImageView) gridView.findViewById(R.id.cellimage);
            viewHolder.titleTextView = (TextView) gridView.findViewById(R.id.cellText);
            viewHolder.workTypeTextView = (TextView) gridView.findViewById(R.id.cellText1);
            viewHolder.countryTextView = (TextView) gridView.findViewById(R.id.cellText2);
            viewHolder.addressTextView = (TextView) gridView.findViewById(R.id.cellText3);

            viewHolder.buttons_layout = (LinearLayout) gridView.findViewById(R.id.buttons_layout);
            viewHolder.order_details = (Button) gridView.findViewById(R.id.order_details);
            viewHolder.order_reports = (Button) gridView.findViewById(R.id.order_reports);

            // The text colour is set only at creation; recycled cells keep it, because no branch
            // below changes it.
            viewHolder.titleTextView.setTextColor(0xFF000000);
            viewHolder.workTypeTextView.setTextColor(0xFF000000);
            viewHolder.countryTextView.setTextColor(0xFF000000);
            viewHolder.addressTextView.setTextColor(0xFF000000);
            // Storing the holder in the tag is what lets the recycle branch below retrieve it.
            gridView.setTag(viewHolder);
        } else {
            // Recycled cell: the tag must be the ViewHolder set at creation, otherwise the cast
            // fails.
            viewHolder = (ViewHolder) convertView.getTag();
            gridView = convertView;
        }


        //get single JSON Object
        final JSONObject jsonObject = getItem(position);

        // Recycled rows may carry visibility from another selector, so reset it before binding.
        viewHolder.thumbnailImageView.setVisibility(View.VISIBLE);
        viewHolder.workTypeTextView.setVisibility(View.VISIBLE);
        viewHolder.countryTextView.setVisibility(View.VISIBLE);
        viewHolder.addressTextView.setVisibility(View.VISIBLE);


        // thumbnail image
        if (mid != 6666) {
            // Only this selector wires up the details and reports buttons, and only for items that
            // have a "banner" key.
            if (mid == 6661) {
                if (jsonObject.has("banner")) {
                    String img = jsonObject.optString("banner");
                    // Spaces are percent-encoded before the value is joined to the base, so a
                    // banner of "a b.jpg" becomes base + "a%20b.jpg"; no other characters are
                    // escaped.
                    img = img.replaceAll(" ", "%20");
                    String img_url = IMAGE_URL_BASE + img;

                    Glide.with(mContext)
                            .load(img_url)
                            .placeholder(R.drawable.home2)
                            .into(viewHolder.thumbnailImageView);

                    // The image view is set to GONE right after the load is queued, so in this
                    // branch the row shows the buttons in its place.
                    viewHolder.thumbnailImageView.setVisibility(View.GONE);
                    viewHolder.buttons_layout.setVisibility(View.VISIBLE);

                    // The listener captures this row's jsonObject as a final local, so each click
                    // launches with the data of the item bound at that moment.
                    viewHolder.order_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, DetailsActivity.class);
                            // Every id extra is sent as a String: the selector is converted with
                            // String.valueOf, and "id" is read with optString defaulting to "".
                            i.putExtra("menu_id", String.valueOf(mid));
                            i.putExtra("detailID", jsonObject.optString("id", ""));
                            i.putExtra("itemID", jsonObject.optString("id", ""));
                            // The language is read at click time, not bind time, so the title
                            // extra follows the language current when the button is pressed.
                            String lang = LangHelper.getLangShortName(mContext);
                            if (lang.equals("ar")) {
                                i.putExtra("detailName", jsonObject.optString("ar_title", ""));
                            } else {
                                i.putExtra("detailName", jsonObject.optString("en_title", ""));
                            }
                            mContext.startActivity(i);
                        }
                    });

                    // Same extras as the details button; only the target activity differs.
                    viewHolder.order_reports.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, OrderReportsActivity.class);
                            i.putExtra("menu_id", String.valueOf(mid));
                            i.putExtra("detailID", jsonObject.optString("id", ""));
                            i.putExtra("itemID", jsonObject.optString("id", ""));
                            String lang = LangHelper.getLangShortName(mContext);
                            if (lang.equals("ar")) {
                                i.putExtra("detailName", jsonObject.optString("ar_title", ""));
                            } else {
                                i.putExtra("detailName", jsonObject.optString("en_title", ""));
                            }
                            mContext.startActivity(i);
                        }
                    });

                } else {
                    // Without a banner, the placeholder is shown and the button row is hidden.
                    viewHolder.thumbnailImageView.setImageResource(R.drawable.home2);
                    viewHolder.buttons_layout.setVisibility(View.GONE);
                }
            } else {
                // Loads the banner the same way as the branch above, but with no buttons and
                // without hiding the image.
                if (mid == 6663) {
                    if (jsonObject.has("banner")) {
                        String img = jsonObject.optString("banner");
                        img = img.replaceAll(" ", "%20");
                        String img_url = IMAGE_URL_BASE + img;

                        Glide.with(mContext)
                                .load(img_url)
                                .placeholder(R.drawable.home2)
                                .into(viewHolder.thumbnailImageView);
                    } else {
                        viewHolder.thumbnailImageView.setImageResource(R.drawable.home2);
                    }
                } else {
                    // These two selectors show text only, so the image view is collapsed.
                    if (mid == 6662 || mid == 6664) {
                        viewHolder.thumbnailImageView.setVisibility(View.GONE);
                    } else {
                        viewHolder.thumbnailImageView.setImageResource(R.drawable.home2);
                    }
                }
            }
        } else {
            // With selector 6666 the image is always the placeholder, whatever the item holds.
            viewHolder.thumbnailImageView.setImageResource(R.drawable.home2);
        }

        // Text branch. Selector 7777 is handled separately; every other value goes through the
        // switch below.
        if (mid == 7777) {
            String title = "";
            String description = "";
            String price = "";
            String service_page = "";
            String lang = LangHelper.getLangShortName(mContext);
            // In each text branch a line is left as "" when its key is absent, and the Arabic and
            // English paths read their own key sets.
            if (lang.equals("ar")) {

                if (jsonObject.has("7")) {
                    title = "الخدمة المطلوبة:" + jsonObject.optString("7");
                }

                if (jsonObject.has("10")) {
                    description = "الشركة المنفذة:" + jsonObject.optString("10");
                }

                if (jsonObject.has("11")) {
                    price = "تاريخ الخدمة:" + jsonObject.optString("11");
                }

                if (jsonObject.has("22")) {
                    service_page = "تكلفة الخدمة:" + jsonObject.optString("22");
                }
            } else {

                // In English the title comes from key "8", while the Arabic path reads "7"; the
                // other three keys are shared.
                if (jsonObject.has("8")) {
                    title = "The service: " + jsonObject.optString("8");
                }

                if (jsonObject.has("10")) {
                    description = "Company: " + jsonObject.optString("10");
                }

                if (jsonObject.has("11")) {
                    price = "Service date: " + jsonObject.optString("11");
                }

                if (jsonObject.has("22")) {
                    service_page = "The Price: " + jsonObject.optString("22");
                }
            }

            // All four text lines are filled, so none stay hidden after the visibility reset
            // above.
            viewHolder.titleTextView.setText(title);
            viewHolder.workTypeTextView.setText(description);
            viewHolder.countryTextView.setText(price);
            viewHolder.addressTextView.setText(service_page);

        } else {
            // The cases choose the keys, labels and slot order; some cases hide the lower text
            // views, and those views are shown again on the next bind by the reset above.
            switch (mid) {
                // Key choice matches the default case, but company and service date go to the
                // opposite slots here: company to the second line, date to the third.
                case 6666: {
                    String title = "";
                    String serviceDate = "";
                    String company = "";
                    String service_page = "";
                    String lang = LangHelper.getLangShortName(mContext);
                    // In Arabic the title and date come from keys "23" and "22"; in English they
                    // come from "16" and "17".
                    if (lang.equals("ar")) {

                        if (jsonObject.has("23")) {
                            title = "الخدمة المطلوبة:" + jsonObject.optString("23");
                        }

                        if (jsonObject.has("22")) {
                            serviceDate = "تاريخ الخدمة:" + jsonObject.optString("22");
                        }

                        if (jsonObject.has("1")) {
                            company = "الشركة المنفذة:" + jsonObject.optString("1");
                        }

                        if (jsonObject.has("0")) {
                            service_page = "تكلفة الخدمة:" + jsonObject.optString("0");
                        }
                    } else {

                        if (jsonObject.has("16")) {
                            title = "The service: " + jsonObject.optString("16");
                        }

                        if (jsonObject.has("17")) {
                            serviceDate = "Service date: " + jsonObject.optString("17");
                        }

                        if (jsonObject.has("1")) {
                            company = "Company: " + jsonObject.optString("1");
                        }

                        if (jsonObject.has("0")) {
                            service_page = "The Price: " + jsonObject.optString("0");
                        }
                    }

                    // The order here is title, company, date, price, from top to bottom.
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(company);
                    viewHolder.countryTextView.setText(serviceDate);
                    viewHolder.addressTextView.setText(service_page);
                    break;
                }


                // A three-line layout: title, date, subject; the fourth line is hidden in the code
                // below.
                case 6664: {
                    String title = "";
                    String description = "";
                    String price = "";
                    String lang = LangHelper.getLangShortName(mContext);
                    if (lang.equals("ar")) {

                        // In the Arabic path the presence checks use keys "4" and "5", but the
                        // values are read from "13" and "6".
                        if (jsonObject.has("4")) {
                            title = "الخدمة: " + jsonObject.optString("13");
                        }

                        if (jsonObject.has("5")) {
                            description = "الموضوع: " + jsonObject.optString("6");
                        }

                        // The date is passed through LangHelper.arabicToDecimalDateTime in Arabic
                        // and through LangHelper.DateFormatter in English, so the same raw value
                        // can appear in different forms.
                        if (jsonObject.has("7")) {
                            price = "التاريخ: " + LangHelper.arabicToDecimalDateTime(jsonObject.optString("7"));
                        }
                    } else {

                        if (jsonObject.has("4")) {
                            title = "Service: " + jsonObject.optString("4");
                        }

                        if (jsonObject.has("5")) {
                            description = "Subject: " + jsonObject.optString("5");
                        }

                        if (jsonObject.has("7")) {
                            // The result of the formatter is appended unchanged after the "Date: "
                            // label.
                            price = "Date: " + LangHelper.DateFormatter(jsonObject.optString("7"));
                        }
                    }

                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(price);
                    viewHolder.countryTextView.setText(description);
                    // The hidden fourth line becomes visible again on the next bind because of the
                    // reset before the image branch.
                    viewHolder.addressTextView.setVisibility(View.GONE);
                    break;
                }
                // Same layout as 6664, but both languages check and read the same keys "4", "5"
                // and "7".
                case 6662: {
                    String title = "";
                    String description = "";
                    String price = "";
                    String lang = LangHelper.getLangShortName(mContext);
                    if (lang.equals("ar")) {

                        if (jsonObject.has("4")) {
                            title = "العنوان: " + jsonObject.optString("4");
                        }

                        if (jsonObject.has("5")) {
                            description = "الموضوع: " + jsonObject.optString("5");
                        }

                        if (jsonObject.has("7")) {
                            price = "التاريخ: " + LangHelper.arabicToDecimalDateTime(jsonObject.optString("7"));
                        }
                    } else {

                        if (jsonObject.has("4")) {
                            title = "Title: " + jsonObject.optString("4");
                        }

                        if (jsonObject.has("5")) {
                            description = "Subject: " + jsonObject.optString("5");
                        }

                        if (jsonObject.has("7")) {
                            price = "Date: " + LangHelper.DateFormatter(jsonObject.optString("7"));
                        }
                    }

                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(price);
                    viewHolder.countryTextView.setText(description);
                    viewHolder.addressTextView.setVisibility(View.GONE);
                    break;
                }
                // Single-line cell: only the title from key "3" is shown, and the other three text
                // views are hidden.
                case 8888: {

                    String title = "";

                    if (jsonObject.has("3")) {
                        title = jsonObject.optString("3");
                    }
                    // remember the selected service id
                    if (jsonObject.has("1")) {
                        // Each row bound under this selector overwrites the global, so after a
                        // scroll the global holds the id of the last row that was bound, not
                        // necessarily a row the user chose.
                        Globals.serviceID = jsonObject.optString("1");

                    }
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setVisibility(View.GONE);
                    viewHolder.countryTextView.setVisibility(View.GONE);
                    viewHolder.addressTextView.setVisibility(View.GONE);
                    break;
                }
                // Same single-line layout as 8888, but without touching Globals.
                case 9999: {

                    String title = "";

                    if (jsonObject.has("3")) {
                        title = jsonObject.optString("3");
                    }
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setVisibility(View.GONE);
                    viewHolder.countryTextView.setVisibility(View.GONE);
                    viewHolder.addressTextView.setVisibility(View.GONE);
                    break;
                }
                // Shares its text mapping with 6663; the two differ only in the image and button
                // handling above.
                case 6661:
                case 6663: {
                    String title = "";
                    String workType = "";
                    String workPlace = "";
                    String address = "";

                    String lang = LangHelper.getLangShortName(mContext);
                    if (lang.equals("ar")) {

                        if (jsonObject.has("ar_title")) {
                            title = "المشروع: " + jsonObject.optString("ar_title");
                        }

                        if (jsonObject.has("company_name")) {
                            workType = "الشركة المنفذة: " + jsonObject.optString("company_name");
                        }

                        // When "Service" is present it overwrites workPlace, so the order date is
                        // shown only for items without a "Service" key.
                        if (jsonObject.has("order_date")) {
                            workPlace = "تاريخ الطلب: " + LangHelper.formatDate(jsonObject.optString("order_date"));
                        }

                        if (jsonObject.has("Service")) {
                            workPlace = "الخدمة: " + jsonObject.optString("Service");
                        }

                        //total price
                        if (jsonObject.has("qty") && jsonObject.has("PriceA")) {
                            // The total is qty × PriceA parsed as doubles; for example qty "2" and
                            // PriceA "12.5" give "25.0". A non-numeric value makes parseDouble
                            // throw NumberFormatException out of getView.
                            address = "التكلفة الإجمالية: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString()));

                        }
                    } else {

                        if (jsonObject.has("en_title")) {
                            title = "Project: " + jsonObject.optString("en_title");
                        }

                        if (jsonObject.has("company_name")) {
                            workType = "Company: " + jsonObject.optString("company_name");
                        }

                        if (jsonObject.has("order_date")) {
                            workPlace = "Order date: " + LangHelper.formatDate(jsonObject.optString("order_date"));
                        }

                        if (jsonObject.has("Service")) {
                            workPlace = "Service: " + jsonObject.optString("Service");
                        }

                        //total price
                        if (jsonObject.has("qty") && jsonObject.has("PriceA")) {
                            address = "Total Price: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString()));

                        }
                    }

                    // workPlace, which holds the order date or the service, is placed on the
                    // second line and the company on the third, so the slots are not in the order
                    // the variables are declared.
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(workPlace);
                    viewHolder.countryTextView.setText(workType);
                    viewHolder.addressTextView.setText(address);
                    break;
                }
                // Shows the keyword, quantity, category and a unit type decoded from the "type"
                // code.
                case 6665: {
                    String title = "";
                    String description = "";
                    String price = "";
                    String type = "";
                    String lang = LangHelper.getLangShortName(mContext);
                    if (lang.equals("ar")) {

                        if (jsonObject.has("Keywords")) {
                            title = "الكلمة المفتاحية: " + jsonObject.optString("Keywords");
                        }

                        if (jsonObject.has("ar_category")) {
                            description = "الفئة: " + jsonObject.optString("ar_category");
                        }

                        if (jsonObject.has("Quantity")) {
                            price = "الكمية: " + jsonObject.optString("Quantity");
                        }

                        // Recognised codes are "1", "3", "4" and "5"; in Arabic any other code
                        // leaves the type line as "".
                        if (jsonObject.has("type")) {  //20feet container
                            if (jsonObject.optString("type").equals("1")) {
                                type = "النوع: حاوية 20 قدم";
                            }
                            if (jsonObject.optString("type").equals("3")) {  //40feet container
                                type = "النوع: حاوية 40 قدم";
                            }
                            if (jsonObject.optString("type").equals("4")) {  //Kilogram = kg
                                type = "النوع: كيلو غرام";
                            }
                            if (jsonObject.optString("type").equals("5")) {  //ton
                                type = "النوع: طن";
                            }
                        }
                    } else {

                        if (jsonObject.has("Keywords")) {
                            title = "Keyword: " + jsonObject.optString("Keywords");
                        }

                        if (jsonObject.has("en_category")) {
                            description = "Category: " + jsonObject.optString("en_category");
                        }

                        if (jsonObject.has("Quantity")) {
                            price = "Quantity: " + jsonObject.optString("Quantity");
                        }

                        // In English any code other than "1" first sets "Type: " and is then
                        // overwritten only by "3", "4" or "5", so a code of "2" shows "Type: "
                        // with nothing after it.
                        if (jsonObject.has("type")) {  //20feet container
                            if (jsonObject.optString("type").equals("1")) {
                                type = "Type: 20 feet container";
                            } else {
                                type = "Type: ";
                            }
                            if (jsonObject.optString("type").equals("3")) {  //40feet container
                                type = "Type: 40 feet container";
                            }
                            if (jsonObject.optString("type").equals("4")) {  //Kilogram = kg
                                type = "Type: Kilogram (kg)";
                            }
                            if (jsonObject.optString("type").equals("5")) {  //ton
                                type = "Type: Ton";
                            }
                        }
                    }

                    // Quantity goes on the second line and category on the third.
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(price);
                    viewHolder.countryTextView.setText(description);
                    viewHolder.addressTextView.setText(type);
                    break;
                }
                // Fallback for any other selector, including 0 before the first updateData; it
                // reads the same keys as 6666 but uses different labels in Arabic.
                default: {
                    String title = "";
                    String description = "";
                    String price = "";
                    String service_page = "";
                    String lang = LangHelper.getLangShortName(mContext);
                    if (lang.equals("ar")) {

                        if (jsonObject.has("23")) {
                            title = "الخدمة المطلوبة:" + jsonObject.optString("23");
                        }

                        if (jsonObject.has("22")) {
                            description = "الشركة المنفذة:" + jsonObject.optString("22");
                        }

                        if (jsonObject.has("1")) {
                            price = "تاريخ الخدمة:" + jsonObject.optString("1");
                        }

                        if (jsonObject.has("0")) {
                            service_page = "تكلفة الخدمة:" + jsonObject.optString("0");
                        }
                    } else {

                        if (jsonObject.has("16")) {
                            title = "The service: " + jsonObject.optString("16");
                        }

                        if (jsonObject.has("17")) {
                            description = "Company: " + jsonObject.optString("17");
                        }

                        if (jsonObject.has("1")) {
                            price = "Service date: " + jsonObject.optString("1");
                        }

                        if (jsonObject.has("0")) {
                            service_page = "The Price: " + jsonObject.optString("0");
                        }
                    }

                    // Slot order here is title, then key "1", then key "17"/"22", then price,
                    // which swaps the middle pair compared with the labels used for 6666.
                    viewHolder.titleTextView.setText(title);
                    viewHolder.workTypeTextView.setText(price);
                    viewHolder.countryTextView.setText(description);
                    viewHolder.addressTextView.setText(service_page);
                    break;
                }
            }
        }

        // The returned view is either the newly inflated cell or the recycled convertView, now
        // fully rebound.
        return gridView;
    }

    /**
     * Cached child references for one cell, created once per inflated view and reused whenever
     * that view is recycled.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;
        public LinearLayout buttons_layout;
        public Button order_details;
        public Button order_reports;
    }



}
