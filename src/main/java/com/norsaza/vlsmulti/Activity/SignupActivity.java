/*
 * Registration screen: collects a mobile number and a shop name, sends them through addUser, and
 * shows the outcome in a custom dialog. signup checks the mobile number, then the shop name, then
 * connectivity, and stops at the first failure. A 2xx response goes to showResult, which picks the
 * icon, label and colour from the status. Pressing OK on that dialog opens LoginActivity and
 * closes this screen, whether the sign-up succeeded or failed.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.AddUserResponse;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {
    EditText mobileInput, shopNameInput;
    Button signupButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mobileInput = findViewById(R.id.et_mobileNum);
        shopNameInput = findViewById(R.id.et_shopName);
        signupButton = findViewById(R.id.btn_signup);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });
    }

    private void signup() {
        String mobile = mobileInput.getText().toString();
        String shopName = shopNameInput.getText().toString();

        // Only emptiness is checked, so whitespace-only input passes. setError marks the field,
        // and the shop name is examined only once the mobile number is non-empty.
        if (mobile.isEmpty()) {
            mobileInput.setError("Please enter Mobile Number");
        } else if (shopName.isEmpty()) {
            shopNameInput.setError("Please enter Shop Name");
        } else if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            // Only the mobile number and shop name come from the form. The first and last
            // parameters are passed as null and the fourth as the fixed string "7".
            Call<AddUserResponse> call = apiService.addUser(null, mobile, shopName, "7", null);
            call.enqueue(new Callback<AddUserResponse>() {
                @Override
                public void onResponse(Call<AddUserResponse> call, Response<AddUserResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The server's message is shown as received, whatever the status.
                        showResult(response.body().getStatus(), response.body().getMessage());
                    } else {
                        Toast.makeText(SignupActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AddUserResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(SignupActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds a fresh dialog from R.layout.custom_success for both outcomes. A status of "Success"
     * in any letter case gives the green tick and label; any other status gives the red error.
     */
    private void showResult(String status, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_success);
        TextView successText = dialog.findViewById(R.id.tv_success);
        ImageView successIcon = dialog.findViewById(R.id.success_icon);
        TextView successView = dialog.findViewById(R.id.success_view);
        successText.setText(message);

        if (status.equalsIgnoreCase("Success")) {
            // Glide loads the drawable resource into the ImageView.
            Glide.with(this).load(R.drawable.greentick).into(successIcon);
            successView.setText("Success");
            successView.setBackgroundColor(getResources().getColor(R.color.green));
        } else {
            Glide.with(this).load(R.drawable.error).into(successIcon);
            successView.setText("Failed");
            successView.setBackgroundColor(getResources().getColor(R.color.red));
        }

        Button okButton = dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finish() after starting LoginActivity removes this screen from the back stack,
                // so Back from the login screen does not return here.
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                finish();
            }
        });
        dialog.show();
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
