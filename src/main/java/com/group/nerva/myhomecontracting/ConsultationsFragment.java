/*
 * Shows the complaint form page and sends it to the server. onCreate reads the menu id argument
 * and maps the language to a code. onCreateView shows either the form or a please-log-in panel
 * depending on Globals.logged, and the submit button calls orderConsultation. That method checks
 * the login again, posts title, description and user id on an AsyncTask, and turns the reply into
 * a result code. onPostExecute maps that code to a toast and, on success, opens the account
 * screen, with the login data and target tab shared through Globals.
 */
package com.group.nerva.myhomecontracting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.MyHttpClient;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class ConsultationsFragment extends Fragment {
    /**
     * Key under which newInstance stores the menu id in the fragment arguments.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static String QUERY_URL = Globals.addCnsultationsURL;
    Button addConsultation_Bt;
    EditText et_tilte;
    EditText et_subject;
    String title, subject;

    LinearLayout title_lo;
    LinearLayout subject_lo;
    LinearLayout btn_lo;

    String lang;
    private String mid;


    private String userChoosenTask;

    private ImageView ivImage;

    private FloatingActionButton fabSelectImage;
    LinearLayout plz_lo;

    private ProgressBar mProgress;

    WebView wv;
    String id_str;


    /**
     * The id is placed in the arguments bundle, which Android keeps when it recreates the
     * fragment; onCreate reads it back.
     */
    public static ConsultationsFragment newInstance(String menuId) {

        ConsultationsFragment fragment = new ConsultationsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on creation through newInstance: a fragment built without arguments throws here,
        // on the null bundle.
        mid = getArguments().getString(ARG_MENU_ID);

        // Language code: "1" for Arabic, "2" for any other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

    }

    private String orderDate="";
    private void orderConsultation(){

        // Login is checked again at click time, because the form stays visible even if the user
        // has logged out since the view was created.
        if (Globals.logged) {

            //send consultations

            title = et_tilte.getText().toString();
            subject = et_subject.getText().toString();

            try {
                // Today's date as year/month/day in the default locale; if formatting throws,
                // orderDate keeps its previous value.
                String date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
                orderDate = date;
            }catch (Exception ex){
            }

            // Under Arabic, the date goes through LangHelper.arabicToDecimal before it is stored.
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                try {
                    String date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
                    date = LangHelper.arabicToDecimal(date);
                    orderDate = date;
                }catch (Exception ex){
                }
            }


            // Runs the request off the main thread and reports a code: 1 for the exact success
            // text, 2 for any other reply, -1 for an I/O failure, -3 for any other exception.
            new AsyncTask<String, Integer, Integer>() {

                boolean res = false;

                @Override
                protected Integer doInBackground(String... params) {

                    // The query string joins the token and device id directly with no separator,
                    // then names the server function to call in fun.
                    String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.sendcomplaints_URL;

                    try {

                        // The client and context come from MyHttpClient, so this request shares
                        // the state that client and context carry.
                        HttpClient client = MyHttpClient.getClient();

                        MyHttpClient.setlogged(true);
                        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                        HttpPost post = new HttpPost(url);

                        // Three form fields are URL-encoded as UTF-8; the list starts with
                        // capacity 1 and grows as fields are added.
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                1);
                        nameValuePairs.add(new BasicNameValuePair("title", title));
                        nameValuePairs.add(new BasicNameValuePair("description", subject));
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));

                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                        HttpResponse responseOlapcube = client.execute(post, MyHttpClient.getContext());

                        String rsponseJsonOlapcube = EntityUtils.toString(responseOlapcube.getEntity());
                        Log.i(".......", rsponseJsonOlapcube);

                        // Success needs the body to match this text exactly; a change in case,
                        // spacing or a trailing newline gives code 2.
                        if (rsponseJsonOlapcube.equals("complaint has been sent")){
                            return 1;
                        }
                        else {
                            return 2;
                        }



                    } catch (IOException e) {
                        return -1;

                    } catch (Exception e) {

                        return -3;
                    }

                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    // The fragment may have left its activity while the form was being sent.
                    if (getContext() == null) {
                        return;
                    }
                    switch (result) {

                        case 1:

                            Toast.makeText(getActivity(), R.string.consultation_successfully, Toast.LENGTH_SHORT).show();

                            // On success, sets the account tab to open, 1 under Arabic and 2
                            // otherwise, before opening UserAccountActivity.
                            final Intent finalIntent = new Intent(getContext(), UserAccountActivity.class);

                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                Globals.globalTabPosition = 1;
                            } else {
                                Globals.globalTabPosition = 2;
                            }

                            // Waits 2000 ms on a separate thread and then opens the account screen
                            // with the same extras the activity's menu passes. This fragment does
                            // not finish its activity at that point.
                            new Thread()  {
                                public void run() {
                                    try{
                                        Thread.sleep(2000);

                                        finalIntent.putExtra("logged", "logged");
                                        finalIntent.putExtra("accountId", Globals.accountId);
                                        finalIntent.putExtra("accountUserName", Globals.userName);
                                        startActivity(finalIntent);

                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            }.start();



                            break;

                        case 2:
                            // A reply that is not the success text counts as wrong order
                            // parameters.
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;

                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;

                    }

                }

            }.execute();

        } else {
            // When logged out, the user goes to the login screen and the host activity is
            // finished.
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly
        final View rootView = inflater.inflate(R.layout.add_consultation_fragment, container, false);

        plz_lo = (LinearLayout) rootView.findViewById(R.id.plz_login_lo);
        title_lo = (LinearLayout) rootView.findViewById(R.id.consultation_title_lo);
        subject_lo = (LinearLayout) rootView.findViewById(R.id.consultation_subject_lo);
        btn_lo = (LinearLayout) rootView.findViewById(R.id.consultation_btn_lo);
        et_tilte = (EditText) rootView.findViewById(R.id.etTitle);
        et_subject = (EditText) rootView.findViewById(R.id.etSubject);

        // The form or the login prompt is chosen once, from Globals.logged at the time the view is
        // created.
        if (Globals.logged) {
            plz_lo.setVisibility(View.GONE);
            title_lo.setVisibility(View.VISIBLE);
            subject_lo.setVisibility(View.VISIBLE);
            btn_lo.setVisibility(View.VISIBLE);
        } else {
            plz_lo.setVisibility(View.VISIBLE);
            title_lo.setVisibility(View.GONE);
            subject_lo.setVisibility(View.GONE);
            btn_lo.setVisibility(View.GONE);
        }

        addConsultation_Bt = (Button) rootView.findViewById(R.id.add_consultation_btn);
        // Each click starts a new request; nothing here disables the button while a send is under
        // way.
        addConsultation_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orderConsultation();


            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
