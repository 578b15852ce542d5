/*
 * Runs the prepaid recharge screen, which has two tabs. In the normal tab the user picks the
 * operator from a spinner or fetches it from the server by number. In the auto tab the number is
 * looked up first, and then the operator and the action buttons appear. Both paths check for a
 * 10-digit number and a non-empty amount, fill rechargeNumber, rechargeAmount and the static
 * operatorCode, and then call showConfirmDialog, which sends doRecharge through Retrofit and shows
 * a status dialog. onResume copies the static selectedAmount into both amount boxes. A picked
 * contact fills both number boxes after the permission and picker steps.
 */
package com.norsaza.vlsmulti.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.DthPlanSpinnerAdapter;
import com.norsaza.vlsmulti.model.OperatorResponse;
import com.norsaza.vlsmulti.model.RechargeResponse;
import com.norsaza.vlsmulti.model.MarqueeResponse;
import com.bumptech.glide.Glide;
import com.vlsmulti.annaiec.R;

import retrofit2.Response;

public class PrepaidActivity extends AppCompatActivity
{
    /**
     * Spinner position stored by onItemSelected. Position 0 is the "Select Operator" placeholder,
     * and the validation in submitRecharge and the offer button treat it as no choice made.
     */
    int selectedOperatorIndex ;
    /**
     * Set by submitRecharge or the auto recharge button just before showConfirmDialog, which reads
     * them for both its message and the request. rechargeType is always "1" on this screen.
     */
    String rechargeNumber,rechargeAmount,rechargeType;
    TextView operatorView,toolbarStartText,toolbarEndText,fetchNetworkText;
    EditText amountInput, autoAmountInput, autoNumberInput,prepaidNumberInput,postpaidNumberInput;
    Button autoButton, normalButton ,rechargeButton ,cancelButton, fetchButton,autoRechargeButton,offerButton,offerPlansButton;
    Spinner operatorSpinner ;
    LinearLayout autoLayout,normalLayout,operatorLayout;
    /**
     * Read from shared preferences in onCreate and sent with every recharge. They stay null if the
     * "nameKey" entry is absent.
     */
    String loginId,loginPassword,accountName;
    ImageView contactIcon,normalContactIcon;
    /**
     * Index i of operatorNames and of operatorIcons describe the same spinner row, with index 0 as
     * the placeholder. Row positions must stay aligned with the position-to-code mapping in
     * setupOperatorSpinner.
     */
    String[] operatorNames = new String[]{ "Select Operator", "Airtel", "BSNL",
                                                 "Idea", "Vodafone", "Tata Docomo", "Jio" };
    int[] operatorIcons = new int[]{R.drawable.operator,R.drawable.airtel,R.drawable.bsnl,
                                    R.drawable.idea,R.drawable.vodafone,R.drawable.docomo,R.drawable.jio};
    /**
     * Static and shared with the rest of the screen's flows. operatorCode is the value doRecharge
     * sends, and it is written by the spinner listener, by submitRecharge, by openOfferPlans and
     * by the auto recharge button.
     */
    public static String operatorCode, mobileNumber;
    public static String extraText, operatorName;
    /**
     * Raw phone number from the last picked contact, kept before the prefix and spaces are
     * stripped.
     */
    public static String normalContactNumber ="";
    public static  String autoContactNumber ="";
    /**
     * Copied into both amount boxes in onResume and reset to empty in onCreate, so a value
     * assigned to it shows up when this screen resumes.
     */
    public static String selectedAmount="";
    public static  String extraNote ="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText  = toolbar.findViewById(R.id.toolbar_end);
        autoButton = findViewById(R.id.btn_auto);
        normalButton = findViewById(R.id.btn_normal);
        fetchButton = findViewById(R.id.btn_fetch) ;
        prepaidNumberInput = findViewById(R.id.et_prepaidNum);
        amountInput = findViewById(R.id.prepaid_amt);
        operatorView = findViewById(R.id.tv_operatorView) ;
        autoNumberInput = findViewById(R.id.et_auto_prepaidNum);
        autoAmountInput = findViewById(R.id.auto_prepaid_amt);
        offerButton = findViewById(R.id.btn_offer);
        autoRechargeButton = findViewById(R.id.btn_prepaid_autoRecharge);
        offerPlansButton = findViewById(R.id.offerPlans) ;
        operatorSpinner = findViewById(R.id.spinner_prepaid_operator);
        autoLayout = findViewById(R.id.ll_auto);
        normalLayout = findViewById(R.id.ll_normal);
        operatorLayout = findViewById(R.id.ll_operatorView);
        postpaidNumberInput = findViewById(R.id.et_postpaidNum);
        fetchNetworkText = findViewById(R.id.fetchNW_normal) ;

        // The preferences object is stored in LoginActivity's static field. The credentials are
        // read only when "nameKey" exists, so a missing login leaves loginId and loginPassword
        // null.
        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey") )
        {
            accountName = LoginActivity.preferences.getString("nameKey", "");
            loginId = LoginActivity.preferences.getString("userKey", "");
            loginPassword = LoginActivity.preferences.getString("passwordKey","");
            toolbarStartText.setText(loginId);
            toolbarEndText.setText(MainActivity.accountName);
        }
        rechargeButton = findViewById(R.id.btn_prepaid_recharge);
        // The normal tab's recharge goes through submitRecharge, which does all validation before
        // any dialog appears.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                submitRecharge();
            }
        });

        cancelButton = findViewById(R.id.btn_prepaid_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Starts MainActivity without calling finish(), so this activity stays on the back
                // stack.
                Intent intent = new Intent(PrepaidActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // These must run before the text watchers are attached and before the setText calls below.
        // The prepaid watcher calls the spinner's item listener, which only exists once
        // setupOperatorSpinner has installed it.
        setupTabButtons();
        setupOperatorSpinner();

        // Any edit to the auto number hides the fetched operator and both action buttons. A new
        // fetch is then needed before that number can be recharged.
        autoNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                operatorLayout.setVisibility(View.GONE);
                operatorView.setText("");
                offerButton.setVisibility(View.GONE);
                autoRechargeButton.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Editing the normal number resets the label to "Fetch Network", which the other methods
        // read as "no fetched operator", and shows the spinner again. It then replays the current
        // spinner selection so operatorCode comes from the spinner position again rather than from
        // the last fetch.
        prepaidNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                fetchNetworkText.setText("Fetch Network");
                operatorSpinner.setVisibility(View.VISIBLE);
                operatorSpinner.getOnItemSelectedListener().onItemSelected(operatorSpinner, operatorSpinner.getSelectedView(), operatorSpinner.getSelectedItemPosition(), operatorSpinner.getSelectedItemId());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The fetch button looks up the operator for the auto number. The offer button opens the
        // offers screen once that lookup has succeeded.
        fetchButton.setOnClickListener(fetchClickListener);
        offerButton.setOnClickListener(offerClickListener);
        // Maps the operator name from the auto fetch to a code, using the same name-to-code pairs
        // as submitRecharge. A name matching none of the six leaves operatorCode at whatever was
        // last set.
        autoRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeNumber = autoNumberInput.getText().toString();
                rechargeAmount = autoAmountInput.getText().toString();
                rechargeType= "1";
                if(operatorName.equalsIgnoreCase("Airtel") )   {   operatorCode = "2";}
                else if(operatorName.equalsIgnoreCase("BSNL") ){   operatorCode= "3"; }
                else if(operatorName.equalsIgnoreCase("Idea") ){   operatorCode= "5"; }
                else if(operatorName.equalsIgnoreCase("Vodafone") ){   operatorCode= "17"; }
                else if(operatorName.equalsIgnoreCase("Tata Docomo") ){   operatorCode= "10"; }
                else if(operatorName.equalsIgnoreCase("Jio") ){    operatorCode= "7"; }

                // Checks run in order: empty number, length other than 10, then empty amount.
                // Unlike the normal path, there is no connectivity check before the confirm
                // dialog.
                if(rechargeNumber.isEmpty()){ Toast.makeText(PrepaidActivity.this,"Please Enter Number" ,Toast.LENGTH_SHORT).show(); }
                else if(rechargeNumber.length() != 10){ Toast.makeText(PrepaidActivity.this,"Please Valid Number" ,Toast.LENGTH_SHORT).show(); }
                else
                {
                    if(!rechargeAmount.isEmpty()){ showConfirmDialog(); }
                    else { Toast.makeText(PrepaidActivity.this,"Please Enter Amount" ,Toast.LENGTH_SHORT).show(); }
                }
            }
        });

        // Both contact icons share one permission and picker flow, and the result fills both
        // number boxes.
        contactIcon = findViewById(R.id.imv_contactPrepaid);
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    requestContacts();
            }
        });

        normalContactIcon = findViewById(R.id.imv_contactPrepaidNormal) ;
        normalContactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContacts();
            }
        });
        // Clearing the boxes fires both text watchers, which resets the auto view and the fetch
        // label. The statics are then cleared so a value left from an earlier visit does not reach
        // onResume or the request.
        autoNumberInput.setText("");
        prepaidNumberInput.setText("");
        selectedAmount = "";
        operatorCode = "";
        // Requires a 10-digit number first. If no operator was fetched (label still "Fetch
        // Network"), a spinner choice other than the placeholder is also needed. Either way,
        // connectivity is checked before openOfferPlans runs.
        offerPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(prepaidNumberInput.getText().toString().length() !=10 ){ Toast.makeText(PrepaidActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show(); }
                else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Fetch Network"))
                {
                    if(selectedOperatorIndex  == 0) { Toast.makeText(PrepaidActivity.this, "Please Select Network", Toast.LENGTH_SHORT).show(); }
                    else {      if (isNetworkAvailable()) { openOfferPlans();} else { Toast.makeText(PrepaidActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();} }
                }
                else {      if (isNetworkAvailable()) { openOfferPlans();} else { Toast.makeText(PrepaidActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();} }
            }
        });
        // Tapping the label starts the lookup for the normal tab's number.
        fetchNetworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchOperator();
            }
        });

    }
    /**
     * Checks for 10 digits and connectivity, shows a progress dialog and calls checkOperator. On
     * success the returned name replaces the "Fetch Network" label and the spinner is hidden. From
     * then on submitRecharge and openOfferPlans derive operatorCode from the label text instead of
     * the spinner. For example, a returned name equal to operatorNames[2] makes submitRecharge set
     * "3".
     */
    private void fetchOperator()
    {
        String number = prepaidNumberInput.getText().toString();
        if(number.length() == 10)
        {
            if (isNetworkAvailable())
            {
                // Each callback branch dismisses this dialog, including the unsuccessful-response
                // branch and onFailure.
                final ProgressDialog progressDialog = new ProgressDialog( PrepaidActivity.this,R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                retrofit2.Call<OperatorResponse> call = apiService.checkOperator(number);
                call.enqueue(new retrofit2.Callback<OperatorResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<OperatorResponse> call, @NonNull Response<OperatorResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            progressDialog.dismiss();
                            // Stored in the static operatorName, which the auto recharge button
                            // also reads.
                            operatorName = response.body().getOperator();
                            // The label text becomes the source of the operator code. Name
                            // matching is case-insensitive, and a name outside the six leaves
                            // operatorCode unchanged.
                            fetchNetworkText.setText(operatorName);
                            operatorSpinner.setVisibility(View.GONE);
                        }
                        else
                        {
                            Toast.makeText( PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG) .show();
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<OperatorResponse> call, @NonNull Throwable t)
                    {
                        Toast.makeText( PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG) .show();
                        progressDialog.dismiss();
                    }
                });
            }
            else  { Toast.makeText(PrepaidActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();  }
        }
        else  {Toast.makeText(PrepaidActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();}
    }
    /**
     * Does the same lookup as fetchOperator but for the auto number. The result goes into
     * operatorView, and the offer and auto recharge buttons are revealed. The auto watcher hides
     * them again on the next edit.
     */
    private View.OnClickListener fetchClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mobileNumber = autoNumberInput.getText().toString();
            if(mobileNumber.length() == 10)
            {
                if (isNetworkAvailable()) {
                    final ProgressDialog progressDialog = new ProgressDialog(PrepaidActivity.this, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();

                    ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                    retrofit2.Call<OperatorResponse> call = apiService.checkOperator(mobileNumber);
                    call.enqueue(new retrofit2.Callback<OperatorResponse>()
                    {
                        @Override
                        public void onResponse(@NonNull retrofit2.Call<OperatorResponse> call, @NonNull Response<OperatorResponse> response) {
                            if (response.isSuccessful())
                            {
                                progressDialog.dismiss();
                                operatorLayout.setVisibility(View.VISIBLE);
                                operatorName = response.body().getOperator();
                                operatorView.setText(operatorName);
                                offerButton.setVisibility(View.VISIBLE);
                                autoRechargeButton.setVisibility(View.VISIBLE);
                            }
                            else {
                                Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }
                        }
                        @Override
                        public void onFailure(@NonNull retrofit2.Call<OperatorResponse> call, @NonNull Throwable t) {
                            Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    });
                }
                else { Toast.makeText(PrepaidActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show(); }
            }
            else {Toast.makeText(PrepaidActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();}
        }
    };

    /**
     * Opens PrepaidOfferRechargeActivity only when a network is connected. The intent carries no
     * extras.
     */
    private View.OnClickListener offerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if(isNetworkAvailable()) {startActivity(new Intent(PrepaidActivity.this, PrepaidOfferRechargeActivity.class));}
            else{Toast.makeText(PrepaidActivity.this,"Please Connect Network Connection!",Toast.LENGTH_SHORT).show(); }

        }
    };
    /**
     * On Android 6.0 and later, asks for READ_CONTACTS with request code 100 if it is not yet
     * granted. onRequestPermissionsResult then calls this method again, and the second call
     * reaches the picker. Earlier versions grant the permission at install, so the picker opens
     * directly.
     */
    private void requestContacts()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            String[] perArray = new String[] { Manifest.permission.READ_CONTACTS };
            requestPermissions(perArray, 100);
        } else {
            launchContactPicker();
        }
    }
    private void launchContactPicker()
    {
        // Request code 2 must match the case handled in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, 2);
    }
    /**
     * When a fetch has replaced the label, the operator code comes from the label name. Otherwise
     * the code the spinner listener stored is kept. Example: label "Fetch Network", spinner row 5,
     * number of 10 digits, amount "100" and a connected network leads to the confirm dialog with
     * operatorCode "10".
     */
    private void submitRecharge()
    {
        // map the fetched operator name to its operator code
        if(fetchNetworkText.getText().toString().equalsIgnoreCase("Fetch Network")){   operatorCode = operatorCode; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Airtel") ){   operatorCode= "2"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("BSNL")){   operatorCode= "3"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Idea") ){   operatorCode= "5"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Vodafone") ){   operatorCode= "17"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Tata Docomo")){   operatorCode= "10"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Jio")  ){    operatorCode= "7"; }

        // Kept in fields rather than locals because showConfirmDialog reads them for its message
        // and request.
        rechargeNumber = prepaidNumberInput.getText().toString();
        rechargeAmount = amountInput.getText().toString();
        rechargeType= "1";

        if(rechargeNumber.isEmpty()){ Toast.makeText(PrepaidActivity.this,"Please Enter Number" ,Toast.LENGTH_SHORT).show(); }
        else if(rechargeNumber.length() != 10){ Toast.makeText(PrepaidActivity.this,"Please Valid Number" ,Toast.LENGTH_SHORT).show(); }
        else
        {
            // With no fetched operator, the spinner is the only source of the code, so placeholder
            // position 0 is rejected before the amount is checked.
            if(fetchNetworkText.getText().toString().equalsIgnoreCase("Fetch Network"))
            {
                if(selectedOperatorIndex == 0) { Toast.makeText(PrepaidActivity.this,"Please Select Operator" ,Toast.LENGTH_SHORT).show(); }
                else
                {
                    if(!rechargeAmount.isEmpty())
                    {
                        if(isNetworkAvailable())
                        {
                            showConfirmDialog();
                        } else { Toast.makeText(PrepaidActivity.this,"Please Connect Internet Connection!" ,Toast.LENGTH_SHORT).show(); }
                    } else { Toast.makeText(PrepaidActivity.this,"Please Enter Amount" ,Toast.LENGTH_SHORT).show(); }
                }
            }
            else {
                if(!rechargeAmount.isEmpty()) {
                    if(isNetworkAvailable()){
                        showConfirmDialog();
                    }else { Toast.makeText(PrepaidActivity.this,"Please Connect Internet Connection!" ,Toast.LENGTH_SHORT).show(); }
                }
                else { Toast.makeText(PrepaidActivity.this,"Please Enter Amount" ,Toast.LENGTH_SHORT).show(); }
            }
        }
    }
    /**
     * Nothing is sent until the user taps "yes". The request then shows the server's message and
     * maps its status. "Success" and "Processing", matched case-insensitively, both get the green
     * tick. Any other status, including an unknown one, is shown as "Failed" in red.
     */
    private void showConfirmDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PrepaidActivity.this);
        alertDialog.setTitle("Please Check and Confirm , Reversal Not Possible...");
        alertDialog.setMessage("Recharge Number : "+rechargeNumber +" and Amount : "+rechargeAmount);
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog( PrepaidActivity.this,R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                // Sends the stored credentials, the number and amount set by the caller, the
                // static operatorCode as last written, and rechargeType "1".
                retrofit2.Call<RechargeResponse> call = apiService.doRecharge(loginId,loginPassword,rechargeNumber,rechargeAmount,operatorCode,accountName,rechargeType);
                call.enqueue(new retrofit2.Callback<RechargeResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<RechargeResponse> call, @NonNull Response<RechargeResponse> response)
                    {
                        if (response.isSuccessful())
                        {
                            progressDialog.dismiss();
                            // Message and status are read from the body only after a successful
                            // HTTP response. The server's message text is shown as received.
                            String message = response.body().getMessage() ;
                            String status = response.body().getStatus() ;

                            final Dialog dialog = new Dialog(PrepaidActivity.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView text = dialog.findViewById(R.id.tv_success);
                            ImageView successIcon = dialog.findViewById(R.id.success_icon);
                            TextView statusView = dialog.findViewById(R.id.success_view);

                            text.setText(message);

                            if(status.equalsIgnoreCase("Success"))
                            {
                                Glide.with(PrepaidActivity.this)    .load(R.drawable.greentick)   .into(successIcon);
                                statusView.setText("Success");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else if(status.equalsIgnoreCase("Processing"))
                            {
                                Glide.with(PrepaidActivity.this)    .load(R.drawable.greentick)   .into(successIcon);
                                statusView.setText("Processing");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else
                            {
                                Glide.with(PrepaidActivity.this)    .load(R.drawable.error)   .into(successIcon);
                                statusView.setText("Failed");
                                statusView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            // Tapping OK clears all four input boxes, which fires the watchers and
                            // resets the fetched-operator state in both tabs.
                            Button addOkButton = dialog.findViewById(R.id.btn_ok);
                            addOkButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v) {
                                    prepaidNumberInput.setText("");
                                    amountInput.setText("");
                                    autoNumberInput.setText("");
                                    autoAmountInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        } else { Toast.makeText(PrepaidActivity.this, "Connection Error" ,Toast.LENGTH_LONG).show(); progressDialog.dismiss(); } }
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<RechargeResponse> call, @NonNull Throwable t)
                    {
                        Toast.makeText(PrepaidActivity.this, "Connection Error" ,Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        // Declining closes the dialog without calling the server, and the entered values stay in
        // place.
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }
    /**
     * Records the tapped position and maps positions 1 to 6 to their codes. Position 0 leaves
     * operatorCode unchanged, but selectedOperatorIndex becomes 0, so validation still blocks the
     * recharge. Example: choosing row 4 sets selectedOperatorIndex to 4 and operatorCode to "17".
     */
    private void setupOperatorSpinner()
    {
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                selectedOperatorIndex = position ;
                if(position == 1){   operatorCode = "2"; }
                else if(position == 2){   operatorCode= "3"; }
                else if(position == 3){   operatorCode= "5"; }
                else if(position == 4){   operatorCode= "17"; }
                else if(position == 5){   operatorCode= "10"; }
                else if(position == 6){    operatorCode= "7"; }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter receives the parallel icon and name arrays, so the spinner rows follow
        // operatorNames order.
        DthPlanSpinnerAdapter adapter = new DthPlanSpinnerAdapter(getApplicationContext(),operatorIcons,operatorNames);
        operatorSpinner.setAdapter(adapter);
    }

    /**
     * Each tab button shows its own layout and hides the other. It clears both number boxes, which
     * fires the watchers and discards any fetched operator, and tints the chosen button green and
     * the other grey.
     */
    private void setupTabButtons() {
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                prepaidNumberInput.setText("");
                autoNumberInput.setText("");
                autoButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                normalButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.LightSlateGray)));
            }
        });
        normalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalLayout.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.GONE);
                prepaidNumberInput.setText("");
                autoNumberInput.setText("");
                normalButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                autoButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.LightSlateGray)));
            }
        });
    }
    /**
     * Sets operatorCode with the same label-to-code mapping as submitRecharge, then opens
     * AccountBookWebView. The intent has no extras, so the updated static operatorCode is the only
     * state this method prepares before the screen opens.
     */
    private void openOfferPlans() {
        if(fetchNetworkText.getText().toString().equalsIgnoreCase("Fetch Network")){   operatorCode = operatorCode; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Airtel") ){   operatorCode= "2"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("BSNL")){   operatorCode= "3"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Idea") ){   operatorCode= "5"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Vodafone") ){   operatorCode= "17"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Tata Docomo")){   operatorCode= "10"; }
        else if(fetchNetworkText.getText().toString().equalsIgnoreCase("Jio")  ){    operatorCode= "7"; }

        Intent intent = new Intent(PrepaidActivity.this, AccountBookWebView.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case 2:
                if (resultCode == RESULT_OK) {


                    Uri contactData = data.getData();
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {

                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                        // The display name is read but its value is not used.
                        c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // The contact's HAS_PHONE_NUMBER value is compared as text; phone rows are
                        // queried only when it is "1".
                        if (hasPhone.equalsIgnoreCase("1"))
                        {
                            // The selection is built by appending the contact id read from the
                            // first cursor, so only rows for the picked contact are returned.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            while (phones.moveToNext()) {
                                normalContactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                autoContactNumber = normalContactNumber;
                                String autoNumber = autoContactNumber.replace("+91", "");
                                autoNumber = autoNumber.trim();
                                autoNumber = autoNumber.replace(" ", "");
                                autoNumberInput.setText(autoNumber);

                                String normalNumber = normalContactNumber.replace("+91", "");
                                normalNumber = normalNumber.trim();
                                normalNumber = normalNumber.replace(" ", "");
                                prepaidNumberInput.setText(normalNumber);

                            }
                            // Only the phones cursor is closed here; the first cursor comes from
                            // managedQuery, whose cursor the activity manages.
                            phones.close();
                        }
                    }
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permission, int[] grantResult) {
        if (reqCode == 100) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED)
                requestContacts();
            else
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        // Reloads the marquee text on every resume. Both amount boxes are overwritten with
        // selectedAmount, replacing any amount typed before the screen was left.
        super.onResume();
        loadMarqueeText();
        amountInput.setText(selectedAmount);
        autoAmountInput.setText(selectedAmount);
    }
    /**
     * The marquee text is updated only on a successful response whose status is "success",
     * compared case-insensitively. Failures leave the previous text. setSelected(true) is what
     * lets a marquee TextView start scrolling.
     */
    private void loadMarqueeText() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        retrofit2.Call<MarqueeResponse> call = apiService.getRollingText();
        call.enqueue(new retrofit2.Callback<MarqueeResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<MarqueeResponse> call, @NonNull Response<MarqueeResponse> response) {
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        String msg = response.body().getMessage();
                        TextView tv = findViewById(R.id.mMoveText);
                        tv.setText(msg);
                        tv.setSelected(true);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<MarqueeResponse> call, @NonNull Throwable t) {

            }
        });
    }
    // for internet connections
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports connected. It is a pre-check
        // only; the Retrofit callbacks still handle requests that fail afterwards.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
