/*
 * Shows a form for sending a request to the server, fills five dropdowns from server lists and
 * posts the form's values. onCreate binds the views, sets labels in Arabic or English through
 * afterviews, then starts five background downloads. Each download parses a "dataArray" of id,
 * ar_name and en_name entries into an object list and a name list kept in the same order, shows
 * the names in a spinner, and copies the chosen entry's id into an EditText. Submit reads those
 * EditTexts and posts them, and logInRes then re-enables the form or opens UserAccountActivity.
 * Four of the downloads write the same emerate_jsonobject and emerate_jsonarray fields.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JSONfunctions;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.WorldCountries;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both buttons are routed to onClick through this listener, which tells them apart by view id.
 */
public class AddRequestActivity  extends FragmentActivity implements
		View.OnClickListener {

	String project_id = "";



	/**
	 * Filled by afterviews from the Arabic or English string array, matching the language chosen
	 * there.
	 */
	String[] error_messages;

	Spinner  categoriesSpinner;
	Spinner typesSpinner;
	Spinner currenciesSpinner;
	Spinner nationalitiesSpinner;
	Spinner emeratesSpinner;
	EditText editTextKeyword;
	/**
	 * The category, type, currency, nationality and emerate fields receive the selected entry's id
	 * from a spinner listener, and onClick posts their text as form values.
	 */
	EditText editTextCategory;
	EditText editTextQuantity;
	EditText editTextType;

	EditText editTextMessage;
	EditText editTextPrice;
	EditText editTextCurrency;
	EditText editTextDestinationPort;
	EditText editTextEmerate;
	EditText editTextNationality;



	/**
	 * Shown while a submit is in flight and hidden again by logInRes for results 2 and 3.
	 */
	ProgressBar progressBar1;
	Button addition_submit;
	Button cancel_btn;

	public String accountId;
	public String accountUserName = "";

	/**
	 * Set by afterviews to "ar" or "en".
	 */
	String lang;
	ArrayList<String> category_list;
	/**
	 * Scratch JSON holders written by the download tasks on their background threads; the
	 * nationality task uses the country_ pair instead.
	 */
	JSONArray emerate_jsonarray;
	JSONArray country_jsonarray;
	JSONObject emerate_jsonobject;
	JSONObject country_jsonobject;
	/**
	 * Each object list is index-aligned with its name list below, so a spinner position picks the
	 * matching id.
	 */
	ArrayList<WorldCountries> categories;
	ArrayList<WorldCountries> types;
	ArrayList<WorldCountries> emerates;
	ArrayList<WorldCountries> currencies;
	ArrayList<WorldCountries> world_countries;
	ArrayList<String> type_list;
	ArrayList<String> emerate_list;
	ArrayList<String> currency_list;
	ArrayList<String> country_list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_request_form);



		editTextKeyword = (EditText) findViewById(R.id.keyword);
		editTextCategory = (EditText) findViewById(R.id.category);
		editTextQuantity = (EditText) findViewById(R.id.qty);
		editTextType  = (EditText) findViewById(R.id.type);

		editTextMessage = (EditText) findViewById(R.id.message);
		editTextPrice = (EditText) findViewById(R.id.price);
		editTextCurrency = (EditText) findViewById(R.id.currency);
		editTextDestinationPort = (EditText) findViewById(R.id.destination_port);
		editTextEmerate = (EditText) findViewById(R.id.emerate);
		editTextNationality = (EditText) findViewById(R.id.nationality);

		addition_submit = (Button) findViewById(R.id.addition_submit);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		categoriesSpinner = (Spinner) findViewById(R.id.category_spinner);
		typesSpinner = (Spinner) findViewById(R.id.type_spinner);
		currenciesSpinner = (Spinner) findViewById(R.id.currency_spinner);
		nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
		emeratesSpinner=  (Spinner) findViewById(R.id.emerate_spinner);


		// Must run after the buttons are bound, because it attaches listeners and sets text on
		// them.
		afterviews();

		// The five tasks run independently and may finish in any order; each fills only its own
		// spinner and lists.
		new  DownloadJSON_Categories().execute();
		new  DownloadJSON_Types().execute();
		new  DownloadJSON_Nationalities().execute();
		new  DownloadJSON_Currencies().execute();
		new  DownloadJSON_Emerates().execute();

	}
	/**
	 * Returns true without adding any items.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	void afterviews() {

		Bundle bundle = getIntent().getExtras();

		addition_submit.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		// if language is arabic
		if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

			lang = "ar";
			setTitle("إضافة طلب جديد");

			addition_submit.setText("أضف");
			cancel_btn.setText("إلغاء");
			error_messages = getResources().getStringArray(
					R.array.error_messages_ar);
		} else {
			lang = "en";
			setTitle("Add new Request");
			addition_submit.setText("Add");
			cancel_btn.setText("Cancel");
			error_messages = getResources().getStringArray(
					R.array.error_messages_en);

		}
	}


	/**
	 * The Up/Home item is consumed without doing anything; other items go to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				// Respond to the action bar's Up/Home button
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Takes the outcome code from the submit task: 2 and 3 re-enable Add and hide the progress bar
	 * so the user can retry, 1 opens the account screen, and any other value does nothing.
	 */
	public void logInRes(int result) {
		if (result == 2) {
			addition_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		} else if (result == 3) {
			addition_submit.setEnabled(true);
			progressBar1.setVisibility(View.INVISIBLE);
		} else if (result == 1) {

			// Chooses the tab to open: Arabic gives 1, or 0 when requestType is "2"; otherwise 3,
			// or 4 when requestType is "2".
			if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
				Globals.globalTabPosition = 1;
				if (Globals.requestType.equals("2"))
					Globals.globalTabPosition = 0;
			}

			else {
				Globals.globalTabPosition = 3;
				if (Globals.requestType.equals("2"))
					Globals.globalTabPosition = 4;
			}
			Intent intent = new Intent(getBaseContext(),
					UserAccountActivity.class);

			if (Globals.loginMode.equals("1")) {
				intent = new Intent(getBaseContext(),
						UserAccountActivity.class);
			}
			else {
				intent = new Intent(getBaseContext(),
						UserAccountActivity.class);
			}
			// The account screen receives the login marker, account id and user name from Globals.
			intent.putExtra("logged", "logged");
			intent.putExtra("accountId",
					Globals.accountId);
			intent.putExtra("accountUserName",
					Globals.userName);
			startActivity(intent);
			// Finishing removes the form from the back stack after a successful send.
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.addition_submit:
				Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT)
						.show();
				// Disabling Add blocks a second post while this one runs; logInRes turns it back
				// on for failures.
				addition_submit.setEnabled(false);
				progressBar1.setVisibility(View.VISIBLE);

				new AsyncTask<String, Integer, Integer>() {

					boolean res = false;
					protected Integer doInBackground(String... paramas) {

					// The device id is appended straight after the token, so token "abc" and
					// device id "123" give "?token=abc123&fun=" followed by the function name.
					final	String url0= Globals.siteURL + "?token=" + Globals.token
								+ Globals.device_id + "&fun="
								+ Globals.request_rfq_URL;

						String url = url0;

						// A requestType of "2" swaps the endpoint to the urgent order function;
						// any other value keeps the default one.
						if (Globals.requestType.equals("2"))  {
						 url= Globals.siteURL + "?token=" + Globals.token
								+ Globals.device_id + "&fun="
								+ Globals.request_urgentorder_URL;
						}
						// Outcome codes: 1 when the body matches the success text, 2 for any other
						// body, -1 for an IOException and -3 for any other exception.
						try {
							// The client and its context come from MyHttpClient, so this post uses
							// the same client and context as other requests made through that
							// class.
							HttpClient httpclient = MyHttpClient.getClient();
							MyHttpClient.setlogged(true);
							httpclient.getParams().setParameter(
									CoreProtocolPNames.PROTOCOL_VERSION,
									HttpVersion.HTTP_1_1);

							HttpPost httppost = new HttpPost(url);
							// Add your data
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									1);
							nameValuePairs.add(new BasicNameValuePair(
									"keyword", editTextKeyword.getText().toString()));
							nameValuePairs.add(new BasicNameValuePair(
									"category_id", editTextCategory.getText()
									.toString()));

							nameValuePairs.add(new BasicNameValuePair(
									"Message", editTextMessage
									.getText().toString()));

							nameValuePairs.add(new BasicNameValuePair(
									"qty", editTextQuantity
									.getText().toString()));

							nameValuePairs.add(new BasicNameValuePair(
									"rfqtype_id", editTextType
									.getText().toString()));
							// The file field is always sent as "0" from this form.
							nameValuePairs.add(new BasicNameValuePair(
									"file", "0"));

							// The shipping mode id is whatever the nationality spinner last wrote
							// into editTextNationality, taken from the shipping methods list.
							nameValuePairs.add(new BasicNameValuePair(
									"shippingmode_id", editTextNationality
									.getText().toString()));


							nameValuePairs.add(new BasicNameValuePair(
									"price", editTextPrice
									.getText().toString()));



							nameValuePairs.add(new BasicNameValuePair(
									"currency_id", editTextCurrency
									.getText().toString()));


							nameValuePairs.add(new BasicNameValuePair(
									"destination", editTextDestinationPort
									.getText().toString()));


							// The payment mode id comes from editTextEmerate, filled from the
							// payment mode list.
							nameValuePairs.add(new BasicNameValuePair(
									"paymenmode_id", editTextEmerate
									.getText().toString()));

							// The user id is taken from Globals, not from the accountId field of
							// this activity.
							nameValuePairs.add(new BasicNameValuePair(
									"user_id", Globals.accountId));
							// UTF-8 encoding keeps Arabic input intact in the form body.
							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs, "UTF-8"));
							// Execute HTTP Post Request
							HttpResponse response = httpclient.execute(httppost,
									MyHttpClient.getContext());

							String responseText = EntityUtils
									.toString(response.getEntity());
							Log.i(".......", responseText);

							// Exact, case-sensitive match; a body with different case or extra
							// whitespace counts as result 2.
							if (responseText.equals("request has been sent")) {
								return 1;
							} else {
								return 2;
							}
						} catch (IOException e) {
							// if there is something wrong with the connection
							return -1;
						} catch (Exception e) {
							// if data is not as expected
							return -3;
						}

					}

					// Runs on the UI thread, so it may show toasts and call logInRes, which
					// touches views.
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						switch (result) {
							case (-3):
								// Connection and data failures both map to logInRes(3), which
								// restores the Add button.
								logInRes(3);

								// if there is something wrong with the data
								Toast.makeText(AddRequestActivity.this, R.string.data_error,
										Toast.LENGTH_SHORT).show();

								break;

							case (-2):
								logInRes(3);

								// if there is no result
								Toast.makeText(AddRequestActivity.this, R.string.No_Result,
										Toast.LENGTH_SHORT).show();

								break;

							case (-1):

								logInRes(3);
								// if there is something wrong with the connection
								Toast.makeText(AddRequestActivity.this,
										R.string.connection_error, Toast.LENGTH_SHORT)
										.show();

								break;
							case (1):

								// The success toast is shown before logInRes(1) starts the account
								// screen and finishes this activity.
								Toast.makeText(AddRequestActivity.this,
										R.string.success,
										Toast.LENGTH_SHORT).show();

								logInRes(1);
								break;
							case (2):

								// if there is something wrong with the data
								Toast.makeText(AddRequestActivity.this,
										R.string.data_error,
										Toast.LENGTH_SHORT).show();

								// A reply that is not the success text re-enables the form through
								// logInRes(2).
								logInRes(2);
								break;

							case (3):
								Toast.makeText(AddRequestActivity.this,
										R.string.wrong_json_result,
										Toast.LENGTH_SHORT).show();

								logInRes(3);
								break;
						}
					}

				}.execute();

				break;

            // Cancel picks the tab for the account screen: 3 in Arabic, 0 otherwise.
            case R.id.cancel_btn:

                try {
                    if (LangHelper.getLangShortName(getBaseContext()).equals(
                            "ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }

                    // A logged-in user returns to the account screen with their extras; anyone
                    // else is sent to LoginActivity.
                    if (Globals.logged) {
                        Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);

						if (Globals.loginMode.equals("1")) {
							intent = new Intent(getBaseContext(),
									UserAccountActivity.class);
						}
						else {
							intent = new Intent(getBaseContext(),
									UserAccountActivity.class);
						}
							intent.putExtra("logged", "logged");
							intent.putExtra("accountId",
									Globals.accountId);
							intent.putExtra("accountUserName",
									Globals.userName);
							startActivity(intent);
							finish();
                    } else {

                        startActivity(new Intent(getBaseContext(),
                                LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    // Any failure while navigating is only printed.
                    e.printStackTrace();
                }
                // The form closes after the try block whether it succeeded or threw.
                this.finish();
		}

	}

	/**
	 * Downloads the category list in the background and fills the category spinner once done.
	 */
	private class DownloadJSON_Categories extends
			AsyncTask<Void,Void, Void> {
			@Override
		protected Void doInBackground(Void... params) {

		// Both lists are created new at the start of each run, so entries never pile up across
		// runs.
		categories = new ArrayList<WorldCountries>();
		category_list = new ArrayList<String>();
		// The URL is built the same way as the submit URL, with the category function name.
		emerate_jsonobject = JSONfunctions
				.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token
						+ Globals.device_id + "&fun="
						+ Globals.getcategoris_URL);

		try {
			// Takes the text of dataArray, turns it back into bytes as ISO-8859-1 and decodes
			// those bytes as UTF-8; UTF-8 text that had been read one byte per character comes
			// back as the proper characters, for example two Latin-1 characters for one Arabic
			// letter become that one letter.
			String jsonString = new String(emerate_jsonobject
					.getJSONArray("dataArray").toString()
					.getBytes("ISO-8859-1"), "UTF-8");

			// The array read directly from the object is kept as a fallback, so the loop still has
			// data if reparsing the decoded text fails.
			emerate_jsonarray = emerate_jsonobject
					.getJSONArray("dataArray");

			try {

				emerate_jsonarray = new JSONArray(jsonString);
				android.util.Log.d("My App",
						emerate_jsonarray.toString());
			} catch (Throwable t) {

				android.util.Log.e("My App", "Could not parse malformed JSON: \""
						+ emerate_jsonarray + "\"");
			}

			// Each entry yields one WorldCountries object and one display name, appended in the
			// same order so both lists share an index.
			for (int i = 0; i < emerate_jsonarray.length(); i++) {
				emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

				WorldCountries map = new WorldCountries();

				map.setCode(emerate_jsonobject.optString("id"));
				map.setCountry_ar(emerate_jsonobject.optString("ar_name"));
				map.setCountry_en(emerate_jsonobject.optString("en_name"));

				categories.add(map);

				// Only the name in the current language is shown, while the object keeps both
				// names and the id.
				if (LangHelper.getLangShortName(getBaseContext()).equals(
						"ar")) {

					category_list
							.add(emerate_jsonobject.optString("ar_name"));
				} else {
					category_list
							.add(emerate_jsonobject.optString("en_name"));
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing dataArray key, ends parsing; entries added before
			// it stay in the lists.
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		Spinner spinner = (Spinner) findViewById(R.id.category_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AddRequestActivity.this,
				android.R.layout.simple_spinner_dropdown_item, category_list);

		spinner.setAdapter(adapter);

		spinner.setSelection(0);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {

					// The position indexes categories because it and category_list were filled
					// together; the id, not the shown name, goes into editTextCategory.
					editTextCategory
							.setText(categories.get(
									position).getCode());
				}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

}

	/**
	 * Same pattern as the category task, using the request type function and writing the chosen id
	 * into editTextType.
	 */
	private class DownloadJSON_Types extends
			AsyncTask<Void,Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// Created new per run, keeping types and type_list the same length and order.
			types = new ArrayList<WorldCountries>();
			type_list = new ArrayList<String>();
			emerate_jsonobject = JSONfunctions
					.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token
							+ Globals.device_id + "&fun="
							+ Globals.getrfqtypes_URL);

			try {
				// Same ISO-8859-1 to UTF-8 re-decoding of dataArray as in the category task.
				String jsonString = new String(emerate_jsonobject
						.getJSONArray("dataArray").toString()
						.getBytes("ISO-8859-1"), "UTF-8");

				emerate_jsonarray = emerate_jsonobject
						.getJSONArray("dataArray");

				try {

					emerate_jsonarray = new JSONArray(jsonString);
					android.util.Log.d("My App",
							emerate_jsonarray.toString());
				} catch (Throwable t) {

					android.util.Log.e("My App", "Could not parse malformed JSON: \""
							+ emerate_jsonarray + "\"");
				}

				// Each entry adds one object to types and one name to type_list at the same index.
				for (int i = 0; i < emerate_jsonarray.length(); i++) {
					emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

					WorldCountries map = new WorldCountries();

					map.setCode(emerate_jsonobject.optString("id"));
					map.setCountry_ar(emerate_jsonobject.optString("ar_name"));
					map.setCountry_en(emerate_jsonobject.optString("en_name"));
					types.add(map);

					if (LangHelper.getLangShortName(getBaseContext()).equals(
							"ar")) {

						type_list
								.add(emerate_jsonobject.optString("ar_name"));
					} else {
						type_list
								.add(emerate_jsonobject.optString("en_name"));
					}
				}
			} catch (Exception e) {
				// A failure stops the loop; the spinner is still bound to whatever was parsed.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Spinner spinner = (Spinner) findViewById(R.id.type_spinner);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AddRequestActivity.this,
					android.R.layout.simple_spinner_dropdown_item, type_list);

			spinner.setAdapter(adapter);

			spinner.setSelection(0);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(
						AdapterView<?> parent, View view,
						int position, long id) {

					// The selected position maps to types, so the rfqtype id sent on submit is
					// this entry's id.
					editTextType
							.setText(types.get(
									position).getCode());
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}

	}
	/**
	 * Downloads the shipping methods list into world_countries and country_list, using the
	 * country_ JSON fields.
	 */
	private class DownloadJSON_Nationalities extends
			AsyncTask<Void,Void, Void> {
			@Override
		protected Void doInBackground(Void... params) {

		world_countries = new ArrayList<WorldCountries>();
		country_list = new ArrayList<String>();
		country_jsonobject = JSONfunctions
				.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token
						+ Globals.device_id + "&fun="
						+ Globals.getshippingmethods_URL);

		try {
			// Same re-decoding of dataArray text before it is parsed again.
			String jsonString = new String(country_jsonobject
					.getJSONArray("dataArray").toString()
					.getBytes("ISO-8859-1"), "UTF-8");

			country_jsonarray = country_jsonobject
					.getJSONArray("dataArray");

			try {

				country_jsonarray = new JSONArray(jsonString);
				android.util.Log.d("My App",
						country_jsonarray.toString());
			} catch (Throwable t) {

				android.util.Log.e("My App", "Could not parse malformed JSON: \""
						+ country_jsonarray + "\"");
			}

			// Entry order in the response becomes the spinner order; world_countries keeps the ids
			// at matching positions.
			for (int i = 0; i < country_jsonarray.length(); i++) {
				country_jsonobject = country_jsonarray
						.getJSONObject(i);

				WorldCountries map = new WorldCountries();

				map.setCode(country_jsonobject.optString("id"));
				map.setCountry_ar(country_jsonobject
						.optString("ar_name"));

				map.setCountry_en(country_jsonobject
						.optString("en_name"));

				world_countries.add(map);

				if (LangHelper.getLangShortName(getBaseContext()).equals(
						"ar")) {

					country_list.add(country_jsonobject
							.optString("ar_name"));
				} else {
					country_list.add(country_jsonobject
							.optString("en_name"));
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

		// Looks up the spinner by nationality_spinner and binds country_list to it.
		Spinner spinner = (Spinner) findViewById(R.id.nationality_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AddRequestActivity.this,
				android.R.layout.simple_spinner_dropdown_item, country_list);

		spinner.setAdapter(adapter);

		spinner.setSelection(0);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {

				// Writes the shipping method id into editTextNationality, which onClick sends as
				// shippingmode_id.
				editTextNationality.setText(world_countries.get(
						position).getCode());

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

}

	/**
	 * Downloads the payment mode list and fills the emerate spinner with it.
	 */
	private class DownloadJSON_Emerates extends
			AsyncTask<Void,Void, Void> {
			@Override
		protected Void doInBackground(Void... params) {

		emerates = new ArrayList<WorldCountries>();
		emerate_list = new ArrayList<String>();
		emerate_jsonobject = JSONfunctions
				.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token
						+ Globals.device_id + "&fun="
						+ Globals.getpaymentmode_URL);

		try {
			// Same ISO-8859-1 to UTF-8 re-decoding of the dataArray text.
			String jsonString = new String(emerate_jsonobject
					.getJSONArray("dataArray").toString()
					.getBytes("ISO-8859-1"), "UTF-8");

			emerate_jsonarray = emerate_jsonobject
					.getJSONArray("dataArray");

			try {

				emerate_jsonarray = new JSONArray(jsonString);
				android.util.Log.d("My App",
						emerate_jsonarray.toString());
			} catch (Throwable t) {

				android.util.Log.e("My App", "Could not parse malformed JSON: \""
						+ emerate_jsonarray + "\"");
			}

			// Builds emerates and emerate_list in step so a spinner position maps to an id.
			for (int i = 0; i < emerate_jsonarray.length(); i++) {
				emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

				WorldCountries map = new WorldCountries();

				map.setCode(emerate_jsonobject.optString("id"));
				map.setCountry_ar(emerate_jsonobject
						.optString("ar_name"));
				map.setCountry_en(emerate_jsonobject
						.optString("en_name"));

				emerates.add(map);

				if (LangHelper.getLangShortName(getBaseContext()).equals(
						"ar")) {

					emerate_list.add(emerate_jsonobject
							.optString("ar_name"));
				} else {
					emerate_list.add(emerate_jsonobject
							.optString("en_name"));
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

		// Binds emerate_list to the spinner, first item selected.
		Spinner spinner = (Spinner) findViewById(R.id.emerate_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AddRequestActivity.this,
				android.R.layout.simple_spinner_dropdown_item, emerate_list);

		spinner.setAdapter(adapter);

		spinner.setSelection(0);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {

				// Writes the payment mode id into editTextEmerate, which onClick sends as
				// paymenmode_id.
				editTextEmerate.setText(emerates.get(
						position).getCode());

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

}
	/**
	 * Downloads the currency list and fills the currency spinner with it.
	 */
	private class DownloadJSON_Currencies extends
			AsyncTask<Void,Void, Void> {
			@Override
		protected Void doInBackground(Void... params) {

		currencies = new ArrayList<WorldCountries>();
		currency_list = new ArrayList<String>();
		emerate_jsonobject = JSONfunctions
				.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token
						+ Globals.device_id + "&fun="
						+ Globals.getcurrencies_URL);

		try {
			// Same re-decoding step; on a reparse failure the loop falls back to the array read
			// directly.
			String jsonString = new String(emerate_jsonobject
					.getJSONArray("dataArray").toString()
					.getBytes("ISO-8859-1"), "UTF-8");

			emerate_jsonarray = emerate_jsonobject
					.getJSONArray("dataArray");

			try {

				emerate_jsonarray = new JSONArray(jsonString);
				android.util.Log.d("My App",
						emerate_jsonarray.toString());
			} catch (Throwable t) {

				android.util.Log.e("My App", "Could not parse malformed JSON: \""
						+ emerate_jsonarray + "\"");
			}

			// Each entry adds its id holder to currencies and its name to currency_list at the
			// same index.
			for (int i = 0; i < emerate_jsonarray.length(); i++) {
				emerate_jsonobject = emerate_jsonarray.getJSONObject(i);

				WorldCountries map = new WorldCountries();

				map.setCode(emerate_jsonobject.optString("id"));
				map.setCountry_ar(emerate_jsonobject
						.optString("ar_name"));
				map.setCountry_en(emerate_jsonobject
						.optString("en_name"));

				currencies.add(map);

				if (LangHelper.getLangShortName(getBaseContext()).equals(
						"ar")) {

					currency_list.add(emerate_jsonobject
							.optString("ar_name"));
				} else {
					currency_list.add(emerate_jsonobject
							.optString("en_name"));
				}
			}
		} catch (Exception e) {
			// A missing key or bad entry ends parsing here and keeps the entries added so far.
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// Binds currency_list to the currency spinner once parsing has finished.
		Spinner spinner = (Spinner) findViewById(R.id.currency_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AddRequestActivity.this,
				android.R.layout.simple_spinner_dropdown_item, currency_list);

		spinner.setAdapter(adapter);

		spinner.setSelection(0);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {

				// Writes the chosen currency id into editTextCurrency, which onClick sends as
				// currency_id.
				editTextCurrency.setText(currencies.get(
						position).getCode());

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

}


}
