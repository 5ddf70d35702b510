/*
 * Validates an e-mail and password form, posts them to the site's login function on a background
 * AsyncTask, and on success copies the returned account into Globals and the ShaPreferences store
 * before opening MainActivity. onClick checks the fields first and only then disables the submit
 * button and starts the task. doInBackground reduces every outcome to an integer code.
 * onPostExecute maps that code to a toast and a call to logInRes, which either saves the session
 * or re-enables the button. The other three buttons leave this screen for another activity and
 * finish it.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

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
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Logs a user or a company in.
 *
 * Protocol: POST Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" +
 * Globals.login_URL ("login"), form fields (UTF-8) {@code email} and {@code password}.
 * Reply (UTF-8 text):
 * - success: {"dataArray":[{"id":"12","name":"...","email":"...","mode":"0"|"1",
 *   "latitude":"...","longitude":"..."}]}  (mode "1" = company account, "0" = user)
 * - failure (unknown e-mail or wrong password): the plain text 0
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The views are looked up once in onCreate. The submit button is kept as a field because
     * logInRes re-enables it after a failed attempt.
     */
    EditText editTextEmail, editTextPassword;
    Button login_submit;
    /**
     * Localised validation texts chosen in onCreate. This class reads index 0 for an empty field
     * and index 2 for a malformed e-mail.
     */
    String[] error_messages;

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so views inflated from
     * this context get the library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A short language name of ar selects the Arabic message array; any other value falls back
        // to English.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        editTextEmail = (EditText) findViewById(R.id.email);
        editTextPassword = (EditText) findViewById(R.id.password);
        login_submit = (Button) findViewById(R.id.login_submit);

        // One listener serves all four buttons and tells them apart by view id in onClick.
        login_submit.setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_register_company).setOnClickListener(this);
        findViewById(R.id.login_forgot_password).setOnClickListener(this);
    }

    /**
     * Any id other than 1 only re-enables the submit button, so the failure codes 2 and 3 passed
     * from onPostExecute behave the same. The caller has already shown the matching toast.
     */
    public void logInRes(int id) {
        if (id == 1) {
            Globals.logged = true;
            Globals.loggedout = false;
            // The six Globals read below were given non-null strings by doInBackground before it
            // returned 1, so each toString call has a value to act on.
            SharedPreferences settings = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // firsttime is committed on its own first. The second commit writes the account fields
            // and removes any stored UserPW, so the password is not kept in this store.
            editor.putBoolean("firsttime", false);
            editor.commit();
            editor.putString("userID", Globals.accountId.toString());
            editor.putString("userName", Globals.userName.toString());
            editor.putString("userEmail", Globals.userEmail.toString());
            editor.remove("UserPW");
            editor.putString("UserMode", Globals.loginMode.toString());
            editor.putString("UserLatitude", Globals.userLatitude.toString());
            editor.putString("UserLongitude", Globals.userLongitude.toString());
            editor.commit();
            // MainActivity is started and this screen is finished, so it is removed from the back
            // stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            login_submit.setEnabled(true);
        }
    }

    private boolean isValidEmail(String email) {
        Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                boolean valid = true;
                Drawable dr = getResources().getDrawable(R.drawable.error);
                // The e-mail is trimmed before it is checked and sent. The password is used
                // exactly as typed, so leading or trailing spaces in it count.
                final String email = editTextEmail.getText().toString().trim();
                final String password = editTextPassword.getText().toString();
                // The e-mail and password checks are independent and valid is only ever cleared,
                // so one click can mark both fields. An empty e-mail skips the format check and
                // shows message 0 rather than 2.
                if (email.equals("")) {
                    editTextEmail.setCompoundDrawables(null, null, dr, null);
                    editTextEmail.setError(error_messages[0]);
                    valid = false;
                } else if (!isValidEmail(email)) {
                    editTextEmail.setCompoundDrawables(null, null, dr, null);
                    editTextEmail.setError(error_messages[2]);
                    valid = false;
                }
                if (password.equals("")) {
                    editTextPassword.setCompoundDrawables(null, null, dr, null);
                    editTextPassword.setError(error_messages[0]);
                    valid = false;
                }
                if (!valid) {
                    break;
                }
                // Disabled before the request so repeated taps cannot start a second task. Only
                // logInRes turns it back on, and only after a failure.
                login_submit.setEnabled(false);

                new AsyncTask<String, Integer, Integer>() {

                    @Override
                    protected Integer doInBackground(String... params) {
                        // Token and device id are joined into one query value, and the function
                        // name comes from Globals.login_URL.
                        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.login_URL;
                        try {
                            HttpClient httpclient = MyHttpClient.getClient();
                            // The client and the HTTP context both come from MyHttpClient, and
                            // setlogged(true) is called before the request is built.
                            MyHttpClient.setlogged(true);

                            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                            HttpPost httppost = new HttpPost(url);

                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                            nameValuePairs.add(new BasicNameValuePair("email", email));
                            nameValuePairs.add(new BasicNameValuePair("password", password));
                            // Both fields go out as a UTF-8 url-encoded form body, so non-ASCII
                            // characters survive.
                            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                            HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                            // The body is decoded as UTF-8 and trimmed, so a reply of 0 surrounded
                            // by whitespace still counts as a refusal.
                            String S = EntityUtils.toString(response.getEntity(), HTTP.UTF_8).trim();
                            Log.i(".......", S);

                            if (S.equals("0")) return 2;

                            JSONObject user;
                            try {
                                // Only the first element of dataArray is used. A body that is not
                                // JSON, lacks dataArray or has it empty ends with code -2.
                                user = new JSONObject(S).getJSONArray("dataArray").getJSONObject(0);
                            } catch (Exception e) {
                                return -2;
                            }
                            String accountId = user.optString("id", "");
                            // A missing, empty or 0 id is treated like wrong credentials. Globals
                            // stays untouched in that case, because the assignments start only
                            // after this check.
                            if (accountId.equals("") || accountId.equals("0")) return 2;

                            // Missing keys fall back: the e-mail to the typed address, mode to 0
                            // (a user account), and the name and coordinates to empty strings.
                            Globals.accountId = accountId;
                            Globals.accountUserName = email;
                            Globals.userName = user.optString("name", "");
                            Globals.userEmail = user.optString("email", email);
                            Globals.UserPW = password;
                            Globals.loginMode = user.optString("mode", "0");
                            Globals.userLatitude = user.optString("latitude", "");
                            Globals.userLongitude = user.optString("longitude", "");
                            return 1;
                        } catch (IOException e) {
                            return -1;
                        } catch (Exception ex) {
                            return -3;
                        }
                    }

                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);

                        // Code 1 saves the session, 2 reports invalid credentials, -1 a connection
                        // error, -2 an unexpected reply, and anything else a data error. Every
                        // failure keeps the user on this screen with submit enabled again.
                        switch (result) {
                            case 1:
                                logInRes(1);
                                break;
                            case 2:
                                Toast.makeText(LoginActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                logInRes(2);
                                break;
                            case -1:
                                Toast.makeText(LoginActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                logInRes(3);
                                break;
                            case -2:
                                Toast.makeText(LoginActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                logInRes(3);
                                break;
                            default:
                                Toast.makeText(LoginActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                logInRes(3);
                                break;
                        }
                    }

                }.execute();
                break;
            // Each link starts its screen and finishes this one, removing the login form from the
            // back stack.
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.login_register_company:
                startActivity(new Intent(this, RegisterNewCompanyActivity.class));
                finish();
                break;
            case R.id.login_forgot_password:
                startActivity(new Intent(this, ForgotPassword.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The screens that open the login finish themselves: go back to the main screen.
        Globals.globalGroupPosition = 0;
        Globals.globalTabPosition = 1;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
