/*
 * Shows a service questionnaire for the signed-in user and posts the answers to the server. On
 * creation it wires the form widgets, prefills name, mobile and email from a background user
 * lookup, and fills a service spinner whose selection writes a service code into a text field.
 * Three groups of four check boxes each act as a single choice and keep a rating code from "1" to
 * "4" in a string field. The Send button validates the text fields, then a background task posts
 * the service code, note and three ratings, and logInRes turns the outcome into either a return to
 * MainActivity or a re-enabled form. Location, gender and navigation choices are written into
 * shared fields on Globals rather than kept in the activity.
 */
package com.group.nerva.myhomecontracting.Account;

import android.app.Activity;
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
import android.widget.CheckBox;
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
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuestionnaireActivity extends FragmentActivity implements View.OnClickListener ,
        GoogleApiClient.OnConnectionFailedListener,
        RadioGroup.OnCheckedChangeListener{
    /**
     * Request code passed to startActivityForResult for the place picker; onActivityResult only
     * acts on results that carry this same value (1).
     */
    private int PLACE_PICKER_REQUEST = 1;
    EditText editTextFullname;
    EditText editTextEmail;
    EditText editTextMobile;
    EditText editTextService;
    EditText editTextLocation;
    EditText editTextNote;
    EditText editTextBirthDate;

    private GoogleApiClient mGoogleApiClient;
    public String accountId;

    RadioGroup genderRadioGroup;
    RadioButton radioBtFemale;
    RadioButton radioBtMale;
    Spinner servicesSpinner;

    CheckBox qos_excellent_ck;
    CheckBox qos_very_good_ck;
    CheckBox qos_good_ck;
    CheckBox qos_poor_ck;
    CheckBox soi_excellent_ck;
    CheckBox soi_very_good_ck;
    CheckBox soi_good_ck;
    CheckBox soi_poor_ck;
    CheckBox sc_excellent_ck;
    CheckBox sc_very_good_ck;
    CheckBox sc_good_ck;
    CheckBox sc_poor_ck;
    /**
     * Rating codes sent to the server as "quality", "quickness" and "cooperation". They start at
     * "1", so if the user never clicks a box in a group, "1" is posted for it.
     */
    private  String qos_evaluation = "1";
    private  String soi_evaluation = "1";
    private String sc_evaluation   = "1";

    public  String accountUserName = "";
    /**
     * Both are written by DownloadJSON_UserInfo on its background thread and read in its
     * onPostExecute; user_jsonData stays null unless a 200 response parsed and dataArray held at
     * least one object.
     */
    JSONObject user_jsonobject;
    JSONObject user_jsonData;

    int service_inx = 0;
    int gender_inx = 0;

    /**
     * Set by afterviews to "ar" when the app language short name is "ar", otherwise "en".
     */
    String lang ;

    Button register_submit ;
    Button login_btn ;
    ProgressBar progressBar1;
    /**
     * Loaded by afterviews from the language-specific resource array; the submit validation reads
     * index 0 for an empty field and index 2 for a malformed email, so each array needs at least
     * three entries.
     */
    String [] error_messages ;

    /**
     * Runs the setup in order: finds views and attaches listeners, calls afterviews (which needs
     * register_submit and login_btn already found), starts the user-info download and finally
     * fills the service spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questionnaire_form);
        TextView textToolbar = (TextView)findViewById(R.id.toolbar_title) ;
        textToolbar.setTextColor(Color.WHITE);
        textToolbar.setText(R.string.questionnaire);

        ImageView toolbar_imageView = (ImageView)findViewById(R.id.toolbar_icon) ;

        toolbar_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition  =0;
                Globals.globalTabPosition = 1;
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // MainActivity becomes the only screen and Back does not return here; the two
                // Globals values set above choose what it shows.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });


        editTextFullname = (EditText) findViewById(R.id.fullname);
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextMobile = (EditText) findViewById(R.id.mobile);

        editTextService = (EditText) findViewById(R.id.service);
        editTextNote = (EditText) findViewById(R.id.note);

        editTextBirthDate = (EditText) findViewById(R.id.birthDate);
        editTextLocation = (EditText) findViewById(R.id.location);

        // Opening the place picker on focus rather than on click means it runs once each time the
        // field gains focus; the chosen place comes back through onActivityResult.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Coordinates are stored as strings under "UserLatitude" and "UserLongitude";
                    // a missing key yields "" so the bounds step below is skipped.
                    SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", 0);
                    String latitude = sharedPreferences.getString("UserLatitude", "");
                    String longitude = sharedPreferences.getString("UserLongitude", "");
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

                    // Only when both stored values are non-empty is the picker given bounds; both
                    // corners are the same point, so the box has zero size and sits on the stored
                    // location.
                    if(!latitude.equals("") && !latitude.equals(null) && !latitude.isEmpty() && !longitude.equals("") && !longitude.equals(null) && !longitude.isEmpty() ) {
                        builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
                    }
                    // If Play services is missing or needs repair the exception is only printed,
                    // so no picker opens and the location field stays as it was.
                    try {
                        startActivityForResult(builder.build(QuestionnaireActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The picker is shown under the tag "datePicker" on the support fragment
                    // manager, which is why the activity extends FragmentActivity.
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });


        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before the buttons are set, so a change of checked state made
        // by the next lines is routed through onCheckedChanged into Globals.userGender.
        genderRadioGroup.setOnCheckedChangeListener(this);

        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button)findViewById(R.id.register_submit);
        login_btn = (Button)findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar)findViewById(R.id.progressBar1) ;
        servicesSpinner = (Spinner)findViewById(R.id.services_spinner) ;

        // Quality of service: the four boxes act as a single choice
        qos_excellent_ck  = (CheckBox)findViewById(R.id.qos_excellent);
        qos_very_good_ck  = (CheckBox)findViewById(R.id.qos_very_good);
        qos_good_ck   = (CheckBox)findViewById(R.id.qos_good);
        qos_poor_ck  = (CheckBox)findViewById(R.id.qos_poor);

        // Each of the twelve click handlers below follows the same rule: if the click leaves its
        // box checked, it stores that box's code and unchecks the other three in the group. A
        // click that unchecks the current box does nothing, so the value stays. Example: tapping
        // very good sets "2" and clears the rest; tapping very good again shows it unchecked, but
        // qos_evaluation is still "2" and is still posted.
        qos_excellent_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "1";
                    qos_excellent_ck.setChecked(true) ; qos_very_good_ck.setChecked(false) ;
                    qos_good_ck.setChecked(false) ; qos_poor_ck.setChecked(false);
                }
            }
        });
        qos_very_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "2";
                    qos_excellent_ck.setChecked(false) ; qos_very_good_ck.setChecked(true) ;
                    qos_good_ck.setChecked(false) ; qos_poor_ck.setChecked(false);
                }
            }
        });
        qos_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "3";
                    qos_excellent_ck.setChecked(false) ; qos_very_good_ck.setChecked(false) ;
                    qos_good_ck.setChecked(true) ; qos_poor_ck.setChecked(false);
                }
            }
        });
        qos_poor_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "4";
                    qos_excellent_ck.setChecked(false) ; qos_very_good_ck.setChecked(false) ;
                    qos_good_ck.setChecked(false) ; qos_poor_ck.setChecked(true);
                }
            }
        });

        // Second rating group, posted as "quickness"; same single-choice rule and codes 1 to 4 as
        // the first group.
        soi_excellent_ck  = (CheckBox)findViewById(R.id.soi_excellent);
        soi_very_good_ck  = (CheckBox)findViewById(R.id.soi_very_good);
        soi_good_ck   = (CheckBox)findViewById(R.id.soi_good);
        soi_poor_ck  = (CheckBox)findViewById(R.id.soi_poor);

        soi_excellent_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "1";
                    soi_excellent_ck.setChecked(true) ; soi_very_good_ck.setChecked(false) ;
                    soi_good_ck.setChecked(false) ; soi_poor_ck.setChecked(false);
                }
            }
        });
        soi_very_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "2";
                    soi_excellent_ck.setChecked(false) ; soi_very_good_ck.setChecked(true) ;
                    soi_good_ck.setChecked(false) ; soi_poor_ck.setChecked(false);
                }
            }
        });
        soi_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "3";
                    soi_excellent_ck.setChecked(false) ; soi_very_good_ck.setChecked(false) ;
                    soi_good_ck.setChecked(true) ; soi_poor_ck.setChecked(false);
                }
            }
        });
        soi_poor_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "4";
                    soi_excellent_ck.setChecked(false) ; soi_very_good_ck.setChecked(false) ;
                    soi_good_ck.setChecked(false) ; soi_poor_ck.setChecked(true);
                }
            }
        });

        // Third rating group, posted as "cooperation"; same single-choice rule and codes 1 to 4.
        sc_excellent_ck  = (CheckBox)findViewById(R.id.sc_excellent);
        sc_very_good_ck  = (CheckBox)findViewById(R.id.sc_very_good);
        sc_good_ck   = (CheckBox)findViewById(R.id.sc_good);
        sc_poor_ck  = (CheckBox)findViewById(R.id.sc_poor);

        sc_excellent_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "1";
                    sc_excellent_ck.setChecked(true) ; sc_very_good_ck.setChecked(false) ;
                    sc_good_ck.setChecked(false) ; sc_poor_ck.setChecked(false);
                }
            }
        });
        sc_very_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "2";
                    sc_excellent_ck.setChecked(false) ; sc_very_good_ck.setChecked(true) ;
                    sc_good_ck.setChecked(false) ; sc_poor_ck.setChecked(false);
                }
            }
        });
        sc_good_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "3";
                    sc_excellent_ck.setChecked(false) ; sc_very_good_ck.setChecked(false) ;
                    sc_good_ck.setChecked(true) ; sc_poor_ck.setChecked(false);
                }
            }
        });
        sc_poor_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "4";
                    sc_excellent_ck.setChecked(false) ; sc_very_good_ck.setChecked(false) ;
                    sc_good_ck.setChecked(false) ; sc_poor_ck.setChecked(true);
                }
            }
        });

        afterviews();
        // The task's URL is fixed when it is constructed here, so Globals.accountId must already
        // be set before this activity is created.
        new DownloadJSON_UserInfo().execute();
        prepare_Services_spinner();

    }
    private void setupActionBar() {

        getActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The base context is attached before onCreate, so wrapping it here lets the Calligraphy
     * library apply its fonts to every view the layout inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase){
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

    /**
     * Builds a four-line text from the picked place and writes it both to the location field and
     * to Globals.userLocation, while the latitude, longitude and address are also stored on
     * Globals one by one. For a place named P at latitude 1.5 and longitude 2.5 the text reads
     * "Name: P", "Latitude: 1.5", "Logitude: 2.5", "Address: ..." on separate lines. A cancelled
     * picker leaves the field and Globals unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                final Place place = PlacePicker.getPlace(data, this);
                final StringBuilder stringBuilder = new StringBuilder();
                // String.format with %s turns the CharSequence values into String, and turns a
                // null value into the text "null".
                String name = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stringBuilder.append("Name: ");
                stringBuilder.append(name);
                stringBuilder.append("\n");
                stringBuilder.append("Latitude: ");
                Globals.userLatitude = latitude;
                stringBuilder.append(latitude);
                stringBuilder.append("\n");
                stringBuilder.append("Logitude: ");
                Globals.userLongitude = longitude;
                stringBuilder.append(longitude);
                stringBuilder.append("\n");
                stringBuilder.append("Address: ");
                stringBuilder.append(address);
                Globals.userAddress = address;

                Globals.userLocation = stringBuilder.toString();
                editTextLocation.setText(stringBuilder.toString());
            }
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Maps the checked radio id to a gender code on Globals: female gives "2", while male and any
     * other id, including -1 when the group is cleared, give "1".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int i){
        switch (i){
            case R.id.radio_gender_female:
                Globals.userGender = "2";
                break;
            case R.id.radio_gender_male:
                Globals.userGender = "1";
                break;
            default:
                Globals.userGender = "1";
                break;
        }
    }
    /**
     * The labels shown come from the Arabic or English list, but onItemSelected looks up the code
     * in Globals.world_services by the same position, so both label lists must follow the order of
     * world_services and be no longer than it.
     */
    private void prepare_Services_spinner() {

        servicesSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                LangHelper.getLangShortName(this).equals("ar") ? Globals.service_list_ar : Globals.service_list_en));

        // Selecting position 0 makes the spinner report that item through onItemSelected, which
        // writes the first service's code into editTextService so the required service field is
        // not empty by default.
        servicesSpinner.setSelection(0);
        servicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editTextService.setText(Globals.world_services.get(position).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Making the spinner focusable in touch mode lets it take focus when reached, and the
        // focus listener then opens its drop-down through performClick. The window-token check
        // keeps the drop-down from opening before the spinner is attached to a window.
        servicesSpinner.setFocusableInTouchMode(true);
        servicesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && servicesSpinner.getWindowToken() != null) {
                    servicesSpinner.performClick();
                }
            }
        });
    }

    /**
     * Scans all of Globals.world_services and keeps the last index whose code matches, returning 0
     * when none match, so a missing code cannot be told apart from the first entry. Example: codes
     * "5", "7", "5" give 2 for "5" and 0 for "9".
     */
    int getServicePosition(String code){
        int pos = 0 ;
        for(int i=0 ; i<  Globals.world_services.size() ; i++){
            if(Globals.world_services.get(i).getCode().equals(code))
                pos = i ;
        }
        return  pos ;
    }
    /**
     * Sets the title, button labels and error texts by language, and makes the buttons report to
     * onClick. Name, mobile and email are disabled because they are filled from the server lookup
     * rather than typed.
     */
    void afterviews() {
        getIntent().getExtras();
        register_submit.setOnClickListener(this) ;
        login_btn.setOnClickListener(this) ;
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            this.lang = "ar" ;
            setTitle("الاستبيان");
            register_submit.setText("ارسال") ;
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        }
        else {
            this.lang = "en" ;
            setTitle("Questionnaire");
            register_submit.setText("Send") ;
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
        editTextFullname.setEnabled(false);
        editTextMobile.setEnabled(false);
        editTextEmail.setEnabled(false);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a submit outcome into UI state: 2 and 3 re-enable the Send button and hide the
     * progress bar so the user can retry, 1 opens MainActivity and closes this screen, and any
     * other value changes nothing.
     */
    public void logInRes(int Res) {
        if (Res == 2) {

            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (Res == 3) {

            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (Res == 1) {
            startActivity(new Intent(QuestionnaireActivity.this, MainActivity.class));
            finish();
        }
    }
    /**
     * The pattern needs a local part of letters, digits, underscore, hyphen or plus with optional
     * dot-separated parts, then "@", one or more domain labels, and a final label of at least two
     * letters. An address whose last label is a single letter fails the match.
     */
    private boolean isValidEmail(String patten) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(patten);
        return matcher.matches();
    }
    /**
     * Handles the two form buttons: login_btn, labelled Cancel, leaves for the account screen, and
     * register_submit validates and posts the answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                try {
                    // The account screen's tab index depends on language, 3 for Arabic and 0
                    // otherwise.
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                        Globals.globalTabPosition = 3 ;
                    }
                    else {
                        Globals.globalTabPosition = 0 ;
                    }
                    Intent i = new Intent(QuestionnaireActivity.this, UserAccountActivity.class);
                    i.putExtra("logged","logged");
                    i.putExtra("accountId",Globals.accountId);
                    i.putExtra("accountUserName",Globals.userName);
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // finish sits outside the try, so the questionnaire closes even when starting the
                // account screen throws.
                finish();
                break;

            case R.id.register_submit:

                final Drawable error_icon = getResources().getDrawable(R.drawable.error);
                boolean errorExist   ;
                boolean invalidEmail ;
                // The post is allowed only when all five fields are non-empty; in that case the
                // else branch clears both flags. Any empty field sets errorExist, and each empty
                // field except the service field gets the error icon and message 0.
                if(editTextFullname.getText().toString().equals("") || editTextEmail.getText().toString().equals("") || editTextMobile.getText().toString().equals("")
                        || editTextNote.getText().toString().equals("") || editTextService.getText().toString().equals("") ) {
                    errorExist = true ;
                    invalidEmail = false ;
                    if (editTextFullname.getText().toString().equals("")) {
                        editTextFullname.setCompoundDrawables(null, null, error_icon, null);
                        editTextFullname.setError(error_messages[0]);
                    }
                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, error_icon, null);
                        editTextEmail.setError(error_messages[0]);
                    }
                    if (editTextNote.getText().toString().equals("")) {
                        editTextNote.setCompoundDrawables(null, null, error_icon, null);
                        editTextNote.setError(error_messages[0]);
                    } else {
                        // This email format check runs only inside the empty-field branch and only
                        // when the note is filled, so it adds message 2 next to the other errors;
                        // the post is already blocked by errorExist.
                        invalidEmail = !isValidEmail(editTextEmail.getText().toString());
                        if(invalidEmail) {
                            editTextEmail.setCompoundDrawables(null, null, error_icon, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }
                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, error_icon, null);
                        editTextMobile.setError(error_messages[0]);
                    }

                }else{
                    errorExist = false ;
                    invalidEmail = false ;
                }
                if (!errorExist && !invalidEmail){
                    Toast.makeText(QuestionnaireActivity.this, "Sending ... ", Toast.LENGTH_SHORT).show();
                    // Disabling Send and showing progress stops repeat posts while the task runs;
                    // logInRes re-enables the button for every failure code handled below.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... params) {

                            // The token parameter is the token with the device id appended, and
                            // fun names the server function that stores questionnaires.
                            String url = Globals.siteURL + "?token="+Globals.token+Globals.device_id+"&fun=" + Globals.send_questionnaire_URL ;

                            try {

                                // The post uses the client and context held by MyHttpClient,
                                // unlike the user lookup below which builds its own
                                // DefaultHttpClient.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                                HttpPost httpPost = new HttpPost(url);
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                // The posted fields are the user id, the service code from
                                // editTextService, the note as remarks, and the three rating
                                // codes. If Globals.accountId is null, toString throws and the
                                // general catch returns -3.
                                nameValuePairs.add(new BasicNameValuePair("userid"     , Globals.accountId.toString()));
                                nameValuePairs.add(new BasicNameValuePair("service_id",  editTextService.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("remarks",   editTextNote.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("quality",   qos_evaluation));
                                nameValuePairs.add(new BasicNameValuePair("quickness", soi_evaluation));
                                nameValuePairs.add(new BasicNameValuePair("cooperation", sc_evaluation));
                                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                                HttpResponse response = httpclient.execute(httpPost, MyHttpClient.getContext());
                                HttpEntity entity = response.getEntity();

                                String Result = EntityUtils.toString(entity);
                                Log.i("......." , Result) ;

                                // Success is only an exact match of the body text: any other body,
                                // whatever the HTTP status, counts as 2, an IOException gives -1,
                                // and any other exception gives -3.
                                if (Result.equals("questionnaire inserted Successfully")) {
                                    return 1;
                                } else {
                                    return 2;
                                }

                            } catch (IOException err) {
                                return -1;
                            } catch (Exception err) {
                                return -3;
                            }
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);

                            // Runs on the UI thread with the code from doInBackground: 1 shows the
                            // success message and moves to MainActivity, while the failure codes
                            // each show a message and restore the form through logInRes.
                            switch (result) {
                                case 1:
                                    Toast.makeText(QuestionnaireActivity.this, R.string.sent_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);

                                    break;

                                case 2:
                                    Toast.makeText(QuestionnaireActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);

                                    break;

                                case 3:
                                    Toast.makeText(QuestionnaireActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);

                                    break;

                                case -1:
                                    logInRes(3);
                                    Toast.makeText(QuestionnaireActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();

                                    break;

                                case -2:
                                    logInRes(3);
                                    Toast.makeText(QuestionnaireActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();

                                    break;

                                case -3:
                                    logInRes(3);
                                    Toast.makeText(QuestionnaireActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();

                                    break;
                            }
                        }

                    }.execute();
                }
                break;
        }

    }
    /**
     * Loads the signed-in user's record to prefill the disabled name, mobile and email fields. The
     * URL is built from Globals when the task object is constructed, not when it executes.
     */
    public class DownloadJSON_UserInfo extends AsyncTask<String, String, String> {
        String yourJsonStringUrl = Globals.siteURL + "?token="+Globals.token+Globals.device_id+"&fun="+ Globals.getuserbyid_URL + "&id="+Globals.accountId ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                HttpGet httppost = new HttpGet(yourJsonStringUrl);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Only a 200 response is parsed; the first object of "dataArray" becomes
                // user_jsonData. An empty array or a missing key throws JSONException and yields
                // "-2".
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String line = EntityUtils.toString(entity, "UTF-8");
                    user_jsonobject = new JSONObject(line);

                    user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);
                }
                return "1";
            } catch (JSONException e) {
                return "-2";

            } catch (Exception e) {
                return "-3";
            }

        }
        /**
         * Turns the result code into UI: "1" fills the fields when data arrived, "-2" reports a
         * malformed reply, and "-3" a connection or other failure.
         */
        @Override
        protected void onPostExecute(String Result) {

            switch (Result) {
                case "1":
                    // a non-200 response also reports "1" but leaves no user data
                    if (user_jsonData != null) {
                        // optString returns "" for a missing key, so first name A and last name B
                        // give "A B", and a record with neither gives a single space.
                        editTextFullname.setText(user_jsonData.optString("first_name").toString() + " " + user_jsonData.optString("last_name").toString()) ;
                        editTextMobile.setText(user_jsonData.optString("mobile").toString()) ;
                        editTextEmail.setText(user_jsonData.optString("email").toString()) ;
                    } else {
                        Toast.makeText(QuestionnaireActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "-1":
                    break;
                case "-2":
                    Toast.makeText(QuestionnaireActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                    break;
                case "-3":
                    Toast.makeText(QuestionnaireActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

}
