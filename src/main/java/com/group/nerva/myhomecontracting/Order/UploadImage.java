/*
 * Posts a bitmap to a URL on a new background thread. The image is PNG-compressed, Base64-encoded
 * and sent as the form field myFile along with do_upload=1. The response body is only logged, and
 * callers get no result or callback.
 */
package com.group.nerva.myhomecontracting.Order;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadImage {
    public static final String TAG = "Upload Image Apache";

    /**
     * Returns at once; encoding, the request and any error handling all happen on the new thread,
     * and failures are printed to standard output.
     */
    public void doFileUpload(final String URL, final Bitmap bmp) {

        new Thread(new Runnable() {
            public void run() {

                Log.i(TAG, "Starting Upload...");

                ArrayList<NameValuePair> dataToSend = new ArrayList<NameValuePair>();

                dataToSend.add(new BasicNameValuePair("myFile", convertBitmapToString(bmp)));
                dataToSend.add(new BasicNameValuePair("do_upload", "1"));


                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost request = new HttpPost(URL);
                    // The form entity URL-encodes the Base64 text, so its '+', '/' and '='
                    // characters and its line breaks are sent as percent escapes.
                    request.setEntity(new UrlEncodedFormEntity(dataToSend));
                    HttpResponse response = httpClient.execute(request);
                    HttpEntity entity = response.getEntity();
                    String responseString = EntityUtils.toString(entity);

                    Log.i(TAG, "doFileUpload Response : " + responseString);
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        }).start();
    }

    public String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect. Base64.DEFAULT inserts line
        // breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        byte[] byte_arr = stream.toByteArray();
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }
}
