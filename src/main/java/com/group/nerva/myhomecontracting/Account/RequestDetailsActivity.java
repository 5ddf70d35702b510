/*
 * Shows one request's details as HTML in a WebView, in Arabic (right to left) or English according
 * to LangHelper's current language. onCreate builds the first page from the intent extras. The
 * floating button posts a delete call, and on success logInRes moves on to UserAccountActivity.
 * The submit button posts the typed comment together with the request id. Two inner AsyncTasks
 * fetch the order JSON and the comment list; both write into the shared info field and reload the
 * WebView. The comment task appends to whatever info already holds, so it has to run after info
 * contains the details page.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RequestDetailsActivity extends AppCompatActivity  implements View.OnClickListener{

    /**
     * Spinner made visible by AsyncTaskParseJson while it fetches and hidden again in that task's
     * onPostExecute.
     */
    private ProgressBar mProgress;
    /**
     * Single output surface: every page this screen shows, whether built locally or loaded
     * remotely, goes through this WebView.
     */
    WebView wv;
    /**
     * HTML markup shared by the whole screen: onCreate builds it, AsyncTaskParseJson replaces it,
     * and AsyncTaskParseComments appends to it before reloading the WebView.
     */
    String info;
    /**
     * Set to "1" for Arabic and "2" otherwise; later code tests it against "1" to decide whether
     * to add the right-to-left HTML header.
     */
    String lang;
    /**
     * Localized messages picked in onCreate to match lang; onClick uses index 0 when the comment
     * field is empty.
     */
    String[] error_messages;
    /**
     * Endpoint that AsyncTaskParseJson copies into its own field when it is constructed.
     */
    private String QUERY_URL = Globals.ordersURL;
    /**
     * Numeric id of the request, parsed from the extras; it goes into the delete URL, the comment
     * form, the comments query and the comment filter.
     */
    private int detailID;
    private String detailName;
    /**
     * Arrives as a numeric code in the extras and is replaced in onCreate by a readable label, or
     * by an empty string for an unknown code.
     */
    private String type;
    private String qty;
    private String message;
    private String category;
    String commentAllowed="0";
    LinearLayout cView;
    /**
     * Menu id from the extras: 6662 selects the consultation layout in AsyncTaskParseJson, 1111
     * loads a remote contact page, and any other value uses the order layout.
     */
    private int mid;
    String title;
    String video_name;
    EditText editTextComment;
    Button comment_submit;
    String id_str;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Kept in a field so that onDestroy can tell whether the task is still running.
     */
    private AsyncTaskParseJson taskParseJson;
    private  AsyncTaskParseComments taskParseComments;

    /**
     * setLayoutDirection exists only from API 17, so older devices keep their default direction
     * and no exception is thrown there.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

     /**
      * Reads the extras, wires the buttons and renders the first page. The extras must hold
      * menu_id and detailID as numeric strings, or parseInt throws. detailName, type, qty, message
      * and category must not be null, because each one is compared with the literal text "null".
      */
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.detail_page_fragment);

            cView=(LinearLayout) findViewById(R.id.comment_view);
            editTextComment=(EditText) findViewById(R.id.add_comment);
             comment_submit=(Button)findViewById(R.id.add) ;
             comment_submit.setOnClickListener(this);
               comment_submit.setEnabled(true);
             wv = (WebView)findViewById(R.id.webView);

             wv.setBackgroundColor(Color.TRANSPARENT);
             mProgress = (ProgressBar) findViewById(R.id.progress_bar);
             // Ids travel as strings in the extras; a missing or non-numeric value throws
             // NumberFormatException here and onCreate fails.
             mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
             detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
             detailName = getIntent().getExtras().getString("detailName");
             type= getIntent().getExtras().getString("type");
             qty = getIntent().getExtras().getString("qty");
            message = getIntent().getExtras().getString("message");
            category= getIntent().getExtras().getString("category");
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
             toolbar_title.setTextColor(Color.WHITE);
            toolbar_title.setText(detailName);

            ImageView icon = (ImageView) findViewById(R.id.toolbar_icon);
            icon.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The global positions are set before MainActivity starts. NEW_TASK together
                    // with CLEAR_TASK empties the back stack, so Back cannot return to this
                    // screen.
                    Globals.globalGroupPosition=0;
                    Globals.globalTabPosition=1;
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });

            // The container is made visible here. A tap on the button sends the delete request
            // straight away, with no confirmation step.
            LinearLayout ff = (LinearLayout) findViewById(R.id.mainFabLayout);
            ff.setVisibility(View.VISIBLE);
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
             fab.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Delete_Request();
                 }
             });

             // The language is checked once here, and lang and error_messages are fixed to match
             // it for the life of this activity.
             if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                 lang = "1";
                error_messages=getResources().getStringArray(R.array.error_messages_ar);
                 // The RTL call is wrapped so that a failure to change direction only logs a stack
                 // trace and does not stop page setup.
                 try {
                     forceRTLIfSupported();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
             else {
                 lang = "2";
                 error_messages=getResources().getStringArray(R.array.error_messages_en);

             }

            // Codes 1, 3, 4 and 5 map to fixed labels, and any other code, including "2", becomes
            // an empty string. The unit suffix is then appended to whatever label results.
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                switch(type)
                {
                    case "1":
                        type ="حاوية 20 قدم";
                        break;
                    case "3":
                        type ="حاوية 40 قدم";
                        break;
                    case "4":
                        type ="كيلو غرام";
                        break;
                    case "5":
                        type ="طن";
                        break;
                    default:
                        type ="";
                }
                // A value that is the literal text "null" is shown as blank; any other value is
                // escaped with htmlEncode so that <, & and quotes cannot break the markup. type is
                // not escaped because at this point it holds one of the fixed labels.
                info = "<p>" + " الكلمة المفتاحية: " + (detailName.equals("null")?"":TextUtils.htmlEncode(detailName))
                        + "</p>" +
                        "<p>" + " الفئة: " + (category.equals("null")?"":TextUtils.htmlEncode(category))
                        + "</p>" +
                        "<p>" + " الكمية: " + (qty.equals("null")?"":TextUtils.htmlEncode(qty))
                        + "</p>" +
                        "<p>" + " النوع: " + (type.equals("null")?"":type+" متر مربع ")
                        + "</p>" +
                        "<p>" + " الرسالة: " + (message.equals("null") ? "" : TextUtils.htmlEncode(message) + "")
                        + "</p>"
                ;
            }
             else
            {
                // Same code-to-label mapping as the Arabic branch, with English labels; an unknown
                // code gives "", so the Type line shows only the suffix.
                switch(type)
                {
                    case "1":
                        type ="20 feet container";
                        break;
                    case "3":
                        type ="40 feet container";
                        break;
                    case "4":
                        type ="Kilogram (kg)";
                        break;
                    case "5":
                        type ="Ton";
                        break;
                    default:
                        type ="";
                }

                // Example: type code "1" with qty "3" renders "Quantity: 3" and "Type: 20 feet
                // container square meters".
                info = "<p>" + " Keyword: " + (detailName.equals("null")?"":TextUtils.htmlEncode(detailName))
                        + "</p>" +
                        "<p>" + " Category: " + (category.equals("null")?"":TextUtils.htmlEncode(category))
                        + "</p>" +
                        "<p>" + " Quantity: " + (qty.equals("null")?"":TextUtils.htmlEncode(qty))
                        + "</p>" +
                        "<p>" + " Type: " + (type.equals("null")?"":type+" square meters ")
                        + "</p>" +
                        "<p>" + " Message: " + (message.equals("null") ? "" : TextUtils.htmlEncode(message) + "")
                        + "</p>"
                ;

            }

             // Only Arabic pages get the doctype and an html element with dir=rtl, so the WebView
             // lays the text out right to left. The English markup stays a bare run of paragraphs.
             if (lang.equals("1")) info = "<!DOCTYPE html>\n" +
                     "<html dir=\"rtl\" lang=\"ar\">\n" + info;



             // The page is loaded as UTF-8 HTML, so the non-ASCII text is kept.
             wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);


             // getSupportActionBar returns null when the theme has no action bar, so the toolbar
             // styling is skipped in that case.
             ActionBar toolbar = getSupportActionBar();
            if (toolbar != null) {
                toolbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
                toolbar.setDisplayHomeAsUpEnabled(true);
                toolbar.setHomeButtonEnabled(true);
                toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1EAEE3")));
            }
     }
     /**
      * Only the home item is passed to the superclass. The logout and language items added in
      * onCreateOptionsMenu have their own click listeners, and these return true, so their clicks
      * are handled there first.
      */
     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         int i = item.getItemId();
         if (i == android.R.id.home) {
             return super.onOptionsItemSelected(item);
         }
         return false;
     }

          /**
           * Inflates the main menu and adds two always-visible items: logout, and a language
           * switcher whose title is the current display name drawn in blue.
           */
          @Override
    public boolean onCreateOptionsMenu(Menu menu)
     {
         this.getMenuInflater().inflate(R.menu.main, menu);
         String current;
         current=LangHelper.getDisplayShortName(RequestDetailsActivity.this);
         SpannableString s = new SpannableString(current);
         // The span covers the whole title, from index 0 to its length, so all of the text is
         // drawn blue.
         s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         int lang_icon;
         // The icon shows the language the user would switch to: with English active the Arabic
         // icon appears, and with any other language the English one.
         if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
         {
             lang_icon=R.mipmap.ic_lang_ar;
         }
         else
         {
             lang_icon=R.mipmap.ic_lang_en;
         }

         MenuItem logout=menu.add("logout").setIcon(R.mipmap.ic_logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
         {

             @Override
             public boolean onMenuItemClick(final MenuItem item)
             {
                 // Clears the login state held in Globals and then returns to MainActivity. No
                 // clear-task flags are set; finishing this activity removes only this screen.
                 Globals.loggedout=true;
                 Globals.logged=false;
                 Globals.accountId="";
                 Globals.accountUserName="";
                 Intent intent = new Intent(RequestDetailsActivity.this.getBaseContext(), MainActivity.class);
                 RequestDetailsActivity.this.startActivity(intent);
                 RequestDetailsActivity.this.finish();
                 return true;
             }
         });
         logout.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

         MenuItem lang_switcher=menu.add("langswitcher").setTitle(s).setIcon(lang_icon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
         {

             @Override
             public boolean onMenuItemClick(final MenuItem item)
             {

                 Locale.getDefault().getDisplayLanguage();
                 item.setTitle(LangHelper.getDisplayShortName(RequestDetailsActivity.this));
                 // Both branches toggle the language and apply the locale. They differ only in the
                 // icon, which is chosen from the language that was active before the toggle.
                 if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                 {
                     LangHelper.ToggleLang(getBaseContext());
                     item.setIcon(R.mipmap.ic_lang_ar);
                     LangHelper.setLocale(getBaseContext());

                 }
                 else
                 {
                     LangHelper.ToggleLang(getBaseContext());
                     item.setIcon(R.mipmap.ic_lang_en);
                     LangHelper.setLocale(getBaseContext());

                 }

                 // This test runs after the toggle, so it reads the new language: tab 3 if it is
                 // now Arabic, tab 0 otherwise.
                 if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                 {
                     Globals.globalTabPosition=3;

                 }
                 else
                 {
                     Globals.globalTabPosition=0;

                 }

                 // Whatever loginMode holds, the target is UserAccountActivity.
                 Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                 if(Globals.loginMode.equals("1")) {
                     intent = new Intent(getBaseContext(), UserAccountActivity.class);
                 }
                 else
                 {
                     intent = new Intent(getBaseContext(), UserAccountActivity.class);

                 }

                 // The account fields are forwarded from Globals. This activity is then finished
                 // so that the next screen is built under the new locale.
                 intent.putExtra("logged","logged");
                 intent.putExtra("accountId", Globals.accountId);
                 intent.putExtra("accountUserName", Globals.accountUserName);
                 RequestDetailsActivity.this.startActivity(intent);
                 RequestDetailsActivity.this.finish();


                 return true;
             }
         });

         lang_switcher.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

         return true;
    }



     /**
      * Acts on a result code from the delete task. Code 1 opens the account screen at a tab chosen
      * by language and requestType; 2, 3 and any other value do nothing. Example: Arabic with
      * requestType "2" gives tab 0, Arabic otherwise gives 1, English with "2" gives 4, and
      * English otherwise gives 3.
      */
     public void logInRes(int res) {

                 switch (res) {
                     case 2:
                         break;
                     case 3:
                         break;
                     case 1:
                         Intent intent = null;
                         if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                         {
                             Globals.globalTabPosition=1;
                             if(Globals.requestType.equals("2"))
                                 Globals.globalTabPosition=0;
                         }
                         else
                         {
                             Globals.globalTabPosition=3;// change to page position index
                             if(Globals.requestType.equals("2"))
                                 Globals.globalTabPosition=4;

                         }

                         // Both branches of the loginMode test create the same UserAccountActivity
                         // intent.
                         intent = new Intent(getBaseContext(), UserAccountActivity.class);
                         if(Globals.loginMode.equals("1")) {
                             intent = new Intent(getBaseContext(), UserAccountActivity.class);
                         }
                         else
                         {
                             intent = new Intent(getBaseContext(), UserAccountActivity.class);

                         }

                         intent.putExtra("logged","logged");
                         intent.putExtra("accountId", Globals.accountId);
                         // Here the user name extra comes from Globals.userName, while the
                         // language switcher sends Globals.accountUserName.
                         intent.putExtra("accountUserName", Globals.userName);
                         startActivity(intent);
                         finish();
                         break;
                     default:
                         break;
                 }
            }

     /**
      * Deletes this request on a background thread. The token, device id, function name and
      * detailID are all placed in the query string, and a bodiless POST is sent. The reply maps to
      * codes: 1 for the confirmation text, 2 for any other reply, -1 for an IOException and -3 for
      * any other exception. onPostExecute shows a toast and calls logInRes, and only code 1 leaves
      * the screen.
      */
     void Delete_Request(){
     AsyncTask<String, Integer, Integer> backtask = new AsyncTask<String, Integer, Integer>() {
         boolean res = false;

         @Override
         protected Integer doInBackground(String... args) {
             // Token and device id are joined with no separator. detailID is read at run time, so
             // it must already have been set by onCreate.
             final String newMessageURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.delete_rfq_URL + "&id=" + RequestDetailsActivity.this.detailID;
             try {
                 HttpClient httpClient = MyHttpClient.getClient();
                 MyHttpClient.setlogged(true);

                 // The protocol version is set on the client's own params object, not on this one
                 // request.
                 httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                 HttpPost httpRequest = new HttpPost(newMessageURL);
                 HttpResponse response = httpClient.execute(httpRequest, MyHttpClient.getContext());

                 HttpEntity entity = response.getEntity();
                 // EntityUtils.toString reads the whole body into memory; a read failure is an
                 // IOException, which maps to -1.
                 String st = EntityUtils.toString(entity);

                 Log.i(".......", st);

                 // The match is exact and case sensitive, so a reply with extra whitespace or any
                 // other wording counts as code 2.
                 if (st.equals("rows has been deleted"))
                     return 1;
                 else return 2;

             } catch (java.io.IOException e) {
                 return -1;
             } catch (Exception e) {
                 return -3;
             }

         }

         @Override
         protected void onPostExecute(Integer res) {
             // onPostExecute runs on the main thread, so the toasts and the activity start in
             // logInRes happen there.
             super.onPostExecute(res);
             switch (res) {
                 case 1:
                     Toast.makeText(RequestDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                     logInRes(1);
                     break;

                 case 2:
                     Toast.makeText(RequestDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                     logInRes(2);

                     break;
                 case -1:
                     logInRes(3);

                     Toast.makeText(RequestDetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                     break;
                 case -2:
                     logInRes(3);

                     Toast.makeText(RequestDetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                     break;
                 case -3:
                     logInRes(3);

                     Toast.makeText(RequestDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                     break;
                 case 3:
                     Toast.makeText(RequestDetailsActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                     logInRes(3);

             };
         }
     };
     backtask.execute();
}
    /**
     * Wraps the base context with Calligraphy so that its font handling applies to the views this
     * activity inflates. The framework calls this before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

   /**
    * Only taskParseJson is checked here, and it is handed to LangHelper only while its status is
    * not FINISHED.
    */
   @Override
     protected void onDestroy() {
         if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
             // the task is not yet finished
             LangHelper.clearAsyncTask(taskParseJson);
         }
         super.onDestroy();
     }


    /**
     * Handles the comment submit button. When the field is empty it shows an error icon and the
     * first localized error message. It then posts the request id and the comment text as a UTF-8
     * form on a background thread. A reply of exactly "false" maps to 2 and any other reply to 1;
     * exceptions give -1 or -3.
     */
    @Override
    public void onClick(View view) {
        Drawable myIcon = getResources().getDrawable(R.drawable.error);
        if(editTextComment.getText().toString().equals(""))
         {
             editTextComment.setCompoundDrawables(null, null, myIcon, null);
             editTextComment.setError(error_messages[0]);
         }
        comment_submit.setEnabled(true);
        AsyncTask<String, Integer, Integer> backtask = new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... args) {
                String COMMENT_URL = Globals.add_comment_URL;

                try {
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpRequest = new HttpPost(COMMENT_URL);
                    // The 1 is only the list's starting capacity; the list grows to hold both
                    // fields.
                    List<NameValuePair> nvp = new ArrayList<NameValuePair>(1);
                    nvp.add(new BasicNameValuePair("id", Integer.toString(RequestDetailsActivity.this.detailID)));
                    nvp.add(new BasicNameValuePair("comment", RequestDetailsActivity.this.editTextComment.getText().toString()));

                    // Form-encoding with UTF-8 keeps Arabic comment text intact in the request
                    // body.
                    httpRequest.setEntity(new UrlEncodedFormEntity(nvp, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpRequest, MyHttpClient.getContext());
                    HttpEntity entity = response.getEntity();
                    String st = EntityUtils.toString(entity);
                    Log.i(".......", st);

                    // Only the exact text "false" counts as a rejection. Any other body, including
                    // an empty one, is treated as success.
                    if (st.equals("false"))

                        return 2;
                    else
                        return 1;

                } catch (java.io.IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer res) {
                super.onPostExecute(res);
                // Codes -1 and -3 show no toast and keep the typed text, so the user can submit
                // again.
                switch (res) {
                    case 1:

                        // The field is cleared only on success, after which the approval-pending
                        // toast is shown.
                        editTextComment.setText("");

                        Toast.makeText(RequestDetailsActivity.this, RequestDetailsActivity.this.getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(RequestDetailsActivity.this, RequestDetailsActivity.this.getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            ;
        };

        backtask.execute();
    }



    /**
     * Fetches the request from QUERY_URL, reads the first element of dataArray and rebuilds info
     * in the current language. It returns "1" on success, "-2" on a JSONException and "-3" on any
     * other exception. When mid is 6662 the page lists consultation fields; otherwise it lists
     * order fields under an image.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

         final String TAG = "AsyncTaskParseJson.java";
         /**
          * Initialized when the task is constructed, so it keeps the URL QUERY_URL held at that
          * moment.
          */
         String yourJsonStringUrl = QUERY_URL;
         JSONArray dataJsonArr = null;

         public AsyncTaskParseJson() {
         }

         @Override
         protected String doInBackground(String... arg0) {

             try {


                 mProgress.setVisibility(View.VISIBLE);

                 JsonParser jParser = new JsonParser();
                 if (mid == 6662) {
                     JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                     // Only the first record is used. An empty or missing dataArray throws
                     // JSONException, which returns "-2".
                     JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);
                     String status = c.getString("status");
                     // A status that is the literal text "null" becomes "0", so it is shown as
                     // pending. Codes 0 to 5 have labels, and any other code leaves status1 empty.
                     if (status.equals("null")) status = "0";
                     else status = c.getString("status");

                     String status1 = "";
                     if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                         switch (status) {
                             case "0":
                                 status1 = "قيد الانتظار";
                                 break;
                             case "1":
                                 status1 = "مقبولة";
                                 break;
                             case "2":
                                 status1 = "مرفوضة";
                                 break;
                             case "3":
                                 status1 = "مسلمة";
                                 break;
                             case "4":
                                 status1 = "منفذة";
                                 break;
                             case "5":
                                 status1 = "ملغاة من قبل العميل";
                                 break;
                         }
                         // Each field follows the same rule as in onCreate: the literal text
                         // "null" becomes blank, and any other value is HTML-escaped.
                         info = "<p>" + " عنوان الاستشارة        : " + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title")))
                                 + "</p>" +
                                 "<p>" + " موضوع الاستشارة                  : " + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content")))
                                 + "</p>" +
                                 "<p>" + " تاريخ الاستشارة             : " + (c.getString("add_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("add_date")))
                                 + "</p>" +
                                 "<p>" + " تاريخ الرد على الاستشارة             : " + (c.getString("replay_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("replay_date")) + "")
                                 + "</p>" +
                                 "<p>" + " حالة الاستشارة             : " + (status1 + "")
                                 + "</p>";
                     } else {
                         switch (status) {
                             case "0":
                                 status1 = "Pending";
                                 break;
                             case "1":
                                 status1 = "Accepted";
                                 break;
                             case "2":
                                 status1 = "Refused";
                                 break;
                             case "3":
                                 status1 = "Deliveried";
                                 break;
                             case "4":
                                 status1 = "Compleated";
                                 break;
                             case "5":
                                 status1 = "Canceld by user";
                                 break;
                         }


                         info = "<p>" + " Consultation Title:" + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title")))
                                 + "</p>" +
                                 "<p>" + " Consultation Subject  :" + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content")))
                                 + "</p>" +
                                 "<p>" + " Consultation Date     :" + (c.getString("add_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("add_date")))
                                 + "</p>" +
                                 "<p>" + " Replay Date     :" + (c.getString("replay_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("replay_date")) + "")
                                 + "</p>" +
                                 "<p>" + " Consultation Status :" + (status1 + "")
                                 + "</p>";

                     }


                 } else {
                     JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                     JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);

                     // A blank or "null" photo name selects the fallback logo. Any other name is
                     // escaped and appended to the asset base path.
                     String image_name = c.getString("Service_photo");

                     String imageURL = "";
                     String image = "";

                     // The width defaults to 256 px and is replaced by the screen width minus 17
                     // when getScreenWidth succeeds. Example: a 1080 px screen gives an img style
                     // width of 1063 px with the height scaled automatically.
                     int screenWidth = 256;
                     if (image_name.equals("") || image_name.equals(null) || image_name.equals("null") || image_name.isEmpty()) {
                         try {
                             screenWidth = (LangHelper.getScreenWidth(getBaseContext())) - 17;
                         } catch (Exception e) {
                         }
                         imageURL = "http://web-portal.example/site/img/logo.png";
                         image = "<p><img src=" + "\"" + imageURL + "\"" + " alt=\"" + "http://web-portal.example/site" + "\"" + " style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                     } else {
                         try {
                             screenWidth = (LangHelper.getScreenWidth(getBaseContext())) - 17;
                         } catch (Exception e) {
                         }
                         imageURL = "https://assets-host.example/SD08/msf/" + TextUtils.htmlEncode(image_name);
                         image = "<p><img src=" + "\"" + imageURL + "\"" + " alt=\"" + "http://web-portal.example/site" + "\"" + " style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                     }
                     String status = c.getString("status");
                     if (status.equals("null")) status = "0";
                     else status = c.getString("status");

                     String status1 = "";
                     if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                         switch (status) {
                             case "0":
                                 status1 = "قيد الانتظار";
                                 break;
                             case "1":
                                 status1 = "مقبولة";
                                 break;
                             case "2":
                                 status1 = "مرفوضة";
                                 break;
                             case "3":
                                 status1 = "مسلمة";
                                 break;
                             case "4":
                                 status1 = "منفذة";
                                 break;
                             case "5":
                                 status1 = "ملغاة من قبل العميل";
                                 break;
                         }
                         // The Arabic page reads the AR_Category field and the English page reads
                         // encategory; the other fields are shared.
                         info = image +
                                 "<p>" + " نوع العمل        : " + (c.getString("AR_Category").equals("null") ? "" : TextUtils.htmlEncode(c.getString("AR_Category")))
                                 + "</p>" +
                                 "<p>" + " الشركة                  : " + (c.getString("Company").equals("null") ? "" : TextUtils.htmlEncode(c.getString("Company")))
                                 + "</p>" +
                                 "<p>" + " التاريخ             : " + (c.getString("order_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("order_date")))
                                 + "</p>" +
                                 "<p>" + " الكمية             : " + (c.getString("qty").equals("null") ? "" : TextUtils.htmlEncode(c.getString("qty")) + "")
                                 + "</p>" +
                                 "<p>" + " السعر الإجمالي  :" + (c.getString("total_price").equals("null") ? "" : TextUtils.htmlEncode(c.getString("total_price")) + "")
                                 + "</p>" +
                                 "<p>" + " الحالة             : " + (status1 + "")
                                 + "</p>";
                     } else {
                         switch (status) {
                             case "0":
                                 status1 = "Pending";
                                 break;
                             case "1":
                                 status1 = "Accepted";
                                 break;
                             case "2":
                                 status1 = "Refused";
                                 break;
                             case "3":
                                 status1 = "Deliveried";
                                 break;
                             case "4":
                                 status1 = "Compleated";
                                 break;
                             case "5":
                                 status1 = "Canceld by user";
                                 break;
                         }


                         info = image +
                                 "<p>" + " Work Type:" + (c.getString("encategory").equals("null") ? "" : TextUtils.htmlEncode(c.getString("encategory")))
                                 + "</p>" +
                                 "<p>" + " Company  :" + (c.getString("Company").equals("null") ? "" : TextUtils.htmlEncode(c.getString("Company")))
                                 + "</p>" +
                                 "<p>" + " Date     :" + (c.getString("order_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("order_date")))
                                 + "</p>" +
                                 "<p>" + " Quantity  :" + (c.getString("qty").equals("null") ? "" : TextUtils.htmlEncode(c.getString("qty")) + "")
                                 + "</p>" +
                                 "<p>" + " Total Price    :" + (c.getString("total_price").equals("null") ? "" : TextUtils.htmlEncode(c.getString("total_price")) + "")
                                 + "</p>" +
                                 "<p>" + " Status :" + (status1 + "")
                                 + "</p>";

                     }


                 }


             } catch (JSONException e) {
                 return "-2";
             } catch (Exception e) {

                 return "-3";
             }

             return "1";


         }


         //End Background Task


         @Override
         protected void onPreExecute() {
         }

         @Override
         protected void onPostExecute(String result) {


             // The spinner is hidden whatever the result was.
             mProgress.setVisibility(View.INVISIBLE);
             switch (result) {

                 // On success the Arabic page gets the right-to-left header, in the same way as in
                 // onCreate.
                 case "1":
                     if (lang.equals("1"))
                         info = "<!DOCTYPE html>\n" +
                                 "<html dir=\"rtl\" lang=\"ar\">\n" + info;


                     // Menu id 1111 ignores the built markup and loads a remote contact page that
                     // matches lang. Setting a WebViewClient keeps the page's link navigation
                     // inside this WebView, and JavaScript is enabled for that page.
                     if (mid == 1111) {
                         if (lang.equals("1"))
                             wv.loadUrl("https://contact-pages.example/site/contactUsMobile_ar.php");
                         else
                             wv.loadUrl("https://contact-pages.example/site/contactUsMobile_en.php");

                         wv.setWebViewClient(new WebViewClient() {
                             @Override
                             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                 return super.shouldOverrideUrlLoading(view, url);
                             }
                         });

                         wv.setWebViewClient(new WebViewClient());
                         wv.getSettings().setJavaScriptEnabled(true);

                     } else
                         wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                     break;
                 // Failure codes leave the WebView showing whatever it displayed before.
                 case "-1":

                     break;
                 case "-2":

                     break;
                 case "-3":
             }
         }
     }
    ;

    /**
     * Adds a comments section to info. It appends a heading, fetches the comment list for detailID
     * and appends each non-empty comment whose request field matches detailID, HTML-escaped in its
     * own box. It then reloads the whole page. Results use the same codes as AsyncTaskParseJson.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Built at construction, so the task must be created after onCreate has set detailID; an
         * earlier construction would put 0 in the query.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id=" + detailID;
        JSONArray dataJsonArr = null;

      public AsyncTaskParseComments() {
        }

         @Override
        protected String doInBackground(String... arg0) {

            try {

                LangHelper.getScreenWidth(getBaseContext());

                // The heading is appended before the fetch. A failed fetch therefore leaves info
                // extended, even though the WebView is not reloaded on failure.
                String comments_info = "<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>" + getApplicationContext().getResources().getString(R.string.comments) + "</b></div>";
                info = info + comments_info;

                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                dataJsonArr = json.getJSONArray("dataArray");



                info = info + "<div style=\" background: #ffffff;padding: 10px 10px;\">";

                // Each element is an object whose keys are the position strings "0", "1" and "2";
                // key "1" is matched against detailID and key "2" is the text shown.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);

                    String comment_id = c.getString("0");
                    String comment_rfq_id = c.getString("1");
                    // The comparison is on strings: "42" matches detailID 42, but "042" does not.
                    if (comment_rfq_id.equals(String.valueOf(detailID))) {
                        String comment = c.getString("2");
                        // Empty comments add nothing to info.
                        if (comment.equals("") || comment.equals(null) || comment.isEmpty()) {
                            comment = "";
                        } else {
                            comment = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" + TextUtils.htmlEncode(comment) + "</div>";
                            info = info + comment;

                        }

                    }
                }
                // Closes the white container opened before the loop, even when no comment matched.
                info = info + "</div>";


            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {

                return "-3";
            }

            return "1";


        }


        //End Background Task


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            switch (result) {

                case "1":

                    // Reloads the full page, with the details followed by the comment section.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                case "-1":

                    break;
                case "-2":

                    break;
                case "-3":
            }
        }
    }


}
