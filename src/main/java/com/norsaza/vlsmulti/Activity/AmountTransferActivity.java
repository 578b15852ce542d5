/*
 * Screen where the logged-in user sends an amount to a retailer chosen from a list fetched from
 * the server. onCreate reads the stored login values from the shared "mypref" preferences. It also
 * wires the list link, the transfer button, and a live total on the amount field. Selection state
 * sits in public static fields and views, so code outside this class can set selectedMobileNum,
 * retailerName and commissionRate and then call fetchUserDetails to fill the display. The transfer
 * button checks the amount and connectivity, asks for confirmation, posts the transfer with the
 * stored credentials, and shows a result dialog whose OK button restarts this screen.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.bumptech.glide.Glide;
import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.UserListAdapter;
import com.norsaza.vlsmulti.model.FundTransferResponse;
import com.norsaza.vlsmulti.model.UserDetailsResponse;
import com.norsaza.vlsmulti.model.UserListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AmountTransferActivity extends AppCompatActivity {
    TextView toolbarStart,toolbarEnd;
    RecyclerView userRecyclerView;
    private ArrayList<UserListResponse.UserItem> userList;
    private UserListAdapter userListAdapter;

    /**
     * Holds the last phone number read from a picked contact. It starts empty and is overwritten
     * once per phone row of that contact, so the final row wins.
     */
    public static String contactNumber = "";
    public static String selectedUserDetail;
    /**
     * Mobile number of the chosen retailer. It is used both for the details lookup and as the
     * transfer target.
     */
    public static String selectedMobileNum;
    public static String accountName;
    public static String retailerMobileNum;
    public static String retailerName;
    /**
     * Commission percentage kept as text. While it is null the live total stays blank, and it must
     * parse as a double for a total to appear.
     */
    public static String commissionRate;

    /**
     * These views are static so code outside this activity can update the selection display. Each
     * onCreate points them at the views of the newest instance.
     */
    public static TextView retailerListLink,selectedListText,commissionText,liveCalculationText,accountNameText;
    /**
     * Replaced by a new Dialog on each successful list load.
     */
    public static Dialog userListDialog;
    public static Button moneyTransferButton;
    public static LinearLayout userDetailsLayout;
    public static LinearLayout amountFieldLayout;

    EditText mobileEditText,amountEditText;
    /**
     * The three login values are filled only when the preferences contain nameKey; otherwise they
     * stay null.
     */
    String amount,loginUser,loginPassword,loginName,fromWhere = "";
    String intentMobileNum = "";
    TextView userMobileText,userNameText,userBalanceText,userCreditText,transferMobileText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount_transfer);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);

        retailerListLink = findViewById(R.id.tv_RetailerList);
        moneyTransferButton = findViewById(R.id.btn_moneyTransfer);
        amountEditText = findViewById(R.id.transfer_amount);
        userDetailsLayout = findViewById(R.id.ll_userDetails);
        userMobileText = findViewById(R.id.userMobileNum);
        userNameText = findViewById(R.id.userName);
        userBalanceText = findViewById(R.id.userBalance);
        userCreditText = findViewById(R.id.userCreditAmt);
        transferMobileText = findViewById(R.id.transferMobile);
        selectedListText = findViewById(R.id.tv_selectedList);
        commissionText = findViewById(R.id.tv_selectedCommission);
        liveCalculationText = findViewById(R.id.tv_liveCalculation);
        amountFieldLayout = findViewById(R.id.ll_amount_Field);
        accountNameText = findViewById(R.id.tv_accountName);

        // Assigns LoginActivity's shared static preferences handle, so both classes read the same
        // "mypref" file.
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Load the stored login details when present
        if (LoginActivity.preferences.contains("nameKey")){
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            loginPassword = LoginActivity.preferences.getString("passwordKey", "");
            toolbarStart.setText(loginUser);
            // The right side of the toolbar shows the account name held statically by
            // MainActivityDistributor, not a stored preference.
            toolbarEnd.setText(MainActivityDistributor.accountName);

        }

        //Btn Listener - Open User List Dialog
        retailerListLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showUserList();
            }
        });
        // Launch extras are read here and again in onResume; getStringExtra gives null when an
        // extra is absent.
        fromWhere = getIntent().getStringExtra("FromWhere");
        intentMobileNum = getIntent().getStringExtra("MobileNum");

        moneyTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is later sent to the server as the raw text typed; only emptiness is
                // checked here.
                amount = amountEditText.getText().toString();

                // The empty check runs before the network check, so with no amount the user sees
                // the amount prompt even when offline.
                if (amount.isEmpty()){
                    Toast.makeText(AmountTransferActivity.this,"Please Enter Amount",Toast.LENGTH_SHORT).show();
                }else if (isNetworkAvailable()){
                    showTransferConfirmation();
                }else {
                    Toast.makeText(AmountTransferActivity.this,"Please Connect Network Connection!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Calculating the LiveCalculation for Amount Transfer
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountInput = amountEditText.getText().toString();
                 // The total stays blank while the field is empty or no commission rate has been
                 // set.
                 if (!amountInput.isEmpty() && commissionRate != null){
                     try {
                         Double inputAmount = Double.parseDouble(amountInput);
                         Double inputCommission = Double.parseDouble(commissionRate);
                         // The total is the amount plus the commission percent of it. For example,
                         // 500 with rate "2" gives 500 + 500*2/100 = 510.0, and Double.toString
                         // shows it as "510.0".
                         Double totalAmount = inputAmount + ((inputAmount * inputCommission)/100);

                         liveCalculationText.setText(!amountInput.isEmpty() ? totalAmount.toString(): "");
                     } catch (NumberFormatException e) {
                         // Input such as "." or a non-numeric rate lands here and clears the total
                         // instead of throwing.
                         liveCalculationText.setText("");
                     }

                 }else {

                     liveCalculationText.setText("");
                 }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    //browse phone contacts
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; results for other codes are ignored.
        switch (requestCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // managedQuery ties this cursor to the activity lifecycle, so it is not closed
                    // here, unlike the phones cursor below.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as text, and "1" marks a contact with at least
                        // one number.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Phone rows are filtered by concatenating the contact id into the
                            // selection string.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            while (phones.moveToNext()) {
                                contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Each phone row overwrites the field, so the last number wins.
                                // The "+91" prefix and all spaces are stripped; for example, "+91
                                // 98765 43210" becomes "9876543210".
                                mobileEditText.setText(contactNumber.replace("+91", "").trim().replace(" ", ""));

                            }
                            phones.close();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the extras on every resume. getIntent keeps returning the launching intent
        // unless setIntent replaces it.
        fromWhere = getIntent().getStringExtra("FromWhere");
        intentMobileNum = getIntent().getStringExtra("MobileNum");
    }

    //Show user List in dialog
    private void showUserList() {
        // The spinner stays up until the list request returns, and each outcome branch dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(AmountTransferActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        Retrofit retrofit = new ApiClient().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // The list request sends the stored name, user and password, which are null if nothing was
        // stored.
        Call<UserListResponse> call = service.getUserList(loginName,loginUser,loginPassword);
        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                if (response.isSuccessful()){

                    progressDialog.dismiss();

                    userListDialog = new Dialog(AmountTransferActivity.this);
                    userListDialog.setContentView(R.layout.user_list);
                    Button selectList = userListDialog.findViewById(R.id.btn_offerSelect);
                    EditText userFilter = userListDialog.findViewById(R.id.search_shopList);
                    // Typing in the search box drives searchTextWatcher, which filters through
                    // userListAdapter.
                    userFilter.addTextChangedListener(searchTextWatcher);

                    //RecyclerView Assigning
                    userRecyclerView = userListDialog.findViewById(R.id.userList_recycler_view);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    userRecyclerView.setLayoutManager(layoutManager);
                    selectList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Select only closes the dialog; it records no selection itself.
                            userListDialog.dismiss();

                        }
                    });

                    //Show user List in dialog
                    userListDialog.show();

                    // The server array is copied into a mutable ArrayList. The adapter is attached
                    // after show(), so the rows appear once it is set.
                    userList = new ArrayList<>(Arrays.asList(response.body().getUsers()));
                    userListAdapter = new UserListAdapter(userList);
                    userRecyclerView.setAdapter(userListAdapter);

                }else {
                    Toast.makeText(AmountTransferActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable throwable) {
                Toast.makeText(AmountTransferActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    public void fetchUserDetails() {

        Retrofit retrofit = new ApiClient().getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // Reads the static selectedMobileNum, and the response handler reads retailerName and
        // commissionRate. All three should be set before this method is called.
        Call<UserDetailsResponse> call = service.getUserDetails(selectedMobileNum);
        call.enqueue(new Callback<UserDetailsResponse>() {
            @Override
            public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {
                // A non-success HTTP response produces no message here, unlike the list and
                // transfer calls.
                if (response.isSuccessful()){

                    if (response.body().getStatus().equalsIgnoreCase("success")){
                        accountName = response.body().getUserName();
                        selectedUserDetail = response.body().getUserDetail();
                        // The selection line reads "<retailerName> - <detail>", and the commission
                        // line shows the raw rate text.
                        selectedListText.setText(retailerName+" - "+ selectedUserDetail);
                        accountNameText.setText(accountName);
                        commissionText.setText("Percentage : "+commissionRate);

                    }else {

                        // Toasts here take the context of the static selectedListText view rather
                        // than this instance.
                        Toast.makeText(selectedListText.getContext(),"No User Details!",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDetailsResponse> call, Throwable throwable) {
                Toast.makeText(selectedListText.getContext(),"Connection Error",Toast.LENGTH_LONG).show();
            }
        });
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchText = String.valueOf(s);
            // userListAdapter is assigned in the same response callback that attaches this
            // watcher, before any typing can reach it.
            userListAdapter.filterUsers(searchText);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //Ask for confirmation, then transfer the amount and show the result dialog
    private void showTransferConfirmation() {

        // Nothing is sent until the user taps yes; No only dismisses the prompt.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Are you sure, You wanted to make decision");

        // The prompt shows the target mobile and the amount text exactly as they will be sent.
        alertDialog.setMessage("To Transfer MobileNum: "+selectedMobileNum +" and Amount :"+amount);

        alertDialog.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final ProgressDialog progressDialog = new ProgressDialog(AmountTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Transfering...");
                        progressDialog.show();

                        Retrofit retrofit = new ApiClient().getRetrofit();
                        ApiService service = retrofit.create(ApiService.class);
                        // The arguments go in this order: user, password, the fixed type "cash",
                        // the raw amount text, the target mobile, and the login name.
                        Call<FundTransferResponse> call = service.transferFunds(loginUser,loginPassword,"cash",amount,selectedMobileNum,loginName);
                        call.enqueue(new Callback<FundTransferResponse>() {
                            @Override
                            public void onResponse(Call<FundTransferResponse> call, Response<FundTransferResponse> response) {
                                if (response.isSuccessful()){
                                    progressDialog.dismiss();
                                    String message = response.body().getMessage();
                                    String status = response.body().getStatus();
                                    // One result layout serves every outcome, and the server
                                    // message is shown as returned.
                                    final Dialog dialog = new Dialog(AmountTransferActivity.this);
                                    dialog.setContentView(R.layout.custom_success);
                                    TextView textSuccess = dialog.findViewById(R.id.tv_success);
                                    ImageView successIcon = dialog.findViewById(R.id.success_icon);
                                    TextView successView = dialog.findViewById(R.id.success_view);
                                    textSuccess.setText(message);

                                    // Status "Success" or "Processing", in any letter case, gets
                                    // the green tick and label. Any other status gets the error
                                    // icon and a red "Failed" label.
                                    if (status.equalsIgnoreCase("Success")) {

                                        Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(successIcon);
                                        successView.setText("Success");
                                        successView.setBackgroundColor(getResources().getColor(R.color.green));

                                    }else if (status.equalsIgnoreCase("Processing")) {
                                        Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(successIcon);
                                        successView.setText("Processing");
                                        successView.setBackgroundColor(getResources().getColor(R.color.green));

                                    } else {

                                        Glide.with(AmountTransferActivity.this).load(R.drawable.error).into(successIcon);
                                        successView.setText("Failed");
                                        successView.setBackgroundColor(getResources().getColor(R.color.red));
                                    }

                                    Button btnSuccess = dialog.findViewById(R.id.btn_ok);
                                    btnSuccess.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // OK starts a fresh instance of this screen with no
                                            // extras and finishes the current one. The static
                                            // selection fields keep their values across this
                                            // restart.
                                            Intent intent = new Intent(AmountTransferActivity.this, AmountTransferActivity.class);
                                            startActivity(intent);
                                            finish();
                                            amountEditText.setText("");
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }else {
                                    Toast.makeText(AmountTransferActivity.this,"Connection Error",Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<FundTransferResponse> call, Throwable throwable) {
                                Toast.makeText(AmountTransferActivity.this,"Connection Error",Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        });
                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    //To Check Internet Connection
    private boolean isNetworkAvailable() {
        // Only checks whether the active network reports itself connected; no request is made.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


}
