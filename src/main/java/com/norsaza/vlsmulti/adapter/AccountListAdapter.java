/*
 * Shows each saved beneficiary account as a RecyclerView row and wires three row actions, verify,
 * transfer and delete, to server calls. bindAccount fills the row's text views and then attaches
 * the button listeners. Each listener builds an ApiService from ApiClient and enqueues one
 * Retrofit call. The credentials come from the static login fields of UserAccountDetails, and the
 * sender number comes from MoneyTransferActivity.checkNumber. The verify and transfer handlers
 * read the account data back from the row's text views, so what is on screen is what gets sent.
 * The shared context field is filled when a view holder is built, so the delete dialog, the
 * unqualified toasts and the network check all rely on a holder having been created first.
 */
package com.norsaza.vlsmulti.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.Activity.MoneyTransferActivity;
import com.norsaza.vlsmulti.Activity.UserAccountDetails;
import com.norsaza.vlsmulti.model.AccountListResponse;
import com.norsaza.vlsmulti.model.AccountVerificationResponse;
import com.norsaza.vlsmulti.model.DmrTransferResponse;
import com.norsaza.vlsmulti.model.LoginResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

/**
 * Adapter over a list of accounts supplied by the caller; it reads that list but never adds to it
 * or removes from it.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.AccountViewHolder> {

    /**
     * Kept by reference, not copied, so any change the caller makes shows up on the next bind or
     * notify.
     */
    private ArrayList<AccountListResponse.Account> accounts;
    /**
     * Written by every AccountViewHolder constructor and so holds the context of the holder
     * created last; it stays null until the first holder exists.
     */
    public Context context;

    public AccountListAdapter(ArrayList<AccountListResponse.Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, so the caller must notify the adapter
        // after changing it.
        return this.accounts.size();
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, which inflates the row and sets the adapter's context as a
        // side effect.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Binding is delegated to bindAccount, which also re-attaches every row listener.
        bindAccount(holder, position);

    }

    /**
     * Sets the texts and fresh listeners on each bind, so a recycled holder's buttons act on the
     * account now at position. The delete listener captures position as it was at bind time, and
     * it reads accounts.get(position) only when confirmed.
     */
    public void bindAccount(final AccountViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.accountName.setText(accounts.get(position).getAccountName());
        holder.accountNo.setText(accounts.get(position).getAccountNo());
        // Every row shows the same value, the static MoneyTransferActivity.checkNumber, not a
        // field of the account. The transfer handler later reads this text back as the phone
        // number it sends.
        holder.phoneNumber.setText(MoneyTransferActivity.checkNumber);
        holder.ifscCode.setText(accounts.get(position).getIfscCode());
        holder.bankName.setText(accounts.get(position).getBankName());
        holder.beneficiaryCode.setText(accounts.get(position).getBeneficiaryCode());

        Log.e("test", accounts.get(position).getVerifyStatus());

        // Only the string "1", compared ignoring case, counts as verified and gives a green
        // "Verified" label on white. Any other value, such as "0", gives a white "Verify" label.
        if (accounts.get(position).getVerifyStatus().toString().equalsIgnoreCase("1")) {
            holder.verifyButton.setText("Verified");
            holder.verifyButton.setTextColor(Color.GREEN);
            holder.verifyButton.setBackgroundColor(Color.WHITE);
        } else {
            holder.verifyButton.setText("Verify");
            holder.verifyButton.setTextColor(Color.WHITE);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter-wide context, the one set by the last holder created, rather
                // than this holder's own context.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setTitle("Are you sure, You want to Delete");
                alertDialogBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        ApiService service = new ApiClient().getRetrofit().create(ApiService.class);

                        // Disables the beneficiary whose code is in the list at the bound
                        // position, using the static login fields as credentials.
                        retrofit2.Call<LoginResponse> call = service.disableUser(UserAccountDetails.loginName, UserAccountDetails.loginUser, UserAccountDetails.loginPassword, accounts.get(position).getBeneficiaryCode().toString());
                        call.enqueue(new retrofit2.Callback<LoginResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
                                // A non-2xx reply is dropped without any message. A 2xx reply with
                                // status "success" in any case reloads the accounts, and any other
                                // status shows the server's message.
                                if (response.isSuccessful()) {
                                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                                        UserAccountDetails userAccountDetails = new UserAccountDetails();
                                        userAccountDetails.loadAccounts();

                                    } else {

                                        String message = response.body().getMessage();

                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<LoginResponse> call, Throwable t) {
                                // Covers transport and parsing failures; nothing is retried.
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                });

                // Declining only closes the dialog; no request is made.
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        holder.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Taken from the row's text views, so the values match what this holder shows.
                String mtBeneficiaryCode = holder.beneficiaryCode.getText().toString();
                String mtAccNum = holder.accountNo.getText().toString();
                String mIfsc = holder.ifscCode.getText().toString();

                ApiService service = new ApiClient().getRetrofit().create(ApiService.class);

                // The argument order is fixed: name, user, password, sender number, account
                // number, beneficiary code, IFSC.
                retrofit2.Call<AccountVerificationResponse> call = service.verifyAccount(
                        UserAccountDetails.loginName,
                        UserAccountDetails.loginUser,
                        UserAccountDetails.loginPassword,
                        MoneyTransferActivity.checkNumber,
                        mtAccNum,
                        mtBeneficiaryCode,
                        mIfsc);
                call.enqueue(new retrofit2.Callback<AccountVerificationResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<AccountVerificationResponse> call, retrofit2.Response<AccountVerificationResponse> response) {

                        if (response.isSuccessful()) {
                            // Only a "Success" status, in any case, opens the result dialog; any
                            // other shows the server's message.
                            if (response.body().getStatus().equalsIgnoreCase("Success")) {

                                String message = response.body().getMessage();

                                // Built on the holder's own context, so the dialog belongs to the
                                // screen hosting this row.
                                final Dialog dialog = new Dialog(holder.context);
                                dialog.setContentView(R.layout.custom_success);

                                TextView userSuccessTV = dialog.findViewById(R.id.tv_success);

                                TextView userSuccessView = dialog.findViewById(R.id.success_view);

                                ImageView successIcon = dialog.findViewById(R.id.success_icon);

                                // The server's message is shown as the dialog text, while the
                                // header is always "Success" in green.
                                userSuccessTV.setText(message);

                                Glide.with(holder.context).load(R.drawable.greentick).into(successIcon);

                                userSuccessView.setText("Success");
                                userSuccessView.setBackgroundColor(holder.context.getResources().getColor(R.color.green));

                                final Button okay = dialog.findViewById(R.id.btn_ok);

                                okay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Closing the success dialog opens UserAccountDetails
                                        // through the adapter-wide context.
                                        Intent beneficiraryIntent = new Intent(context, UserAccountDetails.class);
                                        context.startActivity(beneficiraryIntent);
                                    }
                                });

                                dialog.show();

                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // A non-2xx HTTP reply is reported with the same text as a transport
                            // failure.
                            Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();

                        }


                    }

                    @Override
                    public void onFailure(retrofit2.Call<AccountVerificationResponse> call, Throwable t) {
                        Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

        // The transfer dialog collects an amount.
        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new dialog is built from the transfer_money layout on each tap, and it is
                // shown only at the end of this handler, after its button listener is attached.
                final Dialog transferDialog = new Dialog(holder.context);
                transferDialog.setContentView(R.layout.transfer_money);

                transferDialog.setTitle("Amount Transfer");

                final EditText amountInput = transferDialog.findViewById(R.id.et_money);


                final Button transferMoneyButton = transferDialog.findViewById(R.id.mTransferMoney);

                transferMoneyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String amount = amountInput.getText().toString();

                        // Only an empty field is rejected here; the text is sent exactly as typed,
                        // with no numeric or range check.
                        if (amount.isEmpty()) {

                            Toast.makeText(holder.context, "Please Enter Amount", Toast.LENGTH_SHORT).show();

                        } else {

                            // isNetworkAvailable uses the adapter-wide context, not the holder's.
                            if (isNetworkAvailable()) {

                                // The input dialog closes before the request starts. Every outcome
                                // below, whether 2xx, non-2xx or failure, dismisses the progress
                                // dialog.
                                transferDialog.dismiss();

                                final ProgressDialog progressDialog = new ProgressDialog(holder.context, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage("Transfering...");
                                progressDialog.show();

                                String mtBeneficiaryCode = holder.beneficiaryCode.getText().toString();
                                String mtAccNum = holder.accountNo.getText().toString();
                                // This is the checkNumber text set in bindAccount, not a
                                // per-account number.
                                String mtPhoneNum = holder.phoneNumber.getText().toString();
                                String mIfsc = holder.ifscCode.getText().toString();

                                ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
                                // The argument order is fixed: name, user, password, phone,
                                // account number, beneficiary code, IFSC, amount.
                                retrofit2.Call<DmrTransferResponse> call = service.transferDmr(UserAccountDetails.loginName, UserAccountDetails.loginUser,
                                        UserAccountDetails.loginPassword, mtPhoneNum, mtAccNum, mtBeneficiaryCode, mIfsc, amount);
                                call.enqueue(new retrofit2.Callback<DmrTransferResponse>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<DmrTransferResponse> call, retrofit2.Response<DmrTransferResponse> response) {

                                        if (response.isSuccessful()) {

                                            progressDialog.dismiss();

                                            // The status is compared ignoring case, so "success"
                                            // also opens the result dialog. Any other status shows
                                            // the server's message as a short toast.
                                            if (response.body().getStatus().equalsIgnoreCase("SUCCESS")) {

                                                String status = response.body().getStatus();
                                                String message = response.body().getMessage();
                                                String liveID = response.body().getLiveId();

                                                final Dialog dialog = new Dialog(holder.context);
                                                dialog.setContentView(R.layout.custom_success);

                                                TextView userSuccessTV = dialog.findViewById(R.id.tv_success);
                                                TextView userLiveID = dialog.findViewById(R.id.tv_success_liveID);

                                                ImageView successIcon = dialog.findViewById(R.id.success_icon);
                                                // The live id line is made visible only on this
                                                // transfer path; the verify path leaves it as the
                                                // layout defines it.
                                                userLiveID.setVisibility(View.VISIBLE);

                                                final TextView userSuccessView = dialog.findViewById(R.id.success_view);

                                                userSuccessTV.setText(message);

                                                // The live id is prefixed with "LiveId : ", so a
                                                // null id shows as "LiveId : null".
                                                userLiveID.setText("LiveId : " + liveID);

                                                if (status.equalsIgnoreCase("Success")) {

                                                    Glide.with(holder.context).load(R.drawable.greentick).into(successIcon);
                                                    userSuccessView.setText("Success");
                                                    userSuccessView.setBackgroundColor(holder.context.getResources().getColor(R.color.green));

                                                } else {

                                                    Glide.with(holder.context).load(R.drawable.error).into(successIcon);
                                                    userSuccessView.setText("Failed");
                                                    userSuccessView.setBackgroundColor(holder.context.getResources().getColor(R.color.red));
                                                }

                                                final Button okay = dialog.findViewById(R.id.btn_ok);

                                                okay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        dialog.dismiss();

                                                    }
                                                });

                                                dialog.show();
                                            } else {
                                                String message = response.body().getMessage();
                                                Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(holder.context, "Connection Error", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }

                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<DmrTransferResponse> call, Throwable t) {
                                        Toast.makeText(holder.context, "Connection Error", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                });

                            } else {

                                Toast.makeText(holder.context, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

                transferDialog.show();

            }
        });
    }


    /**
     * Looks up each row view once; the three buttons are package-visible so bindAccount can attach
     * listeners to them.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {

        Button verifyButton;

        Button transferButton;

        Button deleteButton;

        private TextView accountName;

        private TextView accountNo;

        private TextView ifscCode;

        private TextView phoneNumber;

        private TextView bankName;

        private TextView beneficiaryCode;

        /**
         * This holder's own context, used for its dialogs and progress indicator.
         */
        public Context context;

        public AccountViewHolder(View itemView) {
            super(itemView);
            accountName = itemView.findViewById(R.id.tv_AccName);
            phoneNumber = itemView.findViewById(R.id.tv_PhoneNum);
            accountNo = itemView.findViewById(R.id.tv_AccNo);
            ifscCode = itemView.findViewById(R.id.tv_ifscCode);
            bankName = itemView.findViewById(R.id.tv_BankName);
            transferButton = itemView.findViewById(R.id.btn_transfer);
            verifyButton = itemView.findViewById(R.id.btn_verify);
            deleteButton = itemView.findViewById(R.id.btn_Delete);
            beneficiaryCode = itemView.findViewById(R.id.tv_Benificiary_code);
            context = itemView.getContext();
            // the adapter takes its context from the item views
            AccountListAdapter.this.context = itemView.getContext();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Because the
     * adapter-wide context is dereferenced, this needs a view holder to have been created first.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Inflates accounts_details_view without attaching it, because RecyclerView adds the row
     * itself. The holder constructor then overwrites the adapter's context.
     */
    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.accounts_details_view, parent, false);
        return new AccountViewHolder(view);
    }

}
