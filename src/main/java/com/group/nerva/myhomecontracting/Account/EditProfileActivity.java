/*
 * Lets a signed-in user edit their profile. On creation it fetches the account's record from the
 * server, fills the text fields, and then downloads the nationality and emirate lists into
 * spinners, preselecting the user's saved codes. Spinner choices are written as codes into the
 * nationality and emirate text fields, which the form check and the update request then read.
 * Tapping save validates the form, posts it on a background task and, on the exact success reply,
 * stores name and email in shared preferences before returning to MainActivity. The Arabic or
 * English choice is made once in afterviews and drives the title, button labels, error strings and
 * list labels.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JSONfunctions;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.WorldCountries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as its own click listener for the save and cancel buttons, its own gender-group listener
 * and the Google API connection-failure listener.
 */
public class EditProfileActivity extends FragmentActivity
        implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Only the fields assigned in onCreate are usable; the others declared here stay null.
     */
    EditText editTextFirstname,
            editTextLastname,
            editTextEmail,
            editTextMobile,
            editTextPhone,
            editTextPassword,
            editTextConfirmPassword,
            editTextAddress,
            editTextBirthDate,
            editTextNationality,
            editTextEmerate,
            editTextArea,
            editTextCompany,
            editTextEnName,
            editTextFax,
            editTextPostBox,
            editTextLocation;
    /**
     * register_submit is the save button; login_btn works as cancel, with both labels set in
     * afterviews.
     */
    Button register_submit, login_btn;
    /**
     * Localised messages chosen in afterviews; the form check uses index 0 for an empty field, 2
     * for a malformed email and 3 for mismatched passwords.
     */
    String[] error_messages;
    String lang;
    public String accountId;
    public String accountUserName = "";
    RadioGroup genderRadioGroup;
    RadioButton radioBtMale, radioBtFemale;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startActivityForResult for the place picker and matched again in
     * onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 1;
    ProgressBar progressBar1;
    Spinner nationalitiesSpinner;
    /**
     * country_list holds the labels shown in the nationality spinner and world_countries the
     * matching entries, index for index; both are rebuilt by DownloadJSON_Nationalities with a
     * placeholder at index 0.
     */
    ArrayList<String> country_list;
    JSONArray country_jsonarray;
    JSONObject country_jsonobject;
    ArrayList<WorldCountries> world_countries;
    Spinner emeratesSpinner;
    /**
     * The same parallel pair for the emirate spinner, built by DownloadJSON_Emerates.
     */
    ArrayList<String> emerate_list;
    JSONArray emerate_jsonarray;
    JSONObject emerate_jsonobject;
    ArrayList<WorldCountries> emerates;

    /**
     * user_jsonData is the first object of the server's dataArray for this account;
     * DownloadJSON_UserInfo sets it, and both spinner tasks read it to preselect saved codes.
     */
    JSONObject user_jsonobject, user_jsonData;

    /**
     * Spinner positions of the user's saved country and emirate; 0 (the placeholder) when no code
     * matches.
     */
    int country_inx = 0;
    int emerate_inx = 0;

    int gender_inx = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_form);

        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setText(R.string.edit_profile);


        ImageView toolbar_icon = (ImageView) findViewById(R.id.toolbar_icon);
        // set click lister for toolbar icon
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the group and tab positions in Globals before leaving; the flags clear
                // the current task, so MainActivity starts fresh and back does not return to this
                // form.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // binding variables with view components
        editTextFirstname = (EditText) findViewById(R.id.firstname);
        editTextLastname = (EditText) findViewById(R.id.lastname);
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextMobile = (EditText) findViewById(R.id.mobile);
        editTextPassword = (EditText) findViewById(R.id.password);
        editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        editTextEmerate = (EditText) findViewById(R.id.emerate);
        editTextAddress = (EditText) findViewById(R.id.address);
        editTextBirthDate = (EditText) findViewById(R.id.birthDate);
        editTextNationality = (EditText) findViewById(R.id.nationality);
        editTextLocation = (EditText) findViewById(R.id.location);
        editTextPhone = (EditText) findViewById(R.id.phone);

        // Focusing the location field opens the Places picker instead of taking typed text; the
        // chosen place arrives in onActivityResult.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Last saved coordinates are kept as strings under UserLatitude and
                    // UserLongitude; if either is empty, no bounds are set and the picker opens
                    // with its own default view.
                    SharedPreferences user_data = getSharedPreferences("ShaPreferences",
                            MODE_PRIVATE);
                    String user_latitude = user_data.getString("UserLatitude", "");
                    String user_longtude = user_data.getString("UserLongitude", "");

                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                    if (user_latitude.equals("") || user_latitude.equals(null) || user_latitude.isEmpty() || user_longtude.equals("") || user_longtude.equals(null) || user_longtude.isEmpty()) {
                        // Do nothing
                    } else {
                        // Both corners are the same point, so the bounds are a zero-size box on
                        // the saved position. For example, "25.2" and "55.3" give a southwest and
                        // northeast corner of (25.2, 55.3).
                        builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(user_latitude), Double.parseDouble(user_longtude)),
                                new LatLng(Double.parseDouble(user_latitude), Double.parseDouble(user_longtude))));
                    }

                    // If Play Services is missing or needs repair, the error is only printed and
                    // no picker appears.
                    try {
                        startActivityForResult(builder.build(EditProfileActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The birth date is chosen through DatePickerFragment, shown with the tag "datePicker"
        // each time the field gains focus.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });


        // Binding Gender Components
        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before the default is set, so a change to the male button here
        // reaches onCheckedChanged and sets Globals.userGender to "1".
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button) findViewById(R.id.register_submit);
        login_btn = (Button) findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);

        // Must run before any tap on save, because it sets error_messages and the button
        // listeners. After it, the user-record download starts the chain: the two list downloads
        // begin only once that record has loaded.
        afterviews();

        //  Downloading Data from URL
        new DownloadJSON_UserInfo().execute();
    }

    private void setupActionBar() {
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place-picker request is handled; a cancelled pick leaves the field and the
        // globals unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, EditProfileActivity.this);

                // Builds four lines of name, latitude, longitude and address. For example, a place
                // at 25.2, 55.3 yields "Name: …\nLatitude: 25.2\nLogitude: 55.3\nAddress: …".
                StringBuilder stBuilder = new StringBuilder();
                String placename = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stBuilder.append("Name: ");
                stBuilder.append(placename);
                stBuilder.append("\n");
                stBuilder.append("Latitude: ");
                // Coordinates, address and the full text are also stored in Globals; the update
                // request built in onClick does not send any of them.
                Globals.userLatitude = latitude;
                stBuilder.append(latitude);
                stBuilder.append("\n");
                stBuilder.append("Logitude: ");
                Globals.userLongitude = longitude;
                stBuilder.append(longitude);
                stBuilder.append("\n");
                stBuilder.append("Address: ");
                stBuilder.append(address);
                Globals.userAddress = address;
                Globals.userLocation = stBuilder.toString();
                editTextLocation.setText(stBuilder.toString());

            }
        }
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so this activity contributes no menu entries.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Gender codes are "1" for male and "2" for female, and any other id falls back to "1".
        // The value lives only in Globals; the update request does not include it.
        switch (i) {
            case R.id.radio_gender_male:
                Globals.userGender = "1";
                break;
            case R.id.radio_gender_female:
                Globals.userGender = "2";
                break;
            default:
                Globals.userGender = "1";
        }
    }

    /**
     * Linear scan of world_countries by code. A later match overwrites an earlier one, so the last
     * duplicate wins, and no match returns 0, the placeholder. With codes ["0","5","9"], "9" gives
     * 2 and "7" gives 0.
     */
    int getCountryPosition(String country_cod) {
        int result = 0;
        for (int i = 0; i < world_countries.size(); i++) {
            if (world_countries.get(i).getCode().equals(country_cod)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * The same search over emerates, used for the saved princedom code.
     */
    int getEmeratePosition(String country_cod) {
        int result = 0;
        for (int i = 0; i < emerates.size(); i++) {
            if (emerates.get(i).getCode().equals(country_cod)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Sets the button listeners and picks the language once: Arabic when LangHelper reports "ar",
     * English otherwise. That choice fixes lang, the title, the button labels and error_messages.
     */
    void afterviews() {
        Bundle b = this.getIntent().getExtras();

        // Set onclick listener for components
        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
            lang = "ar";
            setTitle("تعديل بروفايل");
            register_submit.setText("حفظ");
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            lang = "en";
            setTitle("Edit profile");
            register_submit.setText("Save");
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up is consumed with no navigation; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Result handler for the update request. 1 means success, 2 a rejected update and 3 any
     * failure. Codes 2 and 3 re-enable save and hide the progress bar so the user can retry; any
     * other value does nothing.
     */
    public void logInRes(int res) {


        if (res == 2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 1) {
            // On success, the user is marked logged in and a few values are written to shared
            // preferences.
            Globals.logged = true;
/*
             Save user data in shared preferences
             */
            SharedPreferences user_data = getSharedPreferences("ShaPreferences",
                    MODE_PRIVATE);
            SharedPreferences.Editor prefs_editor = user_data.edit();
            // The stored userName is the first name only. The saved password key is removed and
            // the login mode is taken from Globals.loginMode; commit writes synchronously before
            // MainActivity starts.
            prefs_editor.putBoolean("firsttime", false);
            prefs_editor.putString("userName", editTextFirstname.getText().toString());
            prefs_editor.putString("userEmail", editTextEmail.getText().toString());
            prefs_editor.remove("UserPW");
            prefs_editor.putString("UserMode", Globals.loginMode.toString());
            prefs_editor.commit();

            // finish removes this screen, so back from MainActivity does not return to the
            // submitted form.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private boolean isValidEmail(String email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * Plain text equality, so two empty fields count as a match; onClick catches an empty password
     * with its own check.
     */
    private boolean isPasswordsMatch() {
        if ((editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString()))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads this account's record and, only on success, fills the form and starts the list
     * downloads.
     */
    public class DownloadJSON_UserInfo extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, so it uses the Globals token, device id and
         * accountId as they are at that moment; token and device id are joined with no separator.
         */
        String yourJsonStringUrl =
                Globals.siteURL
                        + "?token=" + Globals.token + Globals.device_id +
                        "&fun=" + Globals.getuserbyid_URL + "&id="
                        + Globals.accountId;


        @Override

        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // Open connection to the API
                HttpGet httpent = new HttpGet(yourJsonStringUrl);
                // Uses a fresh DefaultHttpClient, unlike the update request, which goes through
                // MyHttpClient.
                HttpClient httpclient = new DefaultHttpClient();

                // Store response inside httpresponse
                HttpResponse response = httpclient.execute(httpent);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Only status 200 is parsed; any other status returns "-1". A missing or empty
                // dataArray throws JSONException and returns "-2", and network or other errors
                // return "-3".
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // Create new JSON Objects
                    user_jsonobject = new JSONObject(body);
                    user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);
                    return "1";
                }
                return "-1";
            } catch (JSONException ex) {
                return "-2";
            } catch (Exception ex) {
                return "-3";

            }

        }

        @Override
        protected void onPostExecute(String res) {

            // Maps the string codes to 3 for success and to 0, 1 or 2 for failures. Only success
            // changes the screen; a failure leaves the fields empty with no message.
            int mRes = -1;

            switch (res) {
                case "1":
                    mRes = 3;
                    break;
                case "-1":
                    mRes = 0;
                    break;
                case "-2":
                    mRes = 1;
                    break;
                case "-3":
                    mRes = 2;
                    break;
            }
            switch (mRes) {
                case 0:

                    break;
                case 1:
                    break;
                case 2:
                    break;

                case 3:
                    // optString gives "" for an absent key, so a missing value leaves its field
                    // blank. The password fields are not filled, so the user must type the
                    // password again before saving.
                    editTextFirstname.setText(user_jsonData.optString("first_name").toString());
                    editTextLastname.setText(user_jsonData.optString("last_name").toString());
                    editTextPhone.setText(user_jsonData.optString("phone").toString());
                    editTextMobile.setText(user_jsonData.optString("mobile").toString());
                    editTextAddress.setText(user_jsonData.optString("address").toString());
                    editTextEmail.setText(user_jsonData.optString("email").toString());
                    // Both lists start only now because their onPostExecute reads user_jsonData to
                    // preselect the saved codes.
                    new DownloadJSON_Nationalities().execute();
                    new DownloadJSON_Emerates().execute();
                    break;
            }

        }
    }


    // Spinners
    // DownloadJSON AsyncTask
    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Lists are recreated on each run. A failure before the placeholder is added, such as
            // a missing dataArray, leaves both lists empty.
            world_countries = new ArrayList<WorldCountries>();
            country_list = new ArrayList<String>();
            // Retrieve JSON Objects from the given URL address
            country_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id +
                            "&fun=" + Globals.getnationalities_URL);
            // The array text is turned back into bytes as ISO-8859-1 and read as UTF-8, so text
            // whose UTF-8 bytes were read one byte per character becomes proper letters again. If
            // re-parsing fails, the array read directly stays in use.
            String encodedString = "";
            try {
                // Re-decode the array text as UTF-8
                encodedString = new String(country_jsonobject.getJSONArray("dataArray")
                        .toString().getBytes("ISO-8859-1"), "UTF-8");
                // Getting JSON Array node
                country_jsonarray = country_jsonobject.getJSONArray("dataArray");
                try {
                    country_jsonarray = new JSONArray(encodedString);
                    Log.d("My App", country_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
                }
                // The placeholder at index 0 with code "0" keeps spinner positions aligned with
                // world_countries. It also gives the form check a "0" to reject when nothing is
                // chosen.
                WorldCountries world = new WorldCountries();

                world.setCode("0");
                world.setCountry_ar("اختر الدولة ...");
                world.setCountry_en("Select country ...");
                world_countries.add(world);
                if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
                    country_list.add("اختر الدولة ...");
                } else {
                    country_list.add("Select country ...");
                }
                // Each entry keeps the server ID as its code plus both titles; the label shown
                // follows the current language. With two countries returned, positions 1 and 2 are
                // those countries and position 0 stays the placeholder.
                for (int i = 0; i < country_jsonarray.length(); i++) {
                    country_jsonobject = country_jsonarray.getJSONObject(i);

                    // Create a new country entry
                    WorldCountries worldcountries = new WorldCountries();

                    worldcountries.setCode(country_jsonobject.optString("ID"));
                    worldcountries.setCountry_ar(country_jsonobject.optString("ar_title"));
                    worldcountries.setCountry_en(country_jsonobject.optString("en_title"));
                    world_countries.add(worldcountries);
                    if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
                        country_list.add(country_jsonobject.optString("ar_title"));
                    } else {
                        country_list.add(country_jsonobject.optString("en_title"));
                    }
                }
            } catch (Exception e) {
                // Entries added before a failure stay in both lists.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {


            // Locate the spinner
            Spinner mSpinner = (Spinner) findViewById(R.id.nationality_spinner);

            // Spinner adapter
            mSpinner.setAdapter(new ArrayAdapter<String>(EditProfileActivity.this,
                    android.R.layout.simple_spinner_dropdown_item,
                    country_list));
            // Preselects from the record's country_id; with no matching entry, position 0 is
            // selected.
            country_inx = getCountryPosition(user_jsonData.optString("country_id").toString());
            mSpinner.setSelection(country_inx);
            // Spinner on item click listener
            mSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                            // Copies the chosen entry's code, not its label, into
                            // editTextNationality. onClick checks that code against "" and "0" and
                            // sends it as "country".
                            editTextNationality.setText(world_countries.get(arg2).getCode());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
        }
    }


    // DownloadJSON AsyncTask
    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Mirrors the nationality task, but for emirates, filling emerates and emerate_list.
            emerates = new ArrayList<WorldCountries>();
            emerate_list = new ArrayList<String>();
            // Retrieve JSON Objects from the given URL address
            emerate_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id +
                            "&fun=" + Globals.geteemirats_URL);
            // The same Latin-1-to-UTF-8 re-reading as for nationalities, falling back to the
            // directly read array if parsing fails.
            String encodedString = "";
            try {
                // Re-decode the array text as UTF-8
                encodedString = new String(emerate_jsonobject
                        .getJSONArray("dataArray")
                        .toString().getBytes("ISO-8859-1"), "UTF-8");
                // Getting JSON Array node
                emerate_jsonarray = emerate_jsonobject
                        .getJSONArray("dataArray");
                try {
                    emerate_jsonarray = new JSONArray(encodedString);
                    Log.d("My App", emerate_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
                }
                // Placeholder with code "0" at index 0, rejected by the form check like the
                // country placeholder.
                WorldCountries world = new WorldCountries();

                world.setCode("0");
                world.setCountry_ar("اختر الإمارة ...");
                world.setCountry_en("Select prinecdom ...");
                emerates.add(world);
                if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
                    emerate_list.add("اختر الإمارة ...");
                } else {
                    emerate_list.add("Select prinecdom ...");
                }
                // Each emirate keeps its server ID as the code; the shown label is the Arabic or
                // English title.
                for (int i = 0; i < emerate_jsonarray.length(); i++) {
                    emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

                    // Create a new emirate entry
                    WorldCountries worldcountries = new WorldCountries();

                    worldcountries.setCode(emerate_jsonobject.optString("ID"));
                    worldcountries.setCountry_ar(emerate_jsonobject.optString("ar_title"));
                    worldcountries.setCountry_en(emerate_jsonobject.optString("en_title"));
                    emerates.add(worldcountries);
                    if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
                        emerate_list.add(emerate_jsonobject.optString("ar_title"));
                    } else {
                        emerate_list.add(emerate_jsonobject.optString("en_title"));
                    }
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {


            // Locate the spinner
            Spinner mSpinner = (Spinner) findViewById(R.id.emerate_spinner);

            // Spinner adapter
            mSpinner.setAdapter(new ArrayAdapter<String>(EditProfileActivity.this,
                    android.R.layout.simple_spinner_dropdown_item,
                    emerate_list));
            // Preselects from the record's princedom value, falling back to position 0.
            emerate_inx = getEmeratePosition(user_jsonData.optString("princedom").toString());
            mSpinner.setSelection(emerate_inx);
            // Spinner on item click listener
            mSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                            // Writes the chosen emirate code into editTextEmerate; onClick sends
                            // it as "princedom".
                            editTextEmerate.setText(emerates.get(arg2).getCode());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_submit:

                Drawable errIcon = this.getResources().getDrawable(R.drawable.error);

                // check_form goes false when any required field is empty or invalid; check_email
                // becomes true only for a non-empty but malformed address.
                boolean check_form = true;
                boolean check_email = false;

                // This single combined test decides whether to submit; the checks inside only mark
                // which fields get error messages. Nationality and emirate fail on "" or the
                // placeholder code "0".
                if (editTextFirstname.getText().toString().equals("")
                        || editTextLastname.getText().toString().equals("")
                        || editTextPhone.getText().toString().equals("")
                        || editTextEmail.getText().toString().equals("")
                        || editTextMobile.getText().toString().equals("")
                        || editTextAddress.getText().toString().equals("")

                        || editTextNationality.getText().toString().equals("")
                        || editTextNationality.getText().toString().equals("0")

                        || editTextEmerate.getText().toString().equals("")
                        || editTextEmerate.getText().toString().equals("0")
                        || !isValidEmail(editTextEmail.getText().toString())
                        || editTextPassword.getText().toString().equals("")
                        || !isPasswordsMatch())
                {
                    // Empty fields below get error_messages[0] and the error icon.
                    check_form = false;
                    // show message alert user with warning
                    if (editTextFirstname.getText().toString().equals("")) {
                        editTextFirstname.setCompoundDrawables(null, null, errIcon, null);
                        editTextFirstname.setError(error_messages[0]);
                    }
                    if (editTextLastname.getText().toString().equals("")) {
                        editTextLastname.setCompoundDrawables(null, null, errIcon, null);
                        editTextLastname.setError(error_messages[0]);
                    }

                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, errIcon, null);
                        editTextPhone.setError(error_messages[0]);
                    }

                    // An empty email gets the empty-field message; otherwise a malformed one gets
                    // error_messages[2].
                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, errIcon, null);
                        editTextEmail.setError(error_messages[0]);
                    } else {
                        check_email = !isValidEmail(editTextEmail.getText().toString());
                        if (check_email) {
                            editTextEmail.setCompoundDrawables(null, null, errIcon, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }

                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, errIcon, null);
                        editTextMobile.setError(error_messages[0]);
                    }


                    if (editTextPassword.getText().toString().equals("")) {
                        editTextPassword.setCompoundDrawables(null, null, errIcon, null);
                        editTextPassword.setError(error_messages[0]);
                    }
                    // The confirm field shows the empty message first; if it is filled but differs
                    // from the password, it shows error_messages[3].
                    if (editTextConfirmPassword.getText().toString().equals("")) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errIcon, null);
                        editTextConfirmPassword.setError(error_messages[0]);
                    } else if (!isPasswordsMatch()) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errIcon, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                    if (editTextAddress.getText().toString().equals("")) {
                        editTextAddress.setCompoundDrawables(null, null, errIcon, null);
                        editTextAddress.setError(error_messages[0]);
                    }

                }

                // Submits only when every check passed.
                if (check_form && !check_email) {
                    Toast.makeText(EditProfileActivity.this, "registering in... ", Toast.LENGTH_SHORT)
                            .show();
                    // Save stays disabled and the progress bar visible until logInRes re-enables
                    // it on failure or the screen closes on success.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    // create an async task and send the profile update request to server
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... args) {
                            // Same base URL and token scheme as the downloads, calling the profile
                            // update function; the fields go in a POST body.
                            String newURL = Globals.siteURL
                                    + "?token=" + Globals.token
                                    + Globals.device_id
                                    + "&fun=" + Globals.update_profile_URL;
                            try {
                                // Uses the client and HTTP context from MyHttpClient rather than a
                                // new DefaultHttpClient, and marks it logged before the request.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(
                                        CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                                HttpPost httppost = new HttpPost(newURL);

                                // Construct the arguments
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                        1);
                                // Form names the server receives: e_mail carries the email,
                                // country and princedom carry spinner codes, type is fixed at "1",
                                // and clientid comes from Globals.accountId.
                                nameValuePairs.add(new BasicNameValuePair("first_name",
                                        editTextFirstname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("last_name",
                                        editTextLastname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("e_mail",
                                        editTextEmail.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("password",
                                        editTextPassword.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("country",
                                        editTextNationality.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("mobile",
                                        editTextMobile.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("princedom",
                                        editTextEmerate.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("phone",
                                        editTextPhone.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("address",
                                        editTextAddress.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("type",
                                        "1"));

                                nameValuePairs.add(new BasicNameValuePair("clientid",
                                        Globals.accountId.toString()));
                                // The form is encoded as UTF-8 so Arabic input is sent intact.
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                                        HTTP.UTF_8));

                                // Execute HTTP Post Request
                                HttpResponse response = httpclient.execute(httppost,
                                        MyHttpClient.getContext());
                                // Success requires the whole body to equal the success sentence
                                // exactly; any other text, even with extra whitespace, returns 2.
                                String json = EntityUtils.toString(response.getEntity());
                                Log.i(".......", json);
                                if (json
                                        .equals("user profile has been updated Successfully")) {
                                    return 1;
                                } else {
                                    return 2;
                                }


                            } catch (IOException ex) {
                                // IOException gives -1, and any other exception gives -3.
                                return -1;
                            } catch (Exception ex) {

                                return -3;
                            }
                        }

                        @Override
                        protected void onPostExecute(Integer res) {
                            super.onPostExecute(res);
                            // Success and rejection pass their own code to logInRes; network and
                            // other errors pass 3, so the save button comes back.
                            switch (res) {
                                case 1:
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.edited_Successfully,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(res);

                                    break;
                                case 2:
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.non_valid_credentials,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(res);

                                    break;
                                case 3:
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(res);
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this,
                                            R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;

                            }
                        }
                    }.execute();

                }

                break;
            // Cancel sets the global tab index by language (3 for Arabic, 0 otherwise). It opens
            // UserAccountActivity with a logged marker, the account id and the user name, and
            // finish runs even if starting that activity fails.
            case R.id.login_btn:
                try {
                    if ((LangHelper.getLangShortName(getBaseContext()).equals("ar"))) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    Intent intent = new Intent(this, UserAccountActivity.class);
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }
}
