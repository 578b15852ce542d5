/*
 * Signs the user in, stores profile and credential values in the "mypref" preferences, and routes
 * by user type. onCreate creates the static preferences handle other screens reuse, wires the
 * login and sign-up controls, and prefills the form when "savepwdKey" is "true". attemptLogin
 * validates the input, checks the connection and calls ApiService.login. On a "SUCCESS" status it
 * writes name, user, type, password and the remember flag at once, and opens the next screen one
 * second later. The activity finishes itself on pause and stop, so it does not stay behind the
 * screens it opens.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.LoginResponse;
import com.vlsmulti.annaiec.R;

public class LoginActivity extends AppCompatActivity {
    TextView signupLink;
    Button loginButton;
    CheckBox rememberMeCheckBox;

    EditText usernameField, passwordField;
    /**
     * Static so other activities reach the same preferences. It is set in onCreate here, and other
     * screens reassign it to the same "mypref" file.
     */
    public static SharedPreferences preferences;
    /**
     * Assigned only when a login succeeds with remember-me checked; they then keep those values
     * for the life of the process.
     */
    public static String rememberedUserName, rememberedPassword;
    /**
     * Read in onCreate to prefill the form. savedRememberFlag holds "true" or "false" as written
     * at login, or an empty string if nothing was stored.
     */
    String savedUserName, savedPassword;
    private String savedRememberFlag;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Validates the user name and then the password, marking only the first empty field with an
     * error. When offline it shows a toast and sends nothing. Otherwise it posts the credentials
     * and handles the reply on the main thread.
     */
    public void attemptLogin() {
        final String uName = usernameField.getText().toString();
        final String password = passwordField.getText().toString();

        if (uName.isEmpty()) {
            usernameField.setError("Please enter Username");
        } else if (uName.length() < 1) {
            usernameField.setError("Enter valid Username");
        } else if (password.isEmpty()) {
            passwordField.setError("Please enter Password");
        } else {

            if (!isNetworkAvailable()) {
                Toast.makeText(this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
            } else {
                final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Authenticating...");
                progressDialog.show();

                ApiClient apiClient = new ApiClient();
                ApiService apiService = apiClient.getRetrofit().create(ApiService.class);

                Call<LoginResponse> call = apiService.login(uName, password);
                call.enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        if (response.isSuccessful()) {
                            // Read before the status check, though they are used only when the
                            // status is "SUCCESS".
                            final String nameKey = response.body().getName();
                            final String userKey = response.body().getUserName();
                            final String userTypeKey = response.body().getUserType();

                            String status = response.body().getStatus();

                            // Compared ignoring case. Any other status dismisses the dialog,
                            // toasts and returns before the editor below, so preferences are
                            // written only for successful logins.
                            if (status.equalsIgnoreCase("SUCCESS")) {

                                // The handler is bound to the main thread, where Retrofit delivers
                                // this callback. Navigation therefore waits 1000 ms with the
                                // progress dialog still up, and the preference commit below runs
                                // before that delay ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent nextIntent;
                                        // A user type of "7" opens MainActivity; every other value
                                        // opens MainActivityDistributor.
                                        if (userTypeKey.equalsIgnoreCase("7")) {
                                            Log.e("usertype", userTypeKey);
                                            nextIntent = new Intent(LoginActivity.this, MainActivity.class);
                                        } else {
                                            Log.e("usertype", userTypeKey);
                                            nextIntent = new Intent(LoginActivity.this, MainActivityDistributor.class);
                                        }
                                        startActivity(nextIntent);
                                        progressDialog.dismiss();
                                    }
                                }, 1000);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(LoginActivity.this, "Invalid Username or password", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The commit runs synchronously in this callback, ahead of the delayed
                            // navigation, so the next screen can already read nameKey, userKey and
                            // passwordKey.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("nameKey", nameKey);
                            editor.putString("userKey", userKey);
                            editor.putString("userTypeKey", userTypeKey);

                            // Both branches store the password. The checkbox decides savepwdKey,
                            // which onCreate reads next time to prefill the form, and whether the
                            // static remembered fields are set.
                            if (rememberMeCheckBox.isChecked()) {
                                Log.e("rem", "checked");
                                rememberedUserName = userKey;
                                rememberedPassword = password;
                                editor.putString("userKey", userKey);
                                editor.putString("passwordKey", password);
                                editor.putString("savepwdKey", "true");
                            } else {
                                Log.e("rem", "not checked");
                                editor.putString("passwordKey", password);
                                editor.putString("savepwdKey", "false");
                            }
                            // commit writes to storage synchronously on this thread, unlike apply.
                            editor.commit();

                        } else {
                            Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                        Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher's home screen and finishes this activity rather than
        // returning to an earlier screen.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        signupLink = findViewById(R.id.link_signup);
        loginButton = findViewById(R.id.btn_login);

        rememberMeCheckBox = findViewById(R.id.rememberMe);

        // Assigned before the listeners can fire and before the prefill below reads from it.
        preferences = getSharedPreferences("mypref", MODE_PRIVATE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signUpIntent = new Intent(getApplicationContext(), SignupActivity.class);
                // Sign-up is started for a result with request code 0.
                startActivityForResult(signUpIntent, 0);
            }
        });

        savedUserName = preferences.getString("userKey", "");
        savedPassword = preferences.getString("passwordKey", "");
        savedRememberFlag = preferences.getString("savepwdKey", "");

        // Prefills the fields and ticks the box only when the flag equals "true" ignoring case; an
        // empty or "false" flag leaves the form blank.
        if (savedRememberFlag.equalsIgnoreCase("true")) {
            Log.e("rem", "save login true");
            usernameField.setText(savedUserName);
            passwordField.setText(savedPassword);
            rememberMeCheckBox.setChecked(true);
        } else {
            Log.e("rem", "save login false");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("login", "ondestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means that leaving this screen for any reason removes it. That
        // includes the navigation after login and opening sign-up, so Back from the next screen
        // does not return here.
        finish();
        Log.e("login", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("login", "onstop");
        // Finishes again when stopped, in case the activity reached onStop while still alive.
        finish();
    }
}
