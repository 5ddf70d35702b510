/*
 * Drives a home screen: onCreateView inflates the layout, sizes four social-link icons and three
 * header blocks from the display's pixel size, starts an ad-slider download and sets up a
 * cover-flow pager. It fills per-section ItemImage lists and, through six shared task flags, calls
 * populateFBRecycleView once all are set. That method wraps the lists in ItemList rows and binds a
 * ParentAdapter on the UI thread. Network variants fetch JSON over OkHttp and repeat the flag
 * check from their callbacks. Other methods use AsyncHttpClient to fill SectionDataModel sections
 * and the parallel slider and pager lists.
 */
package com.group.nerva.myhomecontracting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.group.nerva.myhomecontracting.AsymmetricGrid.DemoAdapter;
import com.group.nerva.myhomecontracting.AsymmetricGrid.DemoUtils;
import com.group.nerva.myhomecontracting.Categories.CategoryActivity;
import com.group.nerva.myhomecontracting.FacebookStyle.ParentAdapter;
import com.group.nerva.myhomecontracting.NGPlaystore.SectionDataModel;
import com.group.nerva.myhomecontracting.NGPlaystore.SingleItemModel;
import com.group.nerva.myhomecontracting.RecentlyArrived.SlidingImage_Adapter;
import com.group.nerva.myhomecontracting.model.ItemImage;
import com.group.nerva.myhomecontracting.model.ItemList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four social icons through onClick and as the item-click
 * listener for a ten-entry category grid through onItemClick, so each callback tells its sources
 * apart by view id or by position rather than using separate listener objects.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Replaced by a fresh ParentAdapter on every populateFBRecycleView pass, built over the whole
     * mItemList with mMaxDisplay_Size and mTotal_Size.
     */
    private ParentAdapter mAdapter;

    RecyclerView my_recycler_view;
    private RecyclerView recyclerView;

    GridView gridView;

    private DrawerLayout drawerLayout;

    /**
     * Filled by downloadCategories with a localized header title and Globals.cell_num_in_section
     * placeholder cells.
     */
    SectionDataModel dmCategories = new SectionDataModel();
    /**
     * Filled by downloadOffers with a localized header and up to three offers from the server.
     */
    SectionDataModel dmOffers = new SectionDataModel();
    /**
     * One model per recently-arrived section: downloadRecentlyArrived maps section index 0 to
     * dmRecents_1 through index 9 to dmRecents_10, each keeping up to three items whose
     * category_id matches that section's fixed id.
     */
    SectionDataModel dmRecents_1 = new SectionDataModel();
    SectionDataModel dmRecents_2 = new SectionDataModel();
    SectionDataModel dmRecents_3 = new SectionDataModel();
    SectionDataModel dmRecents_4 = new SectionDataModel();
    SectionDataModel dmRecents_5 = new SectionDataModel();
    SectionDataModel dmRecents_6 = new SectionDataModel();
    SectionDataModel dmRecents_7 = new SectionDataModel();
    SectionDataModel dmRecents_8 = new SectionDataModel();
    SectionDataModel dmRecents_9 = new SectionDataModel();
    SectionDataModel dmRecents_10 = new SectionDataModel();

    ArrayList<SectionDataModel> allSampleData;

    private ProgressBar mProgress;
    SliderLayout sliderLayout;

    /**
     * Ten drawable resource names handed to GridAdapter together with images_a or images_e; the
     * arrays are read by the same index, so all three must keep ten entries in matching order.
     */
    String[] values = {
            "icon_bags1",
            "icon_men_clothes1",
            "icon_women_clothes1",
            "icon_shoes1",
            "icon_cosmetic1",
            "icon_jewelry_and_watches1",
            "icon_home_and_garden1",
            "icon_child_and_mother1",
            "icon_accessories1",
            "icon_food_and_sweets1"};

        /**
         * Chosen instead of images_e when LangHelper reports the short language name "ar"; both
         * arrays hold icon_empty in every slot, so the choice only shows once their entries
         * differ.
         */
        int[] images_a = {R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
                R.drawable.icon_empty, R.drawable.icon_empty,R.drawable.icon_empty,
                R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
                R.drawable.icon_empty};

        int[] images_e = {R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
                R.drawable.icon_empty, R.drawable.icon_empty,R.drawable.icon_empty,
                R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
                R.drawable.icon_empty};

    /**
     * Default page size for the news requests; onCreateView overwrites it with the stored
     * preference string, which is appended unchanged as the limit_to query value, e.g. "10" gives
     * &start_row=0&limit_to=10.
     */
    String numOfItems = "10";

    /**
     * Static, like the other view fields below, so every HomeFragment instance shares one
     * reference and the most recent onCreateView or init call decides which view it points to.
     */
    private static CirclePageIndicator indicator;

    // Data shown by the slider and the pager
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    /**
     * The six lists are parallel: getSliderJSONdata and queryJSON each append exactly one element
     * to every list per JSON entry, so an index names the same entry in all of them, and init
     * passes them together to SlidingImage_Adapter. Both methods append to the same lists, so
     * entries from both would accumulate side by side.
     */
    private ArrayList<String> TitlessArray = new ArrayList<String>();
    private ArrayList<String> RatingsArray = new ArrayList<String>();
    private ArrayList<String> textArray1 = new ArrayList<String>();
    private ArrayList<String> textArray2 = new ArrayList<String>();
    private ArrayList<String> IDsArray2 = new ArrayList<String>();
    /**
     * Default shared preferences, read once in onCreateView for the item-count setting.
     */
    private SharedPreferences sharedPrefs;
    private static RelativeLayout firstHeaderLayout;
    private static LinearLayout secondHeaderLayout, mLayout;
    private static NestedScrollView scroll_view;

    /**
     * Completion gates for populateFBRecycleView: the methods that finish a Pathitems list set the
     * matching flag (task1 for Pathitems1 and so on) and call populateFBRecycleView only if all
     * six are true. Flags 5 and 6 are preset to true in onCreateView and restored to true by
     * populateFBRecycleView, so a pass normally waits only on flags 1 to 4.
     */
    Boolean task1_finished = false;
    Boolean task2_finished = false;
    Boolean task3_finished = false;
    Boolean task4_finished = false;
    Boolean task5_finished = false;
    Boolean task6_finished = false;

    /**
     * Running sum of the list sizes added to mItemList; items built later get positions offset by
     * it, e.g. after rows of sizes 4 and 6 the next position base is 10.
     */
    int currentOffset = 0;
    /**
     * Passed to ParentAdapter together with mTotal_Size, which populateFBRecycleView sets to 6
     * just before building the adapter.
     */
    int mMaxDisplay_Size = 6;
    int mTotal_Size = 0;

    /**
     * Page count for the auto-advancing pager, set to ImagesArray.size() in init; currentPage is
     * wrapped back to 0 when it reaches this value.
     */
    private static int NUM_PAGES = 0;
    private static ViewPager mPager;
    private static int currentPage = 0;
    /**
     * Last page index reported by the indicator's onPageSelected callback.
     */
    private static int currentOfferPosition;

    /**
     * One list per home-screen section; Pathitems1 to Pathitems4 become the four ItemList rows in
     * populateFBRecycleView, while Pathitems5 and Pathitems6 are only filled by
     * prepareFriendlySites and prepareSponsors.
     */
    ArrayList<ItemImage> Pathitems1 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems2 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems3 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems4 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems5 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems6 = new ArrayList<>();
    /**
     * Only ever appended to, by prepareMovieData and populateFBRecycleView, so each populate pass
     * adds four more rows to the list the new ParentAdapter receives.
     */
    private List<ItemList> mItemList = new ArrayList<>();

    private static final boolean USE_CURSOR_ADAPTER = false;

    private final DemoUtils demoUtils = new DemoUtils();
    private AsymmetricGridView listView;
    private DemoAdapter adapter;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public HomeFragment() {
    }

    /**
     * Takes no arguments and puts nothing in a Bundle, so a new instance relies only on field
     * initialisers and onCreateView for its state.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Each OkHttp-based method creates a new client and stores it in its own field; client10 is
     * shared by testConnectionWithServer and getMainNEWS, so a later call replaces the earlier
     * client reference.
     */
    private OkHttpClient client1;
    private OkHttpClient client2;
    private OkHttpClient client3;
    private OkHttpClient client4;
    private OkHttpClient client5;
    private OkHttpClient client6;
    private OkHttpClient client10;

    /**
     * Sample image addresses read only by prepareMovieData; Image2 and Image3 hold the same
     * address.
     */
    public String Image1 = "https://wellcome.ac.uk/sites/default/files/styles/news_lead/public/G3520217_SPL_LeanGenes_200606_600x600.jpg?itok=3G_cT3lu";
    public String Image2 = "http://rs1054.pbsrc.com/albums/s499/sampleuser/1327.jpg~c200";
    public String Image3 = "http://rs1054.pbsrc.com/albums/s499/sampleuser/1327.jpg~c200";
    public String Image4 = "https://s-media-cache-ak0.pinimg.com/736x/7f/47/e4/7f47e4e3f9f3755fcd6012dfe6a7dc12.jpg";

    /**
     * Builds the whole screen synchronously: layout inflation, preference read, view sizing,
     * slider request, pager setup, then the four section fillers. Because those fillers do no
     * network work, populateFBRecycleView runs before the view is returned, and
     * Activity.runOnUiThread executes its Runnable immediately when already on the main thread, so
     * the recycler view is bound and scrolled during this call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_icons, container, false);

        // The item count is stored as a string preference; both the key and the fallback come from
        // string resources, so an unset preference yields the resource default.
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        numOfItems = this.sharedPrefs.getString(getContext().getString(R.string.settings_number_of_items_key),
                getContext().getString(R.string.settings_number_of_items_default));

        // The local adapter starts with images_e and is swapped for one over images_a when the
        // short language name is "ar".
        GridAdapter adapter= new GridAdapter(getContext(), values, images_e);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            adapter = new GridAdapter(getContext(), values, images_a);
        }

        imageView21 = (ImageView) view.findViewById(R.id.image_view21);
        imageView22 = (ImageView) view.findViewById(R.id.image_view22);
        imageView23 = (ImageView) view.findViewById(R.id.image_view23);
        imageView24 = (ImageView) view.findViewById(R.id.image_view24);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

        imageViewMain = (ImageView) view.findViewById(R.id.mImageView);
        // Glide shows the home1 drawable until the remote header image loads, scales it with
        // fitCenter, and DiskCacheStrategy.ALL keeps both the downloaded data and the transformed
        // result on disk for reuse.
        RequestBuilder<Drawable> mRequestBuilder= Glide.with(getContext()).load("https://portal.example/SD08/msf/headerdeeb39b1-0906-4418-903e-deacf0752102.png").placeholder(R.drawable.home1).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        mRequestBuilder.into(imageViewMain);

        imageViewSecondary = (ImageView) view.findViewById(R.id.sImageView);
        imageViewSecondary.setImageResource(R.drawable.home1);

        // Both values come from the system display metrics in raw pixels, covering the whole
        // display rather than this fragment's container.
        final int deviceHeight = getScreenHeight();
        final int deviceWidth = getScreenWidth();

        // Each social icon becomes a square of (width / 6) - 40 pixels, integer division first; on
        // a 1080-pixel-wide display that is 180 - 40 = 140 px. Below 240 px of width the result
        // drops to zero or negative, and -1 or -2 coincide with MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.LayoutParams imageSize = imageView21.getLayoutParams();
        imageSize.width = ((deviceWidth / 6) - 40);
        imageView22.getLayoutParams().width = ((deviceWidth / 6) - 40);
        imageView23.getLayoutParams().width = ((deviceWidth / 6) - 40);
        imageView24.getLayoutParams().width = ((deviceWidth / 6) - 40);

        imageView21.getLayoutParams().height = deviceWidth / 6 - 40;
        imageView22.getLayoutParams().height = deviceWidth / 6 - 40;
        imageView23.getLayoutParams().height = deviceWidth / 6 - 40;
        imageView24.getLayoutParams().height = deviceWidth / 6 - 40;

        // All four icons share this fragment's onClick, which tells them apart by view id.
        imageView21.setOnClickListener(this);
        imageView22.setOnClickListener(this);
        imageView23.setOnClickListener(this);
        imageView24.setOnClickListener(this);

        scroll_view = (NestedScrollView) view.findViewById(R.id.nsv);

        // Header heights are fractions of the display: first header height / 5, second header 75%
        // of the width, top bar height / 10; on 1080 x 1920 px that gives 384, 810 and 192 px.
        firstHeaderLayout = (RelativeLayout) view.findViewById(R.id.first_header);
        firstHeaderLayout.getLayoutParams().height = deviceHeight / 5;
        secondHeaderLayout = (LinearLayout) view.findViewById(R.id.second_header);
        secondHeaderLayout.getLayoutParams().height = (int) (deviceWidth * 0.75);
        mLayout = (LinearLayout) view.findViewById(R.id.header);
        mLayout.getLayoutParams().height = deviceHeight / 10;


        // The slider advances every two seconds; it starts empty and only gets slides when
        // setSliderViews runs after getSliderJSONdata's response arrives.
        sliderLayout = view.findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.WORM); // set indicator animation by using IndicatorAnimations
        sliderLayout.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
        sliderLayout.setScrollTimeInSec(2);
        getSliderJSONdata();

        // The pager comes from the PagerContainer; overlap lets neighbouring pages show beside the
        // current one, and CoverFlow applies a 0.3 scale with no margin, spacing or Y rotation.
        // The adapter and indicator are attached later by init, which only queryJSON calls.
        final PagerContainer pagerContainer = (PagerContainer)view.findViewById(R.id.pager_container);
        mPager = pagerContainer.getViewPager();
        indicator = (CirclePageIndicator)view.findViewById(R.id.indicator);

        pagerContainer.setOverlapEnabled(true);
        new CoverFlow.Builder().with(mPager).pagerMargin(0f).scale(0.3f).spaceSize(0f).rotationY(0f).build();

        allSampleData = new ArrayList<SectionDataModel>();
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Only flags 1 to 4 are driven by the four calls below, so 5 and 6 are set up front;
        // otherwise the six-way check in each filler could never pass.
        task5_finished = true;
        task6_finished = true;

        // Order matters for the trigger: the flags go true one at a time and only the last call,
        // prepareSpecialOffers, finds all six set, so it is the one that runs
        // populateFBRecycleView.
        prepareAboutUs(0);
        prepareOurServices(1);
        prepareQuestionnaire(2);
        prepareSpecialOffers(3);
        return view;
    }

    /**
     * Builds nine sample ItemImage cells from Image1 to Image4 with randomised square spans and
     * positions index + currentOffset, then adds an ItemList headed "User <num+1>" to mItemList;
     * e.g. num 2 gives the header "User 3".
     */
    private void prepareMovieData(int num) {

        // The images only get their spans; the list handed to ItemList stays empty
        ArrayList<ItemImage> items = new ArrayList<>();
        ItemImage item0 = new ItemImage(1, Image1,Image1,"", 0,"","");
        // Math.random() < 0.2 gives about a one-in-five chance of a 2 x 2 cell, since row span
        // always equals column span; imagebigFlag remembers that a large cell has been granted.
        int colSpan = Math.random() < 0.2f ? 2 : 1;
        boolean imagebigFlag = colSpan == 2 ? true : false;
        item0.setColumnSpan(colSpan);
        item0.setRowSpan(colSpan);
        item0.setPosition(0 + currentOffset);

        // Each later item draws again, but a 2 is cut back to 1 once imagebigFlag is set, so at
        // most one of the nine cells is large; e.g. draws 1, 2, 2 give spans 1, 2, 1.
        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item1 = new ItemImage(2, Image2,Image2,"", 0,"","");
        item1.setColumnSpan(colSpan);
        item1.setRowSpan(colSpan);
        item1.setPosition(1 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item2 = new ItemImage(3, Image3,Image3,"", 0,"","");
        item2.setColumnSpan(colSpan);
        item2.setRowSpan(colSpan);
        item2.setPosition(2 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item3 = new ItemImage(4, Image4,Image4,"", 0,"","");
        item3.setColumnSpan(colSpan);
        item3.setRowSpan(colSpan);
        item3.setPosition(3 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item4 = new ItemImage(5, Image1,Image1,"", 0,"","");
        item4.setColumnSpan(colSpan);
        item4.setRowSpan(colSpan);
        item4.setPosition(4 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item5 = new ItemImage(6, Image2,Image2,"", 0,"","");
        item5.setColumnSpan(colSpan);
        item5.setRowSpan(colSpan);
        item5.setPosition(5 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item6 = new ItemImage(7, Image3,Image3,"", 0,"","");
        item6.setColumnSpan(colSpan);
        item6.setRowSpan(colSpan);
        item6.setPosition(6 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }

        ItemImage item7 = new ItemImage(8, Image4,Image4,"", 0,"","");
        item7.setColumnSpan(colSpan);
        item7.setRowSpan(colSpan);
        item7.setPosition(7 + currentOffset);

        colSpan = Math.random() < 0.2f ? 2 : 1;
        if (colSpan == 2 && imagebigFlag==false){
            imagebigFlag = true;
        } else if (colSpan == 2 && imagebigFlag==true) {
            colSpan = 1;
        }
        ItemImage item8 = new ItemImage(9, Image2,Image2,"", 0,"","");
        item8.setColumnSpan(colSpan);
        item8.setRowSpan(colSpan);
        item8.setPosition(8 + currentOffset);

        final String header = "User " + (num + 1);
        ItemList item = new ItemList(num, header, items);
        mItemList.add(item);
        currentOffset += items.size();
    }

    /**
     * Sends one asynchronous GET for the activities list and logs the raw body at error level; a
     * failure just cancels the call. The token is concatenated directly with the device id before
     * the fun parameter, as in every request URL here.
     */
    private void testConnectionWithServer() {
        String TestURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=getactivities_list";
            client10 = new OkHttpClient();
            Request requestTest = new Request.Builder()
                    .url(TestURL)
                    .build();
            client10.newCall(requestTest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // ResponseBody.string() reads the whole body into memory and can be consumed
                    // only once per response.
                    Log.e("Test Response: ", response.body().string());
                }
            });
    }

    /**
     * Shows the progress bar, empties Pathitems1 and marks flag 1 without any request, so the
     * first row is empty unless prepareMainNEWS fills Pathitems1 instead.
     */
    private void prepareAboutUs(int num) {
        // The bar stays visible until populateFBRecycleView hides it on the UI thread.
        mProgress.setVisibility(View.VISIBLE);

        Pathitems1.clear();
        task1_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Fills Pathitems2 with six fixed service entries in loop order, titled in Arabic when the
     * short language name is "ar" and in English otherwise; e.g. i = 2 adds id 5 titled "Painting
     * Services". Each entry is 1 x 1 at position 1 + currentOffset with 1 as the fifth constructor
     * argument, the value prepareMostViewdNEWS also uses. Unlike its neighbours it does not touch
     * the progress bar.
     */
    private void prepareOurServices(int num) {

        Pathitems2.clear();
        String mTitle = "";
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "السباكة" : "Plumbing";
                    ItemImage items0 = new ItemImage(Integer.valueOf("1"), "", "", mTitle, 1, "", "");
                    // i == 0 ? 1 : 1 evaluates to 1 either way, so every service entry gets row
                    // span 1; the six cases repeat this pattern with their own id and title.
                    int colSpan0 = i == 0 ? 1 : 1;
                    items0.setColumnSpan(1);
                    items0.setRowSpan(colSpan0);
                    items0.setPosition(1 + currentOffset);
                    Pathitems2.add(items0);
                    break;
                case 1:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "الكهرباء" : "Electricity";
                    ItemImage items1 = new ItemImage(Integer.valueOf("2"), "", "", mTitle, 1, "", "");
                    int colSpan1 = i == 0 ? 1 : 1;
                    items1.setColumnSpan(1);
                    items1.setRowSpan(colSpan1);
                    items1.setPosition(1 + currentOffset);
                    Pathitems2.add(items1);
                    break;
                case 2:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "خدمات دهان المباني" : "Painting Services";
                    ItemImage items2 = new ItemImage(Integer.valueOf("5"), "", "", mTitle, 1, "", "");
                    int colSpan2 = i == 0 ? 1 : 1;
                    items2.setColumnSpan(1);
                    items2.setRowSpan(colSpan2);
                    items2.setPosition(1 + currentOffset);
                    Pathitems2.add(items2);
                    break;
                case 3:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "تعهدات البناء" : "Constructions";
                    ItemImage items3 = new ItemImage(Integer.valueOf("6"), "", "", mTitle, 1, "", "");
                    int colSpan3 = i == 0 ? 1 : 1;
                    items3.setColumnSpan(1);
                    items3.setRowSpan(colSpan3);
                    items3.setPosition(1 + currentOffset);
                    Pathitems2.add(items3);
                    break;
                case 4:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "صيانة الأبواب والنوافذ" : "Doors and Windows";
                    ItemImage items4 = new ItemImage(Integer.valueOf("7"), "", "", mTitle, 1, "", "");
                    int colSpan4 = i == 0 ? 1 : 1;
                    items4.setColumnSpan(1);
                    items4.setRowSpan(colSpan4);
                    items4.setPosition(1 + currentOffset);
                    Pathitems2.add(items4);
                    break;
                case 5:
                    mTitle = LangHelper.getLangShortName(getContext()).equals("ar") ? "التكييف" : "Air Conditioning";
                    ItemImage items5 = new ItemImage(Integer.valueOf("3"), "", "", mTitle, 1, "", "");
                    int colSpan5 = i == 0 ? 1 : 1;
                    items5.setColumnSpan(1);
                    items5.setRowSpan(colSpan5);
                    items5.setPosition(1 + currentOffset);
                    Pathitems2.add(items5);
                    break;
            }
        }

        // When called second from onCreateView the check below still fails, because flags 3 and 4
        // are not yet set.
        task2_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Same shape as prepareAboutUs for Pathitems3 and flag 3: no request, an emptied list and the
     * six-flag check.
     */
    private void prepareQuestionnaire(int num) {
        mProgress.setVisibility(View.VISIBLE);

        Pathitems3.clear();
        task3_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Last of the four calls in onCreateView; setting flag 4 completes the set, so its check runs
     * populateFBRecycleView.
     */
    private void prepareSpecialOffers(int num) {
        mProgress.setVisibility(View.VISIBLE);

        Pathitems4.clear();
        task4_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Requests the localized important-news feed and keeps at most its first usable entry in the
     * field main, then chains to prepareMainNEWS from the OkHttp callback thread; nothing is added
     * to any list here. On a network failure the chain stops and this path never sets flag 1.
     */
    private void getMainNEWS(int num) {
        mProgress.setVisibility(View.VISIBLE);
        Pathitems1.clear();

        // The feed is picked by the short language name, and start_row=0 with limit_to=numOfItems
        // asks for the first page of that size.
        String getNewsURL2 = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL +
                        "&start_row=0&limit_to=" + numOfItems
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_en_URL +
                        "&start_row=0&limit_to=" + numOfItems;

        // The request runs on OkHttp's dispatcher, so onResponse and everything it calls execute
        // off the main thread.
        client10 = new OkHttpClient();

        Request request10 = new Request.Builder()
                .url(getNewsURL2)
                .build();
        client10.newCall(request10).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    ArrayList<ItemImage> PathitemsMain = new ArrayList<>();

                    JSONObject jsonDataString = new JSONObject(myResponse);
                    // optJSONArray returns null when dataArray is missing or not an array, and the
                    // toString call on the next line then throws, so the response must carry a
                    // dataArray array.
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    // tabSize starts at 1 and only shrinks for an empty array, so the loop reads
                    // at most the first entry: 5 entries give 1 read, 0 entries give none.
                    int tabSize = 1;
                    if (jsonArray.length() < 1) {
                        tabSize = jsonArray.length();
                    }
                    // These holders live outside the loop, so an entry missing a key keeps the
                    // previous entry's value for it; the same holds in every parsing loop below.
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // Both language branches read the same key, so the language does not
                        // change which field supplies the title or the date.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            // Photos arrive as relative paths and are prefixed with the server's
                            // image base path.
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        } else {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        }
                        // Entries whose id is empty or the text "null" are skipped; for the rest
                        // Integer.valueOf needs the id to be a decimal integer string.
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            main = new ItemImage(Integer.valueOf(id), photo, photo, title, 0, rate, postDate);
                            // As entry 0, main gets row span 2 and column span 3, making the lead
                            // item a full-width cell twice as tall as the ones prepareMainNEWS
                            // adds after it.
                            int colSpan = i == 0 ? 2 : 1;
                            main.setColumnSpan(3);
                            main.setRowSpan(colSpan);
                            main.setPosition(1 + currentOffset);
                        }
                    }

                    // Called after the loop even when no entry was usable, in which case main
                    // keeps whatever it held before.
                    prepareMainNEWS(0);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ItemImage main;

    /**
     * Rebuilds Pathitems1 as the lead item from getMainNEWS followed by up to three type-2 news
     * items, then sets flag 1 and runs the six-flag check. When reached from getMainNEWS it runs
     * on the OkHttp callback thread, including the progress-bar update and the clear.
     */
    private void prepareMainNEWS(int num) {
        mProgress.setVisibility(View.VISIBLE);
        Pathitems1.clear();

        // Both language branches build the same URL with getnewsbytype_ar_URL and type 2, so the
        // language does not change this request.
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL
                + "&type=" + 2 + "&start_row=0&limit_to=" + numOfItems
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + 2 +
                        "&start_row=0&limit_to=" + numOfItems;

        client1 = new OkHttpClient();

        Request request1 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client1.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    ArrayList<ItemImage> PathitemsMain = new ArrayList<>();

                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    // main is added before the loop, so it sits at index 0 of Pathitems1 ahead of
                    // the fetched items.
                    Pathitems1.add(main);

                    // Reads min(3, array length) entries; each usable one becomes a 3-column,
                    // 1-row cell.
                    int tabSize = 3;
                    if (jsonArray.length() < 3) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        } else {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 0, rate, postDate);
                            items.setColumnSpan(3);
                            items.setRowSpan(1);
                            items.setPosition(1 + currentOffset);
                            Pathitems1.add(items);
                        }
                    }
                    // Flag 1 is set only after a successful parse; a JSONException or a network
                    // failure leaves it false, so this path then never triggers
                    // populateFBRecycleView.
                    task1_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the localized most-visited news list and keeps up to four usable entries in
     * Pathitems2, all with column span 3 and fifth argument 1, then sets flag 2 and runs the
     * six-flag check.
     */
    private void prepareMostViewdNEWS(int num) {

        Pathitems2.clear();
        String mURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=10";
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL +
                        "&start_row=0&limit_to=" + numOfItems
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_en_URL +
                        "&start_row=0&limit_to=" + numOfItems;

        client2 = new OkHttpClient();

        Request request2 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    // Reads min(4, length) entries: 7 entries give 4 reads, 2 entries give 2.
                    int tabSize = 4;
                    if (jsonArray.length() < 4) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        } else {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 1, rate, postDate);
                            // Only i == 0 gets row span 2; if entry 0 is skipped for a bad id, no
                            // item in this list is tall.
                            int colSpan = i == 0 ? 2 : 1;
                            items.setColumnSpan(3);
                            items.setRowSpan(colSpan);
                            items.setPosition(1 + currentOffset);
                            Pathitems2.add(items);
                        }
                    }

                    task2_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the general news list, with allnews_ar_URL in both language branches, keeps up to
     * four usable entries in Pathitems3 with fifth argument 2, then sets flag 3 and checks all six
     * flags.
     */
    private void prepareNEWS(int num) {

        Pathitems3.clear();
        String mURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=10";
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL +
                        "&start_row=0&limit_to=" + numOfItems
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL +
                        "&start_row=0&limit_to=" + numOfItems;

        client3 = new OkHttpClient();

        Request request3 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client3.newCall(request3).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    int tabSize = 4;
                    if (jsonArray.length() < 4) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        } else {
                            if (c.has("post_date")) {
                                postDate = c.optString("post_date");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 2, rate, postDate);
                            int colSpan = Math.random() < 0.2f ? 1 : 2;
                            // Row span comes from the position alone: 2 for entry 0 and 1 for the
                            // rest.
                            colSpan = i == 0 ? 2 : 1;
                            items.setColumnSpan(3);
                            items.setRowSpan(colSpan);
                            items.setPosition(1 + currentOffset);
                            Pathitems3.add(items);
                        }
                    }

                    task3_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the album list, which carries no paging parameters, and keeps up to four albums in
     * Pathitems4 with fifth argument 3; albums use the name, icon and updated_date keys where news
     * uses title, photo and post_date. Sets flag 4 and checks all six flags.
     */
    private void preparePhotosAlbums(int num) {
        Pathitems4.clear();
        String mURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=10";
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allalbums_URL
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allalbums_URL;

        client4 = new OkHttpClient();

        Request request4 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client4.newCall(request4).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    int tabSize = 4;
                    if (jsonArray.length() < 4) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("name")) {
                                title = c.optString("name");
                            }
                        } else {
                            if (c.has("name")) {
                                title = c.optString("name");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("icon")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("icon");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("updated_date")) {
                                postDate = c.optString("updated_date");
                            }
                        } else {
                            if (c.has("updated_date")) {
                                postDate = c.optString("updated_date");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 3, rate, postDate);
                            int colSpan = Math.random() < 0.2f ? 1 : 2;
                            colSpan = i == 0 ? 2 : 1;
                            items.setColumnSpan(3);
                            items.setRowSpan(colSpan);
                            items.setPosition(1 + currentOffset);
                            Pathitems4.add(items);
                        }
                    }

                    task4_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches type-5 news into Pathitems5 with fifth argument 4, storing each partner_link value
     * in the constructor slot the other lists use for the post date. Sets flag 5, which
     * onCreateView and populateFBRecycleView already keep true.
     */
    private void prepareFriendlySites(int num) {

        Pathitems5.clear();
        String mURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=10";
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL +
                        "&type=" + 5
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL +
                        "&type=" + 5;

        client5 = new OkHttpClient();

        Request request5 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client5.newCall(request5).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    int tabSize = 4;
                    if (jsonArray.length() < 4) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("partner_link")) {
                                postDate = c.optString("partner_link");
                            }
                        } else {
                            if (c.has("partner_link")) {
                                postDate = c.optString("partner_link");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 4, rate, postDate);
                            int colSpan = Math.random() < 0.2f ? 1 : 2;
                            colSpan = i == 0 ? 2 : 1;
                            items.setColumnSpan(3);
                            items.setRowSpan(colSpan);
                            items.setPosition(1 + currentOffset);
                            Pathitems5.add(items);
                        }
                    }

                    task5_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches type-3 news into Pathitems6 with fifth argument 5, reading updated_date as the date,
     * then sets flag 6 and checks all six flags; like prepareFriendlySites it changes a flag that
     * is already kept true elsewhere.
     */
    private void prepareSponsors(int num) {

        Pathitems6.clear();
        String mURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=10";
        String getNewsURL = LangHelper.getLangShortName(getContext()).equals("ar") ?
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL
                        + "&type=" + 3
                :
                Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL
                        + "&type=" + 3;

        client6 = new OkHttpClient();

        Request request6 = new Request.Builder()
                .url(getNewsURL)
                .build();
        client6.newCall(request6).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();

                try {
                    JSONObject jsonDataString = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonDataString.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    int tabSize = 4;
                    if (jsonArray.length() < 4) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String title = "";
                    String rate = "";
                    String postDate = "";
                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        } else {
                            if (c.has("title")) {
                                title = c.optString("title");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = "https://portal.example/SD08/msf/" + c.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("updated_date")) {
                                postDate = c.optString("updated_date");
                            }
                        } else {
                            if (c.has("updated_date")) {
                                postDate = c.optString("updated_date");
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            ItemImage items = new ItemImage(Integer.valueOf(id), photo, photo, title, 5, rate, postDate);
                            int colSpan = Math.random() < 0.2f ? 1 : 2;
                            colSpan = i == 0 ? 2 : 1;
                            items.setColumnSpan(3);
                            items.setRowSpan(colSpan);
                            items.setPosition(1 + currentOffset);
                            Pathitems6.add(items);
                        }
                    }

                    task6_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the flags first so the next pass again waits on flags 1 to 4, appends Pathitems1 to
     * Pathitems4 as rows "User 0" to "User 3" with ids 0 to 3, and advances currentOffset by their
     * sizes. getActivity() must be non-null here, so the fragment has to be attached when a filler
     * completes.
     */
    public void populateFBRecycleView() {
        task1_finished = false;
        task2_finished = false;
        task3_finished = false;
        task4_finished = false;
        task5_finished = true;
        task6_finished = true;
        ItemList item1 = new ItemList(0, "User 0", Pathitems1);
        mItemList.add(item1);
        currentOffset += Pathitems1.size();

        ItemList item2 = new ItemList(1, "User 1", Pathitems2);
        mItemList.add(item2);
        currentOffset += Pathitems2.size();

        ItemList item3 = new ItemList(2, "User 2", Pathitems3);
        mItemList.add(item3);
        currentOffset += Pathitems3.size();

        ItemList item4 = new ItemList(3, "User 3", Pathitems4);
        mItemList.add(item4);
        currentOffset += Pathitems4.size();
        // View work goes inside this Runnable because the OkHttp callers run on background
        // threads; runOnUiThread runs it at once when already on the main thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fixed at 6 for ParentAdapter, independent of how many rows mItemList now holds.
                mTotal_Size = 6;

                // A new adapter and layout manager are installed on each pass, so the recycler
                // view redraws from the full mItemList rather than updating in place.
                mAdapter = new ParentAdapter(getContext(), mItemList, mMaxDisplay_Size, mTotal_Size);
                LinearLayoutManager lLayout = new LinearLayoutManager(getContext());

                recyclerView.setLayoutManager(lLayout);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // Scrolls the nested scroll view to the first header's top; when this runs inside
                // onCreateView the views are not laid out yet and getTop() returns 0.
                scroll_view.scrollTo(0, firstHeaderLayout.getTop());

                mProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts three independent loaders; downloadCategories finishes synchronously, while the two
     * network requests can complete in either order.
     */
    public void downloadData() {
        downloadCategories();
        downloadOffers();
        downloadRecentlyArrived();
    }

    /**
     * Sets a localized header and fills the categories section with Globals.cell_num_in_section
     * placeholder cells whose text is the index; the last argument is "1" for cell 0 and "0" for
     * the rest, the same first-item marking the offer and recently-arrived lists use.
     */
    private void downloadCategories() {
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            dmCategories.setHeaderTitle("الفئات الرئيسية");
        } else {
            dmCategories.setHeaderTitle("Main Categories");
        }

        ArrayList singleItemCategories = new ArrayList();
        for (int i = 0; i < Globals.cell_num_in_section; i++) {
            if(i== 0) {
                singleItemCategories.add(new SingleItemModel(String.valueOf(i), "category", "0", "0", "1"));
            } else {
                singleItemCategories.add(new SingleItemModel(String.valueOf(i), "category", "0", "0", "0"));
            }
        }

        dmCategories.setAllItemsInSection(singleItemCategories);

    }

    void run(String url) throws IOException {
    }

    /**
     * Requests all offers for Globals.countryid and fills dmOffers with up to three of them. The
     * header is set before the request, so it is in place even if the request fails, and photo
     * paths are stored as received without the image base path.
     */
    private void downloadOffers() {
        AsyncHttpClient client = new AsyncHttpClient();

        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            dmOffers.setHeaderTitle("العروض الخاصة");
        } else {
            dmOffers.setHeaderTitle("Special Offers");
        }

        String requestURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getalloffers_URL + "&country_id=" + Globals.countryid;

        client.get(requestURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                try {

                    ArrayList singleItemOffers = new ArrayList();

                    JSONArray jsonArray = response.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    // min(3, length) entries are read and tabSize is not raised for skipped
                    // entries, so fewer than three offers can result.
                    int tabSize = 3;
                    if (jsonArray.length() < 3) {
                        tabSize = jsonArray.length();
                    }
                    String id = "";
                    String photo = "";
                    String name = "";
                    String sellprice = "";

                    for (int i = 0; i < tabSize; i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("ar_name")) {
                                name = c.optString("ar_name");
                            }
                        } else {
                            if (c.has("en_name")) {
                                name = c.optString("en_name");
                            }
                        }
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("photo")) {
                            photo = c.optString("photo");
                        }
                        // Both arms of the "0" test append the same currency suffix, so a price of
                        // 150 becomes "150 AED " (or the Arabic suffix) and a price of 0 becomes
                        // "0 AED ".
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("sellprice")) {
                                if (c.optString("sellprice").equals("0")) {
                                    sellprice = c.optString("sellprice") + " درهم ";
                                } else {
                                    sellprice = c.optString("sellprice") + " درهم ";
                                }
                            }
                        } else {
                            if (c.has("sellprice")) {
                                if (c.optString("sellprice").equals("0")) {
                                    sellprice = c.optString("sellprice") + " AED ";
                                } else {
                                    sellprice = c.optString("sellprice") + " AED ";
                                }
                            }
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                        } else {
                            // Only the entry at array index 0 is marked "1"; if that entry is
                            // skipped for a bad id, no offer carries the marker.
                            if (i == 0) {
                                singleItemOffers.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                            } else {
                                singleItemOffers.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                            }
                        }
                    }
                    // The section is replaced with the new list even when it is empty.
                    dmOffers.setAllItemsInSection(singleItemOffers);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });

    }

    /**
     * Requests new arrivals once and splits them into ten category sections: per section index it
     * rescans the whole array, keeps entries whose category_id equals that section's fixed id,
     * stops after tabSize matches, and stores a non-empty result in dmRecents_1 to dmRecents_10.
     * It then hides the progress bar and calls populateRecycleView.
     */
    private void downloadRecentlyArrived() {
        AsyncHttpClient client = new AsyncHttpClient();

        String requestURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;

        client.get(requestURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                try {

                    JSONArray jsonArray = response.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    // tabSize = min(3, length) caps the items per section, not the number of
                    // entries scanned.
                    int tabSize = 3;
                    if (jsonArray.length() < 3) {
                        tabSize = jsonArray.length();
                    }
                    // These holders persist across both loops, so an entry without category_id or
                    // id inherits the previous entry's value, even from an earlier section's scan.
                    String id = "";
                    String photo = "";
                    String category_id = "";
                    String name = "";
                    String sellprice = "";

                    // Sections 0 to 9 test the same category ids, in the same order, that
                    // onItemClick assigns for grid positions 0 to 9.
                    for (int section = 0; section < 10; section++) {
                        ArrayList singleItemRecentlyArrived = new ArrayList();
                        if (jsonArray.length() < tabSize) {
                            tabSize = jsonArray.length();
                        }
                        int pos = 0;
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject c = jsonArray.getJSONObject(j);

                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (c.has("ar_name")) {
                                    name = c.optString("ar_name");
                                }
                            } else {
                                if (c.has("en_name")) {
                                    name = c.optString("en_name");
                                }
                            }
                            if (c.has("id")) {
                                id = c.optString("id");
                            }
                            if (c.has("photo")) {
                                photo = c.optString("photo");
                            }
                            if (c.has("category_id")) {
                                category_id = c.optString("category_id");
                            }
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (c.has("sellprice")) {
                                    if (c.optString("sellprice").equals("0")) {
                                        sellprice = c.optString("sellprice") + " درهم ";
                                    } else {
                                        sellprice = c.optString("sellprice") + " درهم ";
                                    }
                                }
                            } else {
                                if (c.has("sellprice")) {
                                    if (c.optString("sellprice").equals("0")) {
                                        sellprice = c.optString("sellprice") + " AED ";
                                    } else {
                                        sellprice = c.optString("sellprice") + " AED ";
                                    }
                                }
                            }
                            // Example with three slots and categories [1, 20, 1, 1, 1] at indices
                            // 0 to 4: section 0 takes index 0 marked "1", then indices 2 and 3
                            // marked "0"; pos reaches 3 and index 4 ends the scan. Section 1 takes
                            // index 1 marked "0", because the marker follows the array index j,
                            // not the position within the section.
                            if (pos < tabSize) {
                                switch (section) {
                                    case 0:
                                        // The header is set on each scanned entry while pos is
                                        // below tabSize, so a section gets its title whenever the
                                        // array has entries, even if none match its category.
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_1.setHeaderTitle("وصل حديثاً - حقائب");
                                        } else {
                                            dmRecents_1.setHeaderTitle("Recently Arrived - Bags");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("1")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_2.setHeaderTitle("وصل حديثاً - ملابس رجالية");
                                        } else {
                                            dmRecents_2.setHeaderTitle("Recently Arrived - Men Clothes");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("20")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_3.setHeaderTitle("وصل حديثاً - ملابس نسائية");
                                        } else {
                                            dmRecents_3.setHeaderTitle("Recently Arrived - Women Clothes");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("46")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_4.setHeaderTitle("وصل حديثاً - الأحذية");
                                        } else {
                                            dmRecents_4.setHeaderTitle("Recently Arrived - Shoes");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("68")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 4:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_5.setHeaderTitle("وصل حديثاً - التجميل");
                                        } else {
                                            dmRecents_5.setHeaderTitle("Recently Arrived - Cosmetic");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("85")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_6.setHeaderTitle("وصل حديثاً - المجوهرات والساعات");
                                        } else {
                                            dmRecents_6.setHeaderTitle("Recently Arrived - Jewelry and Watches");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("115")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 6:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_7.setHeaderTitle("وصل حديثاً - المنزل والحديقة");
                                        } else {
                                            dmRecents_7.setHeaderTitle("Recently Arrived - Home and Garden");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("148")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_8.setHeaderTitle("وصل حديثاً - الطفل والأم");
                                        } else {
                                            dmRecents_8.setHeaderTitle("Recently Arrived - Child and Mother");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("180")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 8:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_9.setHeaderTitle("وصل حديثاً - إكسسوارات");
                                        } else {
                                            dmRecents_9.setHeaderTitle("Recently Arrived - Accessories");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("208")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                    case 9:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            dmRecents_10.setHeaderTitle("وصل حديثاً - المأكولات والحلويات");
                                        } else {
                                            dmRecents_10.setHeaderTitle("Recently Arrived - Food and Beverage");
                                        }
                                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                                        } else {
                                            if (category_id.equals("230")) {
                                                if (j == 0) {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "1"));
                                                    pos++;
                                                } else {
                                                    singleItemRecentlyArrived.add(new SingleItemModel(name, photo, id, sellprice, "0"));
                                                    pos++;
                                                }
                                            }
                                        }
                                        break;
                                }
                            } else {
                                // Setting j to the array length makes the for loop's condition
                                // fail after its increment, ending this section's scan once it is
                                // full.
                                j = jsonArray.length();
                            }
                        }
                        // Sections with no matches are left untouched and keep whatever items an
                        // earlier call gave them.
                        if (singleItemRecentlyArrived.size() > 0) {
                            switch (section) {
                                case 0:
                                    dmRecents_1.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 1:
                                    dmRecents_2.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 2:
                                    dmRecents_3.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 3:
                                    dmRecents_4.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 4:
                                    dmRecents_5.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 5:
                                    dmRecents_6.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 6:
                                    dmRecents_7.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 7:
                                    dmRecents_8.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 8:
                                    dmRecents_9.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                                case 9:
                                    dmRecents_10.setAllItemsInSection(singleItemRecentlyArrived);
                                    break;
                            }
                        }
                    }

                    // Reached only when parsing succeeds; a JSONException skips both the progress
                    // update and populateRecycleView.
                    mProgress.setVisibility(View.INVISIBLE);
                    populateRecycleView();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });
    }

    public void populateRecycleView() {
    }

    /**
     * Changes the requested column count, recomputes the columns and installs a new wrapping
     * adapter so the grid lays out again with the new count; listView and adapter must already be
     * assigned.
     */
    private void setNumColumns(int numColumns) {
        listView.setRequestedColumnCount(numColumns);
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    /**
     * Same as setNumColumns but by width: Utils.dpToPx turns the dp value into pixels for this
     * context, e.g. 100 dp at density 2.0 gives 200 px.
     */
    private void setColumnWidth(int columnWidthDp) {
        listView.setRequestedColumnWidth(Utils.dpToPx(getContext(), columnWidthDp));
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    /**
     * Maps grid positions 0 to 9 to fixed category ids stored in Globals.mId, resets
     * Globals.globalTabPosition to 0 and opens CategoryActivity; no extras are put on the intent,
     * so the choice travels only through these static fields. Any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        switch (position) {
            case 0:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 1;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 1:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 20;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 2:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 46;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 3:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 68;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 4:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 85;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 5:
                {
                    Globals.globalTabPosition = 0;
                    Globals.mId = 115;
                    Intent intent = new Intent(getContext(), CategoryActivity.class);
                    getContext().startActivity(intent);
                   break;
                }
            case 6:
        {
            Globals.globalTabPosition = 0;
            Globals.mId = 148;
            Intent intent = new Intent(getContext(), CategoryActivity.class);
            getContext().startActivity(intent);
            break;
        }
            case 7:
        {
            Globals.globalTabPosition = 0;
            Globals.mId = 180;
            Intent intent = new Intent(getContext(), CategoryActivity.class);
            getContext().startActivity(intent);
            break;
        }
            case 8:
        {
            Globals.globalTabPosition = 0;
            Globals.mId = 208;
            Intent intent = new Intent(getContext(), CategoryActivity.class);
            getContext().startActivity(intent);
            break;
        }
            case 9:
        {
            Globals.globalTabPosition = 0;
            Globals.mId = 230;
            Intent intent = new Intent(getContext(), CategoryActivity.class);
            getContext().startActivity(intent);
            break;
        }
        }


    }

    /**
     * Wraps the DemoAdapter in an AsymmetricGridViewAdapter bound to listView; a fresh wrapper is
     * created for every column change.
     */
    private AsymmetricGridViewAdapter getNewAdapter() {
        return new AsymmetricGridViewAdapter<>(getContext(), listView, adapter);
    }

    /**
     * Binds the cover-flow pager to the six parallel lists, styles the page indicator and starts
     * auto-advance; it has to run after the lists are filled, since NUM_PAGES is read from
     * ImagesArray once here.
     */
    private void init() {

        mPager.setAdapter(new SlidingImage_Adapter(getContext(), TitlessArray, ImagesArray, RatingsArray, textArray1, textArray2, IDsArray2));

        indicator.setViewPager(mPager);
        indicator.setFillColor(ContextCompat.getColor(getContext(), R.color.text_color));
        indicator.setPageColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        // setRadius is called twice and the later 5 * density value is the one in effect, e.g. 10
        // px at density 2.0.
        indicator.setRadius((int) (Resources.getSystem().getDisplayMetrics().density * 4));
        indicator.setSnap(true);
        indicator.setStrokeWidth(0);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);

        NUM_PAGES = ImagesArray.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Advances one page per run and wraps when currentPage reaches NUM_PAGES: with three pages
        // it shows 0, 1, 2, then resets to 0; with zero pages it keeps asking for page 0.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The Timer fires on its own background thread every 4 s after a first 4 s delay, so it
        // only posts Update to the handler, which runs it on the thread whose Looper was current
        // when init created the handler.
        Timer swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Kept in a static field, so the last selected page survives across instances.
                currentOfferPosition = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    /**
     * Adds one slide per ImagesArray entry, addressing it as the image base path plus the stored
     * name with each space turned into %20, e.g. "summer sale.png" becomes "summer%20sale.png".
     * Entries stored as empty strings still produce a slide pointing at the bare base path.
     */
    private void setSliderViews() {

        for (int i = 0; i < ImagesArray.size(); i++) {

            DefaultSliderView sliderView = new DefaultSliderView(getContext());

            sliderView.setImageUrl("https://portal.example/SD08/msf/" + ImagesArray.get(i).replaceAll(" ", "%20"));
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {

                }
            });

            // add this view to the slider layout
            sliderLayout.addSliderView(sliderView);
        }
    }

    /**
     * Requests the ad list and, per entry, appends its id and the value of its name key, used as
     * the image name, to the parallel lists with empty text in the other four, then builds the
     * slider views.
     */
    private void getSliderJSONdata() {
        AsyncHttpClient client1 = new AsyncHttpClient();

        String requestURL1 = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getads_URL;

        client1.get(requestURL1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                try {

                    JSONArray jsonArray = response.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    String id = "";
                    String photo = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("name")) {
                            photo = c.optString("name");
                        }
                        // Empty or "null" values are stored as empty strings, so every entry keeps
                        // its index across the lists even when fields are missing.
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                            IDsArray2.add("");
                        } else {
                            IDsArray2.add(id);
                        }
                        TitlessArray.add("");
                        if ((photo.equals("")) || (photo.equals(null)) || (photo.isEmpty()) || (photo.equals("null"))) {
                            ImagesArray.add("");
                        } else {
                            ImagesArray.add(photo);
                        }
                        RatingsArray.add("");
                        textArray1.add("");
                        textArray2.add("");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the catch, so slides are still built from whatever entries were
                // appended before a parse error; the null check skips view creation once the
                // fragment is no longer attached.
                if (getContext() != null) {
                    setSliderViews();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });

    }

    /**
     * Requests new arrivals and appends, per entry, the id, localized name, photo, rating, price
     * with currency suffix and a free-shipping label to the six parallel lists, then calls init to
     * show them in the pager.
     */
    private void queryJSON() {
        AsyncHttpClient client = new AsyncHttpClient();

        String requestURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;

        client.get(requestURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"
                try {


                    JSONArray jsonArray = response.optJSONArray("dataArray");
                    Log.d("dataArray", jsonArray.toString());

                    String id = "";
                    String name = "";
                    String photo = "";
                    String rating = "";
                    String sellPrice = "";
                    String showText = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (c.has("ar_name")) {
                                name = c.optString("ar_name");
                            }
                        } else {
                            if (c.has("en_name")) {
                                name = c.optString("en_name");
                            }
                        }

                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if ((id.equals("")) || (id.equals(null)) || (id.isEmpty()) || (id.equals("null"))) {
                            IDsArray2.add("");
                        } else {
                            IDsArray2.add(id);
                        }

                        if ((name.equals("")) || (name.equals(null)) || (name.isEmpty()) || (name.equals("null"))) {
                            TitlessArray.add("");
                        } else {
                            TitlessArray.add(name);
                        }

                        if (c.has("photo")) {
                            photo = c.optString("photo");
                        }
                        if ((photo.equals("")) || (photo.equals(null)) || (photo.isEmpty()) || (photo.equals("null"))) {
                            ImagesArray.add("");
                        } else {
                            ImagesArray.add(photo);
                        }

                        if (c.has("rating")) {
                            rating = c.optString("rating");
                        }
                        if ((rating.equals("")) || (rating.equals(null)) || (rating.isEmpty()) || (rating.equals("null"))) {
                            RatingsArray.add("");
                        } else {
                            RatingsArray.add(rating);
                        }
                        if (c.has("sellprice")) {
                            sellPrice = c.optString("sellprice");
                        }
                        // A missing price gives an empty string; otherwise the currency suffix is
                        // appended whatever the amount, e.g. "0" becomes "0 AED ".
                        if ((sellPrice.equals("")) || (sellPrice.equals(null)) || (sellPrice.isEmpty()) || (sellPrice.equals("null"))) {
                            textArray1.add("");
                        } else {
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (sellPrice.equals("0")) {
                                    textArray1.add(sellPrice + " درهم ");
                                } else {
                                    textArray1.add(sellPrice + " درهم ");
                                }
                            } else {
                                if (sellPrice.equals("0")) {
                                    textArray1.add(sellPrice + " AED ");
                                } else {
                                    textArray1.add(sellPrice + " AED ");
                                }
                            }
                        }
                        if (c.has("free_shipping")) {
                            showText = c.optString("free_shipping");
                        }
                        // Only a free_shipping value of "1" produces the localized label; any
                        // other value, including "0", stores an empty string.
                        if ((showText.equals("")) || (showText.equals(null)) || (showText.isEmpty()) || (showText.equals("null"))) {
                            textArray2.add("");
                        } else {
                            if (showText.equals("1")) {
                                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                    textArray2.add("الشحن مجاناً");
                                } else {
                                    textArray2.add("Free Shipping");
                                }
                            } else {
                                textArray2.add("");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // init runs after the catch, so the pager is built even if parsing stopped
                // part-way, using whatever was appended.
                init();

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable e, JSONObject response) {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static and based on Resources.getSystem(), so it needs no context and reports the full
     * display width in pixels, not the window or fragment width.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Same source as getScreenWidth, giving the full display height in pixels.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9,
            imageView10, imageView11, imageView12, imageView13, imageView14, imageView15, imageView16, imageView17,
            imageView18, imageView19, imageView20, imageView21, imageView22, imageView23, imageView24,
            imageViewMain, imageViewSecondary, imageView_main;

    TextView textView25;

    /**
     * Opens the link for the tapped icon through an ACTION_VIEW intent: Instagram, Twitter,
     * Facebook or YouTube in icon order 21 to 24. startActivity throws ActivityNotFoundException
     * if no installed app or browser can handle the link; other view ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_view21:
                Uri ADidUri = Uri.parse("https://www.instagram.com/sample_company");
                Intent adDIntent = new Intent(Intent.ACTION_VIEW, ADidUri);
                startActivity(adDIntent);
                break;
            case R.id.image_view22:
                Uri ADidUri2 = Uri.parse("https://twitter.com/sample_company");
                Intent adDIntent2 = new Intent(Intent.ACTION_VIEW, ADidUri2);
                startActivity(adDIntent2);
                break;
            case R.id.image_view23:
                Uri ADidUri3 = Uri.parse("https://www.facebook.com/");
                Intent adDIntent3 = new Intent(Intent.ACTION_VIEW, ADidUri3);
                startActivity(adDIntent3);
                break;
            case R.id.image_view24:
                Uri ADidUri4 = Uri.parse("https://www.youtube.com/");
                Intent adDIntent4 = new Intent(Intent.ACTION_VIEW, ADidUri4);
                startActivity(adDIntent4);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
