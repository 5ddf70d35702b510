/*
 * Shows a splash screen with loading animations while it fetches five lookup lists from the server
 * and, on first launch, registers the device. onCreate stores the device id in Globals, logs a
 * launch event to Firebase Analytics, queues the downloads and posts a runnable that polls on the
 * main thread. Each download task fills its own lists in the background, then in onPostExecute
 * copies them to Globals and sets its finished flag. Once all five flags are set, the poller opens
 * MainActivity. If loading runs past 20 seconds a connection error toast appears once, and pausing
 * the activity finishes it.
 */
package com.group.nerva.myhomecontracting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.group.nerva.myhomecontracting.Account.CustomToast;
import com.group.nerva.myhomecontracting.Account.MyHttpClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The download tasks fill the list fields on a background thread, but the main thread reads them
 * only after onPostExecute has run. AsyncTask makes the background writes visible there, so a list
 * is complete by the time its flag is seen as true.
 */
public class SplashScreen extends Activity
{
    ImageView loaderImageView;

    /**
     * Elapsed milliseconds since StartTime plus TimeBuff, recomputed on every poll; the 20 second
     * timeout is checked against it.
     */
    long UpdateTime = 0L;

    /**
     * Guards the hand-off to MainActivity so it starts at most once, even if the poller runs again
     * after all flags are set.
     */
    boolean toastIsNotShownYet = true;
    /**
     * Makes the timeout error toast appear at most once per activity instance.
     */
    boolean timeoutErrorShown = false;

    /**
     * Taken from SystemClock.uptimeMillis just before the poller is first posted. Uptime does not
     * count deep sleep.
     */
    long StartTime;
    long MillisecondTime;
    /**
     * Added to the current run's elapsed time. It starts at 0 and only grows when MainActivity is
     * launched.
     */
    long TimeBuff;
    /**
     * Split of UpdateTime refreshed on each poll. Minutes takes the whole minutes out, so Seconds
     * stays below 60.
     */
    int Seconds;
    int Minutes;
    int MilliSeconds ;
    /**
     * Created in onCreate on the UI thread, so the poller runs on the main looper, the same thread
     * as every onPostExecute that sets the flags.
     */
    Handler handler;

    // arrayLists
    ArrayList<WorldCountries> world_emerates;
    /**
     * The emerate display lists put the placeholder at index 0; server item i sits at index i+1,
     * matching world_emerates.
     */
    ArrayList<String> emerate_list_ar;
    ArrayList<String> emerate_list_en;
    /**
     * These hold the same titles as the display lists but without the placeholder, so index i here
     * equals index i+1 there.
     */
    ArrayList<String> emerate_request_list_ar;
    ArrayList<String> emerate_request_list_en;
    /**
     * For each lookup, the WorldCountries list and its two string lists are filled in the same
     * loop, so one index selects the same item in all three.
     */
    ArrayList<WorldCountries> world_countries;
    ArrayList<String> country_list_ar;
    ArrayList<String> country_list_en;
    ArrayList<WorldCountries> world_nationalities;
    ArrayList<String> nationality_list_ar;
    ArrayList<String> nationality_list_en;
    /**
     * For estate types, the Arabic entries come from the Title key and the English ones from
     * Title_Ext.
     */
    ArrayList<String> estate_type_list_en;
    ArrayList<String> estate_type_list_ar;
    ArrayList<WorldCountries> world_estate_types;
    /**
     * The service lists hold two fixed entries before the server items.
     */
    ArrayList<String> service_list_ar;
    ArrayList<String> service_list_en;
    ArrayList<WorldCountries> world_services;

    // JSONArrays
    JSONArray emerate_jsonarray;
    /**
     * Each holds the dataArray of its response, replaced by the re-parsed copy when re-parsing
     * succeeds.
     */
    JSONArray country_jsonarray;
    JSONArray nationality_jsonarray;
    JSONArray estate_type_jsonarray;
    JSONArray service_jsonarray;

    // JSONObjects
    JSONObject emerate_jsonobject;
    /**
     * Each first holds the whole response, then is reassigned to every array element in turn, so
     * it ends on the last element.
     */
    JSONObject country_jsonobject;
    JSONObject nationality_jsonobject;
    JSONObject estate_type_jsonobject;
    JSONObject service_jsonobject;


    /**
     * Each flag is set only in its task's onPostExecute on the main thread, even after a failed
     * download. The poller waits for all five.
     */
    boolean nationalities_finished = false, countries_finished = false, emerates_finished = false, estate_types_finished = false, services_finished = false;

    /** Loading spinner drawable */
    private CubeGrid mCubeGridDrawable;

    @Override
    protected void onCreate(Bundle Saved) {
        super.onCreate(Saved);
        setContentView(R.layout.splash);

        // The title is chosen by the language helper's short name. Only "ar" gets the Arabic
        // title; any other value gets the English one.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            setTitle("ماي هوم للمقاولات والصيانة العامة");
        else
            setTitle("My Home for Contracting and general maintenance");

        // The CubeGrid spinner is started in onResume and stopped in onStop, not here.
        loaderImageView = (ImageView) findViewById(R.id.loaderImageView);
        mCubeGridDrawable = new CubeGrid();
        mCubeGridDrawable.setColor(Color.WHITE);
        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);

        handler = new Handler() ;

        // The device id is stored globally before any request is built, because registerDevice and
        // every download URL read Globals.device_id.
        Globals.device_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // GET DEVICE ID
        String deviceid = Globals.device_id;

        // log app start event
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date now = new Date();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // In the launch event, ITEM_ID carries the launch time as day-month-year with a 24-hour
        // clock, and CONTENT_TYPE carries the device id.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sdfDate.format(now));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "App was launched");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, deviceid);
        mFirebaseAnalytics.logEvent("ActivityStartEvent", bundle);
        // log app start event

        // CHECK FIRST LAUNCH
        String prefs_first_time = "hasRunBefore";
        String key_first_time = "hasRun";
        // The flag is read from the hasRunBefore preference file under key hasRun. A missing value
        // reads as false, so a fresh install counts as a first launch.
        Boolean runned = getSharedPreferences(prefs_first_time, 0).getBoolean(key_first_time, false);



        // commit() writes the flag synchronously before registration starts. Registration is
        // therefore attempted once per install, whatever its result.
        if(!runned) {

            // MARK AS RUN
            SharedPreferences.Editor editor = getSharedPreferences(prefs_first_time, 0).edit();
            editor.putBoolean(key_first_time, true);
            editor.commit();
            // MARK AS RUN

            registerDevice(deviceid);

        }



        // LOADER
        ImageView image = (ImageView)findViewById(R.id.spinning_wheel_image);
        // The frame animation and the alpha animation are also restarted in onWindowFocusChanged.
        // The fade durations blend each frame into the next.
        image.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.alpha); //to change visibility
        frameAnimation.setEnterFadeDuration(1000);
        frameAnimation.setExitFadeDuration(1000);
        image.setAnimation(animation1);
        frameAnimation.start();
        // LOADER

        // call arrays method
        sync_arrays();
        // StartTime is taken after the downloads are queued, so the 20 second timeout counts from
        // this point.
        StartTime = SystemClock.uptimeMillis() ;
        // With a delay of 0, the poller runs as soon as the main thread is free after onCreate
        // returns.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Polls on the main thread, updating the elapsed time, checking the five flags and checking
     * the timeout.
     */
    public Runnable runnable = new Runnable() {

        public void run() {

            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            // The runnable re-posts itself before the checks, so it keeps polling until
            // removeCallbacks below drops the pending copy. That removal happens only when
            // MainActivity is launched.
            handler.postDelayed(this, 0);

            // open the main screen once every list has been loaded
            if(nationalities_finished && countries_finished && emerates_finished && estate_types_finished && services_finished && toastIsNotShownYet){
                toastIsNotShownYet = false;
                // Banks the elapsed time into TimeBuff.
                TimeBuff += MillisecondTime;
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                // Starting MainActivity pauses this activity, and onPause then finishes it, so the
                // splash does not stay on the back stack.
                startActivity(intent);
            }

            /*
            TIMEOUT ERROR AFTER 20 SECONDS
             */
            if(UpdateTime / 1000 > 20 && !timeoutErrorShown){
                timeoutErrorShown = true;
                CustomToast toast = new CustomToast();
                toast.Show_Error_Toast(SplashScreen.this, loaderImageView, R.string.connection_error);
            }
        }

    };



    /**
     * Posts to the register function in the background and reports the outcome as a toast.
     * doInBackground returns 1 for a new registration, 2 if the device was already registered, -1
     * for an IOException and -3 for any other reply or exception. onPostExecute maps that code to
     * a message.
     */
    public void registerDevice(final String device_id) {
        Toast.makeText(SplashScreen.this, R.string.registering_device, Toast.LENGTH_SHORT).show();

        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            protected Integer doInBackground(String... arg0) {
                // The query carries the token followed directly by the device id, then the
                // function name. Every download URL uses the same layout.
                String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.register_URL;

                try {
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    // Sets the shared client to HTTP/1.1 before the request is sent.
                    httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(url);
                    // The form body is empty, so the request data travels only in the URL.
                    List<NameValuePair> params = new ArrayList<NameValuePair>(1);

                    httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                    // Write response to the log
                    String response_result = EntityUtils.toString(response.getEntity());
                    Log.i("......." , response_result);

                    // Replies are matched as exact whole strings, so any extra whitespace or
                    // different wording falls through to -3.
                    if (response_result.equals("Device successfully registered")) { // registered now
                        Globals.device_id = device_id;
                        return 1;
                    } else if (response_result.equals("Device already registered")) {
                        Globals.device_id = device_id;
                        return 2;
                    } else {
                        // unexpected response
                        return -3;
                    }

                } catch (IOException e1) {
                    // IOException is caught before the general Exception, so network failures get
                    // their own code.
                    return -1;
                } catch (Exception e1) {
                    return -3;
                }

            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // Runs on the main thread, so toasts can be shown directly. A code with no case
                // shows nothing.
                switch (result) {
                    case -1:
                        // connection failed
                        Toast.makeText(SplashScreen.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        // no result was returned
                        Toast.makeText(SplashScreen.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;

                    case -3:
                        // illegal data was passed, show error msg
                        Toast.makeText(SplashScreen.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        // device registered successfully
                        Toast.makeText(SplashScreen.this, R.string.device_registered_successfully, Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        // device was already registered
                        Toast.makeText(SplashScreen.this, R.string.device_already_registered, Toast.LENGTH_LONG).show();
                        break;

                }

            }
        }.execute();
    }


    /**
     * By default execute() queues AsyncTasks on one shared serial executor. These five downloads
     * therefore run one after another in this order, after the registration task queued earlier in
     * onCreate.
     */
    public void sync_arrays(){
        new DownloadJSON_Nationalities().execute();
        new DownloadJSON_Emerates().execute();
        new DownloadJSON_Countries().execute();
        new DownloadJSON_Estate_types().execute();
        new DownloadJSON_Services().execute();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each call sets a fresh AnimationDrawable from spin_animation as the background. Only
        // when focus is gained are the fades set and the frames and alpha animation started.
        ImageView image = (ImageView) findViewById(R.id.spinning_wheel_image);




        Animation animation1 = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.alpha); // to change visibility

        image.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();







        if (hasFocus) {
            image.setAnimation(animation1);
            // add fade effects
            frameAnimation.setEnterFadeDuration(1000);
            frameAnimation.setExitFadeDuration(1000);

            frameAnimation.start();
        }

    }


    /*
    * Methods To Initiate Countries Arrays With Data
     */

    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {
        /**
         * Builds the nationality lists in the background from the server's dataArray. The other
         * download tasks follow the same steps with their own URL, JSON keys and placeholder.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Create the arrays
            world_nationalities = new ArrayList<WorldCountries>();
            nationality_list_ar = new ArrayList<String>();
            nationality_list_en = new ArrayList<String>();
            String nationality_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL;

            // Retrieve JSON Objects from the given URL address
            nationality_jsonobject = JSONfunctions.getJSONfromURL(nationality_url);
            String response_json = "";
            try {
                // Re-encodes the array text: each character becomes one ISO-8859-1 byte, and the
                // bytes are decoded as UTF-8. This rejoins UTF-8 sequences that had been read as
                // one character per byte. For example, the two characters Ã and © (0xC3 0xA9)
                // become é. Characters outside ISO-8859-1 turn into '?'.
                response_json = new String(nationality_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // Locate the data array
                nationality_jsonarray = nationality_jsonobject
                        .getJSONArray("dataArray");
                // If the re-encoded text fails to parse, the array read straight from the response
                // is kept.
                try {
                    // re-parse the array from the re-encoded text
                    nationality_jsonarray = new JSONArray(response_json);
                    Log.d("My App", nationality_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + nationality_jsonarray + "\"");
                }

                // The placeholder with code 0 goes first, so index 0 of every nationality list is
                // the prompt and server entry i sits at index i+1. For example, 3 server entries
                // give lists of 4.
                WorldCountries worldCountries = new WorldCountries();
                worldCountries.setCode("0");


                worldCountries.setCountry_ar("اختر الجنسية ...");
                worldCountries.setCountry_en("Select nationality ...");


                world_nationalities.add(worldCountries);
                nationality_list_ar.add("اختر الجنسية ...");
                nationality_list_en.add("Select nationality ...");

                // optString returns an empty string for a missing key, so an entry without ID or
                // titles is still added with empty values.
                for (int i = 0; i < nationality_jsonarray.length(); i++) {

                    nationality_jsonobject = nationality_jsonarray
                            .getJSONObject(i);
                    // Retrieve JSON Objects
                    worldCountries = new WorldCountries();

                    worldCountries.setCode(nationality_jsonobject
                            .optString("ID"));

                    worldCountries.setCountry_ar(nationality_jsonobject.optString("ar_title"));
                    worldCountries.setCountry_en(nationality_jsonobject.optString("en_title"));

                    // Set the JSON Objects into the array
                    world_nationalities.add(worldCountries);

                    nationality_list_ar.add(nationality_jsonobject.optString("ar_title"));
                    nationality_list_en.add(nationality_jsonobject.optString("en_title"));

                }
            } catch (Exception e) {
                // Any failure, such as a missing dataArray, stops the loop. The lists keep what
                // was added so far and are empty if the failure came before the placeholder.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }

        /**
         * Runs on the main thread after doInBackground, even when the download failed. The flag is
         * therefore always set, and the splash does not wait forever on one list. Globals receive
         * the list instances created in this run.
         */
        @Override
        protected void onPostExecute(Void args) {

            Globals.nationality_list_ar = nationality_list_ar;
            Globals.nationality_list_en = nationality_list_en;
            Globals.world_nationalities = world_nationalities;

            nationalities_finished = true;
        }
    }
    /**
     * Same steps as the nationality task, with a country-of-residence placeholder and the same ID,
     * ar_title and en_title keys.
     */
    private class DownloadJSON_Countries extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Create the arrays
            world_countries = new ArrayList<WorldCountries>();
            country_list_ar = new ArrayList<String>();
            country_list_en = new ArrayList<String>();
            String countries_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL;

            // Retrieve JSON Objects from the given URL address
            country_jsonobject = JSONfunctions.getJSONfromURL(countries_url);
            String response_json = "";
            try {
                response_json = new String(country_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // Locate the data array
                country_jsonarray = country_jsonobject
                        .getJSONArray("dataArray");
                try {
                    // re-parse the array from the re-encoded text
                    country_jsonarray = new JSONArray(response_json);
                    Log.d("My App", country_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
                }

                WorldCountries worldCountries = new WorldCountries();
                worldCountries.setCode("0");


                worldCountries.setCountry_ar("اختر بلد الإقامة ...");
                worldCountries.setCountry_en("Select country of residence ...");


                world_countries.add(worldCountries);
                country_list_ar.add("اختر بلد الإقامة ...");
                country_list_en.add("Select country of residence ...");

                for (int i = 0; i < country_jsonarray.length(); i++) {

                    country_jsonobject = country_jsonarray
                            .getJSONObject(i);
                    // Retrieve JSON Objects
                    worldCountries = new WorldCountries();

                    worldCountries.setCode(country_jsonobject
                            .optString("ID"));

                    worldCountries.setCountry_ar(country_jsonobject.optString("ar_title"));
                    worldCountries.setCountry_en(country_jsonobject.optString("en_title"));

                    // Set the JSON Objects into the array
                    world_countries.add(worldCountries);

                    country_list_ar.add(country_jsonobject.optString("ar_title"));
                    country_list_en.add(country_jsonobject.optString("en_title"));

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            Globals.country_list_ar = country_list_ar;
            Globals.country_list_en = country_list_en;
            Globals.world_countries = world_countries;
            countries_finished = true;
        }
    }
    /**
     * Same steps as the nationality task, using its own function name. It also fills the two
     * request lists with the server titles but no placeholder.
     */
    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Create the arrays
            world_emerates = new ArrayList<WorldCountries>();
            emerate_list_ar = new ArrayList<String>();
            emerate_list_en = new ArrayList<String>();
            emerate_request_list_ar = new ArrayList<String>();
            emerate_request_list_en = new ArrayList<String>();
            String emerates_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.geteemirats_URL;

            // Retrieve JSON Objects from the given URL address
            emerate_jsonobject = JSONfunctions.getJSONfromURL(emerates_url);
            String response_json = "";
            try {
                response_json = new String(emerate_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // Locate the data array
                emerate_jsonarray = emerate_jsonobject
                        .getJSONArray("dataArray");
                try {
                    // re-parse the array from the re-encoded text
                    emerate_jsonarray = new JSONArray(response_json);
                    Log.d("My App", emerate_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
                }

                WorldCountries worldCountries = new WorldCountries();
                worldCountries.setCode("0");


                worldCountries.setCountry_ar("اختر الإمارة ...");
                worldCountries.setCountry_en("Select prinecdom ...");


                world_emerates.add(worldCountries);
                emerate_list_ar.add("اختر الإمارة ...");
                emerate_list_en.add("Select prinecdom ...");

                for (int i = 0; i < emerate_jsonarray.length(); i++) {

                    emerate_jsonobject = emerate_jsonarray
                            .getJSONObject(i);
                    // Retrieve JSON Objects
                    worldCountries = new WorldCountries();

                    worldCountries.setCode(emerate_jsonobject
                            .optString("ID"));
                    worldCountries.setCountry_ar(emerate_jsonobject.optString("ar_title"));
                    worldCountries.setCountry_en(emerate_jsonobject.optString("en_title"));

                    // Set the JSON Objects into the array
                    world_emerates.add(worldCountries);

                    emerate_list_ar.add(emerate_jsonobject.optString("ar_title"));
                    emerate_list_en.add(emerate_jsonobject.optString("en_title"));

                    // The request lists skip the placeholder. With 3 server entries,
                    // emerate_list_en has 4 items and emerate_request_list_en has 3, so request
                    // index i matches display index i+1.
                    emerate_request_list_ar.add(emerate_jsonobject.optString("ar_title"));
                    emerate_request_list_en.add(emerate_jsonobject.optString("en_title"));

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            Globals.emerate_list_ar = emerate_list_ar;
            Globals.emerate_list_en = emerate_list_en;
            // Both the display lists and the request lists are published, so Globals readers must
            // keep the one-index offset between them.
            Globals.emerate_request_list_ar = emerate_request_list_ar;
            Globals.emerate_request_list_en = emerate_request_list_en;
            Globals.world_emerates = world_emerates;
            emerates_finished = true;
        }
    }
    /**
     * Same steps as the nationality task, except that the Arabic label comes from Title and the
     * English label from Title_Ext.
     */
    private class DownloadJSON_Estate_types extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Create the arrays
            world_estate_types = new ArrayList<WorldCountries>();
            estate_type_list_ar = new ArrayList<String>();
            estate_type_list_en = new ArrayList<String>();
            String estate_types_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getprojectstypes_URL;

            // Retrieve JSON Objects from the given URL address
            estate_type_jsonobject = JSONfunctions.getJSONfromURL(estate_types_url);
            String response_json = "";
            try {
                response_json = new String(estate_type_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // Locate the data array
                estate_type_jsonarray = estate_type_jsonobject
                        .getJSONArray("dataArray");
                try {
                    // re-parse the array from the re-encoded text
                    estate_type_jsonarray = new JSONArray(response_json);
                    Log.d("My App", estate_type_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + estate_type_jsonarray + "\"");
                }

                WorldCountries worldCountries = new WorldCountries();
                worldCountries.setCode("0");


                worldCountries.setCountry_ar("اختر نوع العقار ...");
                worldCountries.setCountry_en("Select estate type ...");


                world_estate_types.add(worldCountries);
                estate_type_list_ar.add("اختر نوع العقار ...");
                estate_type_list_en.add("Select estate type ...");

                for (int i = 0; i < estate_type_jsonarray.length(); i++) {

                    estate_type_jsonobject = estate_type_jsonarray
                            .getJSONObject(i);
                    // Retrieve JSON Objects
                    worldCountries = new WorldCountries();

                    worldCountries.setCode(estate_type_jsonobject
                            .optString("ID"));

                    worldCountries.setCountry_ar(estate_type_jsonobject.optString("Title"));
                    worldCountries.setCountry_en(estate_type_jsonobject.optString("Title_Ext"));

                    // Set the JSON Objects into the array
                    world_estate_types.add(worldCountries);

                    estate_type_list_ar.add(estate_type_jsonobject.optString("Title"));
                    estate_type_list_en.add(estate_type_jsonobject.optString("Title_Ext"));

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            Globals.estate_type_list_ar = estate_type_list_ar;
            Globals.estate_type_list_en = estate_type_list_en;
            Globals.world_estate_types = world_estate_types;
            estate_types_finished = true;
        }
    }
    /**
     * Same steps as the nationality task, with the services function, an extra fixed All services
     * entry and the lowercase keys id, ar_name and en_name.
     */
    private class DownloadJSON_Services extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Create the arrays
            world_services = new ArrayList<WorldCountries>();
            service_list_ar = new ArrayList<String>();
            service_list_en = new ArrayList<String>();
            String service_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getserviceslist_URL;

            // Retrieve JSON Objects from the given URL address
            service_jsonobject = JSONfunctions.getJSONfromURL(service_url);
            String response_json = "";
            try {
                response_json = new String(service_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // Locate the data array
                service_jsonarray = service_jsonobject
                        .getJSONArray("dataArray");
                try {
                    // re-parse the array from the re-encoded text
                    service_jsonarray = new JSONArray(response_json);
                    Log.d("My App", service_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + service_jsonarray + "\"");
                }

                WorldCountries worldCountries = new WorldCountries();
                worldCountries.setCode("0");


                worldCountries.setCountry_ar("اختر الخدمة ...");
                worldCountries.setCountry_en("Select service ...");


                world_services.add(worldCountries);
                service_list_ar.add("اختر الخدمة ...");
                service_list_en.add("Select service ...");


                // A second fixed entry with code 100 sits at index 1, so server entry i lands at
                // index i+2. For example, 5 services give lists of 7.
                worldCountries = new WorldCountries();
                worldCountries.setCode("100");


                worldCountries.setCountry_ar("جميع الخدمات");
                worldCountries.setCountry_en("All services");


                world_services.add(worldCountries);
                service_list_ar.add("جميع الخدمات");
                service_list_en.add("All services");

                for (int i = 0; i < service_jsonarray.length(); i++) {

                    service_jsonobject = service_jsonarray
                            .getJSONObject(i);
                    // Retrieve JSON Objects
                    worldCountries = new WorldCountries();

                    // Reads lowercase id here, unlike the ID key read by the other tasks.
                    worldCountries.setCode(service_jsonobject
                            .optString("id"));

                    worldCountries.setCountry_ar(service_jsonobject.optString("ar_name"));
                    worldCountries.setCountry_en(service_jsonobject.optString("en_name"));

                    // Set the JSON Objects into the array
                    world_services.add(worldCountries);

                    service_list_ar.add(service_jsonobject.optString("ar_name"));
                    service_list_en.add(service_jsonobject.optString("en_name"));

                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void args) {
            Globals.service_list_ar = service_list_ar;
            Globals.service_list_en = service_list_en;
            Globals.world_services = world_services;
            services_finished = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause closes the splash once MainActivity covers it, and also when
        // the user leaves while loading is still in progress.
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The spinner starts on each resume and is stopped in onStop, so it animates only while
        // the activity is shown.
        mCubeGridDrawable.start();
    }
    @Override
    public void onStop() {
        super.onStop();
        mCubeGridDrawable.stop();
    }



}
