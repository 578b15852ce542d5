/*
 * Takes a sender mobile number and asks the server whether it is registered for money transfer,
 * then opens the next screen. checkSender validates the number, records it in the static
 * checkNumber and enqueues checkDmrUser with the stored login credentials. A "success" status
 * opens UserAccountDetails, and any other status in a 2xx response opens AddUserDMRActivity.
 * UserAccountDetails reads checkNumber, so it must be set before that screen starts.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.CheckDmrUserResponse;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferActivity extends AppCompatActivity {
    /**
     * Shared with UserAccountDetails, which displays it and sends it in its beneficiary request.
     * It keeps its value after this screen closes.
     */
    public static String checkNumber;
    TextView toolbarStartText, toolbarEndText;
    EditText senderMobileInput;
    Button checkSenderButton;
    /**
     * Read from "mypref" only when "nameKey" exists; otherwise all three stay null and are sent as
     * null.
     */
    String loginName, loginUser, loginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        senderMobileInput = findViewById(R.id.et_senderMobile);
        checkSenderButton = findViewById(R.id.btn_checkSender);

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            loginPassword = LoginActivity.preferences.getString("passwordKey", "");
            toolbarStartText.setText(loginUser);
            toolbarEndText.setText(MainActivity.accountName);
        }

        checkSenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSender();
            }
        });
    }

    private void checkSender() {
        String number = senderMobileInput.getText().toString();
        // Only the length is tested. For example, "98765" has 5 characters and is rejected, while
        // any 10 characters pass.
        if (number.length() != 10) {
            Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            // Stored before the request is sent, so it holds the latest number tried even if the
            // request then fails.
            checkNumber = number;
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            Call<CheckDmrUserResponse> call = apiService.checkDmrUser(loginName, loginUser, loginPassword, number);
            call.enqueue(new Callback<CheckDmrUserResponse>() {
                @Override
                public void onResponse(Call<CheckDmrUserResponse> call, Response<CheckDmrUserResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The status is compared case-insensitively. Every 2xx response opens one
                        // of the two screens, whatever its status.
                        Class<?> next = response.body().getStatus().equalsIgnoreCase("success")
                                ? UserAccountDetails.class : AddUserDMRActivity.class;
                        startActivity(new Intent(MoneyTransferActivity.this, next));
                    } else {
                        Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CheckDmrUserResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The null test is needed because getActiveNetworkInfo returns null with no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
