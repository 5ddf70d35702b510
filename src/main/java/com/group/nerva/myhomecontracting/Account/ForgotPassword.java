/*
 * Lets a user request a password-reset code by email. onCreate loads error strings for the current
 * language, then finds the views and attaches the listeners. The submit button checks the address
 * and sends it to the server on a background thread. The reply text becomes a status code, each
 * code shows a toast, and a success opens ResetPasswordActivity and closes this screen. The view
 * fields are static, so every instance of the activity shares them.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgotPassword extends FragmentActivity implements View.OnClickListener{
	/**
	 * Holds the error strings for the current language, chosen in onCreate; submitButtonTask shows
	 * index 2 as the invalid-email message.
	 */
	String[] error_messages;
	private static EditText emailId;
	private static TextView submit, back, tv;
	private static ImageView iv;
	private static LinearLayout mRootView;
	private static View view;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with Calligraphy lets that library apply its fonts to every
		// view inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_layout);
		// mRootView is the parent that CustomToast is given when the email field is empty.
		mRootView = (LinearLayout) findViewById(R.id.mainView);
		// An "ar" language code selects the Arabic array and any other code selects English; this
		// must run before a submit, which reads error_messages[2].
		String lang = LangHelper.getLangShortName(getBaseContext());
		if (lang.equals("ar")) {
			error_messages = getResources().getStringArray(R.array.error_messages_ar);
			
		} else {
			error_messages = getResources().getStringArray(R.array.error_messages_en);
		}
		// initViews must run before setListeners, because setListeners attaches listeners to the
		// fields that initViews fills.
		initViews();
	    setListeners();
	}
	
	// Initiate Views
    private void initViews() {
		tv = (TextView) findViewById(R.id.toolbar_title);
		tv.setTextColor(Color.WHITE);
		tv.setText(R.string.forgot_password);
		
		iv = (ImageView) findViewById(R.id.toolbar_icon);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before returning home, the global group and tab positions are set to 0 and 1;
				// the two flags start MainActivity in a new task with the old back stack cleared.
				Globals.globalGroupPosition = 0;
				Globals.globalTabPosition = 1;
				Intent intent = new Intent(ForgotPassword.this.getBaseContext(), 
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);			
				startActivity(intent);
			}
		});
		
        emailId = (EditText) findViewById(R.id.registered_emailid);
        submit = (TextView) findViewById(R.id.forgot_button);
        back = (TextView) findViewById(R.id.backToLoginBtn);
		// When a user name is stored, the stored email is filled into the field so the user can
		// submit at once.
		SharedPreferences preferences = getSharedPreferences("ShaPreferences",
				MODE_PRIVATE);
		preferences.getString("userID", "");
		String userName =preferences.getString("userName", "");	
		String userEmail =preferences.getString("userEmail", "");	
		if(userName != "")
		{
			emailId.setText(userEmail);
		}	
    }
    
    // Set Listeners
    private void setListeners() {
        back.setOnClickListener(this); 
        submit.setOnClickListener(this);
 
    }
    
    @Override
    public void onClick(View v) {
 
        switch (v.getId()) {
 
            // The back button opens LoginActivity without finishing this activity.
            case R.id.backToLoginBtn:
                startActivity(new Intent(this, LoginActivity.class));
                break;
 
            case R.id.forgot_button:
            	submitButtonTask();
                break;
 
        }
 
    }
    
	/**
	 * Only 1 opens the reset screen, and finish() stops Back from returning here; 2 and 3 leave
	 * the screen as it is.
	 */
	public void logInRes(int i) {

		if (i == 1) {
			Intent intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			finish();
		}

	}
    
    // Check Valid Email
    private boolean isValidEmail(String msg) {
        Pattern val_email = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = val_email.matcher(msg);
        return m.matches();
    }
 
    private void submitButtonTask() {

        String getEmailId = emailId.getText().toString();
 
        // Check the field is not empty and validate the Email ID
        if (getEmailId.equals("") || getEmailId.length() == 0) {
        	new CustomToast().Show_Error_Toast(ForgotPassword.this, mRootView, R.string.empty_email_field);
        }
        else {
			boolean cancel1 = false;
			Drawable dr = getResources().getDrawable(R.drawable.error);
			
			if (!emailId.getText().toString().equals("")) {
				// An invalid address shows the error icon and message on the field, and cancel1
				// stops the request.
				cancel1 = !isValidEmail(emailId.getText().toString());
				if (cancel1){
					emailId.setCompoundDrawables(null, null, dr,
							null);
					emailId.setError(error_messages[2]);
				}	
			}
			
            if (!cancel1) {
				Toast.makeText(this, "Sending... ", Toast.LENGTH_SHORT)
						.show();
				new AsyncTask<String, Integer, Integer>() {

					boolean res = false;

					@Override
					protected Integer doInBackground(String... params) {

						// The token and device id are joined directly; Uri.encode escapes
						// characters such as '@' and '+' so the address stays a single query
						// value, and all data travels in the query string.
						String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun="
								+ Globals.request_password_code_URL + "&email="
										+ Uri.encode(emailId.getText().toString()) ;
						try {
							// The request uses the client and execution context supplied by
							// MyHttpClient, not a new client.
							HttpClient httpclient = MyHttpClient.getClient();
							MyHttpClient.setlogged(true);

							HttpParams httpParameters;
							httpParameters = httpclient.getParams();
							// The protocol version is set on the client's own parameter set, so it
							// applies to every request sent through that client object.
							httpParameters.setParameter(
									CoreProtocolPNames.PROTOCOL_VERSION,
									HttpVersion.HTTP_1_1);

							HttpPost httppost = new HttpPost(url);

							// Making the POST call
							HttpResponse response = httpclient.execute(httppost,
									MyHttpClient.getContext());

							// getting the response
							String responseText = EntityUtils.toString(response
									.getEntity());
							Log.i(".......", responseText);
							
							// Only the exact reply "code has been sent" counts as success (1); any
							// other reply gives 2, an IOException gives -1, and any other
							// exception gives -3.
							if (responseText.equals("code has been sent")) { 
								return 1;	
							} 
							
							return 2;

						} catch (IOException e) {
							// Exception in connection
							return -1;
						} catch (Exception e) {
							// Exception in data
							return -3;
						}

					} // End doInBackground

					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);

						// onPostExecute runs on the UI thread and turns each code into a toast;
						// only code 1 leads on to the reset screen through logInRes.
						switch (result) {
						case 1:
							Toast.makeText(ForgotPassword.this,
									R.string.code_has_been_sent_successfully, Toast.LENGTH_SHORT)
									.show();
							logInRes(1);
							break;
						case 2:
							Toast.makeText(ForgotPassword.this,
									R.string.Wrong_Email, Toast.LENGTH_LONG)
									.show();
							logInRes(2);
							break;
						case -1:
							logInRes(3);
							Toast.makeText(ForgotPassword.this,
									R.string.connection_error, Toast.LENGTH_SHORT)
									.show();
							break;
						case -2:
							logInRes(3);
							Toast.makeText(ForgotPassword.this, R.string.No_Result,
									Toast.LENGTH_SHORT).show();
							break;
						case -3:
							logInRes(3);
							Toast.makeText(ForgotPassword.this, R.string.data_error,
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}

					} // End post

				}.execute();
			}
        }
    }

   
}
