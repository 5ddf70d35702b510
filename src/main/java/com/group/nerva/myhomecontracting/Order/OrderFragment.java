/*
 * Builds and submits a service order. The user chooses an emirate and an estate type from fixed
 * lists; each choice refetches the matching projects into two spinners, and choosing a project
 * fetches its apartments. Each fetched spinner starts with a "Select ..." row whose code is "0".
 * Three checkboxes act as one choice and set `mode`, which decides which of the shared `*_id`
 * fields and text inputs `orderService` posts. A picked or captured photo is uploaded at once by
 * `UploadTask`, which stores the server's file name in `Globals.order_image_name`; the order post
 * sends that name and clears it on success.
 */
package com.group.nerva.myhomecontracting.Order;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.MyHttpClient;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JSONfunctions;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.Utility;
import com.group.nerva.myhomecontracting.WorldCountries;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.NestedActivityResultFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera and gallery requests are started through `getActivity()`, while the place picker is
 * started from the fragment itself. All three are told apart by request code in
 * `onActivityResult`.
 */
public class OrderFragment extends NestedActivityResultFragment {

    /**
     * Argument keys written by `newInstance` and read back in `onCreate`; both sides must use the
     * same strings.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    private static final String TAG = "upload";
    /**
     * Endpoint for the multipart image post in `UploadTask`. It is public, static and not final,
     * so any code can reassign it before an upload starts.
     */
    public static String UPLOAD_URL = "https://contractor-portal.example/mobile_upload.php";
    /**
     * Each download task parses into one of these. The object fields are reused as the loop cursor
     * for each array element, so after a download they hold the last element, not the response.
     */
    JSONArray estate_jsonarray1, apartment_jsonarray, estate_jsonarray;
    JSONObject estate_jsonobject1, apartment_jsonobject, estate_jsonobject;
    /**
     * Each `WorldCountries` list stays index-aligned with the string list of the same suffix.
     * Position i in the spinner maps to `list.get(i).getCode()`, and index 0 is the placeholder
     * with code "0".
     */
    ArrayList<WorldCountries> estates1, apartments, estates;
    ArrayList<String> estate_list1, apartment_list, estate_list;
    /**
     * `mid` is posted as the "service" field of the order. `cid` decides which form sections
     * `onCreateView` shows.
     */
    private String mid, cid;
    JSONObject dataJSON;
    Spinner emiratesSpinner, estateTypesSpinner, apartmentsSpinner, estatesSpinner, estatesSpinner1;
    EditText editTextEmerate, editTextEstateType, editTextApartment, editTextApartment1, etEstate, etApartment, etAddress, etApartment1
            , editTextEstate1, editTextEstate, etDescription, etTime, etDate, etQty;
    CheckBox ifthereisproject_ck, ifthereisnotproject_ck, ifthereisnotapartment_ck;
    LinearLayout ifthereisproject_lo, ifthereisnotproject_lo, ifthereisnotapartment_lo, plz_lo, spinners_lo
            , fields_lo, date_time_lo, description_lo, image_lo, qty_lo, btn_lo;
    private ImageView ivImage;
    private String userChoosenTask;
    private ProgressBar mProgress;
    /**
     * `mode` starts at "1", the existing-project branch of `orderService`, and matches the first
     * checkbox. `orderDate` is recomputed each time an order is sent.
     */
    private String mode = "1", orderDate = "", orderCompanyId = "";
    private String orderPrice = "0";
    private boolean isLiked = false;
    Button send_order_Bt;
    private static String QUERY_URL = Globals.servicesURL;
    private GoogleApiClient mGoogleApiClient;
    private FloatingActionButton fabSelectImage;
    private ImageView ivImageMain;
    String mCurrentPhotoPath;
    private int in_stock_qty = 0;
    /**
     * Request codes are distinct so each result reaches its own branch in onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private int PLACE_PICKER_REQUEST = 2;
    FloatingActionButton fab, fab1, fab2, fab3;
    LinearLayout fabLayout1, fabLayout2, fabLayout3, mainFab_lo;
    View fabBGLayout;
    TextView fab_tv1, fab_tv2, fab_tv3, fab_tv4, mainFab_tv;
    /**
     * Set by `showFABMenu` and cleared by `closeFABMenu`; both the toggle buttons and the
     * end-of-slide listener read it.
     */
    boolean isFABOpen = false;

    /**
     * Every id starts at "0", the same code as the spinner placeholder rows, so a field the user
     * never chose is posted or queried as "0".
     */
    String emirate_id = "0", estateType_id = "0", estate_id = "0", apartment_id = "0", estate1_id = "0";

    /**
     * Builds the fragment with its two arguments in a Bundle. `onCreate` calls `getString` on
     * `getArguments()` without a null check, so the fragment must be created with arguments
     * carrying these keys.
     */
    public static OrderFragment newInstance(String menu_id, String category_id) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menu_id);
        args.putString(ARG_C_ID, category_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getString(ARG_MENU_ID);
        cid = getArguments().getString(ARG_C_ID);
    }

    /**
     * Sets up the two spinners whose lists come from `Globals` rather than the network. It must
     * run after `onCreateView` has bound `emiratesSpinner`, `estateTypesSpinner` and their text
     * fields.
     */
    void prepare_spinners() {
        prepare_Emerates_spinner();
        prepare_EstateTypes_spinner();
    }

    /**
     * The adapter chooses the Arabic or English emirate list by the current language short name.
     * `getDropDownView` greys every row except index 1, and `isEnabled` returns true only for
     * index 1. The user can therefore pick only the second entry; index 0 is set only by code.
     */
    private void prepare_Emerates_spinner() {
        final ArrayAdapter<String> emerates_adp = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_dropdown_item, LangHelper.getLangShortName(getContext()).equals("ar") ? Globals.emerate_list_ar : Globals.emerate_list_en) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position != 1) {
                    textView.setTextColor(Color.GRAY);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 1) {
                    // Enable the 2nd position only
                    return true;
                } else {
                    return false;
                }
            }
        };
        emerates_adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emiratesSpinner.setAdapter(emerates_adp);
        emiratesSpinner.setSelection(0);
        emiratesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes `Globals.world_emerates`, not the displayed list, so that
                // list must keep the same order and length as both language lists. The code goes
                // both to the hidden text field and to `emirate_id`.
                editTextEmerate.setText(Globals.world_emerates.get(i).getCode());
                emirate_id = Globals.world_emerates.get(i).getCode();
                // Projects are queried by type and emirate together. They are refetched only once
                // an estate type other than the placeholder is selected; otherwise the emirate is
                // just stored until the type changes.
                if (estateTypesSpinner.getSelectedItemPosition() != 0) {
                    new OrderFragment.DownloadJSON_Estates().execute();
                    new OrderFragment.DownloadJSON_Estates1().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The spinner is made focusable in touch mode and opens its dropdown when it gains focus.
        // Moving focus onto it then behaves like a tap. The window-token check keeps
        // `performClick` from running before the view is attached.
        emiratesSpinner.setFocusableInTouchMode(true);
        emiratesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, call onClick
                if (hasFocus) {
                    if (emiratesSpinner.getWindowToken() != null)
                        emiratesSpinner.performClick();
                }
            }
        });
    }

    /**
     * Same pattern as the emirate spinner, but every row is enabled. Positions index
     * `Globals.world_estate_types`, which must match the display lists row for row.
     */
    private void prepare_EstateTypes_spinner() {
        ArrayAdapter<String> estateTypes_adp = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_dropdown_item, LangHelper.getLangShortName(getContext()).equals("ar") ? Globals.estate_type_list_ar : Globals.estate_type_list_en);
        estateTypesSpinner.setAdapter(estateTypes_adp);
        estateTypesSpinner.setSelection(0);
        estateTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                editTextEstateType.setText(Globals.world_estate_types.get(i).getCode());
                estateType_id = Globals.world_estate_types.get(i).getCode();
                // Position 0 is the placeholder, so no project download is started for it. Only
                // `estateType_id` and the text field are updated.
                if (i != 0) {
                    new OrderFragment.DownloadJSON_Estates().execute();
                    new OrderFragment.DownloadJSON_Estates1().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        estateTypesSpinner.setFocusableInTouchMode(true);
        estateTypesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, call onClick
                if (hasFocus) {
                    if (estateTypesSpinner.getWindowToken() != null)
                        estateTypesSpinner.performClick();
                }
            }
        });
    }

    /**
     * `userChoosenTask` was stored by `selectImage` before the permission check. When the storage
     * permission is granted, the camera or gallery is opened here instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // The chosen action is replayed only if the first permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                break;
        }
    }

    /**
     * If `Globals.logged` is false, the host activity is replaced by the login screen and nothing
     * is sent. Otherwise the date is stamped as yyyy/MM/dd. For Arabic it is passed through
     * `LangHelper.arabicToDecimal`. If formatting throws, the empty catch keeps the previous
     * `orderDate` ("" on the first send).
     */
    private void orderService() {
        if (Globals.logged) {
            try {
                orderDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
            } catch (Exception e) {
            }
            if (Globals.lang.equals("ar")) {
                try {
                    orderDate = LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
                } catch (Exception e) {
                }
            }
            // The background step returns 1 when the server accepts the order, 2 for any other
            // response text, -1 for an `IOException` and -3 for any other exception.
            // `onPostExecute` on the UI thread maps each code to a toast.
            new AsyncTask<String, Integer, Integer>() {

                boolean res = false;

                @Override
                protected Integer doInBackground(String... strings) {
                    HttpClient client;
                    String responseText;
                    // The token and the device id are joined into one "token" query value, and
                    // "fun" names the server function. The form fields go in the POST body, not in
                    // this URL.
                    String url = Globals.siteURL +
                            "?token=" + Globals.token + Globals.device_id +
                            "&fun=" + Globals.insertorder_URL;
                    try {
                        // The shared client and its `MyHttpClient.getContext()` are reused for the
                        // request, unlike `UploadTask`, which builds a fresh `DefaultHttpClient`.
                        client = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                        String url1 = url;
                        HttpPost request = new HttpPost(url1);
                        HttpResponse response = null;
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        // Every key is posted on every order; fields the current mode does not use
                        // stay "". For example, mode "2" posts projectid "" and detailid "" with
                        // projectname, detailname and address taken from the three text fields.
                        String projectname = "", detailid = "", projectid = "", detailname = "", address = "";


                        //if selected mode is a new apartment within an existing project
                        if (mode.equals("3")) {
                            projectid = estate1_id;
                            detailname = etApartment1.getText().toString();
                        }//if selected mode is no existing project
                        else if (mode.equals("2")) {
                            projectname = etEstate.getText().toString();
                            detailname = etApartment.getText().toString();
                            address = etAddress.getText().toString();
                        }//if selected mode is an existing project apartment
                        else {
                            projectid = estate_id;
                            detailid = apartment_id;
                        }
                        nameValuePairs.add(new BasicNameValuePair("projectid", projectid));
                        nameValuePairs.add(new BasicNameValuePair("detailname", detailname));
                        nameValuePairs.add(new BasicNameValuePair("detailid", detailid));
                        nameValuePairs.add(new BasicNameValuePair("projectname", projectname));
                        nameValuePairs.add(new BasicNameValuePair("address", address));
                        nameValuePairs.add(new BasicNameValuePair("mode", mode));
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("service", mid));
                        nameValuePairs.add(new BasicNameValuePair("princedom", emirate_id));
                        nameValuePairs.add(new BasicNameValuePair("projecttype", estateType_id));
                        nameValuePairs.add(new BasicNameValuePair("date", orderDate));
                        // The file name comes from the last finished `UploadTask`. If no image was
                        // uploaded, or an upload is still running, the current value is sent as it
                        // stands.
                        nameValuePairs.add(new BasicNameValuePair("file", Globals.order_image_name));
                        nameValuePairs.add(new BasicNameValuePair("description", etDescription.getText().toString()));
                        request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        response = client.execute(request, MyHttpClient.getContext());
                        responseText = EntityUtils.toString(response.getEntity());
                        Log.i(".......", responseText);
                        // Success is an exact, case-sensitive match on the whole response body.
                        // Extra whitespace or any other text yields code 2 and the "wrong
                        // parameters" toast.
                        if (responseText.equals("order Complete")) {
                            // The image name is cleared only after an accepted order, so a failed
                            // send keeps it for a retry.
                            Globals.order_image_name = "";
                            return 1;
                        } else
                            return 2;
                    } catch (IOException e) {
                        return -1;
                    } catch (Exception e) {
                        return -3;
                    }
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    switch (integer) {
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(getActivity(), R.string.order_successfully, Toast.LENGTH_SHORT).show();
                            // Sets the tab `UserAccountActivity` should open on: 3 for Arabic, 0
                            // otherwise.
                            if (Globals.lang.equals("ar"))
                                Globals.globalTabPosition = 3;
                            else
                                Globals.globalTabPosition = 0;
                            final Intent i = new Intent(getContext(), UserAccountActivity.class);
                            // A plain thread sleeps 2000 ms, so the short success toast is visible
                            // before the account screen starts. The extras carry the logged flag,
                            // account id and user name from `Globals`. Any exception, including an
                            // interrupted sleep, is only printed.
                            Thread timerThread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        i.putExtra("logged", "logged");
                                        i.putExtra("accountId", Globals.accountId);
                                        i.putExtra("accountUserName", Globals.userName);
                                        startActivity(i);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };
                            timerThread.start();
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }.execute();
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }

    }

    /**
     * The item labels are compared as exact strings both here and in `onRequestPermissionsResult`.
     * When `Utility.checkPermission` returns false, this dialog only records the choice, and the
     * later permission callback opens the camera or gallery.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result=Utility.checkPermission(getContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask="Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask="Choose from Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a chooser for any image MIME type with `ACTION_GET_CONTENT`. The request code is
     * `SELECT_FILE`, so the result is routed to `onSelectFromGalleryResult`.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * No `EXTRA_OUTPUT` is given, so the camera app returns only a small bitmap in the result's
     * "data" extra. That is what `onCaptureImageResult` reads and uploads.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Launches the Play Services place picker. If Play Services is missing or needs repair, the
     * exception is only printed and no picker appears.
     */
    private void selectNewLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    private void sendPhoto(Bitmap bitmap) throws Exception {
        new OrderFragment.UploadTask().execute(bitmap);
    }

    /**
     * Only `RESULT_OK` is handled; a cancelled camera, gallery or picker changes nothing. For a
     * place, the address is assigned to `Globals.userAddress` inside the string concatenation. The
     * full name, latitude, longitude and address text is stored in `Globals.userLocation`, not
     * shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA) onCaptureImageResult(data);
            else if (requestCode == PLACE_PICKER_REQUEST) {
                Place place = PlacePicker.getPlace(data, getActivity());
                String toastMsg =
                        "Name: " + String.format("%s", place.getName()) +
                                "\nLatitude: " + String.valueOf(place.getLatLng().latitude) +
                                "\nLogitude: " + String.valueOf(place.getLatLng().longitude) +
                                "\nAddress: " + (Globals.userAddress = String.format("%s", place.getAddress()));
                Globals.userLocation = toastMsg;
            }
        }
    }

    /**
     * The thumbnail is written as JPEG at quality 90 to a file named by the current millisecond
     * time in the external storage root. A failed write is only printed, and the image is still
     * shown and uploaded. The upload re-compresses the bitmap itself at quality 100 and does not
     * read this file.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(thumbnail);
        try {
            sendPhoto(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * `getBitmap` is deprecated, hence the suppression. With null data or a decode failure `bm`
     * stays null: the image area is still shown with no bitmap, and `UploadTask` exits without
     * uploading.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(bm);
        try {
            sendPhoto(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view first, because the listeners and `prepare_spinners` below use these fields.
     * It then sets which sections show and wires the checkboxes and buttons. Finally it starts the
     * three downloads with all ids still "0".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.order_fragment, container, false);

        ifthereisproject_ck = (CheckBox) view.findViewById(R.id.checkifthereisproject);
        ifthereisproject_lo = (LinearLayout) view.findViewById(R.id.lo_ifthereisproject);
        ifthereisnotproject_ck = (CheckBox) view.findViewById(R.id.checkifthereisnotproject);
        ifthereisnotproject_lo = (LinearLayout) view.findViewById(R.id.lo_ifthereisnotproject);
        ifthereisnotapartment_ck = (CheckBox) view.findViewById(R.id.checkifthereisnotapartment);
        ifthereisnotapartment_lo = (LinearLayout) view.findViewById(R.id.lo_ifthereisnotapartment);
        // For Arabic the checkbox labels are replaced with Arabic text set in code; otherwise the
        // labels from the layout stay.
        if (Globals.lang.equals("ar")) {
            ifthereisproject_ck.setText("في حال وجود اشتراك بمشروع قائم يرجى اختياره!");
            ifthereisnotproject_ck.setText("في حال عدم وجود اشتراك بمشروع قائم يرجى تعبئة الحقول التالية!");
            ifthereisnotapartment_ck.setText("في حال كنت تريد أن تطلب خدمة لعقار جديد ضمن مشروع قائم يرجى اختياره وتعبئة الحقول التالية!");
        }

        // The three checkboxes behave like a radio group: checking one sets `mode`, unchecks the
        // other two and hides their layouts. Tapping the box that is already checked unchecks it,
        // but `mode` and the visible layout stay as they were.
        ifthereisproject_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    mode = "1";
                    ifthereisproject_ck.setChecked(true);
                    ifthereisproject_lo.setVisibility(View.VISIBLE);
                    ifthereisnotproject_ck.setChecked(false);
                    ifthereisnotproject_lo.setVisibility(View.GONE);
                    ifthereisnotapartment_ck.setChecked(false);
                    ifthereisnotapartment_lo.setVisibility(View.GONE);
                }
            }
        });
        ifthereisnotproject_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    mode = "2";
                    ifthereisnotproject_ck.setChecked(true);
                    ifthereisnotproject_lo.setVisibility(View.VISIBLE);
                    ifthereisproject_ck.setChecked(false);
                    ifthereisproject_lo.setVisibility(View.GONE);
                    ifthereisnotapartment_ck.setChecked(false);
                    ifthereisnotapartment_lo.setVisibility(View.GONE);
                }
            }
        });
        ifthereisnotapartment_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    mode = "3";
                    ifthereisnotapartment_ck.setChecked(true);
                    ifthereisnotapartment_lo.setVisibility(View.VISIBLE);
                    ifthereisnotproject_ck.setChecked(false);
                    ifthereisnotproject_lo.setVisibility(View.GONE);
                    ifthereisproject_ck.setChecked(false);
                    ifthereisproject_lo.setVisibility(View.GONE);
                }
            }
        });
        editTextEmerate = (EditText) view.findViewById(R.id.emerate);
        emiratesSpinner = (Spinner) view.findViewById(R.id.emerate_spinner);
        editTextEstateType = (EditText) view.findViewById(R.id.estate_type);
        estateTypesSpinner = (Spinner) view.findViewById(R.id.estate_type_spinner);
        editTextEstate = (EditText) view.findViewById(R.id.estate);
        estatesSpinner = (Spinner) view.findViewById(R.id.estate_spinner);
        editTextEstate1 = (EditText) view.findViewById(R.id.estate1);
        estatesSpinner1 = (Spinner) view.findViewById(R.id.estate_spinner1);
        editTextApartment = (EditText) view.findViewById(R.id.apartments);
        apartmentsSpinner = (Spinner) view.findViewById(R.id.apartment_spinner);
        etEstate = (EditText) view.findViewById(R.id.et_estate);
        etApartment = (EditText) view.findViewById(R.id.et_apartment);
        etAddress = (EditText) view.findViewById(R.id.et_address);
        etApartment1 = (EditText) view.findViewById(R.id.et_apartment1);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        etDate = (EditText) view.findViewById(R.id.orderDate);
        etQty = (EditText) view.findViewById(R.id.etQuntity);
        // Gaining focus opens `DatePickerFragment` on the activity's fragment manager. The time
        // field below also uses the "datePicker" tag.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        etTime = (EditText) view.findViewById(R.id.orderTime);
        etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    DialogFragment newFragment = new TimePickerFragment();
                    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        plz_lo = (LinearLayout) view.findViewById(R.id.plz_login_lo2);
        spinners_lo = (LinearLayout) view.findViewById(R.id.spinners_lo);
        fields_lo = (LinearLayout) view.findViewById(R.id.fields_lo);
        date_time_lo = (LinearLayout) view.findViewById(R.id.date_time_lo);
        description_lo = (LinearLayout) view.findViewById(R.id.description_lo);
        image_lo = (LinearLayout) view.findViewById(R.id.image_lo);
        qty_lo = (LinearLayout) view.findViewById(R.id.quntity_lo);
        btn_lo = (LinearLayout) view.findViewById(R.id.send_order_btn_lo);
        mainFab_lo = (LinearLayout) view.findViewById(R.id.mainFabLayout);
        mainFab_tv = (TextView) view.findViewById(R.id.fabTitle4);
        // When logged in, `cid` "7777" shows the quantity section instead of date, image and
        // description. "8888" shows date, time and description. "9999" depends on
        // `Globals.offerType`, with "2" showing the full form and any other value the quantity
        // form. Any other `cid` keeps the layout's own visibility.
        if (Globals.logged) {
            plz_lo.setVisibility(View.GONE);
            if (cid.equals("7777")) {
                date_time_lo.setVisibility(View.GONE);
                image_lo.setVisibility(View.GONE);
                description_lo.setVisibility(View.GONE);
                qty_lo.setVisibility(View.VISIBLE);
                mainFab_lo.setVisibility(View.GONE);
                mainFab_tv.setVisibility(View.GONE);
            }
            if (cid.equals("8888")) {
                date_time_lo.setVisibility(View.VISIBLE);
                description_lo.setVisibility(View.VISIBLE);
                qty_lo.setVisibility(View.GONE);
                mainFab_lo.setVisibility(View.VISIBLE);
                mainFab_tv.setVisibility(View.VISIBLE);
            }
            if (cid.equals("9999")) {
                if (Globals.offerType.equals("2")) {
                    spinners_lo.setVisibility(View.VISIBLE);
                    fields_lo.setVisibility(View.VISIBLE);
                    date_time_lo.setVisibility(View.VISIBLE);
                    description_lo.setVisibility(View.VISIBLE);
                    qty_lo.setVisibility(View.GONE);
                    mainFab_lo.setVisibility(View.VISIBLE);
                    mainFab_tv.setVisibility(View.VISIBLE);
                } else {
                    date_time_lo.setVisibility(View.GONE);
                    image_lo.setVisibility(View.GONE);
                    description_lo.setVisibility(View.GONE);
                    qty_lo.setVisibility(View.VISIBLE);
                    mainFab_lo.setVisibility(View.GONE);
                    mainFab_tv.setVisibility(View.GONE);
                }
            }
            btn_lo.setVisibility(View.VISIBLE);
        } else {
            plz_lo.setVisibility(View.VISIBLE);
            spinners_lo.setVisibility(View.GONE);
            fields_lo.setVisibility(View.GONE);
            date_time_lo.setVisibility(View.GONE);
            description_lo.setVisibility(View.GONE);
            image_lo.setVisibility(View.GONE);
            qty_lo.setVisibility(View.GONE);
            btn_lo.setVisibility(View.GONE);
            mainFab_lo.setVisibility(View.GONE);
            mainFab_tv.setVisibility(View.GONE);
        }
        // These two lines run after every branch above, so the main button's layout and title end
        // up hidden whatever those branches set.
        mainFab_lo.setVisibility(View.GONE);
        mainFab_tv.setVisibility(View.GONE);

        send_order_Bt = (Button) view.findViewById(R.id.send_order_btn);
        // The send button, `fab3` and its label all call `orderService`, so each of them submits
        // the same form.
        send_order_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService();
            }
        });


        fabLayout1 = (LinearLayout) view.findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) view.findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) view.findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) view.findViewById(R.id.fab3);
        fab_tv1 = (TextView) view.findViewById(R.id.fabTitle1);
        fab_tv2 = (TextView) view.findViewById(R.id.fabTitle2);
        fab_tv3 = (TextView) view.findViewById(R.id.fabTitle3);
        fab_tv4 = (TextView) view.findViewById(R.id.fabTitle4);
        fabBGLayout = view.findViewById(R.id.fabBGLayout);
        // The main button and its label toggle the menu based on `isFABOpen`; tapping the dimmed
        // background always closes it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        fab_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });
        fab_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        fab_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });
        fab_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });


        // The three downloads run with ids still "0", so the apartment query asks for project "0".
        // Their `onPostExecute` calls finish in no fixed order, but each touches only its own
        // spinner.
        prepare_spinners();
        new OrderFragment.DownloadJSON_Estates().execute();
        new OrderFragment.DownloadJSON_Apartments().execute();
        new OrderFragment.DownloadJSON_Estates1().execute();
        // When logged in, the image area is shown, and an image name left from an earlier upload
        // is loaded from the server's upload folder by Glide. That preview survives the view being
        // recreated until an order clears the name.
        if (Globals.logged) {
            image_lo.setVisibility(View.VISIBLE);
            if (!"".equals(Globals.order_image_name)) {
                //set Image
                Glide.with(this)
                        .load("https://contractor-portal.example/SD08/msf/" + Globals.order_image_name)
                        .placeholder(R.drawable.home1)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImage);
            }
        }

        // Tapping the preview reopens the same photo choice as `fab2`.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        return view;
    }

    /**
     * Shows the three sub-buttons and the background, then slides them up by the 55, 100 and 145
     * dimensions so they stack above the main button. `rotationBy` turns the icon 135 degrees
     * relative to its current angle; only the -135 in `closeFABMenu` brings it back.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);


        fabBGLayout.setVisibility(View.VISIBLE);
        mainFab_tv.setVisibility(View.GONE);
        fab.animate().rotationBy(135);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    }

    /**
     * Slides the sub-buttons back to offset 0. They are hidden only when the slide ends, so they
     * stay visible while moving.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        mainFab_tv.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(-135);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0);
        // The listener is attached to the third layout's animator and stays on it for later
        // animations. The `isFABOpen` check in `onAnimationEnd` keeps a menu reopened during the
        // slide from being hidden.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Fetches the apartments of the project in `estate_id` and fills `apartmentsSpinner`. This
     * query reads each row's "id" key, while the project queries read "ID".
     */
    private class DownloadJSON_Apartments extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            apartments = new ArrayList<>();
            apartment_list = new ArrayList<>();

            // Retrieve JSON Objects from the given URL address

            apartment_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getprojectdetailsfororders_URL + "&id=" + estate_id);

            try {
                // The array is serialized, each character is turned into one ISO-8859-1 byte, and
                // the bytes are read back as UTF-8. This repairs UTF-8 text that was read as
                // Latin-1; for example "Ã©" becomes the bytes C3 A9 and then "é". Characters
                // outside Latin-1 turn into '?' bytes.
                String jsonString = apartment_jsonobject.getJSONArray("dataArray").toString();

                // Re-decode text that arrived as ISO-8859-1 into UTF-8
                String jsonText = new String(jsonString.getBytes("ISO-8859-1"), "UTF-8");


                // The unconverted array is assigned first, so if re-parsing the converted text
                // throws, the loop still reads the original array.
                apartment_jsonarray = apartment_jsonobject.getJSONArray("dataArray");
                try {
                    apartment_jsonarray = new JSONArray(jsonText);
                    Log.d("My App", apartment_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + apartment_jsonarray + "\"");
                }
                // The placeholder goes in first at index 0 with code "0", so spinner position 0
                // maps to an id of "0".
                WorldCountries country = new WorldCountries();
                country.setCode("0");
                country.setCountry_ar("اختر الشقة ...");
                country.setCountry_en("Select apartment ...");
                apartments.add(country);

                if (Globals.lang.equals("ar")){
                    apartment_list.add("اختر الشقة ...");
                }
                else {
                    apartment_list.add("Select apartment ...");
                }

                // Each element is appended to both lists in the same step, which keeps
                // `apartments.get(i)` aligned with row i of the spinner. Missing keys become ""
                // through `optString`.
                for (int i = 0; i < apartment_jsonarray.length(); i++) {
                    apartment_jsonobject = apartment_jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries c = new WorldCountries();
                    c.setCode(apartment_jsonobject.optString("id"));
                    c.setCountry_ar(apartment_jsonobject.optString("ar_title"));
                    c.setCountry_en(apartment_jsonobject.optString("en_title"));
                    apartments.add(c);

                    if (Globals.lang.equals("ar")){
                        apartment_list.add(apartment_jsonobject.optString("ar_title"));
                    }
                    else {
                        apartment_list.add(apartment_jsonobject.optString("en_title"));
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

            // Runs on the UI thread and replaces the adapter and listener. The selection is reset
            // to the placeholder, so a new estate choice does not keep a stale apartment id unless
            // the user picks again.
            ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, apartment_list);
            apartmentsSpinner.setAdapter(adp);
            apartmentsSpinner.setSelection(0);
            apartmentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    editTextApartment.setText(apartments.get(i).getCode());
                    apartment_id = apartments.get(i).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            apartmentsSpinner.setFocusableInTouchMode(true);
            apartmentsSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focused, call onClick
                    if (hasFocus) {
                        if (apartmentsSpinner.getWindowToken() != null)
                            apartmentsSpinner.performClick();
                    }
                }
            });
        }

    }

    /**
     * Fills `estatesSpinner1` with the same project query as `DownloadJSON_Estates`. Its selection
     * sets `estate1_id`, which `orderService` sends as projectid only in mode "3". It writes
     * directly to the fragment's `estates1` and `estate_list1`.
     */
    private class DownloadJSON_Estates1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            estates1 = new ArrayList<>();
            estate_list1 = new ArrayList<>();

            // Retrieve JSON Objects from the given URL address

            estate_jsonobject1 = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getprojectsfororders_URL + "&type=" + estateType_id + "&princedom=" + emirate_id);

            try {
                String jsonString = estate_jsonobject1.getJSONArray("dataArray").toString();

                // Re-decode text that arrived as ISO-8859-1 into UTF-8
                String jsonText = new String(jsonString.getBytes("ISO-8859-1"), "UTF-8");


                estate_jsonarray1 = estate_jsonobject1.getJSONArray("dataArray");
                try {
                    estate_jsonarray1 = new JSONArray(jsonText);
                    Log.d("My App", estate_jsonarray1.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + estate_jsonarray1 + "\"");
                }
                WorldCountries country = new WorldCountries();
                country.setCode("0");
                country.setCountry_ar("اختر العقار ...");
                country.setCountry_en("Select estate ...");
                estates1.add(country);

                if (Globals.lang.equals("ar")){
                    estate_list1.add("اختر العقار ...");
                }
                else {
                    estate_list1.add("Select estate ...");
                }

                for (int i = 0; i < estate_jsonarray1.length(); i++) {
                    estate_jsonobject1 = estate_jsonarray1.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries c = new WorldCountries();
                    c.setCode(estate_jsonobject1.optString("ID"));
                    c.setCountry_ar(estate_jsonobject1.optString("ar_title"));
                    c.setCountry_en(estate_jsonobject1.optString("en_title"));
                    estates1.add(c);
                    if (Globals.lang.equals("ar")){
                        estate_list1.add(estate_jsonobject1.optString("ar_title"));
                    }
                    else {
                        estate_list1.add(estate_jsonobject1.optString("en_title"));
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

            // The adapter and the listener read the fragment fields `estate_list1` and `estates1`,
            // which hold the lists filled by this task's background step.
            ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, estate_list1);
            estatesSpinner1.setAdapter(adp);
            estatesSpinner1.setSelection(0);
            estatesSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    editTextEstate1.setText(estates1.get(i).getCode());
                    estate1_id = estates1.get(i).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            estatesSpinner1.setFocusableInTouchMode(true);
            estatesSpinner1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focused, call onClick
                    if (hasFocus) {
                        if (estatesSpinner1.getWindowToken() != null)
                            estatesSpinner1.performClick();
                    }
                }
            });
        }

    }

    /**
     * Fetches projects for the current type and emirate into `estatesSpinner`. It builds its own
     * lists, so a task still running does not change the lists another task's listener reads.
     * Picking a real project starts `DownloadJSON_Apartments` for it.
     */
    private class DownloadJSON_Estates extends AsyncTask<Void, Void, Void> {
        // Filled on the background thread; read by this task's adapter and listener only.
        private ArrayList<WorldCountries> estates;
        private ArrayList<String> estate_list;

        @Override
        protected Void doInBackground(Void... params) {
            estates = new ArrayList<>();
            estate_list = new ArrayList<>();

            // Retrieve JSON Objects from the given URL address

            estate_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getprojectsfororders_URL + "&type=" + estateType_id + "&princedom=" + emirate_id);

            try {
                String jsonString = estate_jsonobject.getJSONArray("dataArray").toString();

                // Re-decode text that arrived as ISO-8859-1 into UTF-8
                String jsonText = new String(jsonString.getBytes("ISO-8859-1"), "UTF-8");


                estate_jsonarray = estate_jsonobject.getJSONArray("dataArray");
                try {
                    estate_jsonarray = new JSONArray(jsonText);
                    Log.d("My App", estate_jsonarray.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + estate_jsonarray + "\"");
                }
                WorldCountries country = new WorldCountries();
                country.setCode("0");
                country.setCountry_ar("اختر العقار ...");
                country.setCountry_en("Select estate ...");
                estates.add(country);

                if (Globals.lang.equals("ar")){
                    estate_list.add("اختر العقار ...");
                }
                else {
                    estate_list.add("Select estate ...");
                }

                for (int i = 0; i < estate_jsonarray.length(); i++) {
                    estate_jsonobject = estate_jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries c = new WorldCountries();
                    c.setCode(estate_jsonobject.optString("ID"));
                    c.setCountry_ar(estate_jsonobject.optString("ar_title"));
                    c.setCountry_en(estate_jsonobject.optString("en_title"));
                    estates.add(c);
                    if (Globals.lang.equals("ar")){
                        estate_list.add(estate_jsonobject.optString("ar_title"));
                    }
                    else {
                        estate_list.add(estate_jsonobject.optString("en_title"));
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

            // The fragment fields are set from this task's lists on the UI thread, so that other
            // code sees the lists behind the spinner now showing.
            OrderFragment.this.estates = estates;
            OrderFragment.this.estate_list = estate_list;
            ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, estate_list);
            estatesSpinner.setAdapter(adp);
            estatesSpinner.setSelection(0);
            estatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    editTextEstate.setText(estates.get(i).getCode());
                    estate_id = estates.get(i).getCode();
                    // Apartments are fetched only for a real project. The placeholder row
                    // (position 0, code "0") and a row whose JSON had no "ID" (code "") are
                    // skipped, so the apartment spinner keeps its previous list.
                    if (!estate_id.equals("0") && !estate_id.equals("") && i != 0) {
                        new OrderFragment.DownloadJSON_Apartments().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            estatesSpinner.setFocusableInTouchMode(true);
            estatesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focused, call onClick
                    if (hasFocus) {
                        if (estatesSpinner.getWindowToken() != null)
                            estatesSpinner.performClick();
                    }
                }
            });
        }

    }

    /**
     * Uploads one bitmap as a multipart form and records the server's file name. `uploaded` starts
     * false and becomes true only after a 200 response whose JSON yields dataArray.file_name.
     * `onPostExecute` reads it to choose the toast.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

        private boolean uploaded = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The start toast follows the device language, while the final toast uses string
            // resources.
            if(LangHelper.getLangShortName(getContext()).equals("ar")){
                Toast.makeText(getActivity(), "جاري رفع الصورة... يرجى الانتظار!", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity(), "Uploading image.... Plaese, wait!", Toast.LENGTH_SHORT).show();
            }
        }

        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(getContext(), uploaded ? R.string.uploaded : R.string.connection_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Void doInBackground(Bitmap... params) {

            // A null bitmap (gallery pick that failed to decode) ends the task early, but
            // onPostExecute still runs and reports that nothing was uploaded.
            if (params[0] == null)
                return null;

            // Compressed as JPEG at quality 100 into memory; `imagebyte` holds the bytes that are
            // sent.
            Bitmap bitmap = params[0];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            ByteArrayInputStream bs = new ByteArrayInputStream(bos.toByteArray());
            final byte[] imagebyte = bos.toByteArray();

            // A new `DefaultHttpClient` is created for each upload, separate from the shared
            // client `orderService` uses.
            DefaultHttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(UPLOAD_URL);
                HttpResponse response = null;
                // The part's file name is the current time in milliseconds plus ".jpg", for
                // example 1500000000000.jpg. The server's reply decides the name stored for the
                // order.
                String date_ = (System.currentTimeMillis()) + ".jpg";
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("myFile", new ByteArrayBody(imagebyte, date_));
                entity.addPart("do_upload", new StringBody("1"));
                httppost.setEntity(entity);
                Log.i(TAG, "request " + httppost.getRequestLine());
                // Protocol and IO errors are only printed and leave `response` null. The status
                // check is then skipped and the result is reported as a connection error.
                try {
                    response = httpclient.execute(httppost);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null)
                    try {
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String ret;
                            ret = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                            // Expects a body like {"dataArray":{"file_name":...}}. A missing key
                            // or non-JSON text throws `JSONException`, which leaves
                            // `Globals.order_image_name` unchanged and `uploaded` false.
                            String imageName = new JSONObject(ret).getJSONObject("dataArray").getString("file_name");
                            Globals.order_image_name = imageName;
                            uploaded = true;
                        } else {
                            Log.i(TAG, "response " + response.getStatusLine().toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return null;
        }
    }
}
