/*
 * Shows users from a search as rows giving their id and name, with a text filter over them.
 * Tapping a row's balance icon fetches that user's details from the server through
 * ApiService.getUserDetails. The mobile number, name, balance and credit amount are then shown in
 * a dialog. users is the caller's list, which the RecyclerView shows and filterUsers refills in
 * place. allUsers is a copy taken in the constructor, and every filter pass reads from it.
 */
package com.norsaza.vlsmulti.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.model.UserDetailsResponse;
import com.norsaza.vlsmulti.model.UserSearchResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Locale;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.UserViewHolder> {

    /**
     * This is the caller's list, held by reference; both the row count and the balance lookup read
     * from it.
     */
    private ArrayList<UserSearchResponse.User> users;
    /**
     * A copy made once at construction; each filter pass rebuilds users from it, so users the
     * caller adds later are never matched.
     */
    private ArrayList<UserSearchResponse.User> allUsers = null;
    private ArrayList<UserSearchResponse.User> searchBackup = null;
    
    public class UserViewHolder extends RecyclerView.ViewHolder {
       
        TextView mobileNumText;

        TextView nameText;
        
        Button addFundButton;

        Button getBalanceButton;

        ImageView balanceIcon;

        /**
         * Context of the row's view, used for its progress indicator, dialog and toasts.
         */
        public Context itemContext;

        public UserViewHolder(View userItemView) {
            super(userItemView);

            mobileNumText = userItemView.findViewById(R.id.mMobileNum);
            nameText = userItemView.findViewById(R.id.mUserName);
            addFundButton = userItemView.findViewById(R.id.btn_addFund);
            getBalanceButton = userItemView.findViewById(R.id.btn_getBalance);
            balanceIcon = userItemView.findViewById(R.id.imv_getBalance);

            itemContext = userItemView.getContext();

        }
    }

    

    /**
     * The constructor fills both copies from the list as it is at this moment.
     */
    public UserSearchAdapter(ArrayList<UserSearchResponse.User> users ) {
        this.users = users;


        allUsers = new ArrayList<UserSearchResponse.User>();
        this.allUsers.addAll(users);

        searchBackup = new ArrayList<UserSearchResponse.User>();
        this.searchBackup.addAll(users);

    }



    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }
    
    public void bindUser(final UserViewHolder holder, final int position) {

        // The label reads "Acc No", but the value is the user id, the same value the balance
        // lookup sends.
        holder.mobileNumText.setText("Acc No : " + users.get(position).getUserId());
        holder.nameText.setText("Name : " + users.get(position).getName());

        // Only the icon gets a listener, and each bind replaces the previous one with a new one
        // that captures the current position.
        holder.balanceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View itemView) {

                // Shown before the request. The 2xx, non-2xx and failure paths each dismiss it.
                final ProgressDialog progressDialog = new ProgressDialog(holder.itemContext, R.style.AppTheme_Dark_Dialog);

                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                // Read when tapped, so if filterUsers has reshaped users since the last bind, this
                // index refers to the current list.
                String userId = users.get(position).getUserId();

                ApiService service = new ApiClient().getRetrofit().create(ApiService.class);

                retrofit2.Call<UserDetailsResponse> call = service.getUserDetails(userId);
                call.enqueue(new retrofit2.Callback<UserDetailsResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<UserDetailsResponse> call, retrofit2.Response<UserDetailsResponse> response) {

                        if (response.isSuccessful()) {

                            progressDialog.dismiss();

                            // Any status other than "success", ignoring case, shows a short "No
                            // User Details!" toast and no dialog.
                            if (response.body().getStatus().equalsIgnoreCase("success")) {

                                String mMobNum = response.body().getMobileNum();
                                String mUserName = response.body().getUserName();
                                String mBalance = response.body().getBalance();
                                String mCreditAmt = response.body().getCreditAmount();

                                // The four values are strings taken from the response and shown as
                                // received, with no formatting.
                                final Dialog dialog = new Dialog(holder.itemContext);
                                dialog.setContentView(R.layout.activity_balance_details);
                                dialog.setTitle("Title...");

                                // set the custom dialog components - text and button
                                final Button done = dialog.findViewById(R.id.mDetailsOkay);

                                TextView mobNumText = dialog.findViewById(R.id.userMobileNum);
                                TextView userNameText = dialog.findViewById(R.id.userName);
                                TextView balanceText = dialog.findViewById(R.id.userBalance);
                                TextView creditAmtText = dialog.findViewById(R.id.userCreditAmt);

                                mobNumText.setText(mMobNum);
                                userNameText.setText(mUserName);
                                balanceText.setText(mBalance);
                                creditAmtText.setText(mCreditAmt);

                                done.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {

                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            } else {

                                Toast.makeText(holder.itemContext, "No User Details!", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // A non-2xx reply is reported with the same text as a transport
                            // failure.
                            Toast.makeText(holder.itemContext, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<UserDetailsResponse> call, Throwable t) {

                        Toast.makeText(holder.itemContext, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

            }
        });


    }

    /**
     * Clears users before the query is even lowercased, so a null query leaves the list empty.
     * Matches are substrings of the user id or the name, case-insensitive in the default locale.
     * For example, "AB" becomes "ab" and keeps any user whose id or name contains "ab" in any
     * case. An empty query restores every user from allUsers.
     */
    public void filterUsers(String filter) {
        try {

            users.clear();

            String charText = filter.toLowerCase(Locale.getDefault());

            if (charText.length() == 0) {

                users.addAll(allUsers);
            } else {
                for (UserSearchResponse.User currentUser : allUsers) {
                    if (currentUser.getUserId().toLowerCase(Locale.getDefault()).contains(charText) ||currentUser.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        users.add(currentUser);

                    }
                }

            }

            // One full refresh after the rebuild redraws every row, since no item-level change
            // events are sent.
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflates view_user_view without attaching it, because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.view_user_view, parent, false);
        return new UserViewHolder(view);

    }


}
