/*
 * Shows the plan layout and reads the saved user ID and password when a login name is stored,
 * joining them into a form-encoded string; leaving the screen takes two back presses within one
 * second.
 */
package com.norsaza.vlsmulti.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vlsmulti.annaiec.R;

public class DTHPlanWebView extends AppCompatActivity {

    boolean backPressedOnce = false;
    String userId;
    String password;

    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a hint. A handler clears the flag after
        // 1000 ms, so the second press must come within that window to leave.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 1000);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tollfree_view);
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            userId = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey", "");
        }
        String postData = "username=" + userId + "&password=" + password;
    }
}
