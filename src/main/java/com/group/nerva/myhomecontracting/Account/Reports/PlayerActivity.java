package com.group.nerva.myhomecontracting.Account.Reports;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.group.nerva.myhomecontracting.R;

/**
 * Plays the video of an order report, started by AlbumsActivity with the String extras albumURL
 * (the report's video_file), albumID and albumName. A YouTube link or a bare id is embedded as
 * GlobalDetailActivity embeds videos; any other web address is loaded as it is.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("albumName"));

        WebView wv = (WebView) findViewById(R.id.webView);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to a browser.
                return false; // let the WebView load the URL itself
            }
        });
        // The embedded YouTube player needs JavaScript.
        wv.getSettings().setJavaScriptEnabled(true);

        String video = getIntent().getStringExtra("albumURL");
        // Any web address not containing "youtu" loads directly. YouTube links and bare ids fall
        // through to the embed.
        if (video.startsWith("http") && !video.contains("youtu")) {
            wv.loadUrl(video);
            return;
        }
        // watch?v=<id> keeps the text after "=", youtu.be/<id> the text after the last "/".
        if (video.contains("=")) {
            video = video.substring(video.indexOf("=") + 1);
        } else if (video.contains("/")) {
            video = video.substring(video.lastIndexOf("/") + 1);
        }
        String html = "<html><body>"
                + "<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"
                + video + "\" frameborder=\"0\" allowfullscreen></iframe>"
                + "</body></html>";
        // With a null base URL the page loads as about:blank, and the iframe fetches the embed
        // itself.
        wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
