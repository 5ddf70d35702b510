/*
 * Renders one ItemImage as a card in a recycler view and routes taps on its picture. The
 * constructor inflates the card, finds its views and sizes their text from the user's text-size
 * preference. bind then fills the card for one position: it chooses a bundled icon or a remote
 * image by the item's CID and shows a date only for some CIDs. It also marks the last visible cell
 * with a "more" label when the list is longer than the visible count, and sets a click handler
 * whose target depends on the CID.
 */
package com.group.nerva.myhomecontracting.FacebookStyle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.model.ItemImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

class MainViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mImageView;
    private final TextView textView;
    private final TextView nameView;
    private final TextView textView1;
    private final TextView textView2;

    private SharedPreferences sharedPrefs;

    /**
     * Compares the stored preference with the three size values from resources; the name is always
     * one step larger than the other texts, e.g. "small" gives 14 and 12. An unmatched value
     * leaves the sizes set by the layout.
     */
    private void setTextSize(ViewGroup parent) {
        String textSize = sharedPrefs.getString(parent.getContext().getString(R.string.settings_text_size_key), parent.getContext().getString(R.string.settings_text_size_default));

        if (textSize.equals(parent.getContext().getString(R.string.settings_text_size_medium_value))) {
            // getDimension already returns pixels, so the unit must be PX to avoid scaling twice.
            nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp16));
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp14));
            textView1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp14));
            textView2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp14));
        } else if (textSize.equals(parent.getContext().getString(R.string.settings_text_size_small_value))) {
            nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp14));
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp12));
            textView1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp12));
            textView2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp12));
        } else if (textSize.equals(parent.getContext().getString(R.string.settings_text_size_large_value))) {
            nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp18));
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp16));
            textView1.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp16));
            textView2.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.sp16));
        }
    }

    public MainViewHolder(ViewGroup parent, int viewType, List<ItemImage> items) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false));

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        mImageView = (ImageView) itemView.findViewById(R.id.mImageView);
        textView = (TextView) itemView.findViewById(R.id.tvCount);
        nameView = (TextView) itemView.findViewById(R.id.cellName);
        textView1 = (TextView) itemView.findViewById(R.id.cellText1);
        textView2 = (TextView) itemView.findViewById(R.id.cellText2);
        // Runs only once per holder, so a changed preference reaches only holders created
        // afterwards.
        setTextSize(parent);
    }

    public void bind(final List<ItemImage> items, final int position, int numColItems, int listSize) {
        final int itemID = Integer.valueOf(items.get(position).getCID());

        // CID 1 items take bundled icons chosen by position, so their order in the list matters;
        // positions past 5 set no image and keep whatever the reused view held.
        if (itemID == 1) {
            switch (position) {
                case 0:
                    mImageView.setImageResource(R.drawable.icon_plumbing);
                    break;

                case 1:
                    mImageView.setImageResource(R.drawable.icon_electricity);
                    break;

                case 2:
                    mImageView.setImageResource(R.drawable.icon_painting);
                    break;

                case 3:
                    mImageView.setImageResource(R.drawable.icon_constructions);
                    break;

                case 4:
                    mImageView.setImageResource(R.drawable.icon_windows);
                    break;

                case 5:
                    mImageView.setImageResource(R.drawable.icon_air_conditioning);
                    break;
            }
        } else {
            // Other CIDs load getImagePath asynchronously through the shared Universal Image
            // Loader instance, configured with defaults.
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mImageView.getContext()));

            imageLoader.displayImage(String.valueOf(items.get(position).getImagePath()), mImageView);
        }

        nameView.setText(items.get(position).getName());
        textView1.setText(items.get(position).getText1());

        // A date appears only for a non-empty text2 and CIDs other than 0, 1, 4 and 5; for CID 4,
        // text2 holds the link opened on click. The else branch clears text left over from a
        // reused view.
        if ((items.get(position).getText2().length() > 0) && (itemID != 0) && (itemID != 1) && (itemID != 4) && (itemID != 5))
            textView2.setText(LangHelper.formatDate(items.get(position).getText2()));
        else
            textView2.setText("");

        textView.setText(R.string.more);

        // Example: numColItems 4 and listSize 7 put "more" on position 3 and dim its image to
        // alpha 72 of 255. Every other cell, and every cell when the list fits, gets full opacity
        // and a hidden label. Both branches reset both values because holders are reused.
        if (listSize > numColItems) {
            if (position == numColItems - 1) {
                textView.setVisibility(View.VISIBLE);
                mImageView.setAlpha(72);
            } else {
                textView.setVisibility(View.INVISIBLE);
                mImageView.setAlpha(255);
            }
        } else {
            mImageView.setAlpha(255);
            textView.setVisibility(View.INVISIBLE);
        }

        /* Click picture to open detail */
        mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Values are read at tap time from the captured list and position, not at bind
                // time.
                int id = Integer.valueOf(items.get(position).getItemImageId());
                String name = items.get(position).getName();
                int cid = Integer.valueOf(items.get(position).getCID());
                Intent i;

                // CID 1 opens the order screen with the item id as both menu and detail id, plus a
                // fixed c_id; CID 3 does nothing; CID 4 opens text2 as a URI in whatever app
                // handles it. Every other CID opens the generic detail screen with the CID as menu
                // id.
                switch (cid) {
                    case 1:
                        i = new Intent(mImageView.getContext(), OrderActivity.class);
                        i.putExtra("menu_id", String.valueOf(id));
                        i.putExtra("detailID", String.valueOf(id));
                        i.putExtra("detailName", String.valueOf(name));
                        i.putExtra("c_id", "9999");
                        mImageView.getContext().startActivity(i);
                        break;

                    case 3:
                        break;

                    case 4:
                        // Uri.parse does not validate, and startActivity throws
                        // ActivityNotFoundException when no app can handle the URI.
                        i = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getText2()));
                        mImageView.getContext().startActivity(i);
                        break;

                    default:
                        i = new Intent(mImageView.getContext(), GlobalDetailActivity.class);
                        i.putExtra("menu_id", String.valueOf(cid));
                        i.putExtra("detailID", String.valueOf(id));
                        i.putExtra("detailName", name);
                        mImageView.getContext().startActivity(i);
                        break;
                }
            }
        });
    }
}
