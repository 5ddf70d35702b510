/*
 * Collects a new account's details on a form, checks them on the device and posts them to the
 * site's registration function. On a numeric reply it stores the session in Globals and shared
 * preferences and opens MainActivity. onCreate finds the views, sets listeners and applies the
 * language through afterviews. It then starts two background downloads that fill the nationality
 * and emerate spinners, and each spinner writes the chosen item's code into an EditText that
 * validation and the request read. Submitting runs onClick's checks and then an AsyncTask, whose
 * integer result is turned into a logInRes code that either restores the button or completes
 * login.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener for the submit and cancel buttons, the gender group's change
 * listener and a Play services connection-failure listener. Its state lives in the view fields
 * below and in the shared Globals class, which other screens can read after registration.
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {

    Spinner nationalitiesSpinner, emeratesSpinner;
    RadioGroup genderRadioGroup;
    ProgressBar progressBar1;
    Button register_submit, login_btn;
    RadioButton radioBtMale, radioBtFemale;
    EditText editTextFirstname,
            editTextLastname,
            editTextEmail,
            editTextMobile,
            editTextPassword,
            editTextConfirmPassword,
            editTextAddress,
            editTextNationality,
            editTextBirthDate,
            editTextEmerate,
            editTextArea,
            editTextPostBox,
            editTextEnName,
            editTextLocation,
            editTextFax,
            editTextPhone,
            editTextCompany;
    /**
     * Filled in afterviews from a language-specific resource array. Index 0 is shown for a blank
     * required field, 2 for a malformed email and 3 for unequal passwords, so each array needs at
     * least four entries.
     */
    String[] error_messages;
    /**
     * Holds "ar" or "en" as decided in afterviews.
     */
    String lang;
    /**
     * Built in step with world_countries by DownloadJSON_Nationalities: the title at index i here
     * belongs to the WorldCountries at index i there, which is how a spinner position is mapped
     * back to a code.
     */
    ArrayList<String> country_list;
    /**
     * Scratch holders for the download. The object first holds the whole response and is then
     * overwritten with each array element in turn.
     */
    JSONObject country_jsonobject;
    JSONArray country_jsonarray;
    ArrayList<WorldCountries> world_countries;
    /**
     * Built in step with emerates the same way, one display title per WorldCountries entry at the
     * same index.
     */
    ArrayList<String> emerate_list;
    JSONObject emerate_jsonobject;
    JSONArray emerate_jsonarray;
    ArrayList<WorldCountries> emerates;
    /**
     * Request code passed to startActivityForResult for the place picker; onActivityResult
     * compares against it, so both must use this field.
     */
    private int PLACE_PICKER_REQUEST = 1;
    public String accountId;
    public String accountUserName = "";
    // Skip the focus jump on the spinners' first automatic selection
    boolean justShowUp1 = true;
    boolean justShowUp2 = true;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_register_form);
        //
        //        Declare toolbar
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        ImageView back = (ImageView) findViewById(R.id.toolbar_icon);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Group 0 and tab 1 are stored in the shared Globals before the jump, since
                // MainActivity is started fresh rather than brought back.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(RegisterActivity.this.getBaseContext(),
                        MainActivity.class);
                // NEW_TASK together with CLEAR_TASK ends every activity in the current task, so
                // pressing back from MainActivity cannot return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        });

        // ********************************** Get Views and initialize local views ********************************** //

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
        // The picker opens when the field gains focus, not on a click, so moving focus into it by
        // any means launches it. The chosen place comes back through onActivityResult.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        startActivityForResult(builder.build(RegisterActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Focus on the birth-date field shows DatePickerFragment under the tag "datePicker"
        // instead of letting the user type.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before male is checked so that, if this changes the checked
        // state, onCheckedChanged sets Globals.userGender to "1" right away.
        genderRadioGroup.setOnCheckedChangeListener(this);

        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button) findViewById(R.id.register_submit);
        login_btn = (Button) findViewById(R.id.login_btn);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);

        // ********************************** Run code after initialize vars ********************************** //
        afterviews();
        // The two lists download as separate AsyncTasks. Each fills its own lists in the
        // background and only sets up its spinner in onPostExecute, on the UI thread.
        new DownloadJSON_Nationalities().execute();
        new DownloadJSON_Emerates().execute();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the views inflated by this activity go
        // through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupActionBar() {
        // Show the Up button in the action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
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
        // A cancelled picker or any other request code is ignored, leaving the location field and
        // Globals unchanged.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            final Place place = PlacePicker.getPlace(data, this);
            final StringBuilder html = new StringBuilder();
            // Formatting with "%s" turns the CharSequence into a String; a null name or address
            // becomes the text "null" rather than throwing.
            final String name = String.format("%s", place.getName());
            final String latitude = String.valueOf(place.getLatLng().latitude);
            final String longitude = String.valueOf(place.getLatLng().longitude);
            final String address = String.format("%s", place.getAddress());

            // Builds four labelled lines. A place named Park at latitude 25.2 and longitude 55.3
            // gives "Name: Park", "Latitude: 25.2", "Logitude: 55.3" and then the address line.
            html.append("Name: ").append(name).append("\n");
            html.append("Latitude: ").append(latitude);
            // Latitude, longitude and address also go into Globals as separate strings; logInRes
            // later saves the latitude and longitude to preferences.
            Globals.userLatitude = latitude;
            html.append("\n");
            html.append("Logitude: ").append(longitude);
            Globals.userLongitude = longitude;
            html.append("\n");
            html.append("Address: ").append(address);
            Globals.userAddress = address;
            // The same multi-line text is kept in Globals.userLocation and shown in the field.
            Globals.userLocation = html.toString();
            editTextLocation.setText(html.toString());

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Male stores "1" and female "2". Any other id, such as a cleared group, falls back to
        // "1", so Globals.userGender is never left at a third value by this method.
        switch (checkedId) {
            case R.id.radio_gender_male:
                Globals.userGender = "1";
                break;
            case R.id.radio_gender_female:
                Globals.userGender = "2";
                break;
            default:
                Globals.userGender = "1";
                break;
        }
    }

    /**
     * Chooses the language once from LangHelper's short name; any value other than "ar" gets the
     * English titles, labels and error messages.
     */
    void afterviews() {
        {
            Bundle extras = getIntent().getExtras();

            register_submit.setOnClickListener(this);
            login_btn.setOnClickListener(this);
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                lang = "ar";
                setTitle("تسجيل حساب جديد");
                register_submit.setText("تسجيل حساب جديد");
                login_btn.setText("إلغاء");
                // Arabic labels and the Arabic error array are used together, so the error indices
                // in onClick must mean the same thing in both arrays.
                error_messages = getResources().getStringArray(R.array.error_messages_ar);
            } else {
                lang = "en";
                setTitle("Register new account");
                register_submit.setText("Register  new account");
                login_btn.setText("Cancel");
                error_messages = getResources().getStringArray(R.array.error_messages_en);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed without navigating; every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Codes 2, 3 and 4 all undo the busy state set in onClick so the user can retry. Code 1
     * completes login, and any other value changes nothing.
     */
    public void logInRes(int id) {
        // Handles the result code of the registration request
        if (id == 2) {
            register_submit.setEnabled(true);
            // RadioGroup.INVISIBLE is the constant inherited from View, so this simply hides the
            // progress bar.
            progressBar1.setVisibility(RadioGroup.INVISIBLE);
        } else if (id == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(RadioGroup.INVISIBLE);
        } else if (id == 4) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(RadioGroup.INVISIBLE);
        } else if (id == 1) {
            // Marks the session as logged in before saving it and leaving for MainActivity.
            Globals.logged = true;
            SharedPreferences settings = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The first commit writes the firsttime flag on its own; the same editor is then
            // reused for the session values and committed a second time.
            editor.putBoolean("firsttime", false);
            editor.commit();
            // The id, name, email and login mode come from Globals as set by the background task
            // on a numeric reply; latitude and longitude come from the place picker.
            editor.putString("userID", Globals.accountId.toString());
            editor.putString("userName", Globals.userName.toString());
            editor.putString("userEmail", Globals.userEmail.toString());
            // Any stored "UserPW" key is removed, so the password typed here is not written to
            // preferences by this method.
            editor.remove("UserPW");
            editor.putString("UserMode", Globals.loginMode.toString());
            editor.putString("UserLatitude", Globals.userLatitude.toString());
            editor.putString("UserLongitude", Globals.userLongitude.toString());
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing after starting MainActivity keeps the back button from returning to the
            // filled-in form.
            finish();
        }
    }

    private boolean isValidEmail(String email) {
        Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Exact, case-sensitive comparison with no trimming: "abc" and "abc " count as different.
     */
    private boolean isPasswordsMatch() {
        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString()))
            return true;
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_submit:
                // required becomes true when any required field is blank. validEmail turns false
                // for a malformed address. matchPassword is true when both passwords are filled
                // but differ, despite its name.
                boolean required = false;
                boolean validEmail = true;
                boolean matchPassword = false;
                // One error icon is placed at the right end of every field that fails a check.
                Drawable dr = getResources().getDrawable(R.drawable.error);
                // The nationality and emerate fields hold spinner codes, so "0" (the placeholder
                // row's code) counts as blank just like an empty string.
                if (editTextFirstname.getText().toString().equals("")
                        || editTextLastname.getText().toString().equals("")
                        || editTextPhone.getText().toString().equals("")
                        || editTextEmail.getText().toString().equals("")
                        || editTextMobile.getText().toString().equals("")
                        || editTextPassword.getText().toString().equals("")
                        || editTextConfirmPassword.getText().toString().equals("")
                        || editTextAddress.getText().toString().equals("")
                        || editTextNationality.getText().toString().equals("")
                        || editTextNationality.getText().toString().equals("0")
                        || editTextEmerate.getText().toString().equals("")
                        || editTextEmerate.getText().toString().equals("0"))
                {

                    // Each blank field is checked separately so that all missing fields are marked
                    // in one pass, not just the first.
                    if (editTextFirstname.getText().toString().equals("")) {
                        editTextFirstname.setCompoundDrawables(null, null, dr, null);
                        editTextFirstname.setError(error_messages[0]);


                    }
                    if (editTextLastname.getText().toString().equals("")) {
                        editTextLastname.setCompoundDrawables(null, null, dr, null);
                        editTextLastname.setError(error_messages[0]);


                    }
                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, dr, null);
                        editTextPhone.setError(error_messages[0]);


                    }
                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, dr, null);
                        editTextEmail.setError(error_messages[0]);
                        required = true;

                    } else {
                        // Inside this block a filled email is also checked for format, so a form
                        // with other blanks still shows the email error.
                        validEmail = isValidEmail(editTextEmail.getText().toString());
                        if (!validEmail) {
                            editTextEmail.setCompoundDrawables(null, null, dr, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }
                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, dr, null);
                        editTextMobile.setError(error_messages[0]);

                    }
                    if (editTextPassword.getText().toString().equals("")) {
                        editTextPassword.setCompoundDrawables(null, null, dr, null);
                        editTextPassword.setError(error_messages[0]);

                    }
                    if (editTextConfirmPassword.getText().toString().equals("")) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, dr, null);
                        editTextConfirmPassword.setError(error_messages[0]);

                    }
                    if (editTextAddress.getText().toString().equals("")) {
                        editTextAddress.setCompoundDrawables(null, null, dr, null);
                        editTextAddress.setError(error_messages[0]);

                    }
                    // Set whenever the block is entered, so a blank nationality or emerate code
                    // alone is enough to stop the submit, even though those two fields get no
                    // marker here.
                    required = true;
                }
                // Runs whether or not the block above ran, so a malformed email is caught when
                // every other field is filled.
                if (!editTextEmail.getText().toString().equals("")) {
                    validEmail = isValidEmail(editTextEmail.getText().toString());
                    if (!validEmail) {
                        editTextEmail.setCompoundDrawables(null, null, dr, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }
                // Equality is only tested when both passwords are present; a blank one is already
                // covered by required.
                if (!editTextPassword.getText().toString().equals("")
                        && !editTextConfirmPassword.getText().toString().equals("")) {
                    matchPassword = !isPasswordsMatch();
                    if (matchPassword) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, dr, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                }
                // The empty branch means any failed check leaves the error markers in place and
                // sends nothing.
                if (required || !validEmail || matchPassword) {
                } else {

                    // perform asynchronous http request
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();
                    // Disabling the button blocks a second request while this one runs; logInRes
                    // re-enables it for every failure code it handles.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(RadioGroup.VISIBLE);

                    // doInBackground returns a local status code, and onPostExecute, on the UI
                    // thread, turns it into a toast and a logInRes code.
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... params) {
                            // The function name is appended as a query parameter after the token
                            // and device id, the same URL shape used by both list downloads.
                            String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.register_user_URL;
                            try {
                                // Uses the client and context from MyHttpClient, so this request
                                // goes through the same objects as the other requests made with
                                // them.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);

                                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                                HttpPost httppost = new HttpPost(url);

                                // Add your data
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                nameValuePairs.add(new BasicNameValuePair("first_name", editTextFirstname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("last_name", editTextLastname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
                                // country and princedom carry the codes the spinners wrote into
                                // the hidden fields, not the displayed titles.
                                nameValuePairs.add(new BasicNameValuePair("country", editTextNationality.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("phone", editTextPhone.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("type", "1"));
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                                // Execute HTTP Post Request
                                HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                                String S = EntityUtils.toString(response.getEntity());
                                Log.i(".......", S);

                                // Only an exact match on this reply text maps to -4; any
                                // difference in wording or whitespace falls through to the number
                                // parse.
                                if (S.equals("this email can't be used")) return -4;

                                int count;
                                try {
                                    // Otherwise the reply must be a bare integer account id: "57"
                                    // gives 57, while "57\n" or "ok" throws and returns -2.
                                    count = Integer.parseInt(S);
                                } catch (Exception e) {
                                    return -2;
                                }
                                // A nonzero id means the account was created. Globals gets the id
                                // and the form values that logInRes and later screens read, and a
                                // reply of "0" returns 2 instead.
                                if (count != 0) {
                                    Globals.accountId = String.valueOf(count);
                                    Globals.accountUserName = editTextEmail.getText().toString();
                                    Globals.userName = editTextFirstname.getText().toString();
                                    Globals.userEmail = editTextEmail.getText().toString();
                                    Globals.UserPW = editTextPassword.getText().toString();
                                    Globals.loginMode = "0";
                                    // local return OK code by 1
                                    return 1;
                                } else {
                                    // local return non valid credentials by 2
                                    return 2;
                                }
                            } catch (IOException e) {
                                // Return connection error by -1
                                return -1;
                            } catch (Exception ex) {
                                // Return data error by -3
                                return -3;
                            }
                        }

                        // Mapping: -4 goes to logInRes 4; -2, -1 and -3 go to 3; 2 goes to 2; and
                        // 1 goes to 1. Each case has its own toast.
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);

                            switch (result) {
                                case -4:
                                    logInRes(4);
                                    Toast.makeText(RegisterActivity.this, R.string.this_email_can_not_be_used, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // Success shows its toast before logInRes(1) starts
                                    // MainActivity and finishes this screen.
                                    Toast.makeText(RegisterActivity.this, R.string.registered_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(RegisterActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(RegisterActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                    }.execute();


                }

                break;
            // Cancel opens the login screen in place of this one.
            case R.id.login_btn:
                try {
                    startActivity(new Intent(this, LoginActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs even if starting LoginActivity threw, so this screen closes either
                // way.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this activity adds no items to the options
        // menu.
        return true;
    }

    /**
     * Downloads the nationality list off the UI thread, then on the UI thread binds it to the
     * nationality spinner and wires selection and focus handling.
     */
    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Both lists are recreated on each run, so a repeated download starts empty instead of
            // appending duplicates.
            world_countries = new ArrayList<WorldCountries>();
            country_list = new ArrayList<String>();
            // Retrieve JSON Objects from the given URL address
            country_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL);


            try {

                // Locate the array name in JSON
                String temp = new String(country_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                // The directly parsed array is kept first so the loop still has data if re-parsing
                // the converted text fails.
                country_jsonarray = country_jsonobject.getJSONArray("dataArray");

                try {
                    country_jsonarray = new JSONArray(temp);
                    Log.d("My App", country_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
                }
                // Placeholder row at index 0 with code "0", which onClick treats as no selection.
                // Adding it before the loop keeps country_list indices equal to world_countries
                // indices.
                WorldCountries w = new WorldCountries();
                w.setCode("0");
                w.setCountry_ar("اختر الدولة ...");
                w.setCountry_en("Select country ...");
                world_countries.add(w);
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                    country_list.add("اختر الدولة ...");
                } else {
                    country_list.add("Select country ...");
                }
                // Each element adds one WorldCountries and one display title in the current
                // language, so both lists grow by one per element.
                for (int i = 0; i < country_jsonarray.length(); i++) {
                    country_jsonobject = country_jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    WorldCountries worldcountries = new WorldCountries();

                    // optString returns "" when a key is missing, so an entry without an ID gives
                    // code "", which onClick also treats as blank.
                    worldcountries.setCode(country_jsonobject.optString("ID"));
                    worldcountries.setCountry_ar(country_jsonobject.optString("ar_title"));
                    worldcountries.setCountry_en(country_jsonobject.optString("en_title"));
                    world_countries.add(worldcountries);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        country_list.add(country_jsonobject.optString("ar_title"));
                    } else {
                        country_list.add(country_jsonobject.optString("en_title"));
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a missing response, keeps whatever was added so far. If it
                // happens before the placeholder, the spinner later gets an empty list.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Adapter, selection and listeners are set here because onPostExecute runs on the UI
            // thread after country_list is complete.
            Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);
            mySpinner.setAdapter(new ArrayAdapter<String>(RegisterActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, country_list));
            // Selecting position 0 shows the placeholder first; the listener set next receives the
            // spinner's initial selection event.
            mySpinner.setSelection(0);
            mySpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view,
                                                   int pos, long id) {

                            // Writes the chosen row's code: position 0 writes "0", and position i
                            // writes the ID of array element i-1.
                            editTextNationality.setText(world_countries.get(pos).getCode());
                            // The first call comes from the initial selection rather than the user
                            // and only clears the flag. Later picks move focus to the submit
                            // button.
                            if (!justShowUp1) {
                                register_submit.requestFocus();
                            } else {
                                justShowUp1 = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            // Making the spinner focusable in touch mode lets a tap give it focus, which the
            // listener below turns into opening the dropdown.
            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {

                        // Only opens the dropdown while the spinner is attached to a window, which
                        // is when getWindowToken is non-null.
                        if (mySpinner.getWindowToken() != null) {
                            mySpinner.performClick();
                        }
                    }
                }
            });

        }
    }

    /**
     * Same steps as DownloadJSON_Nationalities, but against the emerate function, filling emerates
     * and emerate_list and binding the emerate spinner.
     */
    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            emerates = new ArrayList<WorldCountries>();
            emerate_list = new ArrayList<String>();
            // Retrieve JSON Objects from the given URL address
            emerate_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.geteemirats_URL);


            try {

                // Locate the array name in JSON
                String temp = new String(emerate_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                emerate_jsonarray = emerate_jsonobject.getJSONArray("dataArray");

                try {
                    emerate_jsonarray = new JSONArray(temp);
                    Log.d("My App", emerate_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
                }
                // Placeholder row with code "0" at index 0 keeps emerate_list positions aligned
                // with emerates.
                WorldCountries w = new WorldCountries();
                w.setCode("0");
                w.setCountry_ar("اختر الإمارة ...");
                w.setCountry_en("Select prinecdom ...");
                emerates.add(w);
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                    emerate_list.add("اختر الإمارة ...");
                } else {
                    emerate_list.add("Select prinecdom ...");
                }
                // One WorldCountries and one display title per element, in the current language.
                for (int i = 0; i < emerate_jsonarray.length(); i++) {
                    emerate_jsonobject = emerate_jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    WorldCountries worldcountries = new WorldCountries();

                    worldcountries.setCode(emerate_jsonobject.optString("ID"));
                    worldcountries.setCountry_ar(emerate_jsonobject.optString("ar_title"));
                    worldcountries.setCountry_en(emerate_jsonobject.optString("en_title"));
                    emerates.add(worldcountries);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        emerate_list.add(emerate_jsonobject.optString("ar_title"));
                    } else {
                        emerate_list.add(emerate_jsonobject.optString("en_title"));
                    }
                }
            } catch (Exception e) {
                // On any failure, the lists keep what was added before it; an early failure leaves
                // the emerate spinner empty.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            final Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);
            mySpinner.setAdapter(new ArrayAdapter<String>(RegisterActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, emerate_list));
            // Position 0 shows the placeholder; the listener treats the first selection event as
            // automatic.
            mySpinner.setSelection(0);
            mySpinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view,
                                                   int pos, long id) {

                            // Position 0 writes "0", which onClick treats as no emerate chosen.
                            editTextEmerate.setText(emerates.get(pos).getCode());
                            // After the first automatic selection, a user pick moves focus to the
                            // address field.
                            if (!justShowUp2) {

                                editTextAddress.requestFocus();
                            } else {
                                justShowUp2 = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {

                        // Opens the dropdown only while the spinner is attached to a window.
                        if (mySpinner.getWindowToken() != null) {
                            mySpinner.performClick();
                        }
                    }
                }
            });

        }
    }


}
