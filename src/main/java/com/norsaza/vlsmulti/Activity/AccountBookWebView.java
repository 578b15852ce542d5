/*
 * Shows a web account page inside a WebView and lets that page pass one value back to native code.
 * onCreate reads the stored account name from the shared preferences and registers a JsBridge
 * under the JavaScript name MyFunction. It then enables JavaScript and loads the page with that
 * name as the userid query parameter. When the page calls onButtonClick, the bridge stores the
 * value in PrepaidActivity.selectedAmount and finishes this activity.
 */
package com.norsaza.vlsmulti.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vlsmulti.annaiec.R;

public class AccountBookWebView extends AppCompatActivity {
    WebView webView;
    String accountName;
    String userName;
    String password;
    /**
     * Set by the first Back press and cleared 1000 ms later, so only a second press inside that
     * window really leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();

        // Resets the flag after one second, so two presses more than a second apart each only show
        // the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);

    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plans_webview);

        LoginActivity.preferences=getSharedPreferences("mypref", MODE_PRIVATE);
        // The three fields are filled only when a login has stored nameKey; otherwise they stay
        // null.
        if (LoginActivity.preferences.contains("nameKey"))
        {
            accountName=  LoginActivity.preferences.getString("nameKey","");
            userName = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey","");

        }
        webView = findViewById(R.id.webView);
        JsBridge jsBridge = new JsBridge(AccountBookWebView.this);
        // Registered before loadUrl, so the page loaded below can call MyFunction.onButtonClick.
        webView.addJavascriptInterface(jsBridge, "MyFunction");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://portal.example/native/account?userid=" + accountName);
    }
    public class JsBridge {
        Context context;

        JsBridge(Context ctx) {
            context = ctx;
        }

        @JavascriptInterface
        public void onButtonClick(String value) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
            Log.e("value",value);
            PrepaidActivity.selectedAmount = value;
            finish();
        }
    }
}
