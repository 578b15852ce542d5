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

import c.b_2;
import c.d;
import c.l;

import com.a.a.e_2;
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
    String billNumber, amount,customerName,customerAddress,userName,fullName,savedPassword;
    LinearLayout accountDetailsLayout, billDetailsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eb);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText=(TextView)toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText=(TextView)toolbar.findViewById(R.id.toolbar_end);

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

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            fullName = LoginActivity.preferences.getString("nameKey", "");
            userName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey", "");

            toolbarStartText.setText(userName);
            toolbarEndText.setText(MainActivity.accountName);
        }

        getDetailsButton= findViewById(R.id.btn_getEBDetails);
        getDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                billNumber = billNumberField.getText().toString();
                amount = amountField.getText().toString();

                if(amount.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
                } else if (isNetworkAvailable()) {
                    payBill();
                } else {
                    Toast.makeText(EBActivity.this, "Please Check your Network Connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void fetchBillDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getRetrofit().a(ApiService.class);

        b_2<BillDetailsResponse> call = apiService.checkTneb(billNumber,"TNE");

        call.a(new d<BillDetailsResponse>() {
            @Override
            public void a(b_2<BillDetailsResponse> call, l<BillDetailsResponse> response) {
                if (response.a()) {
                    progressDialog.dismiss();
                    String errorString = response.b().getMessage();
                    String status = response.b().getStatus();

                    if (status.equalsIgnoreCase("Success")) {
                        accountDetailsLayout.setVisibility(View.VISIBLE);
                        billDetailsLayout.setVisibility(View.VISIBLE);

                        customerName = response.b().getCustomerName();
                        customerAddress = response.b().getCustomerAddress();

                        serviceNumberText.setText("Service NO : " + response.b().getServiceNo());
                        customerNameText.setText("Customer Name : " + customerName);
                        billAmountText.setText("Bill Amount : " + response.b().getBillAmount());

                        dueDateText.setText("Due Date : " + response.b().getDueDate());
                        billDateText.setText("Bill Date : " + response.b().getBillDate());
                        dueAmountText.setText("Due Amount : " + response.b().getDueAmount());
                    } else {
                        Toast.makeText(EBActivity.this, errorString, Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void a(b_2<BillDetailsResponse> call, Throwable throwable) {
                Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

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
            ApiService apiService = apiClient.getRetrofit().a(ApiService.class);
            String rPass="";

            b_2<PayEbResponse> call = apiService.payElectricityBill(
                    userName,savedPassword,rPass,billNumber, holderName,
                    amount,mobileNumber,"TNE",fullName);

            call.a(new d<PayEbResponse>() {
                @Override
                public void a(b_2<PayEbResponse> call, l<PayEbResponse> response) {

                    if (response.a()) {
                        progressDialog.dismiss();
                        String message = response.b().getMessage().toString();
                        String status = response.b().getStatus().toString();

                        final Dialog dialog = new Dialog(EBActivity.this);
                        dialog.setContentView(R.layout.custom_success);

                        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_success);
                        ImageView success_icon = dialog.findViewById(R.id.success_icon);
                        TextView success_text = dialog.findViewById(R.id.success_view);

                        tvMessage.setText(message);

                        if (status.equalsIgnoreCase("Success")) {
                            e_2.a(EBActivity.this).a(Integer.valueOf(R.drawable.greentick)).a(success_icon);
                            success_text.setText("Success");
                            success_text.setBackgroundColor(getResources().getColor(R.color.green));
                        }
                        else if(status.equalsIgnoreCase("Failed")){
                            e_2.a(EBActivity.this).a(Integer.valueOf(R.drawable.error)).a(success_icon);
                            success_text.setText("Failed");
                            success_text.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                        else{
                            e_2.a(EBActivity.this).a(Integer.valueOf(R.drawable.greentick)).a(success_icon);
                            success_text.setText("pending");
                            success_text.setBackgroundColor(getResources().getColor(R.color.Orange));
                        }

                        Button dialogButton =  dialog.findViewById(R.id.btn_ok);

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
                        dialog.show();
                    }
                }
                @Override
                public void a(b_2<PayEbResponse> call, Throwable throwable) {
                    Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchMarqueeText();
    }

    private void fetchMarqueeText() {
        ApiClient apiClient = new ApiClient();
        ApiService apiService = apiClient.getRetrofit().a(ApiService.class);
        b_2<MarqueeResponse> call = apiService.getRollingText();
        call.a(new d<MarqueeResponse>() {
            @Override
            public void a(b_2<MarqueeResponse> call, l<MarqueeResponse> response) {
                if (response.a()) {
                    if(response.b().getStatus().equalsIgnoreCase("success")){
                        String message = response.b().getMessage();

                        TextView holder = findViewById(R.id.mMoveText);
                        holder.setText(message);
                        holder.setSelected(true);
                    }
                }
            }

            @Override
            public void a(b_2<MarqueeResponse> call, Throwable throwable) {
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
