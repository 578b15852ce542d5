/*
 * Lets the user look up an electricity bill by number and then pay it. onCreate reads the stored
 * user name, full name and password from the "mypref" preferences and wires two buttons. The
 * lookup button calls fetchBillDetails, which fills the account and bill views from the server.
 * The pay button calls payBill, which sends the stored credentials with the entered bill, holder,
 * amount and mobile number, then shows the outcome in a dialog whose OK button clears the form.
 * Both buttons store the field text into billNumber (and amount) before calling, and the request
 * methods read those fields. Every resume also reloads the scrolling marquee text.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.BillDetailsResponse;
import com.norsaza.vlsmulti.model.MarqueeResponse;
import com.norsaza.vlsmulti.model.PayEbResponse;
import com.vlsmulti.annaiec.R;

public class EBActivity extends AppCompatActivity {

    TextView toolbarStartText,toolbarEndText,customerNameText,serviceNumberText,billDateText,dueDateText,billAmountText,dueAmountText;
    EditText billNumberField,amountField,holderNameField, mobileNumberField;
    Button getDetailsButton,payButton;
    /**
     * billNumber and amount are overwritten by the click handlers just before the request methods
     * read them. customerName and customerAddress are filled only by a successful lookup.
     * userName, fullName and savedPassword come from preferences in onCreate and stay null when
     * "nameKey" is absent.
     */
    String billNumber, amount,customerName,customerAddress,userName,fullName,savedPassword;
    LinearLayout accountDetailsLayout, billDetailsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eb);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText=toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText=toolbar.findViewById(R.id.toolbar_end);

        billNumberField = findViewById(R.id.et_billNum);
        serviceNumberText = findViewById(R.id.tv_account);
        customerNameText = findViewById(R.id.tv_customerName);
        billAmountText = findViewById(R.id.tv_BillAmount);
        billDateText =  findViewById(R.id.tv_BillDate);
        dueDateText = findViewById(R.id.tvDueDate);
        dueAmountText =  findViewById(R.id.tvDueAmount);
        amountField = findViewById(R.id.et_amount);
        payButton =  findViewById(R.id.btn_PayEbBill);
        holderNameField = findViewById(R.id.et_holdername);
        mobileNumberField  = findViewById(R.id.et_mobileNum);
        accountDetailsLayout = findViewById(R.id.ll_accountDetails);
        billDetailsLayout = findViewById(R.id.ll_BillDetails);

        // Points the shared static handle in LoginActivity at the same "mypref" file, so this
        // screen works even if LoginActivity was not created in this process.
        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        // Stored values are read only when "nameKey" exists. Otherwise the credentials sent by
        // payBill remain null and the toolbar keeps its layout text.
        if (LoginActivity.preferences.contains("nameKey")) {
            fullName = LoginActivity.preferences.getString("nameKey", "");
            userName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey", "");

            toolbarStartText.setText(userName);
            // Shows the static account name held by MainActivity next to the user name.
            toolbarEndText.setText(MainActivity.accountName);
        }

        getDetailsButton= findViewById(R.id.btn_getEBDetails);
        getDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read on every click rather than once, so a bill number edited after
                // an earlier lookup is the one sent.
                billNumber = billNumberField.getText().toString();
                if (billNumber.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Bill number", Toast.LENGTH_SHORT).show();
                } else if (isNetworkAvailable()) {
                    fetchBillDetails();
                } else {
                    Toast.makeText(EBActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values go into fields because payBill takes no parameters and reads
                // billNumber and amount from them.
                billNumber = billNumberField.getText().toString();
                amount = amountField.getText().toString();

                if (billNumber.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Bill number", Toast.LENGTH_SHORT).show();
                } else if(amount.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
                } else if (isNetworkAvailable()) {
                    payBill();
                } else {
                    Toast.makeText(EBActivity.this, "Please Check your Network Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Looks up the bill for the current billNumber under the fixed code "TNE", blocking the screen
     * with an indeterminate progress dialog until a callback arrives. The HTTP-success, HTTP-error
     * and failure paths each dismiss the dialog. Only a "Success" status reveals and fills the
     * detail layouts; any other status toasts the server's message text.
     */
    private void fetchBillDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getRetrofit().create(ApiService.class);

        // The same fixed "TNE" code is passed to payElectricityBill, so the lookup and the payment
        // name the same provider.
        Call<BillDetailsResponse> call = apiService.checkTneb(billNumber,"TNE");

        call.enqueue(new Callback<BillDetailsResponse>() {
            @Override
            public void onResponse(Call<BillDetailsResponse> call, Response<BillDetailsResponse> response) {
                // Retrofit treats only 2xx codes as successful. A 404 or 500 falls to the else
                // branch, while network or parse errors go to onFailure instead.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String errorString = response.body().getMessage();
                    String status = response.body().getStatus();

                    // Compared ignoring case, so "success" and "SUCCESS" both match. For example,
                    // a status of "Error" leaves both layouts as they were and shows getMessage()
                    // as a toast.
                    if (status.equalsIgnoreCase("Success")) {
                        accountDetailsLayout.setVisibility(View.VISIBLE);
                        billDetailsLayout.setVisibility(View.VISIBLE);

                        // Kept in fields as well as displayed; customerName is reused in the label
                        // just below.
                        customerName = response.body().getCustomerName();
                        customerAddress = response.body().getCustomerAddress();

                        serviceNumberText.setText("Service NO : " + response.body().getServiceNo());
                        customerNameText.setText("Customer Name : " + customerName);
                        billAmountText.setText("Bill Amount : " + response.body().getBillAmount());

                        dueDateText.setText("Due Date : " + response.body().getDueDate());
                        billDateText.setText("Bill Date : " + response.body().getBillDate());
                        dueAmountText.setText("Due Amount : " + response.body().getDueAmount());
                    } else {
                        Toast.makeText(EBActivity.this, errorString, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BillDetailsResponse> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks mobile number, amount and holder name in that order and reports only the first empty
     * one, so no request is made until all three are filled. The bill number was already checked
     * by the pay button. On a 2xx reply it builds the result dialog; on an error code or failure
     * it toasts instead.
     */
    private void payBill() {

        final String mobileNumber = mobileNumberField.getText().toString();
        final String holderName = holderNameField.getText().toString();
        if (mobileNumber.isEmpty()) {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (amount.isEmpty()) {
            Toast.makeText(this, "Please enter Amount", Toast.LENGTH_SHORT).show();
        } else if (holderName.isEmpty()) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_LONG).show();
        }
        else {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Paying...");
            progressDialog.show();

            ApiClient apiClient = new ApiClient();
            ApiService apiService = apiClient.getRetrofit().create(ApiService.class);
            String refId="";

            // Sends the credentials read from preferences in onCreate together with the entered
            // values and the fixed "TNE" code. If "nameKey" was missing, userName, savedPassword
            // and fullName are null in this call.
            Call<PayEbResponse> call = apiService.payElectricityBill(
                    userName,savedPassword,refId,billNumber, holderName,
                    amount,mobileNumber,"TNE",fullName);

            call.enqueue(new Callback<PayEbResponse>() {
                @Override
                public void onResponse(Call<PayEbResponse> call, Response<PayEbResponse> response) {

                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        String message = response.body().getMessage().toString();
                        String status = response.body().getStatus().toString();

                        final Dialog dialog = new Dialog(EBActivity.this);
                        dialog.setContentView(R.layout.custom_success);

                        TextView tvMessage = dialog.findViewById(R.id.tv_success);
                        ImageView successIcon = dialog.findViewById(R.id.success_icon);
                        TextView successView = dialog.findViewById(R.id.success_view);

                        tvMessage.setText(message);

                        // There are three outcomes. "Success" shows a green tick on a green band
                        // and "Failed" shows the error icon on red. Any other status is labelled
                        // pending and shows the green tick on an orange band.
                        if (status.equalsIgnoreCase("Success")) {
                            Glide.with(EBActivity.this).load(R.drawable.greentick).into(successIcon);
                            successView.setText("Success");
                            successView.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                        else if(status.equalsIgnoreCase("Failed")){
                            Glide.with(EBActivity.this).load(R.drawable.error).into(successIcon);
                            successView.setText("Failed");
                            successView.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                        else{
                            Glide.with(EBActivity.this).load(R.drawable.greentick).into(successIcon);
                            successView.setText("pending");
                            successView.setBackgroundColor(getResources().getColor(R.color.Orange));
                        }

                        Button dialogButton =  dialog.findViewById(R.id.btn_ok);

                        // OK hides the account details, keeps the bill details layout visible and
                        // empties all four input fields before closing. As a result, the next bill
                        // starts from blank inputs.
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountDetailsLayout.setVisibility(View.GONE);
                                billDetailsLayout.setVisibility(View.VISIBLE);
                                billNumberField.setText("");
                                mobileNumberField.setText("");
                                amountField.setText("");
                                holderNameField.setText("");

                                dialog.dismiss();
                            }
                        });
                        // The dialog is shown only after its message, icon and button listener are
                        // set.
                        dialog.show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<PayEbResponse> call, Throwable throwable) {
                    progressDialog.dismiss();
                    Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the scrolling
        // text is fetched again each time the screen returns to the foreground.
        fetchMarqueeText();
    }

    /**
     * Loads the marquee message with no progress dialog. A non-2xx reply, a non-"success" status
     * or a network failure leaves the current text unchanged, with no message to the user.
     */
    private void fetchMarqueeText() {
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getRetrofit().create(ApiService.class);
        Call<MarqueeResponse> call = apiService.getRollingText();
        call.enqueue(new Callback<MarqueeResponse>() {
            @Override
            public void onResponse(Call<MarqueeResponse> call, Response<MarqueeResponse> response) {
                if (response.isSuccessful()) {
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        String message = response.body().getMessage();

                        TextView marqueeText = findViewById(R.id.mMoveText);
                        marqueeText.setText(message);
                        // A TextView set to marquee ellipsizing scrolls only while selected, so
                        // setSelected(true) starts the motion.
                        marqueeText.setSelected(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<MarqueeResponse> call, Throwable throwable) {
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline. This checks the device's connection state, not whether the server
     * can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
