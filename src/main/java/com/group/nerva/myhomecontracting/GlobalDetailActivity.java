/*
 * Shows one detail item in a WebView, chosen by a menu id and an item id passed as string extras,
 * with an auto-advancing image slider and an optional comment box. onCreate picks the request URL
 * from the menu id and starts AsyncTaskParseJson, which turns the server JSON into an HTML string
 * in the shared info field. Its onPostExecute then either loads that HTML, opens an external
 * viewer or video page, or, when the item allows comments, starts AsyncTaskParseComments to append
 * the comments before loading. Alongside this, getSliderJSONdata fills six parallel lists and init
 * binds them to the pager and starts a four-second timer. onClick posts a new comment in its own
 * background task.
 */
package com.group.nerva.myhomecontracting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.group.nerva.myhomecontracting.Account.MyHttpClient;
import com.group.nerva.myhomecontracting.RecentlyArrived.SlidingImage_Adapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also serves as the click listener for the comment submit button; onClick handles only that
 * button, because the toolbar icon gets its own anonymous listener.
 */
public class GlobalDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The one WebView that every result is rendered into; its text size is set from preferences in
     * onCreate.
     */
    WebView wv;

    ImageView loaderImageView;

    /**
     * Intent extra key holding the menu id as a string; it is parsed with Integer.parseInt, so a
     * non-numeric value throws during creation.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * onCreate always reassigns this before AsyncTaskParseJson is built, and that task copies the
     * value when it is constructed.
     */
    private String QUERY_URL = Globals.newsURL;
    /**
     * Menu id from the intent; it selects the request URL in onCreate and the parsing and
     * rendering branch in both tasks.
     */
    private int mid;


    private String detailName;
    private int detailID;
    /**
     * HTML body built by AsyncTaskParseJson and, when comments are enabled, extended by
     * AsyncTaskParseComments before being loaded.
     */
    String info;
    String video_name;
    Button comment_submit;
    EditText editTextComment;
    /**
     * Localized validation messages; onClick uses index 0 for an empty comment.
     */
    String[] error_messages;
    /**
     * "1" when the UI language is Arabic, "2" otherwise; sent as the lang query parameter and
     * tested in the event branch.
     */
    String lang;
    /**
     * Set from key "16" of the detail record; only "1" enables the comment section, and any branch
     * that never reads that key leaves it at "0".
     */
    String commentAllowed="0";
    /**
     * Six parallel lists fed to SlidingImage_Adapter; getSliderJSONdata appends one entry to each
     * per slider item so they stay the same length, using blanks where no value exists.
     */
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private ArrayList<String> TitlessArray = new ArrayList<String>();
    private ArrayList<String> RatingsArray = new ArrayList<String>();
    private ArrayList<String> textArray1 = new ArrayList<String>();
    private ArrayList<String> textArray2 = new ArrayList<String>();
    private ArrayList<String> IDsArray2 = new ArrayList<String>();
    /**
     * Created only when the loaded item allows comments, from AsyncTaskParseJson.onPostExecute.
     */
    private AsyncTaskParseComments taskParseComments;
    private AsyncTaskParseJson taskParseJson;
    /**
     * Drives slider auto-advance; created in init and cancelled in onDestroy so the timer thread
     * stops posting to the pager.
     */
    private Timer swipeTimer;
    /**
     * Static, so shared by every instance of the activity; a restarted activity (see onResume)
     * overwrites these and keeps counting from the existing currentPage.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    /**
     * Set in init to the number of slider images; the auto-advance wraps when currentPage reaches
     * it.
     */
    private static int NUM_PAGES = 0;

    private static CirclePageIndicator indicator;
    String id_str;
    String title;
    /**
     * Animated loader shown while AsyncTaskParseJson runs.
     */
    private CubeGrid mCubeGridDrawable;
    private SharedPreferences sharedPrefs;
    LinearLayout cView;
    private static LinearLayout albumLayout;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, hence the runtime version check alongside
        // the TargetApi annotation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the view to the right xml layout
        setContentView(R.layout.detail_page_fragment);
        // Preferences must be loaded before setTextSize runs, because it reads the text size key
        // from them.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment = (EditText) findViewById(R.id.add_comment);
        comment_submit = (Button) findViewById(R.id.add);
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);
        wv = (WebView) findViewById(R.id.webView);
        setTextSize(wv);
        // Colour 0 is fully transparent, so the layout behind the WebView shows through.
        wv.setBackgroundColor(0x00);
        loaderImageView = (ImageView) findViewById(R.id.loaderImageView);
        //set "loder" image with animation
        mCubeGridDrawable = new CubeGrid();
        // Orange spinner shown until AsyncTaskParseJson finishes; its onPostExecute stops and
        // hides it whatever the result.
        mCubeGridDrawable.setColor(Color.rgb(248, 149, 32));

        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);
        mCubeGridDrawable.start();
        // Both ids arrive as strings in the extras and are parsed here; a missing extra or a
        // non-numeric value throws, so callers must always supply both.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setText(detailName);
        ImageView toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        // Returns to MainActivity in a new, cleared task after presetting the global group
        // position to 0 and tab position to 1.
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;

                Intent nextIntent = new Intent(getBaseContext(), MainActivity.class);
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(nextIntent);
            }
        });

        //get Arrays of messages based on Language used
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
        // Default URL: site endpoint with token plus device id and the news-by-id function; the
        // checks below replace it for menu ids 5552, 3333, 1919 and 2929, while every other id
        // keeps it.
        QUERY_URL=Globals.siteURL+ "?token=" + Globals.token +Globals.device_id+ "&fun=" + Globals.getnewsbyid_URL +"&id="+detailID;
        //change the URL based in the menu ID
        if(mid==5552) {
            QUERY_URL = Globals.videosURL +"?lang=" + lang+ "&id=" + detailID;
        }
        if(mid==3333) {
            QUERY_URL = Globals.newsURL +"?type=2&lang=" + lang+ "&id=" + detailID;
        }
        if(mid==1919) {
            QUERY_URL = Globals.siteURL+ "?token=" + Globals.token +Globals.device_id+ "&fun=" + Globals.getcomplaintsbyid_URL +"&id="+detailID;
        }
        //questionnaire
        if(mid==2929) {
            QUERY_URL = Globals.siteURL+ "?token=" + Globals.token +Globals.device_id+ "&fun=" + Globals.gequestionnaire_byid_URL +"&id="+detailID;
        }
        // Must come after every QUERY_URL assignment above, because the task copies QUERY_URL into
        // its own field when it is constructed.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        albumLayout=(LinearLayout)findViewById(R.id.album_header);
        // The header gets a fifth of the physical screen height, e.g. a 1920 px tall screen gives
        // a 384 px header.
        albumLayout.getLayoutParams().height = (screenHeight/5) ;
        // Slider data is requested for every item, but the header is made visible only for the
        // global menu ids tested below; otherwise it keeps the layout's visibility.
        getSliderJSONdata();
        PagerContainer container = (PagerContainer)findViewById(R.id.pager_container);
        mPager = container.getViewPager();
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        container.setOverlapEnabled(true);
        // With overlap enabled on the container, this coverflow setup scales neighbouring pages by
        // 0.3 with no margin, spacing or rotation.
        new CoverFlow.Builder()
                .with(mPager)
                .pagerMargin(0f)
                .scale(0.3f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();
        if(Globals.mId==1100 || Globals.mId==2200 ||Globals.mId==3300){
            albumLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so the restarted activity does not restart again; relaunching
        // with the same intent re-runs onCreate, and the zero transitions make the swap invisible.
        if (Globals.come_from_settings) {
            Globals.come_from_settings = false;
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }
    /**
     * Requests slider photos for the menu id (mid, not detailID) asynchronously. On success each
     * dataArray entry adds an id and photo name to the lists and init follows; on failure only a
     * log line is written and init never runs, so the pager gets no adapter and no timer starts.
     */
    private void getSliderJSONdata() {
        // get data menu items details if exists
        AsyncHttpClient client = new AsyncHttpClient();
        String URL = Globals.siteURL+"?token=" + Globals.token +Globals.device_id +"&fun="+ Globals.getnewsphoto_URL+"&id="+mid;
        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject obj) {
                try {
                        JSONArray dataArray = obj.optJSONArray("dataArray");
                        Log.d("dataArray",dataArray.toString());
                        // Declared outside the loop, so an entry lacking "id" or "name" reuses the
                        // previous entry's value rather than a blank.
                        String id="";
                        String photo="" ;
                        // read retrieved JSON data
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            if(data.has("id")) {
                                id = data.optString("id");
                            }
                            if(data.has("name")) {
                                photo = data.optString("name");
                            }

                            // A blank value or the text "null" becomes an empty string, keeping
                            // exactly one entry per item in every list.
                            if(!id.equals("")&&!id.equals(null)&&!id.isEmpty()&& !id.equals("null")){
                                IDsArray2.add(id);
                            }else{
                                IDsArray2.add("");
                            }
                            TitlessArray.add("");
                            if(!photo.equals("")&&!photo.equals(null)&&!photo.isEmpty()&& !photo.equals("null")){
                                ImagesArray.add(photo);
                            }else{
                                ImagesArray.add("");
                            }
                            RatingsArray.add("");
                            textArray1.add("");

                            textArray2.add("");
                        }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Runs after the catch, so a JSON error midway still binds whatever entries were
                // added before it.
                init();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }
    private void init() {
        // Binds the pager to the lists filled by getSliderJSONdata, and the indicator to the
        // pager.
        mPager.setAdapter(new SlidingImage_Adapter(getBaseContext(),TitlessArray, ImagesArray, RatingsArray, textArray1, textArray2,IDsArray2));
        indicator.setViewPager(mPager);
        indicator.setFillColor(ContextCompat.getColor(getBaseContext(), R.color.text_color));
        indicator.setPageColor(ContextCompat.getColor(getBaseContext(),R.color.dark_gray));
        int radius = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
        indicator.setRadius(radius);
        indicator.setSnap(true);
        indicator.setStrokeWidth(0);
        final float density = getResources().getDisplayMetrics().density;
        // This later setRadius call is the one in effect: at density 2.0 the radius becomes 10 px,
        // replacing the 8 px set above.
        indicator.setRadius(5 * density);
        // Auto start of viewpager
        NUM_PAGES = ImagesArray.size();
        // The Handler belongs to the main thread, so Update runs there even though the Timer fires
        // on its own background thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First advance after 4 s, then every 4 s until onDestroy cancels the timer.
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
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });

    }
    @Override
    protected void onDestroy() {
        // The detail task goes to LangHelper.clearAsyncTask only while unfinished; the timer is
        // cancelled so it stops posting to this destroyed activity's pager.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    private void setTextSize(WebView webView) {
        // Maps the stored preference to one of three WebView text sizes; a value matching none of
        // the three leaves the WebView's current size. It works on the wv field, so wv must
        // already be assigned.
        String sizePref = sharedPrefs.getString(getString(R.string.settings_text_size_key),
                getString(R.string.settings_text_size_default));
        WebSettings settings = wv.getSettings();
        if(sizePref.equals(getString(R.string.settings_text_size_medium_value))){
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }else if(sizePref.equals(getString(R.string.settings_text_size_small_value))){
            settings.setTextSize(WebSettings.TextSize.SMALLER);
        }else if(sizePref.equals(getString(R.string.settings_text_size_large_value))){
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }

    }

    @Override
    public void onClick(View v) {
        Drawable icon_error = getResources().getDrawable( R.drawable.error );
        // Empty input shows the error icon and the first localized message and sends nothing;
        // whitespace-only text counts as non-empty.
        if (editTextComment.getText().toString().equals("")) {
            editTextComment.setCompoundDrawables(null, null,icon_error, null);
            editTextComment.setError(error_messages[0]);
            return;
        }
        comment_submit.setEnabled(true);
        // Posting runs off the main thread and reports integer codes: 1 sent, 2 server replied
        // "false", -1 I/O failure, -3 any other exception.
        new AsyncTask<String , Integer , Integer>() {
            boolean res=false;
            @Override
            protected Integer doInBackground(String... params) {
                final int SERVER_ERROR_EXCEPTION = -3;
                final int IO_ERROR_EXCEPTION = -1;
                final int ALL_IS_OK = 1;
                final int WRONG_USERNAME_OR_PASS = 2;

                String url = Globals.add_comment_URL;
                try {
                    HttpClient client = MyHttpClient.getClient();
                    // The shared client is marked as logged in and set to HTTP/1.1 before the
                    // request is built.
                    MyHttpClient.setlogged(true);
                    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost post = new HttpPost(url);


                    // Form body has two fields, id (the item id) and comment, URL-encoded as UTF-8
                    // so non-ASCII text is kept intact.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("id",Integer.toString(detailID)));
                    nameValuePairs.add(new BasicNameValuePair("comment",editTextComment.getText().toString()));
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                    HttpResponse response = client.execute(post,MyHttpClient.getContext());

                    HttpEntity entity = response.getEntity();

                    String req = EntityUtils.toString(entity);
                    Log.i(".......",req);
                    // Only the exact body "false" counts as a rejection; any other body is treated
                    // as success.
                    if(req.equals("false"))
                        return WRONG_USERNAME_OR_PASS;
                    else {
                        return ALL_IS_OK;


                    }
                } catch (IOException e) {
                    return IO_ERROR_EXCEPTION;
                } catch (Exception e) {
                    return SERVER_ERROR_EXCEPTION;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                final int SERVER_ERROR_EXCEPTION = -3;
                final int CONNECTION_ERROR_EXCEPTION = -2;
                final int IO_ERROR_EXCEPTION = -1;
                final int ALL_IS_OK = 1;
                final int WRONG_USERNAME_OR_PASS = 2;
                super.onPostExecute(result);
                // Success clears the box and shows the approval notice, a rejection shows its own
                // message, and error codes end silently without feedback.
                switch (result){
                    case ALL_IS_OK:
                        editTextComment.setText("");
                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case WRONG_USERNAME_OR_PASS:
                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case SERVER_ERROR_EXCEPTION:

                        break;
                    case CONNECTION_ERROR_EXCEPTION:

                        break;
                    case IO_ERROR_EXCEPTION:

                        break;
                    default:

                }
            }

        }.execute();
    }
    /**
     * Started only from AsyncTaskParseJson.onPostExecute, after info holds the detail HTML; it
     * appends a heading and one block per matching comment, then loads info. Returns "1" on
     * success, "-2" on JSON errors and "-3" otherwise; only "1" loads anything, so a failure
     * leaves the WebView empty.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Fixed when the task object is created, using detailID.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id="+detailID;
        JSONArray dataJsonArr = null;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                LangHelper.getScreenWidth(getBaseContext());
                // Right-to-left heading block with the localized word for comments.
                String comments_str="<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>"+ getApplicationContext().getResources().getString(R.string.comments)+"</b></div>";
                info=info+comments_str;
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // get the comments json array
                dataJsonArr = new JSONObject(json.toString())
                        .getJSONArray("dataArray");
                // an empty comment repeats the last appended block
                String res = comments_str;
                info=info+"<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Only entries whose key "1" equals detailID are shown, e.g. with detailID 42 an
                // entry with "1" = "42" is kept and one with "1" = "7" is skipped.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);
                    // The value is discarded, but a missing key "0" still throws JSONException and
                    // ends the task with "-2".
                    c.getString("0");
                    String news_ID=c.getString("1");
                    if(news_ID.equals(String.valueOf(detailID))) {
                        String comment=c.getString("2");
                        if (!comment.equals("") && !comment.equals(null) && !comment.isEmpty()) {
                            // The comment text is HTML-escaped before insertion, so markup typed
                            // in a comment appears as plain text.
                            res = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" + TextUtils.htmlEncode(comment) + "</div>";
                        }
                        info = info + res;
                    }
                }
                info=info+"</div>";

            } catch (JSONException e) {

                return "-2";
            } catch (Exception e) {

                return "-3";
            }
            return "1";
        }



        @Override
        protected void onPostExecute(String strFromDoInBg) {

            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // Loaded with a null base URL; unlike the no-comment path, this HTML gets no
                    // doctype or LangHelper.getStyledFont pass.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;

            }

        }


    }

    /**
     * Fetches the item and fills info (or video_name) according to mid. Returns "1" on success,
     * "-2" on JSON errors, and "-3" on other failures or when no video matched; onPostExecute
     * always hides the loader and renders only on "1".
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Copied at construction, so QUERY_URL must already hold its final value when the task is
         * created.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JsonParser jParser = new JsonParser();
                // Video branch: scans the whole list and keeps field "3" of the entry whose field
                // "0" equals detailID; if several entries match, the last one wins.
                if (mid==5552){
                    // get json string from url
                    String JsonResults = jParser.getJSONFromUrl(yourJsonStringUrl).toString();
                    dataJsonArr = new JSONObject(JsonResults).getJSONArray("dataArray");
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject c = dataJsonArr.getJSONObject(i);
                        String idu = c.getString("0");
                        if (idu.equals(String.valueOf(detailID))) {
                            video_name=c.getString("3");
                        }
                    }
                    // No match leaves video_name null; that is reported as "-3", so onPostExecute
                    // never reaches the video code with it.
                    if (video_name == null) {
                        return "-3";
                    }
                }else  if (mid==7){
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // The first entry's field "23" is used directly as the HTML body; an empty
                    // dataArray throws JSONException and yields "-2".
                    JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);
                    String conTent = c.getString("23");
                    info=conTent;
                }
                else { // get json string from url
                    // Event branch: builds an image plus a two-column table per entry, but info is
                    // reassigned at the start of every pass, so only the last entry reaches the
                    // WebView.
                    if(mid==3333){
                        String JsonResults = jParser.getJSONFromUrl(yourJsonStringUrl).toString();
                        dataJsonArr = new JSONObject(JsonResults).getJSONArray("dataArray");
                        for (int i = 0; i < dataJsonArr.length(); i++) {
                            JSONObject c = dataJsonArr.getJSONObject(i);
                            String photo = "";
                            photo = c.getString("photo");;
                            // A non-empty photo name is prefixed with the media base URL and sized
                            // to the screen width minus 17 px, e.g. 1080 px becomes 1063 px wide.
                            if (!photo.equals("") && !photo.equals(null) && !photo.isEmpty()) {
                                int imgWidth = 0;
                                imgWidth = LangHelper.getScreenWidth(getBaseContext())-17;
                                photo = "https://media.example/SD08/msf/"+ photo;
                                photo= "<p><img src=\""+photo+"\" alt=\"http://builder.example\" style=\"width:"+imgWidth+"px;height:auto;\"></P>";
                            }

                            info=photo;
                            // Each present field adds a row that ends by opening the next tr; the
                            // closing text after the last field ends whichever row is open, so the
                            // table stays balanced whatever fields are present.
                            info=info+ "<table class=\"w3-table-all\">\n" +
                                    "\t<tbody>\n" +
                                    "\t\t<tr>";

                            String eventTitle = "";
                            String eventDescription = "";
                            String eventStartDate="";
                            String eventEndDate="";

                            // optString after has() turns a JSON null into the text "null", which
                            // the checks below treat as absent.
                            if(c.has("title")) {eventTitle = c.optString("title");}
                            if(c.has("description")) {eventDescription = c.optString("description");}
                            if(c.has("start_date")) {eventStartDate = c.optString("start_date");}
                            if(c.has("end_date")) {
                                eventEndDate = c.optString("end_date");
                            }
                            // lang "2" gets English labels; the other value, "1", gets Arabic
                            // labels with the same layout.
                            if(lang.equals("2")){
                                if(!eventTitle.equals("")&&!eventTitle.equals(null)&&!eventTitle.isEmpty()&& !eventTitle.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Event Title:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventTitle + "</td></tr>\n" +
                                            "\t\t<tr>";
                                }
                                if(!eventDescription.equals("")&&!eventDescription.equals(null)&&!eventDescription.isEmpty()&& !eventDescription.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Description:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventDescription + "</td></tr>\n" +
                                            "\t\t<tr>";
                                }

                                if(!eventStartDate.equals("")&&!eventStartDate.equals(null)&&!eventStartDate.isEmpty()&& !eventStartDate.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">From Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventStartDate + "</td></tr>\n" +
                                            "\t\t<tr>";
                                }
                                if(!eventEndDate.equals("")&&!eventEndDate.equals(null)&&!eventEndDate.isEmpty()&& !eventEndDate.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">To Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventEndDate + "</td>";
                                }
                                info = info + "</tr>\n" +
                                        "\t</tbody>\n" +
                                        "</table>";
                            }
                            else{
                                if(!eventTitle.equals("")&&!eventTitle.equals(null)&&!eventTitle.isEmpty()&& !eventTitle.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">اسم الحدث:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventTitle + "</td></tr>\n" +
                                            "\t\t<tr>";
                                }
                                if (!eventDescription.equals("") && !eventDescription.equals(null) && !eventDescription.isEmpty() && !eventDescription.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الوصف:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventDescription + "</td></tr>\n" +
                                            "\t\t<tr>";
                                 }

                                if (!eventStartDate.equals("") && !eventStartDate.equals(null) && !eventStartDate.isEmpty() && !eventStartDate.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">من تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventStartDate + "</td></tr>\n" +
                                            "\t\t<tr>";
                                }
                                if(!eventEndDate.equals("")&&!eventEndDate.equals(null)&&!eventEndDate.isEmpty()&& !eventEndDate.equals("null")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">إلى تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + eventEndDate + "</td>";
                                }
                                info = info + "</tr>\n" +
                                        "\t</tbody>\n" +
                                        "</table>";
                            }

                        }
                    }else{
                        // Member list branch: one line per entry, the job title in bold red
                        // followed by the name read from key "MemerName".
                        if(mid==2220){
                            String JsonResults = jParser.getJSONFromUrl(yourJsonStringUrl).toString();
                            dataJsonArr = new JSONObject(JsonResults).getJSONArray("dataArray");
                            info="<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";

                            for (int i = 0; i < dataJsonArr.length(); i++) {
                                JSONObject c = dataJsonArr.getJSONObject(i);
                                // The value is unused, but a missing "Id" key still throws and
                                // yields "-2".
                                c.getString("Id");
                                String name=c.getString("MemerName");;
                                String jobTitle=c.getString("JobTitle");
                                info=info+"<span style=\"font-weight:bold;color:#b6121b\">"+jobTitle+"</span>: <span>"+name+"</span><br>";
                            }
                            info=info+"</div>";
                        }else{
                            if (mid==2221){
                                // These menu ids render HTML already held in
                                // Globals.globalHtmlString instead of fetching; for 32 and 34
                                // onPostExecute treats that string as a file path.
                                info=Globals.globalHtmlString;
                            }else{
                                if (mid==30 || mid==4){
                                    info=Globals.globalHtmlString;
                                }else{
                                    if (mid==32 || mid==34){
                                        info=Globals.globalHtmlString;
                                    }else{
                                        if(mid == 4400){
                                            info=  Globals.globalHtmlString;
                                        }else{
                                            // Every remaining id except 23, 24, 25, 27, 28 and 29
                                            // reads a single record here; those six ids take the
                                            // registration-date branch below.
                                            if(mid != 23 && mid != 24 && mid != 25 && mid != 29 && mid != 27 &&mid != 28){
                                                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                                                // The record text is turned back into bytes as
                                                // ISO-8859-1 and decoded as UTF-8, which restores
                                                // UTF-8 text that had been read as Latin-1; if the
                                                // result does not parse, the original record is
                                                // kept.
                                                String dog = new String(json.getJSONArray("dataArray").getJSONObject(0).toString().getBytes("ISO-8859-1"), "UTF-8");


                                                JSONObject conTent = json.getJSONArray("dataArray").getJSONObject(0);
                                                try {
                                                    conTent = new JSONObject(dog);
                                                    // Some output to check the result
                                                    Log.d("My App", conTent.toString());
                                                } catch (Throwable t) {
                                                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                                                }

                                                // Only records carrying key "16" can switch comments
                                                // on.
                                                if(conTent.has("16")){
                                                    commentAllowed=conTent.getString("16");
                                                }

// Complaint branch: a status of "null" is treated as "0", codes 0 to 5 map to localized words, and
// any other code becomes blank.
if(mid==1919){

    String status=conTent.getString("status");
    if(status.equals("null")){
        status="0";
    }else{
        status=conTent.getString("status");
    }
    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
        switch (status) {
            case "0":
                status="قيد الانتظار";
                break;
            case "1":
                status="مقبولة";
                break;
            case "2":
                status="مرفوضة";
                break;
            case "3":
                status="مسلمة";
                break;
            case "4":
                status="منفذة";
                break;
            case "5":
                status="ملغاة من قبل العميل";
                break;
            default:
                status="";
                break;
        }

    }else{
        switch (status) {
            case "0":
                status="Pending";
                break;
            case "1":
                status="Accepted";
                break;
            case "2":
                status="Refused";
                break;
            case "3":
                status="Deliveried";
                break;
            case "4":
                status="Compleated";
                break;
            case "5":
                status="Canceld by user";
                break;
            default:
                status="";
                break;
        }
    }
    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
        // Each field shows blank when it holds the text "null"; dates are also blank when empty
        // and otherwise go through LangHelper.formatDate. The English branch below follows the
        // same rules.
        info="<p> عنوان        : "+(conTent.getString("title").equals("null")?"":conTent.getString("title")) +"</p>"+"<p> موضوع                  : "+(conTent.getString("inquiry_content").equals("null")?"":conTent.getString("inquiry_content")) +"</p>"+"<p> التاريخ             : "+(!conTent.getString("add_date").equals("null")&&!conTent.getString("add_date").equals("")?LangHelper.formatDate(conTent.getString("add_date")):"") +"</p>"+"<p> تاريخ الرد             : "+(!conTent.getString("replay_date").equals("null")&&!conTent.getString("replay_date").equals("")?LangHelper.formatDate(conTent.getString("replay_date")):"") +"</p>"+"<p> الرد             : "+(!conTent.getString("replay").equals("null")?conTent.getString("replay"):"") +"</p>"+"<p> الحالة             : "+status+"</p>";

    }else{
        info="<p> Title:"+(conTent.getString("title").equals("null")?"":conTent.getString("title")) +"</p>"+"<p> Subject  :"+(conTent.getString("inquiry_content").equals("null")?"":conTent.getString("inquiry_content")) +"</p>"+"<p> Order Date     :"+(!conTent.getString("add_date").equals("null")&&!conTent.getString("add_date").equals("")?LangHelper.formatDate(conTent.getString("add_date")):"") +"</p>"+"<p> Replay Date     :"+(!conTent.getString("replay_date").equals("null")&&!conTent.getString("replay_date").equals("")?LangHelper.formatDate(conTent.getString("replay_date")):"")  +"</p>"+"<p> Replay     :"+(!conTent.getString("replay").equals("null")?conTent.getString("replay"):"")+"</p>"+"<p> Status :"+status+"</p>";
    }

}else{
    // Questionnaire branch: three rating fields each map 1 to 4 to localized grades from best to
    // worst, with "null" or any other value blank; keys "13", "6" and "7" supply service, subject
    // and date.
    if(mid==2929){
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            String quality_of_service;
            if(conTent.getString("quality_of_service").equals("null")){
                quality_of_service="";
            }else{
                quality_of_service=conTent.getString("quality_of_service");
            }
            switch (quality_of_service) {
                case "1":
                    quality_of_service="ممتاز";
                    break;
                case "2":
                    quality_of_service="جيد جداً";
                    break;
                case "3":
                    quality_of_service="جيد";
                    break;
                case "4":
                    quality_of_service="سيء";
                    break;
                default:
                    quality_of_service="";
                    break;
            }
            String service_quickness;
            if(conTent.getString("service_quickness").equals("null")){
                service_quickness="";
            }else{
                service_quickness=conTent.getString("service_quickness");
            }
            switch (service_quickness) {
                case "1":
                    service_quickness="ممتاز";
                    break;
                case "2":
                    service_quickness="جيد جداً";
                    break;
                case "3":
                    service_quickness="جيد";
                    break;
                case "4":
                    service_quickness="سيء";
                    break;
                default:
                    service_quickness="";
                    break;
            }
            String staff_cooperation;
            if(conTent.getString("staff_cooperation").equals("null")){
                staff_cooperation="";
            }else{
                staff_cooperation=conTent.getString("staff_cooperation");
            }
            switch (staff_cooperation) {
                case "1":
                    staff_cooperation="ممتاز";
                    break;
                case "2":
                    staff_cooperation="جيد جداً";
                    break;
                case "3":
                    staff_cooperation="جيد";
                    break;
                case "4":
                    staff_cooperation="سيء";
                    break;
                default:
                    staff_cooperation="";
                    break;
            }
            info="<p> الخدمة        : "+(conTent.getString("13").equals("null")?"":conTent.getString("13")) +"</p>"+"<p> الموضوع                  : "+(conTent.getString("6").equals("null")?"":conTent.getString("6")) +"</p>"+"<p> التاريخ             : "+(!conTent.getString("7").equals("null")&&!conTent.getString("7").equals("")?LangHelper.formatDate(conTent.getString("7")):"") +"</p>"+"<p> نوعية الخدمة             : "+quality_of_service+"</p>"+"<p> سرعة التنفيذ             : "+service_quickness+"</p>"+"<p> تعاون الطاقم             : "+staff_cooperation+"</p>";

        }else{
            String quality_of_service;
            if(conTent.getString("quality_of_service").equals("null")){
                quality_of_service="";
            }else{
                quality_of_service=conTent.getString("quality_of_service");
            }
            switch (quality_of_service) {
                case "1":
                    quality_of_service="Excellent";
                    break;
                case "2":
                    quality_of_service="Very good";
                    break;
                case "3":
                    quality_of_service="Good";
                    break;
                case "4":
                    quality_of_service="Poor";
                    break;
                default:
                    quality_of_service="";
                    break;
            }
            String service_quickness;
            if(conTent.getString("service_quickness").equals("null")){
                service_quickness="";
            }else{
                service_quickness=conTent.getString("service_quickness");
            }
            switch (service_quickness) {
                case "1":
                    service_quickness="Excellent";
                    break;
                case "2":
                    service_quickness="Very good";
                    break;
                case "3":
                    service_quickness="Good";
                    break;
                case "4":
                    service_quickness="Poor";
                    break;
                default:
                    service_quickness="";
                    break;
            }
            String staff_cooperation;
            if(conTent.getString("staff_cooperation").equals("null")){
                staff_cooperation="";
            }else{
                staff_cooperation=conTent.getString("staff_cooperation");
            }
            switch (staff_cooperation) {
                case "1":
                    staff_cooperation="Excellent";
                    break;
                case "2":
                    staff_cooperation="Very good";
                    break;
                case "3":
                    staff_cooperation="Good";
                    break;
                case "4":
                    staff_cooperation="Poor";
                    break;
                default:
                    staff_cooperation="";
                    break;
            }
            info="<p> Service:"+(conTent.getString("13").equals("null")?"":conTent.getString("13")) +"</p>"+"<p> Subject  :"+(conTent.getString("6").equals("null")?"":conTent.getString("6")) +"</p>"+"<p> Date     :"+(!conTent.getString("7").equals("null")&&!conTent.getString("7").equals("")?LangHelper.formatDate(conTent.getString("7")):"") +"</p>"+"<p> Quality of service     :"+quality_of_service+"</p>"+"<p> Speed of implementation     :"+service_quickness+"</p>"+"<p> Staff cooperation :"+staff_cooperation+"</p>";
        }
    }else{
        // Generic record: an optional image built from key "4", followed by the HTML body in key
        // "3".
        String photo = conTent.getString("4");
        if (!photo.equals("") && !photo.equals(null) && !photo.isEmpty()) {
            int imgWidth = 0;
            imgWidth = LangHelper.getScreenWidth(getBaseContext())-17;
            photo = "https://media.example/SD08/msf/"+ photo;
            photo= "<p><img src=\""+photo+"\" alt=\"portal.example/site/site\" style=\"width:"+imgWidth+"px;height:auto;\"></P>";
        }
        else {
            photo = "";
        }
        info=photo+conTent.getString("3");
    }
}
                                            }else{

                                                // Same text repair and image handling as the branch
                                                // above; keys "14" and "15" (read as
                                                // registrationFrom and registrationTo) add a line
                                                // with both formatted dates, but only when both are
                                                // non-empty.
                                                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                                                String dog = new String(json.getJSONArray("dataArray").getJSONObject(0).toString().getBytes("ISO-8859-1"), "UTF-8");


                                                JSONObject conTent = json.getJSONArray("dataArray").getJSONObject(0);
                                                try {
                                                    conTent = new JSONObject(dog);
                                                    // Some output to check the result
                                                    Log.d("My App", conTent.toString());
                                                } catch (Throwable t) {
                                                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                                                }
                                                String photo = conTent.getString("4");
                                                if (!photo.equals("") && !photo.equals(null) && !photo.isEmpty()) {
                                                    int imgWidth = 0;
                                                    imgWidth = LangHelper.getScreenWidth(getBaseContext())-17;
                                                    photo = "https://media.example/SD08/msf/"+ photo;
                                                    photo= "<p><img src=\""+photo+"\" alt=\"portal.example/site/site\" style=\"width:"+imgWidth+"px;height:auto;\"></P>";
                                                }
                                                else {
                                                    photo = "";
                                                }
                                                String registrationFrom = conTent.getString("14");
                                                String registrationTo = conTent.getString("15");
                                                if(registrationFrom.length()>0 && registrationTo.length()>0){
                                                    // This line always uses fixed Arabic wording,
                                                    // whatever the UI language.
                                                    info="من "+  LangHelper.formatDate(registrationFrom)+" إلى "+  LangHelper.formatDate(registrationTo)+" <P> <br /> </p>   ";
                                                }else{
                                                    info="";
                                                }

                                                // Final order is image, date line, then the body
                                                // from key "3".
                                                info=photo+info+conTent.getString("3");
                                            }
                                        }

                                    }

                                }
                            }
                        }

                    }

                }

            } catch (JSONException e) {

                // JSONException is caught before the general Exception, so parse problems report
                // "-2" and everything else, including network or encoding errors, reports "-3".
                return "-2";
            } catch (Exception e) {

                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // stop the indicator --> hide it
            mCubeGridDrawable.stop();
            // The loader is hidden on every result, so a failure leaves an empty WebView rather
            // than a spinning loader.
            loaderImageView.setVisibility(View.INVISIBLE);

            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // Ids 32 and 34 behave the same: info holds a file path, which is appended to
                    // the media base URL, encoded, and opened in an external document viewer with
                    // JavaScript enabled.
                    if(mid==32){
                        wv.getSettings().setJavaScriptEnabled(true);
                        String pdf="https://media.example/SD08/msf/"+info;
                        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdf);
                        wv.loadUrl(url);
                    }
                    else{
                        if(mid==34){
                            wv.getSettings().setJavaScriptEnabled(true);
                            String pdf="https://media.example/SD08/msf/"+info;
                            String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdf);
                            wv.loadUrl(url);
                        }else{
                            if(mid==5552){
                                // Picks the embed id: a value starting with "htt" or "www" is cut
                                // after its first "=", e.g. one ending in "?v=abc123" gives
                                // "abc123"; with no "=", indexOf returns -1 and the whole value is
                                // kept; any other value is used as the id as it is.
                                String part1=video_name.substring(0, 3);

                                String fd="";
                                if(part1.equals("htt")){
                                    String part2=video_name;
                                    String part3 = part2.substring(part2.indexOf("=") + 1);
                                    fd="<html><body>Video From YouTube"+"<br>"+"<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+part3+"\" frameborder=\"0\" allowfullscreen></iframe>"+"</body></html>";
                                }else{
                                    if(part1.equals("www")){
                                        String part2=video_name;
                                        String part3 = part2.substring(part2.indexOf("=") + 1);
                                        fd="<html><body>Video From YouTube"+"<br>"+"<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+part3+"\" frameborder=\"0\" allowfullscreen></iframe>"+"</body></html>";
                                    }else{
                                        fd="<html><body>Video From YouTube"+"<br>"+"<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+video_name+"\" frameborder=\"0\" allowfullscreen></iframe>"+"</body></html>";
                                    }
                                }
                                // Returning false from shouldOverrideUrlLoading keeps navigation
                                // from the embedded player inside this WebView.
                                wv.setWebViewClient(new WebViewClient()
                                {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                                    {
                                        return false; // let the WebView load the URL itself
                                    }
                                });
                                wv.getSettings().setJavaScriptEnabled(true);
                                wv.loadDataWithBaseURL(null, fd, "text/html", "UTF-8", null);
                            }
                            else{
                                // Comment-enabled items hand rendering to AsyncTaskParseComments,
                                // which appends the comments to info and loads the result;
                                // otherwise info is loaded right here.
                                if(commentAllowed.equals("1")){
                                    cView.setVisibility(View.VISIBLE);
                                    taskParseComments = new AsyncTaskParseComments();
                                    taskParseComments.execute();
                                }else{
                                    if (lang.equals("1")) {
                                        // Arabic content gets a doctype and an RTL html element,
                                        // and all content is then passed through
                                        // LangHelper.getStyledFont before loading.
                                        info = "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n"+info;
                                    }
                                    wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);
                                }

                            }

                        }
                    }
                    break;

            }

        }


    }

}
