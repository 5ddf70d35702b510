/*
 * Loads a company's profile from the server into an edit form, checks the edited values and posts
 * them back. onCreate binds the views and listeners, sets language-dependent labels through
 * afterviews, then starts DownloadJSON_UserInfo. When that task succeeds, it fills the text fields
 * and starts the nationality and princedom list tasks. Their onPostExecute handlers fill the
 * spinners, preselect the stored codes and copy each later selection's code into
 * editTextNationality or editTextEmerate. The submit handler checks those fields along with the
 * rest, posts them and passes the outcome to logInRes. On success, logInRes saves preferences and
 * returns to MainActivity; on failure it re-enables the submit button.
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
 * Handles both buttons through onClick and gender changes through onCheckedChanged; the Google API
 * connection-failure callback does nothing.
 */
public class EditProfileCompanyActivity extends FragmentActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener,RadioGroup.OnCheckedChangeListener {
	/**
	 * Set to "ar" or "en" by afterviews.
	 */
	String lang;
	EditText editTextFirstname,editTextLastname,editTextCompanyName,editTextResponsible,editTextPhone,editTextActivity;
	EditText editTextEmail,editTextMobile,editTextPassword,editTextConfirmPassword,editTextEmerate,editTextArea,editTextAddress,editTextBirthDate,editTextNationality,editTextLocation;

	/**
	 * Filled by afterviews from the language-specific resource array; index 0 marks an empty
	 * required field, 2 a badly formed email and 3 a password mismatch.
	 */
	String[] error_messages;
	/**
	 * Request code that onActivityResult compares against to recognise the place picker's reply.
	 */
	private int PLACE_PICKER_REQUEST = 1;
	/**
	 * country_jsonobject and emerate_jsonobject first hold the whole list response and are then
	 * reused for each array element in the list tasks' loops.
	 */
	JSONObject user_jsonobject,country_jsonobject,emerate_jsonobject;
	JSONArray country_jsonarray,emerate_jsonarray;
	public String accountId;
	public String accountUserName = "";

	/**
	 * First element of the user response's dataArray; both list tasks read it in onPostExecute to
	 * preselect the stored codes, so it must be set before they run.
	 */
	JSONObject user_jsonData;
	RadioGroup genderRadioGroup;
	RadioButton radioBtMale,radioBtFemale;

	Button register_submit,login_btn;
	private GoogleApiClient mGoogleApiClient;
	ProgressBar progressBar1;	
	
	/**
	 * Display lists parallel to world_countries and emerates: position i in a spinner is entry i
	 * in the matching WorldCountries list, and both start with a placeholder whose code is "0".
	 */
	ArrayList<String> country_list,emerate_list;
	Spinner nationalitiesSpinner,emeratesSpinner;
	ArrayList<WorldCountries> world_countries,emerates;

	/**
	 * Spinner positions chosen from the stored codes; 0 is the placeholder entry.
	 */
	int country_inx=0,emerate_inx=0,gender_inx=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile_company_form);
		
		TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitle.setTextColor(Color.WHITE);
		toolbarTitle.setText(R.string.edit_profile);
		
		ImageView toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
		// The toolbar icon sets the global group and tab positions that MainActivity is started
		// with, then restarts it.
		toolbarIcon.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Globals.globalGroupPosition = 0;
				Globals.globalTabPosition = 1;
				Intent i = new Intent(getBaseContext(),MainActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the current task,
				// this one included, before MainActivity starts.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		
		editTextCompanyName=(EditText)findViewById(R.id.company_name);
		editTextResponsible=(EditText)findViewById(R.id.responsible);
		editTextPhone=(EditText)findViewById(R.id.phone);
		editTextActivity=(EditText)findViewById(R.id.company_activity);

		editTextFirstname=(EditText)findViewById(R.id.firstname);
		editTextLastname=(EditText)findViewById(R.id.lastname);
		editTextEmail=(EditText)findViewById(R.id.email);
		editTextMobile=(EditText)findViewById(R.id.mobile);
		editTextPassword=(EditText)findViewById(R.id.password);
		editTextConfirmPassword=(EditText)findViewById(R.id.confirm_password);
		editTextEmerate=(EditText)findViewById(R.id.emerate);
		editTextArea=(EditText)findViewById(R.id.area);
		editTextAddress=(EditText)findViewById(R.id.address);
		editTextBirthDate=(EditText)findViewById(R.id.birthDate);
		editTextNationality=(EditText)findViewById(R.id.nationality);
		editTextLocation=(EditText)findViewById(R.id.location);
		// Focusing the location field opens the place picker; its reply arrives in
		// onActivityResult.
		editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SharedPreferences sharedPref = getSharedPreferences("ShaPreferences",MODE_PRIVATE);	
					String lat =sharedPref.getString("UserLatitude","");
					String lng =sharedPref.getString("UserLongitude","");
					PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
					// Bounds are set only when both stored coordinates are non-empty; they form a
					// zero-size box whose two corners are the same stored point.
					if (!lat.equals("")&&!lat.equals(null)&&!lat.isEmpty()&&
							!lng.equals("")&&!lng.equals(null)&&!lng.isEmpty()) {
						builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));
					}
					
					// If Play services are missing or need repair, the exception is only printed
					// and no picker opens.
					try {
						startActivityForResult(builder.build(EditProfileCompanyActivity.this),PLACE_PICKER_REQUEST);
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Focusing the birth-date field shows DatePickerFragment under the tag "datePicker".
		editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					 DialogFragment newFragment = new DatePickerFragment();
				        newFragment.show(EditProfileCompanyActivity.this.getSupportFragmentManager(), "datePicker");	
				}
			}
		});
		genderRadioGroup = (RadioGroup)findViewById(R.id.radio_group_mode);
		radioBtMale = (RadioButton)findViewById(R.id.radio_gender_male);
		radioBtFemale = (RadioButton)findViewById(R.id.radio_gender_female);
		// The listener is attached before setChecked(true), so onCheckedChanged fires at start-up
		// and sets Globals.userGender to "1".
		genderRadioGroup.setOnCheckedChangeListener(this);
		radioBtMale.setChecked(true);
		radioBtFemale.setChecked(false);
		
		register_submit=(Button)findViewById(R.id.register_submit);
		login_btn=(Button)findViewById(R.id.login_btn);
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		
		nationalitiesSpinner=(Spinner)findViewById(R.id.country_spinner);
		emeratesSpinner=(Spinner)findViewById(R.id.emerate_spinner);
		// Must come after register_submit and login_btn are bound, because afterviews sets their
		// listeners and labels.
		afterviews();
		 // Starts the profile load; the list downloads are chained from its success branch.
		 new DownloadJSON_UserInfo().execute();
	}

	private void setupActionBar() {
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
	
	/**
	 * Only a successful place-picker result is handled; anything else leaves the field and globals
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
	        Place place = PlacePicker.getPlace(data, this);
	        StringBuilder stBuilder = new StringBuilder();
	        // Formatting with "%s" turns the CharSequence into a String, and gives "null" if the
	        // name is null.
	        String placename = String.format("%s", place.getName());
	        String latitude = String.valueOf(place.getLatLng().latitude);
	        String longitude = String.valueOf(place.getLatLng().longitude);
	        String address = String.format("%s", place.getAddress());
	        // Builds a four-line summary such as "Name: X", "Latitude: 25.2", "Logitude: 55.3" and
	        // "Address: Y"; the coordinates and address also go into Globals, and the same text
	        // becomes Globals.userLocation and the field's text.
	        stBuilder.append("Name: ");
	        stBuilder.append(placename);
	        stBuilder.append("\n");
	        stBuilder.append("Latitude: ");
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
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
	@Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's views use its font setup.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }	
	/**
	 * Linear scan that keeps the last index whose code equals countryCode. If the list is [0, 5,
	 * 7] and the code is "7", it returns 2; for an unknown "99" it returns 0, the placeholder.
	 */
	int getCountryPosition(String countryCode){
		int selected_inx=0;
		for (int i =0;i<world_countries.size();i++) {
			if (world_countries.get(i).getCode().equals(countryCode)) {
				selected_inx = i;
			}
		}
		return selected_inx;
	}	
	/**
	 * Same scan over emerates; an unmatched code selects the placeholder at index 0.
	 */
	int getEmeratePosition(String emerateCode){
		int selected_inx=0;
		for (int i =0;i<emerates.size();i++) {
			if (emerates.get(i).getCode().equals(emerateCode)) {
				selected_inx = i;
			}
		}
		return selected_inx;
	}	
	/**
	 * Wires both buttons to onClick and picks the title, button labels and error_messages array
	 * for the current language.
	 */
	void afterviews() {
		Bundle extras = getIntent().getExtras();
		register_submit.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
		// Arabic is chosen only when LangHelper reports "ar"; every other language uses the
		// English texts.
		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			lang= "ar";
			setTitle("تعديل بروفايل الشركة");
			register_submit.setText("حفظ");
			login_btn.setText("إلغاء");
			error_messages = getResources().getStringArray(R.array.error_messages_ar);
		} else {
			lang= "en";
			setTitle("Edit Company profile");
			register_submit.setText("Save");
			login_btn.setText("Cancel");
			error_messages = getResources().getStringArray(R.array.error_messages_en);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is consumed and does nothing; every other item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

/**
 * Codes 2 and 3 only restore the submit button and hide the progress bar. Code 1 saves the session
 * data and leaves the screen, and any other code does nothing.
 */
public void logInRes(int responseCode) {
	if (responseCode==2) {//non valid credentials
		register_submit.setEnabled(true);
		progressBar1.setVisibility(View.INVISIBLE);
	}else if (responseCode==3) {//request failed
		register_submit.setEnabled(true);
		progressBar1.setVisibility(View.INVISIBLE);
	}else if (responseCode==1) {//success
		Globals.logged = true;
		SharedPreferences sharedPref = getSharedPreferences("ShaPreferences",MODE_PRIVATE);			
		SharedPreferences.Editor ed1 = sharedPref.edit();
		ed1.putBoolean("firsttime", false);
		// The name is saved as first plus a space plus last, for example "Ann" and "" give "Ann ";
		// if both are blank, the stored userName is left as it was.
		if (!editTextFirstname.getText().toString().trim().isEmpty() || !editTextLastname.getText().toString().trim().isEmpty()) {
			ed1.putString("userName", editTextFirstname.getText().toString() + ' ' + editTextLastname.getText().toString());
		}
		ed1.putString("userEmail", editTextEmail.getText().toString());
		// Any non-empty password field removes the stored "UserPW" entry; it is not replaced here.
		if (!editTextPassword.getText().toString().isEmpty()) {
			ed1.remove("UserPW");
		}
		ed1.putString("UserMode", Globals.loginMode.toString());
		// commit writes synchronously, so the preferences are on disk before MainActivity starts.
		ed1.commit();
		Intent i = new Intent(EditProfileCompanyActivity.this, MainActivity.class);		
		startActivity(i); 
		EditProfileCompanyActivity.this.finish();
	}
}
private boolean isValidEmail(String target) {
	Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	Matcher matcher = pattern.matcher(target);
	    return matcher.matches();
	}
private boolean isPasswordsMatch() {
	// Exact, case-sensitive comparison; two empty fields count as matching.
	if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString()) ) {
		return true;	
	}else{
		return false;
	}
	
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel opens UserAccountActivity with the account id and name from Globals, setting
			// tab position 3 for Arabic and 0 otherwise.
			case R.id.login_btn:
				try {					
					if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
						Globals.globalTabPosition = 3;
					} else {
						Globals.globalTabPosition = 0;
					}
					Intent i = new Intent( EditProfileCompanyActivity.this, UserAccountActivity.class);
					i.putExtra("logged", "logged");
					i.putExtra("accountId",Globals.accountId);
					i.putExtra("accountUserName", Globals.userName);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, so this screen closes even when starting the account
				// screen throws.
				EditProfileCompanyActivity.this.finish();
				break;
			
			case R.id.register_submit:
				// Validation sets three flags; any one of them blocks submission, and each failing
				// field gets an error icon and message.
				Drawable errDrawable = getResources().getDrawable(R.drawable.error);
				boolean fieldsError = false;
				boolean emailError = false;
				boolean passError = false;
				
				// The spinner-backed fields count as missing when empty or "0", the placeholder
				// code. They set fieldsError but get no inline message of their own.
				if (editTextCompanyName.getText().toString().equals("") ||
						editTextResponsible.getText().toString().equals("") ||
						editTextPhone.getText().toString().equals("") ||
						editTextActivity.getText().toString().equals("") ||
						editTextMobile.getText().toString().equals("") || 
						editTextAddress.getText().toString().equals("")||
						editTextNationality.getText().toString().equals("")||
						editTextNationality.getText().toString().equals("0")||
						editTextEmerate.getText().toString().equals("")||
						editTextEmerate.getText().toString().equals("0")) {
					if (editTextCompanyName.getText().toString().equals("")) {
						editTextCompanyName.setCompoundDrawables(null, null, errDrawable, null);
						editTextCompanyName.setError(error_messages[0]);
					}
					if (editTextResponsible.getText().toString().equals("")) {
						editTextResponsible.setCompoundDrawables(null, null, errDrawable, null);
						editTextResponsible.setError(error_messages[0]);
					}
					if (editTextPhone.getText().toString().equals("")) {
						editTextPhone.setCompoundDrawables(null, null, errDrawable, null);
						editTextPhone.setError(error_messages[0]);
					}

					if (editTextActivity.getText().toString().equals("")) {
						editTextActivity.setCompoundDrawables(null, null, errDrawable, null);
						editTextActivity.setError(error_messages[0]);
					}

					// Email is checked here only because some required field was missing; when the
					// email is not empty, its format is validated too.
					if (editTextEmail.getText().toString().equals("")) {
						editTextEmail.setCompoundDrawables(null, null, errDrawable, null);
						editTextEmail.setError(error_messages[0]);
					}else{
						emailError = !(isValidEmail(editTextEmail.getText().toString()));
						if (emailError) {
							editTextEmail.setCompoundDrawables(null, null, errDrawable, null);
							editTextEmail.setError(error_messages[2]);
						}						
					}

					if (editTextMobile.getText().toString().equals("")) {
						editTextMobile.setCompoundDrawables(null, null, errDrawable, null);
						editTextMobile.setError(error_messages[0]);
					}
					
					if (editTextAddress.getText().toString().equals("")) {
						editTextAddress.setCompoundDrawables(null, null, errDrawable, null);
						editTextAddress.setError(error_messages[0]);
					}
					// Set whenever the outer condition held, whichever field caused it.
					fieldsError = true;
				}
				
				// Runs the format check when the block above did not already flag the email, which
				// covers the case where every required field was filled; an empty email is skipped
				// here.
				if (emailError==false) {
					if (!editTextEmail.getText().toString().equals("")) {
						emailError = !(isValidEmail(editTextEmail.getText().toString()));
						if (emailError) {
							editTextEmail.setCompoundDrawables(null, null, errDrawable, null);
							editTextEmail.setError(error_messages[2]);
						}						
					}

				}
				// passError is still false at this point, so this always runs; the match check
				// happens only when both password fields are non-empty.
				if (passError==false) {
					if (editTextPassword.getText().toString().equals("") || editTextConfirmPassword.getText().toString().equals("")) {
						
					}else{
						passError = !isPasswordsMatch();
						if (passError) {
							editTextConfirmPassword.setCompoundDrawables(null, null, errDrawable, null);
							editTextConfirmPassword.setError(error_messages[3]);
						}						
					}
				}
				// Any flag stops here; the field errors are already shown.
				if (fieldsError||emailError||passError) {
				}else{
					Toast.makeText(EditProfileCompanyActivity.this,"registering in... ",Toast.LENGTH_SHORT).show();	
					// Disabling the button keeps a second post from starting; logInRes re-enables
					// it for failure codes, and on success the activity finishes.
					register_submit.setEnabled(false);
					progressBar1.setVisibility(View.VISIBLE);
					AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
						boolean res = false;
				        @Override            
				        protected Integer doInBackground(String... params) {
				        	
				        	// The token is followed directly by the device id, with no separator,
				        	// before the function parameter.
				        	String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.update_profile_URL;
				        	try {
				                 // The client and the context passed to execute both come from
				                 // MyHttpClient, and the client is marked logged before use.
				                 HttpClient client = MyHttpClient.getClient();
				                 MyHttpClient.setlogged(true);
				                 client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				                 HttpPost post = new HttpPost(url);
				                 // The capacity of 1 is only a starting size; the list grows as
				                 // the form fields are added.
				                 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

				         		nameValuePairs.add(new BasicNameValuePair("companyname", editTextCompanyName.getText().toString()));
				         		nameValuePairs.add(new BasicNameValuePair("responsible", editTextResponsible.getText().toString()));
				         		nameValuePairs.add(new BasicNameValuePair("phone", editTextPhone.getText().toString()));
				         		nameValuePairs.add(new BasicNameValuePair("activity", editTextActivity.getText().toString()));

				         		nameValuePairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
				         		nameValuePairs.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
				         		nameValuePairs.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));

							 	nameValuePairs.add(new BasicNameValuePair("country", editTextNationality.getText().toString()));
							 	nameValuePairs.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));
							 	// Sends the fixed account type "2" and the current
							 	// Globals.accountId to identify the profile.
							 	nameValuePairs.add(new BasicNameValuePair("type", "2"));
							 	nameValuePairs.add(new BasicNameValuePair("clientid", Globals.accountId.toString()));
				         		
				         		// Form-encoded as UTF-8 so Arabic input is sent intact.
				         		post.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				                 HttpResponse response = client.execute(post, MyHttpClient.getContext());
								String s = EntityUtils.toString(response.getEntity());
				                Log.i(".......",s);
				                // Success needs an exact match of the whole body; any other text,
				                // even one with a trailing space, returns 2.
				                if (s.equals("user profile has been updated Successfully")) {					                	
				                	return 1;
				                }else{
				                	return 2;//non valid credentials
				                }					                
				                 }catch(IOException e){
				                    return -1;                 
				                 }catch (Exception ex){
				                	 return -3;
				                }			                
				        }
				        @Override
				        protected void onPostExecute(Integer result){ 			        	
				            super.onPostExecute(result);//1-success,2-non valid credentials,3-WrongJsonResult,-1-ConnectionError,-2-NoResult,-3-DataError
				            // Code 2 goes to logInRes(2); 3, -1, -2 and -3 all go to logInRes(3),
				            // which restores the button. Each case shows its own toast.
				            switch (result) {
				            case 1:
			                	Toast.makeText(EditProfileCompanyActivity.this, R.string.edited_Successfully,Toast.LENGTH_SHORT).show();
			                	// logInRes(1) finishes the activity, so nothing after it should
			                	// touch the form.
			                	logInRes(1); //Edit complete..
								break;
							case 2:
					        	Toast.makeText(EditProfileCompanyActivity.this, R.string.non_valid_credentials,Toast.LENGTH_SHORT).show();
					        	logInRes(2); //retry again.. ,Non-valid credentials..
								break;
							case 3:
								Toast.makeText(EditProfileCompanyActivity.this, R.string.wrong_json_result,Toast.LENGTH_SHORT).show();
				                logInRes(3);
								break;
							case -1:
				                logInRes(3);
				                Toast.makeText(EditProfileCompanyActivity.this, R.string.connection_error,Toast.LENGTH_SHORT).show();								
								break;
							case -2:
				                logInRes(3);
				                Toast.makeText(EditProfileCompanyActivity.this, R.string.No_Result,Toast.LENGTH_SHORT).show();								
								break;
							case -3:
				                logInRes(3);
				                Toast.makeText(EditProfileCompanyActivity.this, R.string.data_error,Toast.LENGTH_SHORT).show();							
								break;
				            default:
				            	break;
							}
				        }
				       };task.execute();					
				}
				break;
			default:
				break;
		}
	
	}	
	
@Override
public void onConnectionFailed(ConnectionResult connectionResult) {
	
	
}

/**
 * The URL is built when the task object is created, so it uses the Globals.accountId and token
 * present in onCreate.
 */
public class DownloadJSON_UserInfo extends AsyncTask<String, String, String>{
    String yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getuserbyid_URL + "&id=" + Globals.accountId;
    @Override
    protected String doInBackground(String... urls) {   
        
        // Download JSON File from URL
    
    try {
	    HttpGet httppost = new HttpGet(yourJsonStringUrl);
	    HttpResponse response = new DefaultHttpClient().execute(httppost);
        // Only HTTP 200 is parsed; any other status returns "-1" without reading the body.
        int sCode = response.getStatusLine().getStatusCode();
        if (sCode == 200){
         // 200 represents HTTP OK
		    HttpEntity entity = response.getEntity();
		    String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
		    user_jsonobject = new JSONObject(responseString); 
			// A missing dataArray or an empty array throws JSONException, which returns "-2".
			JSONArray jsonArray = user_jsonobject.getJSONArray("dataArray");
			user_jsonData = jsonArray.getJSONObject(0);
        } else {
            return "-1";
        }
        
        return "1";
    } catch (JSONException e) {
        return "-2";           
    } catch (Exception ex){ 
        return "-3";//data error
    }
                
    }

    @Override
    protected void onPreExecute(){

    }
    @Override
    protected void onPostExecute(String result){
    	// All failure codes leave the form empty and do not start the list tasks, so the spinners
    	// get no adapters.
    	switch (result) {
    	case "-1":// no response                 
            break;
    	case "-2":// no result               
    		break;                
    	case "-3":// data error           
    		break;  
        case "1":                
        	// optString gives "" for a missing key, so absent fields clear the field rather than
        	// throwing.
        	editTextCompanyName.setText(user_jsonData.optString("company_name").toString());
			editTextResponsible.setText(user_jsonData.optString("responsible").toString());
			editTextActivity.setText(user_jsonData.optString("activity").toString());
			editTextPhone.setText(user_jsonData.optString("phone").toString());
			editTextEmail.setText(user_jsonData.optString("email").toString());
			editTextMobile.setText(user_jsonData.optString("mobile").toString());
			editTextAddress.setText(user_jsonData.optString("address").toString());
            // Started only after user_jsonData is set, because both tasks read it in
            // onPostExecute.
            new DownloadJSON_Nationalities().execute();
            new DownloadJSON_Emerates().execute();
        	break;
		default:
			break;
       }

    }
}	
	
/**
 * Downloads the country list, prepends a placeholder and binds it to the nationality spinner,
 * preselecting the profile's country_id.
 */
private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
    	// Both lists are rebuilt on every run, so repeated runs do not pile up entries.
    	world_countries = new ArrayList<WorldCountries>();
    	country_list = new ArrayList<String>();
        // Retrieve JSON Objects from the given URL address
        country_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL);

        try {
            // Encodes the array text as ISO-8859-1 bytes and decodes them as UTF-8, which turns
            // UTF-8 text that was read as Latin-1 back into the right characters; characters
            // outside Latin-1 become "?" first.
            String jsonString = new String(country_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
			// The array as received is kept as a fallback in case the re-encoded text fails to
			// parse below.
			country_jsonarray = country_jsonobject.getJSONArray("dataArray");
            try {
            	country_jsonarray = new JSONArray(jsonString);
                Log.d("My App", country_jsonarray.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
            }
            // Placeholder at index 0 with code "0", the value the submit check treats as missing.
            WorldCountries country = new WorldCountries();
            country.setCode("0");
            country.setCountry_ar("اختر الدولة ...");
            country.setCountry_en("Select country ...");
            world_countries.add(country);
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            	country_list.add("اختر الدولة ...");
			} else {
				country_list.add("Select country ...");
			}
			
			// Each entry adds its ID as the code and both titles to world_countries, plus the
			// title in the current language to country_list, so positions stay aligned.
			for (int i = 0; i < country_jsonarray.length(); i++) {
				country_jsonobject = country_jsonarray.getJSONObject(i);
				WorldCountries cv = new WorldCountries();
				cv.setCode(country_jsonobject.optString("ID"));
				cv.setCountry_ar(country_jsonobject.optString("ar_title"));
				cv.setCountry_en(country_jsonobject.optString("en_title"));
				world_countries.add(cv);
				if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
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
    protected void onPostExecute(Void args) {
        // Uses the view with id nationality_spinner, looked up here, not the nationalitiesSpinner
        // field.
        Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfileCompanyActivity.this, 
                android.R.layout.simple_spinner_dropdown_item, country_list);
        mySpinner.setAdapter(adapter);    
        
        // Selects the entry whose code equals the profile's country_id, or the placeholder when
        // none matches.
        country_inx = getCountryPosition(user_jsonData.optString("country_id").toString());
        mySpinner.setSelection(country_inx);
        
        // Each reported selection writes that entry's code into editTextNationality, which is the
        // value submit checks and posts as "country".
        mySpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
        	@Override public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
        		String selcteditem = world_countries.get(position).getCode().toString();
        		editTextNationality.setText(selcteditem);
        	}
        	@Override public void onNothingSelected(AdapterView<?> arg0) {
        	}                   
        });
     }
}
/**
 * Same flow as the nationality task for the princedom list, writing codes into editTextEmerate.
 */
private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
    	emerates = new ArrayList<WorldCountries>();
    	emerate_list = new ArrayList<String>();
        // Retrieve JSON Objects from the given URL address
        emerate_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.geteemirats_URL);

        try {
            // Same ISO-8859-1 to UTF-8 re-decoding as the country list, with the array as received
            // kept if the reparse fails.
            String jsonString = new String(emerate_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
			emerate_jsonarray = emerate_jsonobject.getJSONArray("dataArray");
            try {
            	emerate_jsonarray = new JSONArray(jsonString);
                Log.d("My App", emerate_jsonarray.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
            }
            // Placeholder with code "0" at index 0, matching the value submit rejects.
            WorldCountries country = new WorldCountries();
            country.setCode("0");
            country.setCountry_ar("اختر الإمارة ...");
            country.setCountry_en("Select prinecdom ...");
            emerates.add(country);
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            	emerate_list.add("اختر الإمارة ...");
			} else {
				emerate_list.add("Select prinecdom ...");
			}
			
			for (int i = 0; i < emerate_jsonarray.length(); i++) {
				emerate_jsonobject = emerate_jsonarray.getJSONObject(i);
				WorldCountries cv = new WorldCountries();
				cv.setCode(emerate_jsonobject.optString("ID"));
				cv.setCountry_ar(emerate_jsonobject.optString("ar_title"));
				cv.setCountry_en(emerate_jsonobject.optString("en_title"));
				emerates.add(cv);
				if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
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
        Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfileCompanyActivity.this, 
                android.R.layout.simple_spinner_dropdown_item, emerate_list);
        mySpinner.setAdapter(adapter);    
        // Preselects using the profile's "princedom" key; an unknown or missing code picks the
        // placeholder.
        emerate_inx= getEmeratePosition(user_jsonData.optString("princedom").toString());
        mySpinner.setSelection(emerate_inx);
        
        mySpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
        	@Override 
        	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {   
        		// Uses the position directly in emerates, which relies on emerate_list and
        		// emerates having been filled in the same order.
        		String selcteditem = emerates.get(position).getCode();
        		editTextEmerate.setText(selcteditem);
        	}
        	@Override public void onNothingSelected(AdapterView<?> arg0) {
        	}                   
        });
     }
}

/**
 * Another profile loader: it fetches through JSONfunctions and fills more fields than
 * DownloadJSON_UserInfo, including names, both password fields, location, and the two code fields.
 */
private class DownloadJSON_UserInfo1 extends AsyncTask<Void, Void, Void>{

@Override
protected Void doInBackground(Void... params) {   
    
    // Download JSON File from URL
	user_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getuserbyid_URL + "&id=" + Globals.accountId);
	return null;
            
}

@Override
protected void onPostExecute(Void args){
    try {
		// Any failure here, such as a missing dataArray, is caught and logged, and the fields
		// filled so far are kept.
		user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);
		editTextCompanyName.setText(user_jsonData.optString("company_name").toString());
		editTextResponsible.setText(user_jsonData.optString("responsible").toString());
		editTextActivity.setText(user_jsonData.optString("activity").toString());
		editTextPhone.setText(user_jsonData.optString("phone").toString());
		editTextFirstname.setText(user_jsonData.optString("first_name").toString());
		editTextLastname.setText(user_jsonData.optString("last_name").toString());
		editTextEmail.setText(user_jsonData.optString("email").toString());
		editTextMobile.setText(user_jsonData.optString("mobile").toString());
		// The same stored password goes into both fields, so isPasswordsMatch holds until the user
		// edits one.
		editTextPassword.setText(user_jsonData.optString("password").toString());
		editTextConfirmPassword.setText(user_jsonData.optString("password").toString());
		// editTextEmerate takes country_id and editTextNationality takes nationality_id; the
		// spinner listeners later overwrite them with the selected codes.
		editTextEmerate.setText(user_jsonData.optString("country_id").toString());
		editTextAddress.setText(user_jsonData.optString("address").toString());
		editTextNationality.setText(user_jsonData.optString("nationality_id").toString());
		editTextLocation.setText(user_jsonData.optString("location").toString());
		
	} catch (Exception e) {
        Log.e("Error", e.getMessage());
        e.printStackTrace();
    }
    // The list tasks start whether or not parsing above succeeded.
    new DownloadJSON_Nationalities().execute();
    new DownloadJSON_Emerates().execute();

}
}	
	
}
