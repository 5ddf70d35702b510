/*
 * Feeds a list or grid from a JSONArray of offer objects, one row per element. updateData swaps in
 * a new array and asks the attached view to redraw. getView then inflates item_grid_offer once per
 * recycled row, caches its subviews in a ViewHolder and fills them from the element at that
 * position. The photo is loaded asynchronously with Picasso. Title, price, quantity and
 * free-shipping text come out in Arabic or English, depending on LangHelper. Globals.mId picks
 * which set of fields is read.
 */
package com.group.nerva.myhomecontracting.Offers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapterOffers extends BaseAdapter {

	/**
	 * Prefix for every thumbnail; the item's "photo" value is appended after its spaces are
	 * replaced.
	 */
	private static final String IMAGE_URL_BASE =
			"https://offers.example/SD08/msf/";
	private int mid;
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Starts empty, so getCount returns 0 until updateData is called.
	 */
	JSONArray mJsonArray;

	public JSONAdapterOffers(Context context, LayoutInflater inflater) {
		mContext = context;
		mInflater = inflater;
		mJsonArray = new JSONArray();
	}

	/**
	 * Keeps a reference to the given array rather than a copy; it must not be null, because
	 * getCount calls length() on it. notifyDataSetChanged makes the attached view ask for getCount
	 * and getView again.
	 */
	public void updateData(JSONArray jsonArray, int mid) {
		// update the adapter's dataset
		mJsonArray = jsonArray;
		this.mid = mid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mJsonArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		// Every element must be a JSONObject: optJSONObject returns null for other values or an
		// out-of-range position, and getView uses the result without a check.
		return mJsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item when updateData changes the
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// check if the view already exists
		// if so, no need to inflate and findViewById again!
		if(convertView == null) {

			// Inflate the custom row layout from your XML.
			convertView = mInflater.inflate(
					R.layout.item_grid_offer,
					null);
			// create a new "Holder" with subviews
			ViewHolder holder = new ViewHolder();

			// The lookups run only when a row is inflated; recycled rows reuse the cached
			// references from the tag.
			holder.thumbnailImageView =
					(ImageView) convertView.findViewById(R.id.cellimage);
			holder.titleTextView =
					(TextView) convertView.findViewById(R.id.cellText);
			holder.textView1 =
					(TextView) convertView.findViewById(R.id.cellText1);
			holder.textView2 =
					(TextView) convertView.findViewById(R.id.cellText2);
			holder.textView3 =
					(TextView) convertView.findViewById(R.id.cellText3);
			holder.ratingBar =
					(RatingBar) convertView.findViewById(R.id.rating);

			// The colors do not depend on the item, so they are set once at inflation and are kept
			// when the row is recycled.
			holder.titleTextView.setTextColor(
					mContext.getResources().getColor(R.color.theme_primary));
			holder.textView1.setTextColor(
					mContext.getResources().getColor(R.color.theme_primary));
			holder.textView2.setTextColor(Color.BLACK);
			holder.textView3.setTextColor(Color.BLACK);
			holder.textView3.setTextColor(Color.RED);
			// hang onto this holder for future recyclage
			convertView.setTag(holder);
		}

		// get holder back...much faster than inflate
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Get the current item from our data source.
		JSONObject json = getItem(position);

		// Load the thumbnail image
		if(json.has("photo")) {
			// Only spaces are escaped; for example, a photo of "a b.jpg" loads IMAGE_URL_BASE +
			// "a%20b.jpg". The stub is shown until the download finishes, and Picasso drops any
			// earlier request still pending for the same recycled ImageView.
			String imageUrl =
					IMAGE_URL_BASE
							+ json.optString("photo").replaceAll(" ", "%20");
			// Picasso downloads the image asynchronously
			// into the thumbnailImageView
			Picasso.with(mContext)
					.load(imageUrl)
					.placeholder(R.drawable.ic_stub)
					.into(holder.thumbnailImageView);
		}
		else {
			// If there is no photo, then we
			// try to set this photo to a provided stub image
			holder.thumbnailImageView.setImageResource(
					R.drawable.ic_stub);

		}
		// Fill the text views from the item's fields
		if(Globals.mId == 4444) {
			// Defaults that are shown when a field is missing; rating starts at "0" so parseFloat
			// always gets a number.
			String title = "";
			String rating = "0";
			String price = "";
			String dtFrom = "";
			String qty = "";
			String free = "";

			// A language code of "ar" selects ar_name and the Arabic labels; any other code uses
			// en_name and the English labels.
			if(LangHelper.getLangShortName(mContext).equals("ar")) {
				if(json.has("ar_name")) {
					// With org.json, optString returns the text "null" for a JSON null value, so
					// comparing with "null" keeps JSON nulls out of the display.
					if(!json.optString("ar_name").equals("null")) {

						title = json.optString("ar_name");
					}
				}
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtFrom = "من: " + json.optString("dt_from");
					}
					else {
						dtFrom = "من: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtFrom = dtFrom + "   إلى: " + json.optString("dt_to");
					}
					else {
						dtFrom = dtFrom + "   إلى: ";
					}
				}
				if(json.has("free_shipping")) {
					if(!json.optString("free_shipping").equals("null")) {

						free = json.optString("free_shipping");
					}
				}

			}
			else {
				if(json.has("en_name")) {
					if(!json.optString("en_name").equals("null")) {

						title = json.optString("en_name");
					}
				}
				// Builds the date range in two steps, for example "From: X" and then "From: X
				// To: Y"; a null date keeps only the label.
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtFrom = "From: " + json.optString("dt_from");
					}
					else {
						dtFrom = "From: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtFrom = dtFrom + "    To: " + json.optString("dt_to");
					}
					else {
						dtFrom = dtFrom + "    To: ";
					}
				}
				if(json.has("free_shipping")) {
					if(!json.optString("free_shipping").equals("null")) {

						free = json.optString("free_shipping");
					}
				}
			}
			// Quantity, sell price and rating are read in the same way for both languages.
			if(json.has("qty")) {
				if(!json.optString("qty").equals("null")) {

					qty = json.optString("qty");
				}
			}
			if(json.has("sellprice")) {
				if(!json.optString("sellprice").equals("null")) {

					price = json.optString("sellprice");
				}
			}
			// rating is replaced only by a value that is not null and not empty, but it must still
			// parse as a float, or parseFloat below throws NumberFormatException.
			if(json.has("rating")) {
				if(!json.optString("rating").equals("null")) {
					if(!json.optString("rating").equals("")) {
						rating = json.optString("rating");

					}
				}
			}
			// A non-empty price gets a currency suffix; for example, "25" becomes "25 AED " in
			// English. An empty price stays empty.
			if(price.equals("") || price.equals(null) || price.isEmpty()
					|| price.equals("null")) {
				price = "" + price;
			}
			else {
				if(LangHelper.getLangShortName(mContext).equals("ar")) {
					price = price + " درهم ";

				}
				else {
					price = price + " AED ";
				}
			}
			// For example, a qty of "3" becomes " Quantity 3" in English; an empty qty shows
			// nothing.
			if(qty.equals("") || qty.equals(null) || qty.isEmpty()
					|| qty.equals("null")) {
				qty = "" + qty;
			}
			else {
				if(LangHelper.getLangShortName(mContext).equals("ar")) {
					qty = " الكمية " + qty;

				}
				else {
					qty = " Quantity " + qty;

				}
			}
			// Free-shipping text appears only when the value is exactly "1"; "0" or any other
			// value gives an empty string.
			if(free.equals("") || free.equals(null) || free.isEmpty()
					|| free.equals("null")) {
				free = "" + "";
			}
			else {
				if(free.equals("1")) {
					if(LangHelper.getLangShortName(mContext).equals("ar")) {
						free = "الشحن مجاناً";

					}
					else {
						free = "Free Shipping";

					}
				}
				else {
					free = "" + "";
				}
			}

			// All five views are written for every row, so a recycled row never shows text from
			// the item it held before.
			holder.titleTextView.setText(title);
			holder.ratingBar.setRating(Float.parseFloat(rating));
			holder.textView1.setText(price);
			holder.textView2.setText(qty);
			holder.textView3.setText(free);
		}

		else if(Globals.mId == 4444) {
			// Reads "price" instead of "sellprice", shows the date range in textView2 and does not
			// set textView3.
			String title = "";
			String rating = "0";
			String price = "";
			String dtPrice = "";
			String cmp_price;
			if(LangHelper.getLangShortName(mContext).equals("ar")) {
				if(json.has("ar_name")) {
					if(!json.optString("ar_name").equals("null")) {

						title = json.optString("ar_name");
					}
				}
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtPrice = "من: " + json.optString("dt_from");
					}
					else {
						dtPrice = "من: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtPrice =
								dtPrice + "   إلى: " + json.optString("dt_to");
					}
					else {
						dtPrice = dtPrice + "   إلى: ";
					}
				}

			}
			else {
				if(json.has("en_name")) {
					if(!json.optString("en_name").equals("null")) {

						title = json.optString("en_name");
					}
				}
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtPrice = "From: " + json.optString("dt_from");
					}
					else {
						dtPrice = "From: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtPrice =
								dtPrice + "    To: " + json.optString("dt_to");
					}
					else {
						dtPrice = dtPrice + "    To: ";
					}
				}

			}
			if(json.has("Pre_Price")) {
				if(!json.optString("Pre_Price").equals("null")) {

					cmp_price = json.optString("Pre_Price");
				}
				else {
					cmp_price = null;
				}
			}
			else {
				cmp_price = null;

			}
			if(json.has("price")) {
				if(!json.optString("price").equals("null")) {

					price = json.optString("price");
				}
			}
			if(json.has("rating")) {
				if(!json.optString("rating").equals("null")) {
					if(!json.optString("rating").equals("")) {
						rating = json.optString("rating");

					}
				}
			}

			holder.titleTextView.setText(title);
			holder.ratingBar.setRating(Float.parseFloat(rating));
			holder.textView1.setText(price);
			holder.textView2.setText(dtPrice);
		}

		else {
			// Used for every other Globals.mId value; it reads the same fields with the same null
			// and empty rules and the same formatting as the first branch.
			String title = "";
			String rating = "0";
			String price = "";
			String dtFrom = "";
			String qty = "";
			String free = "";
			if(LangHelper.getLangShortName(mContext).equals("ar")) {
				if(json.has("ar_name")) {
					if(!json.optString("ar_name").equals("null")) {

						title = json.optString("ar_name");
					}
				}
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtFrom = "من: " + json.optString("dt_from");
					}
					else {
						dtFrom = "من: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtFrom = dtFrom + "   إلى: " + json.optString("dt_to");
					}
					else {
						dtFrom = dtFrom + "   إلى: ";
					}
				}
				if(json.has("free_shipping")) {
					if(!json.optString("free_shipping").equals("null")) {

						free = json.optString("free_shipping");
					}
				}

			}
			else {
				if(json.has("en_name")) {
					if(!json.optString("en_name").equals("null")) {

						title = json.optString("en_name");
					}
				}
				if(json.has("dt_from")) {
					if(!json.optString("dt_from").equals("null")) {
						dtFrom = "From: " + json.optString("dt_from");
					}
					else {
						dtFrom = "From: ";
					}
				}
				if(json.has("dt_to")) {
					if(!json.optString("dt_to").equals("null")) {
						dtFrom = dtFrom + "    To: " + json.optString("dt_to");
					}
					else {
						dtFrom = dtFrom + "    To: ";
					}
				}
				if(json.has("free_shipping")) {
					if(!json.optString("free_shipping").equals("null")) {

						free = json.optString("free_shipping");
					}
				}
			}
			if(json.has("qty")) {
				if(!json.optString("qty").equals("null")) {

					qty = json.optString("qty");
				}
			}
			if(json.has("sellprice")) {
				if(!json.optString("sellprice").equals("null")) {

					price = json.optString("sellprice");
				}
			}
			if(json.has("rating")) {
				if(!json.optString("rating").equals("null")) {
					if(!json.optString("rating").equals("")) {
						rating = json.optString("rating");

					}
				}
			}
			if(price.equals("") || price.equals(null) || price.isEmpty()
					|| price.equals("null")) {
				price = "" + price;
			}
			else {
				if(LangHelper.getLangShortName(mContext).equals("ar")) {
					price = price + " درهم ";

				}
				else {
					price = price + " AED ";
				}
			}
			if(qty.equals("") || qty.equals(null) || qty.isEmpty()
					|| qty.equals("null")) {
				qty = "" + qty;
			}
			else {
				if(LangHelper.getLangShortName(mContext).equals("ar")) {
					qty = " الكمية " + qty;

				}
				else {
					qty = " Quantity " + qty;

				}
			}
			if(free.equals("") || free.equals(null) || free.isEmpty()
					|| free.equals("null")) {
				free = "";
			}
			else {
				if(free.equals("1")) {
					if(LangHelper.getLangShortName(mContext).equals("ar")) {
						free = "الشحن مجاناً";

					}
					else {
						free = "Free Shipping";

					}
				}
				else {
					free = "";
				}
			}

			holder.titleTextView.setText(title);
			holder.ratingBar.setRating(Float.parseFloat(rating));
			holder.textView1.setText(price);
			holder.textView2.setText(qty);
			holder.textView3.setText(free);
		}
		return convertView;
	}

	/**
	 * Holds the row's subviews and is stored as the row view's tag, so findViewById runs only once
	 * per inflated row.
	 */
	private static class ViewHolder {
		public ImageView thumbnailImageView;
		public TextView titleTextView;
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public RatingBar ratingBar;
	}
}
