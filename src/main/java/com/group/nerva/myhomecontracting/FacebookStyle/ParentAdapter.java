/*
 * Shows the home screen as a vertical list of sections, one row per ItemList entry. Each row gets
 * a title, subtitle, optional image and a "more" button, and holds a nested AsymmetricRecyclerView
 * grid of that entry's images. The row's position picks its fixed bilingual text, which views are
 * hidden, and which activity the button opens. Before starting that activity, the button writes
 * Globals.mId or Globals.globalTabPosition so the next screen can read them. Each bind builds a
 * fresh ChildAdapter for the nested grid from the entry's images and the display and total counts
 * passed to this adapter.
 */
package com.group.nerva.myhomecontracting.FacebookStyle;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.group.nerva.myhomecontracting.AboutCompanyActivity;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.QuestionnaireActivity;
import com.group.nerva.myhomecontracting.Assymetric.AsymmetricRecyclerView;
import com.group.nerva.myhomecontracting.Assymetric.AsymmetricRecyclerViewAdapter;
import com.group.nerva.myhomecontracting.Assymetric.Utils;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MediaCenter.MediaCenterActivity;
import com.group.nerva.myhomecontracting.NEWSActivity;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.Services.ServiceActivity;
import com.group.nerva.myhomecontracting.model.ItemList;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.MyViewHolder> {
    /**
     * The list is kept by reference as given, so its size drives getItemCount and its order
     * decides which position-based layout each entry gets.
     */
    private List<ItemList> mItemList;
    private Context mCon;
    /**
     * mDisplay is only forwarded to each ChildAdapter; mTotal is also formatted into the default
     * row title.
     */
    private int mDisplay = 0;
    private int mTotal = 0;

    /**
     * Stores the arguments without checking them, so a null list fails later in getItemCount or
     * onBindViewHolder rather than here.
     */
    public ParentAdapter(Context context, List<ItemList> horizontalList, int display, int total) {
        mCon = context;
        mItemList = horizontalList;
        mDisplay = display;
        mTotal = total;
    }

    /**
     * As a non-static inner class it reads the adapter's mCon field, so it can only be created
     * through an existing ParentAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubTitle;
        public ImageView tvMainImage;
        public Button tvButton;
        public RelativeLayout mainLayout, relativeLayout;
        public AsymmetricRecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            mainLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvMainImage = (ImageView) view.findViewById(R.id.ivImage);
            tvButton = (Button) view.findViewById(R.id.tvBtnMore);
            LangHelper.getScreenWidth(view.getContext());
            LangHelper.getScreenHeight(view.getContext());
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rlChild);
            recyclerView = (AsymmetricRecyclerView) view.findViewById(R.id.recyclerView);
            // Setup done once per holder in the constructor: the nested grid gets three columns
            // and fixed spacing that every bound row reuses.
            recyclerView.setRequestedColumnCount(3);

            recyclerView.setDebugging(true);
            // Converts 3 dp to pixels with the adapter's context, so the gap scales with screen
            // density.
            recyclerView.setRequestedHorizontalSpacing(Utils.dpToPx(mCon, 3.0F));
            // Added here and not in onBindViewHolder because each bind of a recycled holder would
            // otherwise add another decoration and widen the spacing each time.
            recyclerView.addItemDecoration(
                    new SpacesItemDecoration(mCon.getResources().getDimensionPixelSize(R.dimen.recycler_padding)));


        }
    }

    @Override
    public ParentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ItemList list = mItemList.get(position);
        // Formats the item name and mTotal into the title resource, then parses it as HTML.
        // Positions 0 to 5 overwrite this text in the switch below, so only position 6 and later
        // show it. For example, position 7 keeps this formatted title.
        String myTitle = mCon.getString(R.string.title, list.getItemName(), mTotal + "");
        holder.tvTitle.setText(Html.fromHtml(myTitle));
        LangHelper.getScreenWidth(mCon);
        LangHelper.getScreenHeight(mCon);

        // A new listener is set on every bind, so a recycled button always acts for the position
        // it was last bound to, not the position it was created for.
        holder.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases mirror the bind switch below. Positions 0, 1, 2, 4 and 5 each set
                // Globals.mId before starting their activity. Position 3 sets
                // Globals.globalTabPosition to 2 instead and leaves mId unchanged.
                switch (position) {
                    case 0:
                        Globals.mId = 1100;
                        Intent aboutUs = new Intent(mCon, AboutCompanyActivity.class);
                        mCon.startActivity(aboutUs);
                        break;
                    case 1:
                        Globals.mId = 9999;
                        Intent services = new Intent(mCon, ServiceActivity.class);
                        mCon.startActivity(services);
                        break;
                    case 2:
                        Globals.mId = 3300;
                        // The target depends on Globals.logged at click time, not at bind time. A
                        // user who logs in after the row was bound goes straight to the
                        // questionnaire.
                        Intent questionnaire = null;
                        if (Globals.logged){
                            questionnaire = new Intent(mCon, QuestionnaireActivity.class);
                        } else{
                            questionnaire = new Intent(mCon, LoginActivity.class);
                        }
                        mCon.startActivity(questionnaire);
                        break;
                    case 3:
                        Globals.globalTabPosition = 2;
                        Intent specialOffer = new Intent(mCon, MediaCenterActivity.class);
                        mCon.startActivity(specialOffer);
                        break;
                    case 4:
                        Globals.mId = 4400;
                        Intent friendlySites = new Intent(mCon, NEWSActivity.class);
                        mCon.startActivity(friendlySites);
                        break;
                    case 5:
                        Globals.mId = 5500;
                        Intent sponsor = new Intent(mCon, NEWSActivity.class);
                        mCon.startActivity(sponsor);
                        break;
                    // Positions above 5 all open NEWSActivity with mId 3300, the same id that
                    // position 2 uses. For example, position 7 lands here.
                    default:
                        Globals.mId = 3300;
                        Intent other = new Intent(mCon, NEWSActivity.class);
                        mCon.startActivity(other);
                }
            }
        });
        // These resets run before the position switch so that its later GONE calls win.
        holder.relativeLayout.setVisibility(View.VISIBLE);
        holder.tvButton.setVisibility(View.VISIBLE);
        // Clearing before the switch cancels any load still pending on a recycled ImageView.
        // Without it, an earlier position's image could arrive into a row that loads nothing.
        Glide.with(mCon).clear(holder.tvMainImage);
        switch (position) {
            case 1:
                // Only some positions hide rlChild or the button. Both are shown again before the
                // switch, so a recycled holder does not keep a view hidden by an earlier
                // position.
                holder.relativeLayout.setVisibility(View.GONE);
                // Each case compares the current language short name with "ar" at bind time, so a
                // language change shows on the next bind without rebuilding the adapter.
                if (LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvButton.setText("المزيد");
                    holder.tvTitle.setText("خدماتنا");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                } else {
                    holder.tvTitle.setText("Our services");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");

                }
                break;
            case 0:
                if (LangHelper.getLangShortName(mCon).equals("ar")) {

                    holder.tvButton.setText("المزيد");
                    holder.tvTitle.setText("من نحن");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                    // Only positions 0 and 2 load a remote image, with home1 shown until it
                    // arrives and the result kept in Glide's disk cache. For the other positions
                    // any earlier load is cleared before the switch.
                    Glide.with(mCon)
                            .load("https://contractor.example/SD08/msf/about_us_ar1cf84f89-0ac1-4117-97f8-a130c35ce37a.png")
                            .placeholder(R.drawable.home1).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.tvMainImage);
                } else {
                    holder.tvTitle.setText("About us");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");
                    Glide.with(mCon)
                            .load("https://contractor.example/SD08/msf/about_us_en1e485de5-ddbe-4500-b2a5-c9137bb48d68.png")
                            .placeholder(R.drawable.home1).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.tvMainImage);
                }
                break;
            case 2:
                if (LangHelper.getLangShortName(mCon).equals("ar")) {

                    holder.tvButton.setText("الاستبيان");
                    holder.tvTitle.setText("الاستبيان");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                    Glide.with(mCon)
                            .load("https://contractor.example/SD08/msf/questionnaire_ara1601391-f754-4bef-a9d9-de331e82ae48.png")
                            .placeholder(R.drawable.home1).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.tvMainImage);
                } else {
                    holder.tvTitle.setText("Questionnaire");
                    holder.tvButton.setText("Questionnaire");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");
                    Glide.with(mCon)
                            .load("https://contractor.example/SD08/msf/questionnaire_enf615b1e7-35f7-4d2f-aa07-1cc5ca152c0f.png")
                            .placeholder(R.drawable.home1).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.tvMainImage);
                }
                break;
            case 3:
                // Position 3 is the only row that hides the button as well as rlChild, which
                // matches its click case being unreachable while the button is hidden.
                holder.relativeLayout.setVisibility(View.GONE);
                holder.tvButton.setVisibility(View.GONE);
                if (LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvTitle.setText("العروض الخاصة");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                } else {
                    holder.tvTitle.setText("Special Offers");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");
                }
                break;
            case 4:
                holder.relativeLayout.setVisibility(View.GONE);
                if (LangHelper.getLangShortName(mCon).equals("ar")) {
                    holder.tvButton.setText("المزيد");
                    holder.tvTitle.setText("مواقع صديقة");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                } else {

                    holder.tvTitle.setText("Friendly sites");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");
                }
                break;
            case 5:
                holder.relativeLayout.setVisibility(View.GONE);
                if (LangHelper.getLangShortName(mCon).equals("ar")) {

                    holder.tvButton.setText("المزيد");
                    holder.tvTitle.setText("الرعاة");
                    holder.tvSubTitle.setText("ماي هوم للمقاولات والصيانة العامة");
                } else {
                    holder.tvTitle.setText("Sponsors");
                    holder.tvSubTitle.setText("My Home for Contracting and general maintenance");
                }
                break;
        }

        // A new ChildAdapter and wrapper are built on every bind, so the nested grid always
        // reflects this entry's images even when the holder last showed another entry.
        ChildAdapter childItemAdapter = new ChildAdapter(list.getImages(), mDisplay, mTotal);
        holder.recyclerView.setAdapter(new AsymmetricRecyclerViewAdapter<>(mCon, holder.recyclerView, childItemAdapter));
    }


    @Override
    public int getItemCount() {
        // One row per ItemList entry. An empty list shows no rows and creates no holders.
        return mItemList.size();
    }
}
