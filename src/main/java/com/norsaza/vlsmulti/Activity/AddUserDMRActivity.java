/*
 * Registers a new money-transfer sender from a mobile number, pincode, address, area and proof
 * field through ApiService.createSender, then moves on to OTP entry. The mobile number is
 * prefilled from MoneyTransferActivity.checkNumber, and the toolbar shows the saved user and
 * MainActivity.accountName. On a SUCCESS reply the form is cleared and the reply's OTP is stored
 * in the static otp field. AddDMRUserOTPActivity is then started and reads that field when
 * verifying, and this activity finishes.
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
import com.norsaza.vlsmulti.model.CreateSenderResponse;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserDMRActivity extends AppCompatActivity {
    /**
     * Static so later screens can read the sender just created; mobileNumber is set on every
     * submit attempt, otp only after a SUCCESS reply.
     */
    public static String mobileNumber;
    public static String otp;
    EditText numberInput, pincodeInput, addressInput, areaInput, proofInput;
    Button addButton;
    TextView toolbarStartText, toolbarEndText;

    /**
     * Static, so they outlive this instance and keep an earlier login if nameKey is missing.
     */
    private static String savedName, savedUserName, savedPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_dmr);

        final Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);


        numberInput = findViewById(R.id.et_mNumber);
        pincodeInput = findViewById(R.id.et_mPincode);
        addressInput = findViewById(R.id.et_mAddress);
        areaInput = findViewById(R.id.et_mArea);
        addButton = findViewById(R.id.btn_AddDmr);
        proofInput = findViewById(R.id.et_proof);

        // Prefilled with the number last checked on the money transfer screen.
        numberInput.setText(MoneyTransferActivity.checkNumber);

        LoginActivity.preferences=getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            savedName = LoginActivity.preferences.getString("nameKey", "");
            savedUserName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey","");

            toolbarStartText.setText(savedUserName);
            toolbarEndText.setText(MainActivity.accountName);
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDmrUser();
            }
        });
    }

    private void submitDmrUser() {
        final String number = numberInput.getText().toString();
        final String pincode = pincodeInput.getText().toString();
        final String address = addressInput.getText().toString();
        final String area = areaInput.getText().toString();
        final String proof = proofInput.getText().toString();

        // Recorded before the network check, so it changes even when no request is sent.
        mobileNumber = number;

        // No field is validated; empty inputs are sent as empty strings.
        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(
                    ApiService.class);
            Call<CreateSenderResponse> addUserCall = apiService
                    .createSender(savedName, savedUserName, savedPassword,number,pincode,address,area,proof);
            addUserCall.enqueue(new Callback<CreateSenderResponse>() {
                @Override
                public void onResponse(Call<CreateSenderResponse> call,
                              Response<CreateSenderResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        String status = response.body().getStatus();
                        // Case-insensitive status check; on any other status the form is kept and
                        // the server message shown, so the user can correct it.
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            numberInput.setText("");
                            pincodeInput.setText("");
                            addressInput.setText("");
                            areaInput.setText("");
                            proofInput.setText("");

                            // String.valueOf turns the reply's OTP into text whatever its type;
                            // AddDMRUserOTPActivity later sends this text to verifySenderOtp.
                            otp = String.valueOf(response.body().getOtp());
                            // The otp field must be set before this start, because the OTP screen
                            // reads it when submitting.
                            Intent intent = new Intent(AddUserDMRActivity.this, AddDMRUserOTPActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(AddUserDMRActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // HTTP errors and network failures both dismiss the progress dialog and
                        // show Connection Error, leaving the form filled.
                        Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CreateSenderResponse> call, Throwable t) {
                    Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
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
