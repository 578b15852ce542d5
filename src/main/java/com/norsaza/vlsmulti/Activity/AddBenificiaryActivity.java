/*
 * Collects a beneficiary's mobile number, account number, name, IFSC code and bank, then registers
 * it through ApiService.addBeneficiary. onCreate binds the form and prefills the mobile number
 * from MoneyTransferActivity.checkNumber. It also copies the stored login into static fields and
 * the toolbar, then starts loadBankList, which fills the bank spinner asynchronously.
 * submitBeneficiary validates the fields in order, checks connectivity and asks for confirmation,
 * and it sends the request only on "yes". A Success status opens UserAccountDetails and closes
 * this screen; any other outcome only shows a toast.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.AddBeneficiaryResponse;
import com.norsaza.vlsmulti.model.BankListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBenificiaryActivity extends AppCompatActivity {
    EditText mobileNumberInput, accountNumberInput, beneficiaryNameInput,ifscCodeInput;
    Spinner bankSpinner;
    Button submitButton;
    TextView toolbarStartText, toolbarEndText;

    ArrayList<String> bankNames;
    /**
     * Static, so they outlive this instance; if nameKey is missing they keep whatever an earlier
     * instance read, or null.
     */
    private static String savedName, savedUserName, savedPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_benificiery);

        final Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);

        bankNames = new ArrayList<>();

        mobileNumberInput = findViewById(R.id.et_MobileNum);
        accountNumberInput = findViewById(R.id.et_accountNum);
        beneficiaryNameInput = findViewById(R.id.et_benificiaryName);
        ifscCodeInput = findViewById(R.id.et_ifscCode);
        bankSpinner = findViewById(R.id.spn_bankName);
        submitButton = findViewById(R.id.btn_benificiary);

        // Prefilled with the number last checked on the money transfer screen.
        mobileNumberInput.setText(MoneyTransferActivity.checkNumber);

        LoginActivity.preferences=getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            savedName = LoginActivity.preferences.getString("nameKey", "");
            savedUserName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey","");
            toolbarStartText.setText(savedUserName);
            toolbarEndText.setText(MainActivity.accountName);
        }
        // Started after the views are bound, because its callback writes into bankSpinner.
        loadBankList();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBeneficiary();
            }
        });
    }

    private void submitBeneficiary(){
        final String mobileNumber = mobileNumberInput.getText().toString();
        final String accountNumber = accountNumberInput.getText().toString();
        final String beneficiaryName = beneficiaryNameInput.getText().toString();
        final String ifscCode = ifscCodeInput.getText().toString();
        // The spinner is empty until loadBankList succeeds, so getSelectedItem returns null then;
        // that is mapped to an empty name, so the bank check below asks the user to select one.
        final String bankName = bankSpinner.getSelectedItem() == null ? "" : bankSpinner.getSelectedItem().toString();

        String toastText;
        // Checks run in a fixed order and only the first missing field is reported; the IFSC code
        // is not checked and may be sent empty.
        if(mobileNumber.isEmpty()){
            toastText = "Please Enter Mobile number";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        else if(accountNumber.isEmpty()){
            toastText = "Please Enter Account number";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        else if(beneficiaryName.isEmpty()){
            toastText = "Please Enter Benificiary name";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        else if(bankName.isEmpty()){
            toastText = "Please Select Bank";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
        else if (isNetworkAvailable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AddBenificiaryActivity.this);
            builder.setTitle("Are you sure, You want to Add Benificiary");
            builder.setMessage("your Benificiary details : MobileNum" + mobileNumber
                    + ", Account Number : " + accountNumber + ",Benificiary name" + beneficiaryName + ",BankName" + bankName);
            // The request is built only inside the positive button, so choosing No sends nothing.
            builder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final ProgressDialog progressDialog = new ProgressDialog(AddBenificiaryActivity.this,
                            R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();

                    ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                    // Sends the saved login plus the values captured when Submit was pressed; the
                    // last argument is the fixed string "0".
                    Call<AddBeneficiaryResponse> addBeneficiaryCall = apiService.addBeneficiary(savedName, savedUserName, savedPassword,
                            mobileNumber, accountNumber,bankName, ifscCode, beneficiaryName,"0");
                    addBeneficiaryCall.enqueue(new Callback<AddBeneficiaryResponse>() {
                        @Override
                        public void onResponse(Call<AddBeneficiaryResponse> call, Response<AddBeneficiaryResponse> response) {
                            // A non-2xx HTTP reply is handled like a network failure: the dialog
                            // closes and "Connection error!" is shown.
                            if (response.isSuccessful()) {
                                    progressDialog.dismiss();

                                    String message = response.body().getMessage();
                                    String status = response.body().getStatus();
                                // The comparison ignores case, so SUCCESS or success also count;
                                // the server message is shown in both branches.
                                if (status.equalsIgnoreCase("Success")) {
                                    Toast.makeText(AddBenificiaryActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                    // The activity finishes after starting UserAccountDetails, so
                                    // Back does not return to the filled form.
                                    Intent intent = new Intent(AddBenificiaryActivity.this,UserAccountDetails.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    Toast.makeText(AddBenificiaryActivity.this, message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(AddBenificiaryActivity.this,
                                        "Connection error!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<AddBeneficiaryResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(AddBenificiaryActivity.this,
                                    "Connection error!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            toastText = "Please Check your network connection!";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }


    }


    private void loadBankList() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        // The bank list request uses these fixed arguments, not the saved login.
        Call<BankListResponse> bankListCall = apiService.getBankList("9000000000", "YOUR_USER", "YOUR_PASSWORD");
        bankListCall.enqueue(new Callback<BankListResponse>() {
            @Override
            public void onResponse(Call<BankListResponse> call, Response<BankListResponse> response) {
                if (response.isSuccessful()) {
                    // Any status other than Success leaves the spinner untouched and shows nothing
                    // to the user.
                    if (response.body().getStatus().equalsIgnoreCase("Success")){
                        // Exceptions while reading the banks, for example a null bank array, are
                        // only printed and leave the spinner as it was.
                        try {
                            // This local list shadows the field of the same name, so each response
                            // builds the choices from scratch.
                            ArrayList<String> bankNames = new ArrayList<>();
                            for (int i = 0; i < response.body().getBanks().length;i++) {
                                bankNames.add(response.body().getBanks()[i].getBankName());
                                // The adapter wraps the growing list, so after the last iteration
                                // the spinner shows every bank in server order.
                                bankSpinner.setAdapter(new ArrayAdapter<>(AddBenificiaryActivity.this,
                                        android.R.layout.simple_spinner_dropdown_item, bankNames));
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BankListResponse> call, Throwable t) {
                Toast.makeText(AddBenificiaryActivity.this, "Connection Error!",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * True only when an active network exists and reports itself connected; it says nothing about
     * whether the server is reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
