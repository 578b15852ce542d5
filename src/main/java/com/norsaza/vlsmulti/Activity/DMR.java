/*
 * Opens a web login page in a WebView, passing the stored user and password from "mypref" as
 * URL-encoded query parameters. Every further link loads in the same WebView. The back key must be
 * pressed twice within one second to leave.
 */
package com.norsaza.vlsmulti.Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vlsmulti.annaiec.R;

public class DMR extends AppCompatActivity {

    String username,password;
    boolean backPressedOnce = false;
    @Override
    public void onBackPressed() {

        // A second press inside the window falls through to the normal back behaviour and closes
        // the screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();

        // Clears the flag after 1000 ms, so a slower second press counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr);

        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Load the stored login details when present
        if (LoginActivity.preferences.contains("nameKey")){
            // Both values are read only when nameKey is present in the preferences.
            username = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey", "");

        }

        // Uri.encode escapes characters such as & and = in the values, so they cannot split the
        // query string.
        final String post_data="username="+Uri.encode(username)+"&password="+Uri.encode(password);
        WebView wv=findViewById(R.id.webView);
        wv.setWebViewClient(new DmrWebViewClient());
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        wv.loadUrl("https://portal.example/native/Ddemr/login.php"+"?"+post_data);

    }
    private class DmrWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Loading each URL in this view and returning true keeps navigation out of an external
            // browser.
            view.loadUrl(url);
            return true;
        }
    }
}
