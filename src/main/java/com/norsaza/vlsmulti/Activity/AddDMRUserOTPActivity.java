/*
 * Accepts the OTP sent to a new money-transfer sender and verifies it with
 * ApiService.verifySenderOtp. The code can be typed, or it can be filled in by a listener
 * registered with SmsHelper. That listener puts the tail of the incoming text into the static
 * otpInput and, once it is longer than four characters, submits after a 300 ms delay. submitOtp
 * sends the saved login, the otp value that AddUserDMRActivity stored from the create-sender
 * reply, and the entered code. A SUCCESS status opens UserAccountDetails and finishes this screen.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.ResultListener;
import com.norsaza.vlsmulti.model.OtpResponse;
import com.norsaza.vlsmulti.sms.SmsHelper;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDMRUserOTPActivity extends AppCompatActivity {
    /**
     * Static so the SMS listener can write to it; it refers to the input of the most recently
     * created instance.
     */
    public static EditText otpInput;
    Button submitButton;
    String savedName, savedUserName, savedPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        otpInput = findViewById(R.id.et_otpValue);
        submitButton = findViewById(R.id.btn_otpSubmit);

        LoginActivity.preferences=getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey"))
        {
            savedName=  LoginActivity.preferences.getString("nameKey","");
            savedUserName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey","");
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOtp();
            }
        });

        SmsHelper.register(new ResultListener() {
            @Override
            public void onResult(String text) {
                // the OTP starts at a fixed offset of the received text
                otpInput.setText(text.substring(26));
                // Auto-submits only when more than four characters arrived: a six-character tail
                // triggers it, a four-character one waits for the user.
                if (otpInput.getText().toString().length() > 4) {
                    scheduleOtpSubmit();
                }
            }
        });
    }

    /**
     * Posts submitOtp to run 300 ms later on the thread that created this Handler, here the main
     * thread.
     */
    private void scheduleOtpSubmit() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitOtp();
            }
        }, 300);
    }

    private void submitOtp(){
        final String otpValue = otpInput.getText().toString();
        String toastText;
        // Only emptiness is checked; any non-empty code is sent as typed.
        if(otpValue.isEmpty()){
            toastText = "Please Enter Otp";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        else if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("processing...");
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            // Passes both AddUserDMRActivity.otp, set when the sender was created, and the code
            // entered here, so that screen must have run first in this process.
            Call<OtpResponse> otpCall = apiService.verifySenderOtp(savedName, savedUserName,
                    savedPassword,AddUserDMRActivity.otp, otpValue);
            otpCall.enqueue(new Callback<OtpResponse>() {
                @Override
                public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                    // On an HTTP error the progress dialog is dismissed and the user stays here
                    // and can submit again.
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();

                        String message = response.body().getMessage();
                        String status = response.body().getStatus();
                        // Case-insensitive match; any other status keeps the user on this screen
                        // with the server message.
                        if (status.equalsIgnoreCase("SUCCESS")) {

                            Toast.makeText(AddDMRUserOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddDMRUserOTPActivity.this,UserAccountDetails.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Toast.makeText(AddDMRUserOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddDMRUserOTPActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<OtpResponse> call, Throwable t) {
                    Toast.makeText(AddDMRUserOTPActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        }
        else {
            toastText = getString(R.string.check_network);
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
