/*
 * Shows a contact-us screen: a WebView that loads a bundled HTML page in Arabic or English, above
 * a form for name, email, mobile, country and message. Picking a country in the spinner writes
 * that country's code into the country field. Send checks that the required fields are filled and
 * that the email has a valid format. It then posts the fields as form data in an AsyncTask, whose
 * onPostExecute turns the result code into a toast and a call to logInRes. logInRes either
 * re-enables the form or opens MainActivity and closes this screen.
 */
package com.group.nerva.myhomecontracting.Account;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JSONfunctions;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactUsActivity extends FragmentActivity implements View.OnClickListener {

    public String accountId;
    public String accountUserName = "";
    /**
     * Loaded in afterviews from the Arabic or English string array; onClick uses index 0 for an
     * empty field and index 2 for a badly formed email.
     */
    String[] error_messages;
    /**
     * editTextCountry is filled by the country spinner with a country code, not by typing, and its
     * value is what gets posted as "country".
     */
    EditText editTextUsername, editTextLastname, editTextEmail, editTextMobile, editTextMessage, editTextAddress, editTextCountry;

    ProgressBar progressBar1;
    Button send_submit, cancel_btn;
    JSONObject contactus_jsonobject;
    String info;
    String lang;
    WebView wv;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before the activity uses it lets the font-wrapper library
        // apply its custom fonts to every view inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactus_form);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);
        toolbar_title.setText(R.string.contact_us);
        ImageView toolbar_icon = (ImageView) findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The global group and tab positions are reset before MainActivity starts, so
                // MainActivity opens on group 0 and tab 1 instead of the last remembered position.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent i = new Intent(ContactUsActivity.this.getBaseContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and drops
                // this screen and everything below it from the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ContactUsActivity.this.startActivity(i);
            }
        });
        wv = (WebView) findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        // The WebView is made fully transparent first, and then given the white colour resource as
        // its background.
        wv.setBackgroundColor(0x00000000);
        wv.setBackgroundResource(R.color.white_color);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed from the page is loaded in this same WebView; returning true
                // tells the WebView the load was handled, so no other app opens the link.
                view.loadUrl(url);
                return true;
            }
        });
        // The page language comes from Globals.lang, but the spinner, button labels and error
        // messages use LangHelper, so the two can differ.
        if (Globals.lang.equals("ar")){
            wv.loadUrl("file:///android_asset/html/contact_us_ar.html");

        }else {
            wv.loadUrl("file:///android_asset/html/contact_us_en.html");
        }




        editTextUsername = (EditText) findViewById(R.id.username);
        editTextLastname = (EditText) findViewById(R.id.lastname);
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextMobile = (EditText) findViewById(R.id.mobile);
        editTextMessage = (EditText) findViewById(R.id.message);
        editTextAddress = (EditText) findViewById(R.id.address);
        editTextCountry = (EditText) findViewById(R.id.country);

        send_submit = (Button) findViewById(R.id.send_submit);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        // Both calls must come after all the findViewById lookups above, because they attach
        // listeners to the buttons and fields that were just bound.
        afterviews();
        prepare_Countries_spinner();
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void prepare_Countries_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.country_spinner);
        // The display list depends on the language, but the listener below looks up the code by
        // the same position in Globals.world_countries. Both display lists must therefore keep
        // that list's order, or the wrong code is posted.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(
                    new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.country_list_ar));
        } else {
            mySpinner.setAdapter(
                    new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.country_list_en));
        }

        // Selecting position 0 fills the country field with the first entry's code as soon as the
        // spinner lays out, so the field is never empty from the start.
        mySpinner.setSelection(0);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                editTextCountry.setText(Globals.world_countries.get(position).getCode());
                // The first callback comes from the initial selection, not from the user, so it
                // only clears the flag; later picks move focus on to the mobile field.
                if (justShowUp1) {
                    justShowUp1 = false;
                } else {
                    editTextMobile.requestFocus();

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        // Making the spinner focusable in touch mode lets it take focus like a text field. When it
        // gains focus and is attached to a window (non-null token), the listener opens the
        // dropdown right away.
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

    /**
     * True until the first onItemSelected callback, which is the automatic selection made while
     * setting up the spinner.
     */
    boolean justShowUp1 = true;

    void afterviews() {
        getIntent().getExtras();

        send_submit.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // Sets the lang field, the title, the button labels and the error-message array together,
        // so that all of them share one language.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            setTitle("الاتصال بنا");
            send_submit.setText("إرسال");
            cancel_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);

        } else {
            lang = "en";
            setTitle("Contact Us");
            send_submit.setText("Send");
            cancel_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // 1: sent, 2: rejected by the server, 3: request failed
    public void logInRes(int res) {
        if (res == 2) {
            send_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 3) {
            send_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // If starting MainActivity throws, the stack trace is printed and finish still
                // runs, so Cancel always closes this screen.
                try {
                    startActivity(new Intent(this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.send_submit:
                // Sending happens only when both flags are still false after all the checks below.
                boolean email_error = false, other_error = false;

                Drawable error = getResources().getDrawable(R.drawable.error);
                // If any of the five required fields is empty, the form is blocked. Each empty
                // field except country gets the error icon and message 0.
                if (editTextUsername.getText().toString().equals("")
                        || editTextEmail.getText().toString().equals("")
                        || editTextMobile.getText().toString().equals("")
                        || editTextCountry.getText().toString().equals("")
                        || editTextMessage.getText().toString().equals("")
                        ) {
                    other_error = true;
                    if (editTextUsername.getText().toString().equals("")) {
                        editTextUsername.setCompoundDrawables(null, null, error, null);
                        editTextUsername.setError(error_messages[0]);
                    }
                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, error, null);
                        editTextEmail.setError(error_messages[0]);
                        // An empty email is already reported as a missing field, so it is not also
                        // counted as a format error.
                        email_error = false;
                    } else {
                        email_error = !isValidEmail(editTextEmail.getText().toString());
                        if (email_error) {
                            editTextEmail.setCompoundDrawables(null, null, error, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }
                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, error, null);
                        editTextMobile.setError(error_messages[0]);
                    }
                    if (editTextMessage.getText().toString().equals("")) {
                        editTextMessage.setCompoundDrawables(null, null, error, null);
                        editTextMessage.setError(error_messages[0]);
                    }
                }
                // - Check for a valid email.
                if (!editTextEmail.getText().toString().equals("")) {
                    email_error = !isValidEmail(editTextEmail.getText().toString());
                    if (email_error) {
                        editTextEmail.setCompoundDrawables(null, null, error, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }

                if (other_error == false && email_error == false) {
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();
                    // Send is disabled and the progress bar shown so that repeated taps cannot
                    // start more requests; logInRes turns them back for results 2 and 3.
                    send_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... s) {
                            // The token and device id are joined directly with no separator, and
                            // the fun parameter selects the send-contact action on the site.
                            String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.send_contact_URL;
                            try {
                                HttpClient httpClient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                                HttpPost httpPost = new HttpPost(URL);
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                nameValuePairs.add(new BasicNameValuePair("name", editTextUsername.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("phone", editTextMobile.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("country", editTextCountry.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("message", editTextMessage.getText().toString()));
                                // The fields are form-encoded as UTF-8, so Arabic text typed into
                                // the form is posted without loss.
                                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                                HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                                HttpEntity resEntity = response.getEntity();
                                String re = EntityUtils.toString(resEntity);
                                Log.i(".......", re);
                                // Only a response body exactly equal to "Email has been sent"
                                // counts as success. Any other body, even one with extra
                                // whitespace, returns 2.
                                if (re.equals("Email has been sent"))
                                    return 1;
                                else
                                    return 2;
                            } catch (IOException e) {
                                // IOException means the request or the response read failed and
                                // becomes -1; any other exception becomes -3.
                                return -1;
                            } catch (Exception e) {
                                return -3;
                            }

                        }

                        @Override
                        protected void onPostExecute(Integer res) {
                            super.onPostExecute(res);
                            // Result 1 shows the success toast, and result 2 shows data_error and
                            // calls logInRes(2). Results -1 and -3 show connection_error and
                            // data_error and call logInRes(3), which re-enables the form.
                            switch (res) {
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(ContactUsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(ContactUsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(ContactUsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // The toast is shown before logInRes(1), because logInRes(1)
                                    // finishes this activity.
                                    Toast.makeText(ContactUsActivity.this, R.string.sent_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(ContactUsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(ContactUsActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                            }
                        }
                    }.execute();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    private class DownloadJSON_ContactUs extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            contactus_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.contactus_URL);

            try {
                String EncodedJSON = contactus_jsonobject.getJSONArray("dataArray").getJSONObject(0).toString();

                EncodedJSON = new String(EncodedJSON.getBytes("ISO-8859-1"), "UTF-8");
                JSONObject json_data = contactus_jsonobject.getJSONArray("dataArray").getJSONObject(0);
                try {
                    json_data = new JSONObject(EncodedJSON);
                    Log.d("My App", json_data.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + contactus_jsonobject + "\"");
                }
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                    info = json_data.getString("1");
                } else {
                    info = json_data.getString("2");
                }

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);
        }
    }
}
