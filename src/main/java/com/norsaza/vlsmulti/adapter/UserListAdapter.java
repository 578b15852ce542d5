/*
 * Lists users as "mobile - name" rows for picking a transfer recipient and filters them by a text
 * query. filteredUsers is the caller's own list and is what the RecyclerView shows. allUsers is a
 * copy taken once in the constructor and is the source for every filter pass. Tapping a row while
 * AmountTransferActivity's user dialog is showing closes that dialog and writes the choice into
 * the activity's static fields and widgets. It then reveals the amount field and the transfer
 * button.
 */
package com.norsaza.vlsmulti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.Activity.AmountTransferActivity;
import com.norsaza.vlsmulti.model.UserListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Locale;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListViewHolder> implements Filterable {


    /**
     * This is the caller's list itself; filterUsers clears and refills it in place, so the
     * caller's list changes as well.
     */
    private ArrayList<UserListResponse.UserItem> filteredUsers;
    /**
     * A snapshot of the list at construction time; later changes to the caller's list made outside
     * filterUsers never reach a filter.
     */
    private ArrayList<UserListResponse.UserItem> allUsers = null;


    public class UserListViewHolder extends RecyclerView.ViewHolder {

        private TextView userListText;
        private TextView mobileNumText;
        /**
         * Context of the row's view; it is not used within this adapter.
         */
        public Context itemContext;

        public UserListViewHolder(View itemView) {
            super(itemView);

            userListText = itemView.findViewById(R.id.tv_userList);
            mobileNumText = itemView.findViewById(R.id.tv_userName);

            itemContext = itemView.getContext();

        }
    }

    public UserListAdapter(ArrayList<UserListResponse.UserItem> users) {
        this.filteredUsers = users;

        allUsers = new ArrayList<UserListResponse.UserItem>();
        this.allUsers.addAll(filteredUsers);

    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public void bindUser(final UserListViewHolder holder, final int position) {

        // This static is written on every bind, so it holds the value of whichever row was bound
        // last, not of the selected row.
        AmountTransferActivity.retailerMobileNum = filteredUsers.get(position).getMobileNum();
        // For a user with mobile M and name N, the row reads "M - N", and the second text view
        // holds just M for the click handler to read.
        holder.userListText.setText(filteredUsers.get(position).getMobileNum() + " - " + filteredUsers.get(position).getName());
        holder.mobileNumText.setText(filteredUsers.get(position).getMobileNum());

        holder.userListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row picks a user only from AmountTransferActivity's user dialog.
                if (AmountTransferActivity.userListDialog == null || !AmountTransferActivity.userListDialog.isShowing()) {
                    return;
                }
                AmountTransferActivity.userListDialog.dismiss();

                String mobileNum = holder.mobileNumText.getText().toString();

                // retailerName receives the whole "M - N" label, not only the name.
                AmountTransferActivity.retailerName = holder.userListText.getText().toString();
                AmountTransferActivity.retailerListLink.setText(AmountTransferActivity.retailerName);

                AmountTransferActivity.selectedMobileNum = mobileNum;
                AmountTransferActivity.selectedUserDetail = "";
                // The commission rate is read from filteredUsers at the bound position, while the
                // mobile number comes from the row's text.
                AmountTransferActivity.commissionRate = filteredUsers.get(position).getCommissionRate();

                AmountTransferActivity amountTransferActivity = new AmountTransferActivity();
                amountTransferActivity.fetchUserDetails();

                AmountTransferActivity.amountFieldLayout.setVisibility(View.VISIBLE);
                AmountTransferActivity.moneyTransferButton.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Matches the query as a substring of either the name or the mobile number, case-insensitively
     * in the default locale. An empty query restores every user from allUsers. For example, "98"
     * keeps any user whose number or name contains "98". Any exception, such as a null query or a
     * null name, is caught and printed, which can leave the list cleared or only partly refilled.
     */
    public void filterUsers(String filter) {
        try {


            String charText = filter.toLowerCase(Locale.getDefault());
            // Clearing comes first because filteredUsers is both the displayed list and the output
            // of the pass.
            filteredUsers.clear();

            if (charText.length() == 0) {

                filteredUsers.addAll(allUsers);
            } else {
                for (UserListResponse.UserItem model : allUsers) {

                    if (model.getName().toLowerCase(Locale.getDefault()).contains(charText) || model.getMobileNum().toLowerCase(Locale.getDefault()).contains(charText)) {
                        filteredUsers.add(model);
                        notifyDataSetChanged();
                    }
                }

            }

            notifyDataSetChanged();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public Filter getFilter() {
        return null;
    }


    public UserListViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflates user_list_view without attaching it, because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.user_list_view, parent, false);
        return new UserListViewHolder(view);
    }
}
