/*
 * Runs the company sign-up screen: it shows a form, fills the nationality and emirate spinners
 * from two background downloads, validates the input and posts it to the server's register
 * function. Each spinner pairs a label list with a WorldCountries list whose index 0 is a
 * placeholder with code "0", and a pick writes the chosen code into a text field that the submit
 * check reads. Submitting disables the button and runs a background POST whose numeric reply
 * becomes an outcome code. logInRes then either re-enables the form or saves the account to shared
 * preferences and opens MainActivity. Language, location, gender and account data pass through
 * static fields of Globals.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * Acts as its own listener for the two buttons, the gender radio group and Play services
 * connection failures; the widget fields below are assigned once in onCreate and read by the
 * handlers and background tasks.
 */
public class RegisterNewCompanyActivity extends FragmentActivity implements
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Request code given to startActivityForResult for the place picker; onActivityResult compares
     * against this same field, so a pick is only handled while the two agree.
     */
    private int PLACE_PICKER_REQUEST = 1;
    // Spinner Drop down elements
    ArrayList < String > country_list;
    ArrayList < String > emerate_list;
    /**
     * Hold the downloaded response and its "dataArray" while a task runs; inside each loop the
     * object field is reused to hold the current item.
     */
    JSONObject country_jsonobject;
    JSONArray country_jsonarray;
    JSONObject emerate_jsonobject;
    JSONArray emerate_jsonarray;
    /**
     * Filled in step with the label lists by the download tasks: index 0 in each is the
     * placeholder, and index i+1 holds the i-th JSON item, so a spinner position can index these
     * lists directly.
     */
    ArrayList < WorldCountries > world_countries;
    ArrayList < WorldCountries > emerates;
    /**
     * Localized messages picked in afterviews; the submit handler reads index 0 for an empty
     * field, 2 for a malformed email and 3 for a password mismatch, so the array needs at least
     * four entries.
     */
    String[] error_messages;
    /**
     * Stay true until the first selection callback of the matching spinner, which arrives once the
     * adapter is set at position 0; the flag lets that first callback pass without moving focus.
     */
    boolean justShowUp1 = true;
    boolean justShowUp2 = true;
    Spinner nationalitiesSpinner;
    Spinner emeratesSpinner;
    /**
     * Holds either "ar" or "en" after afterviews runs; any language other than Arabic is mapped to
     * "en".
     */
    String lang;
    EditText editTextFirstname;
    EditText editTextLastname;
    EditText editTextPassword;
    EditText editTextConfirmPassword;
    EditText editTextEmail;
    EditText editTextMobile;
    EditText editTextLocation;
    RadioGroup genderRadioGroup;
    RadioButton radioBtMale;
    RadioButton radioBtFemale;
    EditText editTextNationality;
    EditText editTextArea;
    EditText editTextEmerate;
    EditText editTextAddress;
    EditText editTextBirthDate;
    EditText editTextCompanyName;
    EditText editTextResponsible;
    EditText editTextPhone;
    EditText editTextActivity;
    Button register_submit;
    Button login_btn;
    ProgressBar progressBar1;
    public String accountUserName = "";
    public String accountId;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_company_form);


        // The custom toolbar title is white and uses the shared register string resource, while
        // afterviews sets the activity title and button texts in the chosen language.
        TextView customTitle = (TextView) findViewById(R.id.toolbar_title);
        customTitle.setTextColor(getResources().getColor(android.R.color.white));
        customTitle.setText(R.string.register_new_user);

        ImageView imgView = (ImageView) findViewById(R.id.toolbar_icon);
        // Tapping the toolbar icon sets the global group position to 0 and tab position to 1
        // before starting MainActivity; NEW_TASK together with CLEAR_TASK drops this activity and
        // everything below it from the back stack.
        imgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        editTextCompanyName = (EditText) findViewById(R.id.company_name);
        editTextResponsible = (EditText) findViewById(R.id.responsible);
        editTextPhone = (EditText) findViewById(R.id.phone);
        editTextActivity = (EditText) findViewById(R.id.company_activity);

        editTextFirstname = (EditText) findViewById (R.id.firstname);
        editTextLastname = (EditText) findViewById (R.id.lastname);
        editTextEmail = (EditText) findViewById (R.id.email);
        editTextMobile = (EditText) findViewById (R.id.mobile);
        editTextPassword = (EditText) findViewById (R.id.password);
        editTextConfirmPassword = (EditText) findViewById (R.id.confirm_password);
        editTextEmerate = (EditText) findViewById (R.id.emerate);
        editTextArea = (EditText) findViewById (R.id.area);
        editTextAddress = (EditText) findViewById (R.id.address);
        editTextBirthDate = (EditText) findViewById (R.id.birthDate);
        editTextNationality = (EditText) findViewById (R.id.nationality);
        editTextLocation = (EditText) findViewById (R.id.location);
        // Focus on the location field opens the Play services place picker, and the pick comes
        // back through onActivityResult. If Play services is missing or needs repair, the
        // exception is only printed and no picker appears.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                    try {
                        startActivityForResult(builder.build(RegisterNewCompanyActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Focus on the birth date field shows a date picker dialog tagged "datePicker" through the
        // support fragment manager, which is available because the class extends FragmentActivity.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before the buttons are set, so checking the male button here
        // goes through onCheckedChanged and sets the global gender to "1" whenever it changes the
        // group's state.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button)findViewById(R.id.register_submit);
        login_btn = (Button)findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1);
        nationalitiesSpinner = (Spinner)findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner)findViewById(R.id.emerate_spinner);

        // Must run after the buttons above are found, because it attaches the click listeners to
        // them and sets their texts.
        afterviews();

        // The two lists load on background threads; until a task's onPostExecute runs, its spinner
        // has no adapter and its code field stays empty, which the submit check treats as missing.
        new DownloadJSON_Nationalities().execute();
        new DownloadJSON_Emerates().execute();
    }

    // Shows the up button in the action bar
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Only RESULT_OK from the place-picker request is handled; a cancelled pick leaves the
     * location field and the location globals as they were.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user has selected a place. Extract the name and address.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                final Place place = PlacePicker.getPlace(data, this);


                final CharSequence name = place.getName();
                // Coordinates are kept as decimal strings from String.valueOf(double), e.g. a
                // latitude of 25.2 becomes "25.2"; logInRes later saves these same globals to
                // preferences.
                final String latitude       = String.valueOf(place.getLatLng().latitude);
                final String logitude       = String.valueOf(place.getLatLng().longitude);
                final CharSequence address = String.format("%s", place.getAddress());

                // Builds four labelled lines, "Name: ", "Latitude: ", "Logitude: " and "Address:
                // ", joined by newlines; the full text goes to Globals.userLocation and the
                // location field, while each raw value is stored in its own global as it is
                // appended.
                StringBuilder stBuilder = new StringBuilder();
                stBuilder.append("Name: ");
                stBuilder.append(name);
                stBuilder.append("\n");
                stBuilder.append("Latitude: ");
                Globals.userLatitude = latitude;
                stBuilder.append(latitude);
                stBuilder.append("\n");
                stBuilder.append("Logitude: ");
                Globals.userLongitude = logitude;
                stBuilder.append(logitude);
                stBuilder.append("\n");
                stBuilder.append("Address: ");
                stBuilder.append(address);
                Globals.userAddress = String.valueOf(address);

                Globals.userLocation = stBuilder.toString();
                editTextLocation.setText(stBuilder.toString());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the gender code kept in Globals: "2" for female and "1" for
        // male or any other id, including -1 when the group is cleared.
        switch (checkedId){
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

    //For fonts
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before calling super lets the Calligraphy library apply its
        // font settings to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //After views
    void afterviews() {

        Bundle extras = getIntent().getExtras();

        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        // The helper's short name decides the language: "ar" gives Arabic titles, button texts and
        // the Arabic error array, any other value gives the English ones.
        lang =  LangHelper.getLangShortName(getBaseContext());
        if (lang.equals("ar")) {
            lang = "ar";
            setTitle("تسجيل حساب جديد");

            register_submit.setText("تسجيل حساب جديد");
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            lang = "en";
            setTitle("Register new account");
            register_submit.setText("Register  new account");
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
    }

    // Consumes the home item of the action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed with no action, so it neither navigates up nor reaches the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the code chosen by the registration task's onPostExecute: 2 (server refused) and 3
     * (any failure) both re-enable the submit button and hide the progress bar; 1 marks the user
     * as logged in, persists the account and replaces this screen with MainActivity. Other values
     * change nothing.
     */
    public void logInRes(int result) {
        if (result == 2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (result == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (result == 1) {
            Globals.logged = true;
            // Writes to the private "ShaPreferences" file: the first commit stores the "firsttime"
            // flag alone, the second stores the account fields, removes any "UserPW" entry and
            // saves mode and coordinates. Each toString call requires its global to be set; the
            // latitude and longitude globals are set by onActivityResult after a place pick.
            SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firsttime",false);
            editor.commit();
            editor.putString("userID", Globals.accountId.toString());
            editor.putString("userName", Globals.userName.toString());
            editor.putString("userEmail", Globals.userEmail.toString());
            editor.remove("UserPW");
            editor.putString("UserMode", Globals.loginMode.toString());
            editor.putString("UserLatitude", Globals.userLatitude.toString());
            editor.putString("UserLongitude", Globals.userLongitude.toString());
            editor.commit();

            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            // Finishing removes the form, so going back from MainActivity does not return to it.
            finish();
        }
    }

    private boolean isValidEmail(String target) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(target);
        return matcher.matches();
    }

    /**
     * Exact, case-sensitive comparison of both password fields; two empty fields also count as a
     * match, so the caller checks for emptiness first.
     */
    private boolean isPasswordsMatch() {
        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View arg0) {

        // Both buttons share this handler and are told apart by view id; any other id falls
        // through to default.
        switch (arg0.getId()) {
            case R.id.login_btn:
                try {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The form is closed after trying to open the login screen, whether or not
                // starting it threw.
                finish();
                break;
            case R.id.register_submit:
                boolean error = false;
                boolean emailInvalid = false;

                // One error icon is loaded per click and attached to the end of each field that
                // fails a check below.
                Drawable errorDrawable = this.getResources().getDrawable(R.drawable.error);
                // All thirteen conditions are joined with the non-short-circuit &, so each one is
                // evaluated; nationality and emirate must hold a code that is neither empty nor
                // "0", "0" being the code of each spinner's placeholder entry. Passing leaves
                // error false and goes on to the email and password checks.
                if (!editTextCompanyName.getText().toString().equals("")
                        & !editTextResponsible.getText().toString().equals("")
                        & !editTextPhone.getText().toString().equals("")
                        & !editTextActivity.getText().toString().equals("")
                        & !editTextEmail.getText().toString().equals("")
                        & !editTextMobile.getText().toString().equals("")
                        & !editTextPassword.getText().toString().equals("")
                        & !editTextConfirmPassword.getText().toString().equals("")
                        & !editTextAddress.getText().toString().equals("")
                        & !editTextNationality.getText().toString().equals("")
                        & !editTextNationality.getText().toString().equals("0")
                        & !editTextEmerate.getText().toString().equals("")
                        & !editTextEmerate.getText().toString().equals("0")) {


                } else {
                    // Any failed condition lands here, and each empty text field gets the icon and
                    // error_messages[0]. Nationality and emirate get no marker, so a placeholder
                    // selection shows only through the error flag holding back submission.
                    error = true;

                    if (editTextCompanyName.getText().toString().equals("")) {
                        editTextCompanyName.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextCompanyName.setError(error_messages[0]);
                    }

                    if (editTextResponsible.getText().toString().equals("")) {
                        editTextResponsible.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextResponsible.setError(error_messages[0]);
                    }

                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextPhone.setError(error_messages[0]);
                    }

                    if (editTextActivity.getText().toString().equals("")) {
                        editTextActivity.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextActivity.setError(error_messages[0]);
                    }


                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextEmail.setError(error_messages[0]);
                    } else {
                        // A non-empty email is also format-checked in this branch with
                        // error_messages[2]; the same check runs again below for the case where
                        // every field was filled.
                        emailInvalid = !isValidEmail(editTextEmail.getText().toString());
                        if (emailInvalid) {
                            editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                            editTextEmail.setError(error_messages[2]);

                        }
                    }

                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextMobile.setError(error_messages[0]);
                    }

                    if (editTextPassword.getText().toString().equals("")) {
                        editTextPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextPassword.setError(error_messages[0]);
                    }

                    if (editTextConfirmPassword.getText().toString().equals("")) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextConfirmPassword.setError(error_messages[0]);
                    }

                    if (editTextAddress.getText().toString().equals("")) {
                        editTextAddress.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextAddress.setError(error_messages[0]);
                    }

                    
                }


                // Runs on every click, so a malformed email blocks submission even when all
                // required fields are filled; e.g. "a@b" in an otherwise complete form sets
                // emailInvalid and shows error_messages[2].
                if (!editTextEmail.getText().toString().equals("")) {
                    emailInvalid = !isValidEmail(editTextEmail.getText().toString());
                    if (emailInvalid) {
                        editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextEmail.setError(error_messages[2]);

                    }
                }

                boolean passwordMismatch = false;

                // The mismatch check needs both password fields filled, since empty ones are
                // reported above; a mismatch marks the confirm field with error_messages[3].
                if (!editTextPassword.getText().toString().equals("") && !editTextConfirmPassword.getText().toString().equals("")) {
                    passwordMismatch = !isPasswordsMatch();
                    if (passwordMismatch) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextConfirmPassword.setError(error_messages[3]);

                    }
                }


                // The request starts only with no empty field, a valid email and matching
                // passwords; the button stays disabled until logInRes re-enables it, so a second
                // tap cannot send another registration meanwhile.
                if (error == false && emailInvalid == false && passwordMismatch == false) {
                    Toast.makeText(RegisterNewCompanyActivity.this, "registering in... ", Toast.LENGTH_SHORT).show();
                    // call AsynTask to perform network operation on separate thread
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    // Runs the POST off the main thread and returns an outcome code: 1 created, 2
                    // for a server reply of 0, -1 for an I/O failure, -2 for a non-numeric reply,
                    // -3 for any other exception.
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        protected Integer doInBackground(String... arg0) {
                            // The token and device id are joined with no separator into one token
                            // value, e.g. token "T" and device "D" give "?token=TD&fun=" followed
                            // by the register function name.
                            String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.register_user_URL;
                            try {

                                // Uses the client and context supplied by MyHttpClient for the
                                // request and sets HTTP/1.1 on the client's parameters.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                                HttpPost httppost = new HttpPost(url);
                                // The form is URL encoded as UTF-8, so non-ASCII text such as
                                // Arabic is sent as UTF-8 bytes; "type" is the constant "2" here,
                                // and location, birth date, gender and the name fields are not
                                // among the sent pairs.
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                nameValuePairs.add(new BasicNameValuePair("companyname", editTextCompanyName.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("responsible", editTextResponsible.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("phone", editTextPhone.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("activity", editTextActivity.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("country", editTextNationality.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("type", "2"));
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                                HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                                HttpEntity entity = response.getEntity();
                                // The whole body must be an integer: "57" gives account id 57, "0"
                                // means the server refused the registration and returns 2, and any
                                // other body, including one with surrounding whitespace, makes
                                // parseInt throw and returns -2.
                                String encodedString = EntityUtils.toString(entity);
                                Log.i(".......", encodedString);
                                int accountId;
                                try {
                                    accountId = Integer.parseInt(encodedString);
                                }
                                catch(Exception e){
                                    return -2;
                                }
                                if (accountId == 0) {
                                    return 2;
                                }else{
                                    //Account has been created
                                    Globals.accountId = String.valueOf(accountId);
                                    Globals.accountUserName = editTextEmail.getText().toString();
                                    Globals.userName = editTextFirstname.getText().toString() + " " + editTextLastname.getText().toString();
                                    Globals.userEmail = editTextEmail.getText().toString();
                                    Globals.UserPW = editTextPassword.getText().toString();
                                    Globals.loginMode = "1";
                                    return 1;
                                }

                            } catch (IOException e) {
                                return -1;
                            }catch (Exception e){
                                return -3;
                            }
                        }

                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);

                            // Maps task codes onto logInRes: 1 and 2 pass through, each failure
                            // code becomes 3; each case also shows its own string resource as a
                            // toast.
                            switch(result) {
                                case 1:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.registered_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                    }.execute();
                }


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
        return true;
    }




    /**
     * Async task class to get json by making HTTP call
     * */
    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // list for country objects
            emerates = new ArrayList<>();
            // list for spinner elements
            emerate_list = new ArrayList<>();
            // Making a request to url and getting response
            emerate_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.geteemirats_URL);

            try {
                // Each character of the array text becomes one ISO-8859-1 byte and the bytes are
                // read back as UTF-8, so UTF-8 bytes that arrived as separate Latin-1 characters
                // are rejoined; e.g. characters U+00D8 U+00A7 become bytes D8 A7, then one
                // two-byte UTF-8 character.
                byte[] bString = emerate_jsonobject.getJSONArray("dataArray").toString().getBytes(("ISO-8859-1"));
                String str = new String(bString, "UTF-8");
                // The directly read array is assigned first so that, if the re-encoded text fails
                // to parse, the loop still runs over the unconverted array.
                emerate_jsonarray   = emerate_jsonobject.getJSONArray("dataArray");
                try {
                    emerate_jsonarray = new JSONArray(str);
                    Log.d("My App", emerate_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
                }


                //Adding first element to emerate elements list
                WorldCountries Select = new WorldCountries();
                Select.setCode("0");
                Select.setCountry_ar("اختر الإمارة ...");
                Select.setCountry_en("Select prinecdom ...");
                emerates.add(Select);

                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                    emerate_list.add("اختر الإمارة ...");

                } else {
                    emerate_list.add("Select prinecdom ...");
                }


                // looping through All emerates
                for (int i = 0; i < emerate_jsonarray.length(); i++) {
                    emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

                    // Storing each json item in variable
                    WorldCountries country = new WorldCountries();
                    country.setCode(emerate_jsonobject.optString("ID"));
                    country.setCountry_ar(emerate_jsonobject.optString("ar_title"));
                    country.setCountry_en(emerate_jsonobject.optString("en_title"));

                    // adding emerate to emerate list
                    emerates.add(country);

                    // adding emerate to spinner
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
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
        protected void onPostExecute(Void result) {

            // Runs on the main thread after loading, so it can touch views; the adapter shows the
            // labels while the codes come from the emerates list at the same position.
            Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);

            mySpinner.setAdapter(new ArrayAdapter(RegisterNewCompanyActivity.this, android.R.layout.simple_spinner_dropdown_item, emerate_list));
            mySpinner.setSelection(0);
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // Copies the chosen entry's code into the emirate field, e.g. position 0
                    // writes "0"; after the first callback from setting the adapter, a real choice
                    // moves focus to the address field.
                    editTextEmerate.setText(emerates.get(position).getCode());
                    if (justShowUp2 == false) {
                        editTextAddress.requestFocus();
                    } else {
                        justShowUp2 = false;
                    }

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });
            // Making the spinner focusable in touch mode and clicking it when it gains focus opens
            // its dropdown when focus moves onto it; the window-token check keeps performClick
            // from running before the spinner is attached to a window.
            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && mySpinner.getWindowToken() != null) {
                        mySpinner.performClick();
                    }
                }
            });


        }

    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            // list for country objects
            world_countries = new ArrayList<>();
            // list for spinner elements
            country_list = new ArrayList<>();
            // Making a request to url and getting response
            country_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL);

            try {
                // Same ISO-8859-1 to UTF-8 re-encoding as the emirate task, keeping the directly
                // read array if the converted text does not parse.
                byte[] bString = country_jsonobject.getJSONArray("dataArray").toString().getBytes(("ISO-8859-1"));
                String str = new String(bString, "UTF-8");
                country_jsonarray   = country_jsonobject.getJSONArray("dataArray");
                try {
                    country_jsonarray = new JSONArray(str);
                    Log.d("My App", country_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
                }


                //Adding first element to country elements list
                WorldCountries Select = new WorldCountries();
                Select.setCode("0");
                Select.setCountry_ar("اختر الدولة ...");
                Select.setCountry_en("Select country ...");
                world_countries.add(Select);

                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                    country_list.add("اختر الدولة ...");

                } else {
                    country_list.add("Select country ...");
                }


                // looping through All countries
                for (int i = 0; i < country_jsonarray.length(); i++) {
                    country_jsonobject = country_jsonarray.getJSONObject(i);

                    // Storing each json item in variable
                    WorldCountries country = new WorldCountries();
                    country.setCode(country_jsonobject.optString("ID"));
                    country.setCountry_ar(country_jsonobject.optString("ar_title"));
                    country.setCountry_en(country_jsonobject.optString("en_title"));

                    // adding country to country list
                    world_countries.add(country);

                    // adding countr to spinner
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                        country_list.add(country_jsonobject.optString("ar_title"));
                    } else {
                        country_list.add(country_jsonobject.optString("en_title"));
                    }

                }


            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Found by the nationality_spinner id; each selection writes the world_countries code
            // at the same position into the nationality field, and after the first callback a pick
            // moves focus to the submit button.
            final Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);
            mySpinner.setAdapter(new ArrayAdapter(RegisterNewCompanyActivity.this, android.R.layout.simple_spinner_dropdown_item, country_list));
            mySpinner.setSelection(0);
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(
                        AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    editTextNationality.setText(world_countries.get(position).getCode());

                    if (justShowUp1 == false) {
                        register_submit.requestFocus();
                    } else {
                        justShowUp1 = false;
                    }

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

        }

    }

}
