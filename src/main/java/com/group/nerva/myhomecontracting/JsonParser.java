package com.group.nerva.myhomecontracting;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL (its parameters are in the query string) and parses the body as a JSON object.
 * The body is read as ISO-8859-1: the callers turn the text back into UTF-8 themselves.
 */
public class JsonParser {

    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 20 s for connecting and 20 s for reading. A timeout ends in the catch and returns
            // null.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            is.close();
            // ISO-8859-1 maps every byte to one char, so the original bytes survive for the
            // callers to decode.
            return new JSONObject(body.toString("ISO-8859-1"));
        } catch (Exception e) {
            Log.e("JsonParser", "Error reading " + url + ": " + e.toString());
            return null;
        }
    }
}
