package com.group.nerva.myhomecontracting;

import org.json.JSONObject;

/**
 * Static form of {@link JsonParser}: the JSON object at a URL, or null on any failure.
 */
public class JSONfunctions {

    public static JSONObject getJSONfromURL(String url) {
        // A new parser for every call, so no state is kept between calls.
        return new JsonParser().getJSONFromUrl(url);
    }
}
