/*
 * Runs a DTH recharge screen: the user picks an operator from a spinner and enters a customer ID,
 * either typed or taken from a contact's phone number. The spinner listener stores the chosen
 * position and a static operator code, and both the details lookup and the recharge call read
 * them. The details button validates and calls checkRecharge, which reveals the details, amount
 * and button rows. The recharge button runs more checks, asks for confirmation and calls
 * doRecharge with the stored login fields. Each resume reloads the scrolling banner and copies the
 * static pending amount into the amount field.
 */
package com.norsaza.vlsmulti.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.DthSpinnerAdapter;
import com.norsaza.vlsmulti.model.CheckRechargeResponse;
import com.norsaza.vlsmulti.model.MarqueeResponse;
import com.norsaza.vlsmulti.model.RechargeResponse;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTHActivity extends AppCompatActivity {

    TextView toolbarStart, toolbarEnd;
    LinearLayout amountLayout, buttonLayout, detailsLayout;
    Button detailsButton, rechargeButton, cancelButton, offerPlansButton;
    EditText customerIdInput, amountInput;
    Spinner operatorSpinner;
    /**
     * Index-aligned with operatorIcons and with the positions handled in the spinner listener;
     * position 0 is the placeholder row that validation rejects.
     */
    String[] operatorNames = {"Select Operator", "Airtel DTH", "Dish TV", "Sun Direct", "Tata Sky", "Videocon D2H", };
    /**
     * Must keep the same length and order as operatorNames, since the spinner adapter pairs them
     * by index.
     */
    int[] operatorIcons = {R.drawable.operator, R.drawable.airtel_dth, R.drawable.dishtv, R.drawable.sundirect, R.drawable.tatasky, R.drawable.videocon};
    ImageView contactImage;
    TextView status, customerName, balance, monthlyRecharge, nextRechargeDate, plan;
    /**
     * Spinner position of the chosen operator; 0 means the placeholder row, which both submit
     * paths treat as no operator selected.
     */
    int selectedOperator;
    /**
     * Static, so it outlives this instance; holds the last raw number read from a picked contact
     * before it is cleaned into the customer ID field.
     */
    public static String phoneNumber = "";
    /**
     * Copied into the amount field on every resume and reset to empty in onCreate, so a value
     * written here while this screen is in the background appears when it returns to the
     * foreground.
     */
    public static String pendingAmount = "";
    String userId;
    String password;
    String displayName;
    /**
     * Captured from the inputs at click time and reused by confirmRecharge and the network
     * callbacks; transactionType is set to "2" only by the recharge button.
     */
    String customerId, amount, transactionType;
    /**
     * Static code sent with both the details lookup and the recharge; set by the spinner listener
     * and reset to empty at the end of onCreate.
     */
    public static String operatorCode;

    /**
     * Checks run in order and stop at the first failure: empty ID, ID of 13 or more characters,
     * placeholder operator, then no connection. For example, a 12-character ID with the second
     * operator chosen passes and triggers the lookup, while a 13-character ID is rejected. The
     * amount is read here but not checked, since the lookup does not send it.
     */
    private void validateAndFetch() {
        customerId = customerIdInput.getText().toString();
        amount = amountInput.getText().toString();
        if (customerId.isEmpty()) {
            Toast.makeText(DTHActivity.this, "Please Enter CustomerID", Toast.LENGTH_SHORT).show();
        } else if (customerId.length() >= 13) {
            Toast.makeText(DTHActivity.this, "Please Enter Valid CustomerID", Toast.LENGTH_SHORT).show();
        } else if (selectedOperator == 0) {
            Toast.makeText(DTHActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
        } else {
            if (isNetworkConnected()) {
                fetchCustomerDetails();
            } else {
                Toast.makeText(DTHActivity.this, "Please Check Network Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a blocking progress dialog, then asks the server for the subscriber's status, name,
     * balance, monthly recharge, next recharge date and plan for the current operator code and
     * customer ID. Retrofit delivers the callbacks on the main thread, so they update views
     * directly.
     */
    private void fetchCustomerDetails() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        Call<CheckRechargeResponse> call = apiService.checkRecharge(operatorCode, customerId);
        call.enqueue(new Callback<CheckRechargeResponse>() {
            @Override
            public void onResponse(Call<CheckRechargeResponse> call, Response<CheckRechargeResponse> response) {
                // Only a successful response reveals the three hidden rows and fills the detail
                // labels from the body.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    detailsLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    status.setText(response.body().getStatus());
                    customerName.setText(response.body().getCustomerName());
                    balance.setText(response.body().getBalance());
                    monthlyRecharge.setText(response.body().getMonthlyRecharge());
                    nextRechargeDate.setText(response.body().getNextRechargeDate());
                    plan.setText(response.body().getPlan());
                } else {
                    Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CheckRechargeResponse> call, Throwable t) {
                Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                // On a network failure the detail rows stay hidden but the amount and button rows
                // are still shown, so the user can recharge without seeing details.
                detailsLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the customer ID and amount in a yes/no dialog; only the yes button sends the recharge,
     * so nothing is submitted until the user confirms.
     */
    private void confirmRecharge() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Please Check and Confirm , Reversal Not Possible...");
        alertDialogBuilder.setMessage("Customer ID : " + customerId + " and Amount : " + amount);
        alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                final ProgressDialog progressDialog = new ProgressDialog(DTHActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // Sends the login fields loaded in onCreate together with the captured ID, amount,
                // operator code, display name and transaction type.
                Call<RechargeResponse> call = apiService.doRecharge(userId, password, customerId, amount, operatorCode, displayName, transactionType);
                call.enqueue(new Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            final String message = response.body().getMessage();
                            String statusText = response.body().getStatus();
                            final Dialog dialog = new Dialog(DTHActivity.this);
                            dialog.setContentView(R.layout.custom_success);
                            TextView dialogText = dialog.findViewById(R.id.tv_success);
                            ImageView successIcon = dialog.findViewById(R.id.success_icon);
                            TextView statusView = dialog.findViewById(R.id.success_view);
                            dialogText.setText(message);
                            // Status is matched case-insensitively: "Success" and "Processing"
                            // both get the green tick with their own label, and any other value is
                            // shown as Failed in red.
                            if (statusText.equalsIgnoreCase("Success")) {
                                Glide.with(DTHActivity.this).load(R.drawable.greentick).into(successIcon);
                                statusView.setText("Success");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (statusText.equalsIgnoreCase("Processing")) {
                                Glide.with(DTHActivity.this).load(R.drawable.greentick).into(successIcon);
                                statusView.setText("Processing");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(DTHActivity.this).load(R.drawable.error).into(successIcon);
                                statusView.setText("Failed");
                                statusView.setBackgroundColor(getResources().getColor(R.color.red));
                            }
                            Button okButton = dialog.findViewById(R.id.btn_ok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clearing both inputs on OK readies the form for the next
                                    // recharge; the detail rows keep their last values.
                                    customerIdInput.setText("");
                                    amountInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<RechargeResponse> call, Throwable t) {
                        Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Positions 1 to 5 map to fixed operator code strings in the same order as operatorNames.
     * Position 0 leaves operatorCode unchanged, but selectedOperator becomes 0, which blocks both
     * requests.
     */
    private void setupOperatorSpinner() {
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOperator = position;
                if (position == 1) {
                    operatorCode = "18";
                } else if (position == 2) {
                    operatorCode = "19";
                } else if (position == 3) {
                    operatorCode = "21";
                } else if (position == 4) {
                    operatorCode = "22";
                } else if (position == 5) {
                    operatorCode = "23";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter is built from the icon and name arrays, so they must stay aligned for the
        // codes above to match the operator shown.
        DthSpinnerAdapter spinnerAdapter = new DthSpinnerAdapter(getApplicationContext(), operatorIcons, operatorNames);
        operatorSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * From Android 6.0 the contacts permission is checked at run time. If it is missing, the
     * request uses code 100, and onRequestPermissionsResult calls back here once it is granted so
     * the picker opens. Earlier versions grant it at install and go straight to the picker.
     */
    private void requestContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            } else {
                pickContact();
            }
        } else {
            pickContact();
        }
    }

    /**
     * Request code 2 is the value onActivityResult matches to read the chosen contact.
     */
    private void pickContact() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 2);

    }

    /**
     * Fetches the banner text and shows it only when the body's status is success; failures and
     * other statuses leave the banner as it was.
     */
    private void loadScrollingText() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<MarqueeResponse> call = apiService.getRollingText();
        call.enqueue(new Callback<MarqueeResponse>() {
            @Override
            public void onResponse(Call<MarqueeResponse> call, Response<MarqueeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        String text = response.body().getMessage();
                        TextView tv = findViewById(R.id.mMoveText);
                        tv.setText(text);
                        // Selecting the TextView is what lets a marquee-ellipsized view start
                        // scrolling.
                        tv.setSelected(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<MarqueeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns false when there is no active network, otherwise whether that network is connected;
     * both submit paths call it before sending any request.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only request code 2 with RESULT_OK is handled. The contact's ID and its phone-number
        // flag decide the follow-up query on the phone table.
        switch (reqCode) {
            case (2):
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {

                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                        String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // The contacts provider reports HAS_PHONE_NUMBER as "1" when at least one
                        // number exists; otherwise no phone query is made and the field is left as
                        // it was.
                        boolean hasPhoneNumber = hasPhone.equalsIgnoreCase("1");
                        if (hasPhoneNumber) {
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                            // Each number found overwrites the field, so a contact with several
                            // numbers ends with the last one the cursor returns.
                            while (phones.moveToNext()) {

                                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Strips the +91 prefix, then outer spaces, then inner spaces:
                                // "+91 12345 67890" becomes "1234567890".
                                customerIdInput.setText(phoneNumber.replace("+91", "").trim().replace(" ", ""));
                            }
                            phones.close();
                        }
                    }
                }
        }
    }

    /**
     * Binds the views, loads the saved login fields, wires every button and the spinner, then
     * clears the static pending amount and operator code so this screen starts without values
     * carried over from a previous instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);
        offerPlansButton = findViewById(R.id.dthOfferPlans);
        detailsButton = findViewById(R.id.btn_getDetail);
        operatorSpinner = findViewById(R.id.dth_Spinner);
        customerIdInput = findViewById(R.id.et_DthID);
        amountInput = findViewById(R.id.dth_Amt);
        rechargeButton = findViewById(R.id.btn_DTH_recharge);
        cancelButton = findViewById(R.id.btn_DTH_cancel);
        // Starts MainActivity as a new screen rather than closing this one.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DTHActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        amountLayout = findViewById(R.id.ll_amt);
        buttonLayout = findViewById(R.id.ll_okCancel);
        detailsLayout = findViewById(R.id.ll_details);
        status = findViewById(R.id.tv_status);
        customerName = findViewById(R.id.tv_CustomerName);
        balance = findViewById(R.id.tv_Balance);
        monthlyRecharge = findViewById(R.id.tv_MRecharge);
        nextRechargeDate = findViewById(R.id.tv_nextRechargeDate);
        plan = findViewById(R.id.tv_plan);
        // Login fields are loaded only when a display name is stored; otherwise userId, password
        // and displayName stay null.
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            displayName = LoginActivity.preferences.getString("nameKey", "");
            userId = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey", "");
            toolbarStart.setText(userId);
            toolbarEnd.setText(MainActivity.accountName);
        }
        setupOperatorSpinner();
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndFetch();
            }
        });
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the ID and operator checks of validateAndFetch and adds an empty-amount
                // check before opening the confirmation dialog; the amount's numeric value is not
                // checked here.
                customerId = customerIdInput.getText().toString();
                amount = amountInput.getText().toString();
                transactionType = "2";
                if (customerId.isEmpty()) {
                    Toast.makeText(DTHActivity.this, "Please Enter CustomerID", Toast.LENGTH_SHORT).show();
                } else if (customerId.length() >= 13) {
                    Toast.makeText(DTHActivity.this, "Please Enter Valid CustomerID", Toast.LENGTH_SHORT).show();
                } else if (selectedOperator == 0) {
                    Toast.makeText(DTHActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (amount.isEmpty()) {
                    Toast.makeText(DTHActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkConnected()) {
                        confirmRecharge();
                    } else {
                        Toast.makeText(DTHActivity.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        contactImage = findViewById(R.id.imv_contactDTH);
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactPermission();
            }
        });
        // Opens the plan screen with no extras; that screen reads the login fields itself.
        offerPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DTHActivity.this, DTHPlanWebView.class);
                startActivity(intent);
            }
        });
        // Resetting here drops any values an earlier instance left in these static fields.
        pendingAmount = "";
        operatorCode = "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches code 100 from requestContactPermission. On grant it re-runs that method, which
        // now finds the permission and opens the picker; on denial only a toast is shown.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestContactPermission();
            } else {
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on first show and on every return, so the banner is refetched each time and the amount
     * field takes whatever pendingAmount holds, replacing typed text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadScrollingText();
        amountInput.setText(pendingAmount);
    }
}
