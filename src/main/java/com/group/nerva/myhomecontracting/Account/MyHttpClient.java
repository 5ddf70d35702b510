package com.group.nerva.myhomecontracting.Account;

import com.group.nerva.myhomecontracting.Nerva.SharedHTTPClient;

import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One HTTP client and one context (with its cookie store) shared by every request of the app,
 * so that a server session lasts from one request to the next.
 */
public class MyHttpClient {

    private static HttpClient client;
    private static HttpContext context;

    /**
     * Synchronized so that concurrent background tasks create and share a single client.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            client = SharedHTTPClient.getSharedClient();
        }
        return client;
    }

    /**
     * Created once with an empty cookie store. Cookies received by any request that passes this
     * context are sent by every later one.
     */
    public static synchronized HttpContext getContext() {
        if (context == null) {
            context = new BasicHttpContext();
            context.setAttribute(ClientContext.COOKIE_STORE, new BasicCookieStore());
        }
        return context;
    }

    public static void setlogged(boolean value) {
    }
}
