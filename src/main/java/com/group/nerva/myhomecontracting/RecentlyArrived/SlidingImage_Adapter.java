/*
 * Builds the pages of a horizontal slider, one per image name, each showing a remote picture with
 * its title, price, an extra text field and a star rating. The constructor takes parallel lists in
 * which index i of every list describes page i. getCount follows IMAGES, so each other list must
 * be at least as long or instantiateItem throws IndexOutOfBoundsException. instantiateItem returns
 * the page view itself as its key, which isViewFromObject and destroyItem rely on.
 */
package com.group.nerva.myhomecontracting.RecentlyArrived;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.group.nerva.myhomecontracting.R;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    private static final String IMAGE_URL_BASE = "https://contractor.example/SD08/msf/";
    /**
     * Returning null here and ignoring restoreState means no pager state survives recreation;
     * pages are rebuilt from the lists.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    private ArrayList<String> IMAGES;
    private ArrayList<String> TITLES;
    private ArrayList<String> RATINGS;
    private ArrayList<String> PRICES;
    private ArrayList<String> FS;
    private ArrayList<String> IDS;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<String> imageTITLES ,ArrayList<String> IMAGES, ArrayList<String> imageRATINGS, ArrayList<String> imagePRICES,
                                ArrayList<String> imageFS,ArrayList<String> imageIDS) {
        this.context = context;
        this.TITLES = imageTITLES;
        this.IMAGES=IMAGES;
        this.RATINGS=imageRATINGS;
        this.PRICES=imagePRICES;
        this.FS=imageFS;
        this.IDS=imageIDS;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout;
        imageLayout = inflater.inflate(R.layout.sliding_cell_layout, view, false);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final TextView textViewTITLE = (TextView) imageLayout.findViewById(R.id.cellText);
        final TextView textViewPRICE = (TextView) imageLayout.findViewById(R.id.cellText1);
        final TextView textViewFS = (TextView) imageLayout.findViewById(R.id.cellText2);
        final RatingBar ratingBar = (RatingBar) imageLayout.findViewById(R.id.rating);


        // Spaces in the stored name are percent-encoded so the URL stays valid, e.g. "front
        // door.jpg" becomes IMAGE_URL_BASE + "front%20door.jpg".
        String image_url = IMAGE_URL_BASE+(IMAGES.get(position).replaceAll(" ","%20"));

        // home1 shows until the download finishes, and DiskCacheStrategy.ALL caches both the
        // source and the resized image on disk.
        Glide.with(context.getApplicationContext())
                    .load(image_url)
                    .placeholder(R.drawable.home1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        textViewTITLE.setText(TITLES.get(position));

        try {
            // A literal "null" rating becomes 0 stars; any other non-numeric text, or a null
            // entry, throws and is caught, leaving the bar at its layout default.
            int r = RATINGS.get(position).equals("null")?0:Integer.parseInt(RATINGS.get(position));
            ratingBar.setRating(r);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        textViewPRICE.setText(PRICES.get(position));
        textViewFS.setText(FS.get(position));
        String id=IDS.get(position);

        // The page goes in at child index 0 and the same view object is returned as the key, so
        // destroyItem can remove it directly.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }



}
