/*
 * Resets a password: onCreate chooses the error texts by language and pre-fills the e-mail, and
 * onClick checks every field, marking each problem on its field. Only when all pass does it
 * disable the button and run an AsyncTask that posts through the shared MyHttpClient client and
 * context, so the cookie store goes along. The reply text becomes a result code that onPostExecute
 * turns into a toast, and on success a move to LoginActivity. Back also returns to LoginActivity.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sets a new password with the code that ForgotPassword had e-mailed. ForgotPassword passes no
 * extras, so the e-mail field is filled from the saved "userEmail" (as ForgotPassword does).
 *
 * Protocol: POST Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" +
 * Globals.reset_password_URL ("reset_password"), form fields (UTF-8) {@code email}, {@code code}
 * and {@code password} (the new one).
 * Reply (text): "password has been reset" on success (then back to LoginActivity); anything else
 * (unknown e-mail, wrong or used code) is a failure.
 */
public class ResetPasswordActivity extends FragmentActivity implements View.OnClickListener {

    EditText editTextEmail, editTextCode, editTextPassword, editTextConfirmPassword;
    Button reset_submit;
    /**
     * Indexes used here: 0 for an empty field, 2 for a bad e-mail, 3 for passwords that differ.
     */
    String[] error_messages;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper lets the activity's views use the app's custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Arabic texts when the app language is "ar", English for every other language.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        editTextEmail = (EditText) findViewById(R.id.email);
        editTextCode = (EditText) findViewById(R.id.reset_code);
        editTextPassword = (EditText) findViewById(R.id.password);
        editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        reset_submit = (Button) findViewById(R.id.reset_submit);
        reset_submit.setOnClickListener(this);

        editTextEmail.setText(getSharedPreferences("ShaPreferences", MODE_PRIVATE).getString("userEmail", ""));
    }

    private boolean isValidEmail(String email) {
        Pattern p = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // Marks an empty field; returns true when it is empty.
    private boolean isEmpty(EditText field, Drawable dr) {
        // Whitespace alone counts as empty.
        if (field.getText().toString().trim().equals("")) {
            field.setCompoundDrawables(null, null, dr, null);
            field.setError(error_messages[0]);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.reset_submit) {
            return;
        }
        Drawable dr = getResources().getDrawable(R.drawable.error);
        boolean valid = true;
        // Checks do not stop at the first failure, so every bad field is marked in one tap; the
        // format and match checks run only on non-empty fields.
        if (isEmpty(editTextEmail, dr)) {
            valid = false;
        } else if (!isValidEmail(editTextEmail.getText().toString().trim())) {
            editTextEmail.setCompoundDrawables(null, null, dr, null);
            editTextEmail.setError(error_messages[2]);
            valid = false;
        }
        if (isEmpty(editTextCode, dr)) valid = false;
        if (isEmpty(editTextPassword, dr)) valid = false;
        if (isEmpty(editTextConfirmPassword, dr)) {
            valid = false;
        } else if (!editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            editTextConfirmPassword.setCompoundDrawables(null, null, dr, null);
            editTextConfirmPassword.setError(error_messages[3]);
            valid = false;
        }
        if (!valid) {
            return;
        }

        // E-mail and code are trimmed; the password is sent as typed. They are final so the
        // AsyncTask can read them.
        final String email = editTextEmail.getText().toString().trim();
        final String code = editTextCode.getText().toString().trim();
        final String password = editTextPassword.getText().toString();
        // Disabled so a second tap cannot send another request while this one runs; onPostExecute
        // enables it again on every result.
        reset_submit.setEnabled(false);

        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.reset_password_URL;
                try {
                    HttpClient httpclient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);

                    // The client is shared, so this HTTP/1.1 setting stays on it for every later
                    // request too.
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httppost = new HttpPost(url);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                    nameValuePairs.add(new BasicNameValuePair("email", email));
                    nameValuePairs.add(new BasicNameValuePair("code", code));
                    nameValuePairs.add(new BasicNameValuePair("password", password));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                    // The shared context carries the cookie store, keeping any server session
                    // across requests.
                    HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                    // Trimmed so a trailing newline or space still matches the success text.
                    String S = EntityUtils.toString(response.getEntity()).trim();
                    Log.i(".......", S);

                    // Exact, case-sensitive match: any other reply, even "Password has been
                    // reset", gives 2.
                    if (S.equals("password has been reset")) return 1;
                    return 2;
                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                reset_submit.setEnabled(true);

                switch (result) {
                    case 1:
                        Toast.makeText(ResetPasswordActivity.this, R.string.password_reset_successfully, Toast.LENGTH_SHORT).show();
                        // Finishing after starting LoginActivity keeps this screen off the back
                        // stack.
                        startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                        finish();
                        break;
                    case 2:
                        Toast.makeText(ResetPasswordActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(ResetPasswordActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(ResetPasswordActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        }.execute();
    }

    @Override
    public void onBackPressed() {
        // Back goes to LoginActivity and closes this screen, whatever screen came before.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
