/*
 * Lets a logged-in user change their password. Two fields are checked, then the new password and
 * Globals.accountId are posted to the server on a background thread. On the exact success reply,
 * global login state and shared preferences are updated and MainActivity is opened. onCreate binds
 * the views and afterviews sets language-specific labels and error texts; onClick validates and
 * starts the request; onPostExecute turns the integer result into a toast and a logInRes call.
 * State is shared through Globals statics and the "ShaPreferences" file, and Cancel returns to
 * UserAccountActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is the click listener for both the Save and Cancel buttons, and onClick tells them
 * apart by view id.
 */
public class EditPasswordActivity extends FragmentActivity implements
		View.OnClickListener {

	EditText editTextPassword, editTextConfirmPassword;
	/**
	 * Filled in afterviews from an Arabic or English array; onClick reads index 0 for an empty
	 * field and index 3 for a mismatch, so the array needs at least four entries.
	 */
	String[] error_messages;
	public String accountId;
	public String accountUserName = "";
	ProgressBar progressBar1;
	Button register_submit, login_btn;
	/**
	 * Holds "ar" or "en" as set in afterviews.
	 */
	String lang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password_form);
		TextView tv = (TextView) findViewById(R.id.toolbar_title);
		tv.setTextColor(Color.WHITE);
		tv.setText(R.string.edit_profile);

		ImageView iv = (ImageView) findViewById(R.id.toolbar_icon);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The global positions are set before MainActivity starts, and the clear-task plus
				// new-task flags make it the root of a fresh task, dropping this screen from the
				// back stack.
				Globals.globalGroupPosition = 0;
				Globals.globalTabPosition = 1;
				Intent intent = new Intent(EditPasswordActivity.this.getBaseContext(), 
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);			
				startActivity(intent);
			}
		});
		
		editTextPassword = (EditText) findViewById(R.id.password);
		editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
		register_submit = (Button) findViewById(R.id.register_submit);
		login_btn = (Button) findViewById(R.id.login_btn);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// This must run after the findViewById calls, because afterviews uses the button fields.
		afterviews();
	}

	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The Calligraphy wrapper has to be applied here, before setContentView inflates the
		// layout, so its font handling reaches the views.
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

	void afterviews() {
		getIntent().getExtras();

		register_submit.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
		// This local shadows the field of the same name; any language other than "ar" gets the
		// English labels.
		String lang = LangHelper.getLangShortName(getBaseContext());
		if (lang.equals("ar")) {
			this.lang = "ar";
			setTitle("تغيير كلمة المرور");
			register_submit.setText("حفظ");
			login_btn.setText("إلغاء");
			error_messages = getResources().getStringArray(
					R.array.error_messages_ar);
		} else {
			this.lang = "en";
			setTitle("Change Password");
			register_submit.setText("Save");
			login_btn.setText("Cancel");
			error_messages = getResources().getStringArray(
					R.array.error_messages_en);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The home item is consumed with no action, so the superclass never sees it.
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Codes: 1 means success, while 2 and 3 only re-enable Save and hide the spinner. For example,
	 * an unexpected server reply gives 2 and the form stays open for another try.
	 */
	public void logInRes(int i) {

		if (i == 2) {
			register_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		} else if (i == 3) {
			register_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		} else if (i == 1) {

			Globals.logged = true;
			// The new password is kept in Globals, and any "UserPW" entry is removed from
			// preferences.
			Globals.UserPW = editTextPassword.getText().toString();
			
			SharedPreferences preferences = getSharedPreferences("ShaPreferences",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			editor.putBoolean("firsttime", false);
			editor.remove("UserPW");
			editor.putString("UserMode", Globals.loginMode.toString());
			// commit writes synchronously, so the values are saved before MainActivity starts.
			editor.commit();

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Finishing here keeps Back from returning to this form.
			finish();
		}

	}

	/**
	 * The comparison is exact and case-sensitive; onClick calls it only when both fields are
	 * non-empty.
	 */
	private boolean isPasswordsMatch() {
		if (editTextPassword.getText().toString()
				.equals(editTextConfirmPassword.getText().toString())) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_submit:
			boolean cancel = false;
			boolean cancel1 = false;
			Drawable dr = getResources().getDrawable(R.drawable.error);
			// Each empty field gets its own error icon and error_messages[0], and cancel stops the
			// request.
			if (editTextPassword.getText().toString().equals("")
					|| editTextConfirmPassword.getText().toString().equals("")) {
				cancel = true;
				if (editTextPassword.getText().toString().equals("")) {
					editTextPassword.setCompoundDrawables(null, null, dr, null);
					editTextPassword.setError(error_messages[0]);
				}
				if (editTextConfirmPassword.getText().toString().equals("")) {
					editTextConfirmPassword.setCompoundDrawables(null, null, dr,
							null);
					editTextConfirmPassword.setError(error_messages[0]);
				}
			}

			// A mismatch is checked only when both fields are filled, so an empty field never also
			// shows the mismatch error.
			if (!editTextPassword.getText().toString().equals("")
					&& !editTextConfirmPassword.getText().toString().equals("")) {
				if (!isPasswordsMatch()) {
					cancel1 = true;
					editTextConfirmPassword.setCompoundDrawables(null, null, dr,
							null);
					editTextConfirmPassword.setError(error_messages[3]);
				}	
			}
			
			if (!cancel && !cancel1) {
				Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT)
						.show();
				// Save stays disabled while the request runs, which blocks duplicate submissions;
				// logInRes re-enables it on failure, and on success the activity finishes.
				register_submit.setEnabled(false);
				progressBar1.setVisibility(View.VISIBLE);	
				new AsyncTask<String, Integer, Integer>() {

					boolean res = false;

					@Override
					protected Integer doInBackground(String... params) {

						// The token and device id are joined with no separator into one token
						// value, and the fun parameter picks the server function.
						String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun="
								+ Globals.change_password_URL ;
						// An IOException returns -1 and any other exception returns -3, and both
						// lead to logInRes(3) in onPostExecute.
						try {
							HttpClient httpclient = MyHttpClient.getClient();
							MyHttpClient.setlogged(true);

							HttpParams httpParameters;
							httpParameters = httpclient.getParams();
							httpParameters.setParameter(
									CoreProtocolPNames.PROTOCOL_VERSION,
									HttpVersion.HTTP_1_1);

							HttpPost httppost = new HttpPost(url);

							// Creating list and adding in data
							List<NameValuePair> nameValuePairs = null;
							nameValuePairs = new ArrayList<NameValuePair>(1);
							// The form body holds "password" and "userid", URL-encoded as UTF-8.
							nameValuePairs.add(new BasicNameValuePair("password",
									editTextPassword.getText().toString()));		
							nameValuePairs.add(new BasicNameValuePair("userid",
									Globals.accountId.toString()));
							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs, "UTF-8"));

							// Making the POST call
							HttpResponse response = httpclient.execute(httppost,
									MyHttpClient.getContext());

							// getting the response
							String responseText = EntityUtils.toString(response
									.getEntity());
							Log.i(".......", responseText);

							// Success depends on the body equalling this exact text; any other
							// body, even one differing only in whitespace, returns 2.
							if (responseText
									.equals("Password has been changed Successfully")) { 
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

						// This runs on the UI thread; every code except 1 and 2 calls logInRes(3),
						// which restores the form the same way 2 does.
						switch (result) {
						case 1:
							Toast.makeText(EditPasswordActivity.this,
									R.string.changed_Successfully, Toast.LENGTH_SHORT)
									.show();
							logInRes(1);
							break;
						case 2:
							Toast.makeText(EditPasswordActivity.this,
									R.string.non_valid_credentials, Toast.LENGTH_SHORT)
									.show();
							logInRes(2);
							break;
						case 3:
							Toast.makeText(EditPasswordActivity.this,
									R.string.wrong_json_result, Toast.LENGTH_SHORT)
									.show();
							logInRes(3);
							break;
						case -1:
							logInRes(3);
							Toast.makeText(EditPasswordActivity.this,
									R.string.connection_error, Toast.LENGTH_SHORT)
									.show();
							break;
						case -2:
							logInRes(3);
							Toast.makeText(EditPasswordActivity.this, R.string.No_Result,
									Toast.LENGTH_SHORT).show();
							break;
						case -3:
							logInRes(3);
							Toast.makeText(EditPasswordActivity.this, R.string.data_error,
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}

					} // End post

				}.execute();
			}
			break;

		case R.id.login_btn:
			try {
				// Cancel sets the tab position to 3 for Arabic and 0 otherwise, then opens
				// UserAccountActivity with the login extras.
				if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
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
			// finish runs even when starting the activity throws, since the exception is only
			// printed.
			finish();
			break;

		default:
			break;
		}
	}
}
