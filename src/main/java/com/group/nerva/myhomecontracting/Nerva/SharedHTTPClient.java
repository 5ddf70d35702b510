/*
 * Static helpers for plain HTTP GET and POST calls and for turning an image response into a
 * Bitmap. executePost and executeGet log the parameters when logging is on, build the request, and
 * run it on a client from getSharedClient. They return the response, or null if any exception
 * occurs. The first downloadBitmap fetches a URL through executeGet and returns the decoded image.
 * The second takes a response the caller already has and shows the image in an ImageView of an
 * Activity, or hides the view.
 */
package com.group.nerva.myhomecontracting.Nerva;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Descripcion : clase encargada de compartir cliente HTTP.
 */

public class SharedHTTPClient {

	/**
	 * No instances; every member is static.
	 */
	private SharedHTTPClient() {
	}

	/**
	 * Builds new params, a new scheme registry, a new thread-safe connection manager and a new
	 * DefaultHttpClient on every call; nothing is cached between calls.
	 */
	public static HttpClient getSharedClient() {
		// sets up parameters
		HttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds: 10 seconds to connect and 10 seconds to wait between
		// received data.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		// Caps this client's manager at five open connections in total.
		ConnManagerParams.setMaxTotalConnections(params, 5);
		// Maps each scheme name to its socket factory and default port, so URLs without an
		// explicit port use 80 for http and 443 for https.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(
				new Scheme(
						"http",
						PlainSocketFactory.getSocketFactory(),
						80));
		registry.register(
				new Scheme(
						"https",
						SSLSocketFactory.getSocketFactory(),
						443));
		ClientConnectionManager manager =
				new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}

	public static HttpResponse executePost(
			String url,
			List<NameValuePair> params) {
		// The parameter text is used only for the debug log and is not encoded; for example, [a=1,
		// b="x y"] logs as "a=1&b=x y".
		if(Log.LOG_ENABLED) {
			StringBuilder sb = new StringBuilder();
			if(params != null) {
				for(NameValuePair param : params) {
					if(sb.length() != 0) {
						sb.append('&');
					}
					sb.append(param.getName());
					sb.append('=');
					sb.append(param.getValue());
				}
			}
			Log.d(
					"Executing post request with url: " + url
							+ " with params: " + sb.toString());
		}

		HttpResponse response = null;
		try {
			HttpPost post = new HttpPost(url);
			// A form body is attached only when there is at least one parameter; it is URL-encoded
			// as UTF-8 and sent as application/x-www-form-urlencoded.
			if(params != null && params.size() > 0) {
				HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				post.setEntity(entity);
			}
			HttpClient client = getSharedClient();
			response = client.execute(post);
		}
		catch(Exception e) {
			if(Log.LOG_ENABLED) {
				Log.e("Failed to perform post http request for url: " + url);
				e.printStackTrace();
			}
		}
		return response;
	}

	public static HttpResponse executeGet(
			String url,
			List<NameValuePair> params) {
		if(Log.LOG_ENABLED) {
			StringBuilder sb = new StringBuilder();
			if(params != null) {
				for(NameValuePair param : params) {
					if(sb.length() != 0) {
						sb.append('&');
					}

					sb.append(param.getName());
					sb.append('=');
					sb.append(param.getValue());
				}
			}
			Log.d(
					"Executing get request with url: " + url
							+ " with params: " + sb.toString());
		}

		if(params != null && params.size() > 0) {
			StringBuilder sb = new StringBuilder(64);
			sb.append(url);
			sb.append('?');
			boolean first = true;
			for(NameValuePair param : params) {
				if(!first) {
					sb.append("&");
				}
				first = false;
				sb.append(param.getName());
				sb.append("=");
				sb.append(URLEncoder.encode(param.getValue()));
			}
			url = sb.toString();
		}

		HttpResponse response = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpClient client = getSharedClient();
			response = client.execute(get);
		}
		catch(Exception e) {
			if(Log.LOG_ENABLED) {
				Log.e("Failed to perform get http request for url: " + url);
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Downloads an image from the specified url. It returns the Bitmap
	 * if the request succeeds and null if not.
	 * 
	 * @param url The url of the image.
	 * @return The bitmap.
	 */
	public static Bitmap downloadBitmap(String url) {
		Log.d("Downloading bitmap from " + url);
		// Passing null params leaves the URL exactly as given.
		HttpResponse response = executeGet(url, null);
		// Only 2xx status codes are decoded; for example, a 404 or a null response returns null
		// without reading the body.
		if(response != null
				&& response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			try {
				// decodeStream returns null when the bytes are not a decodable image, and the null
				// check keeps setDensity from being called in that case.
				Bitmap fetchedBitmap = BitmapFactory.decodeStream(
						response.getEntity().getContent());
				if(fetchedBitmap != null) {
					fetchedBitmap.setDensity(
							DisplayMetrics.DENSITY_DEFAULT);
				}
				return fetchedBitmap;
			}
			catch(IllegalStateException e) {
				return null;
			}
			catch(IOException e) {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Reads the body of a response the caller has already executed and shows it in the ImageView
	 * with id viewId. Because it changes a view, it must run on the thread that owns the
	 * activity's views.
	 */
	public static void downloadBitmap(
			HttpResponse response,
			Activity act,
			int viewId,
			Bitmap defaultBitmap,
			int density) {
		ImageView view = (ImageView) act.findViewById(viewId);
		if(response != null
				&& response.getStatusLine().getStatusCode() >= 200
				&& response.getStatusLine().getStatusCode() < 300) {
			try {
				Bitmap fetchedBitmap = BitmapFactory.decodeStream(
						response.getEntity().getContent());
				// A density of 0 or less keeps the density the decoder assigned. If decodeStream
				// returns null, setDensity throws, and the generic catch below hides the view.
				if(density > 0) {
					fetchedBitmap.setDensity(density);
				}
				view.setImageBitmap(fetchedBitmap);
			}
			catch(IllegalStateException e) {
				// Every failure sets the view to GONE, so it also takes no space in the layout.
				view.setVisibility(View.GONE);
				if(Log.LOG_ENABLED) {
					Log.e(
							"Failed to perform http request for url: "
									+ response.getLastHeader("Location"));
					e.printStackTrace();
				}
			}
			catch(IOException e) {
				view.setVisibility(View.GONE);
				if(Log.LOG_ENABLED) {
					Log.e(
							"Failed to perform http request for url: "
									+ response.getLastHeader("Location"));
					e.printStackTrace();
				}
			}
			catch(Exception e) {
				view.setVisibility(View.GONE);
				if(Log.LOG_ENABLED) {
					Log.e(
							"Failed to perform http request for url: "
									+ response.getLastHeader("Location"));
					e.printStackTrace();
				}
			}
		}
		else {
			// For a null or non-2xx response, the fallback image is shown when one is given;
			// otherwise the view is hidden.
			if(defaultBitmap == null) {
				view.setVisibility(View.GONE);
			}
			else {
				view.setImageBitmap(defaultBitmap);
			}
		}
	}
}
