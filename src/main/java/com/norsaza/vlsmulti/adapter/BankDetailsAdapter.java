/*
 * RecyclerView adapter that shows one row per bank account in the list it is given. Each row shows
 * the bank name, account name, account number, branch and ifsc. onCreateViewHolder delegates to
 * inflateHolder, which inflates bank_details_view and looks up the text views once in
 * BankDetailsHolder. onBindViewHolder delegates to bindItem, which copies the account at that
 * position into those views.
 */
package com.norsaza.vlsmulti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.BalanceRequestResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class BankDetailsAdapter extends RecyclerView.Adapter {
    private ArrayList<BalanceRequestResponse.BankAccount> accounts;

    /**
     * The list is kept by reference, so the caller must pass a non-null list. After changing it,
     * the caller must call the notify methods so the RecyclerView redraws.
     */
    public BankDetailsAdapter(ArrayList<BalanceRequestResponse.BankAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns BankDetailsHolder instances.
        bindItem((BankDetailsHolder) holder, position);
    }

    public void bindItem(final BankDetailsAdapter.BankDetailsHolder holder, int position) {

        holder.bankName.setText(accounts.get(position).getBankName());
        holder.accountName.setText(accounts.get(position).getAccountName());
        holder.accountNumber.setText(accounts.get(position).getAccountNumber());
        holder.branch.setText(accounts.get(position).getBranch());
        holder.ifsc.setText(accounts.get(position).getIfsc());
    }

    public BankDetailsAdapter.BankDetailsHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = inflater.inflate(R.layout.bank_details_view, parent, false);
        BankDetailsAdapter.BankDetailsHolder holder = new BankDetailsAdapter.BankDetailsHolder(view);

        return holder;
    }


    /**
     * Each row view is looked up once here, so bindItem only sets text on every rebind.
     */
    public class BankDetailsHolder extends RecyclerView.ViewHolder {

        TextView bankName;
        TextView accountName;
        TextView accountNumber;
        TextView branch;
        TextView ifsc;

        public BankDetailsHolder(View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.tv_BankName);
            accountName = itemView.findViewById(R.id.tv_AccountName);
            accountNumber = itemView.findViewById(R.id.tv_AccountNumber);
            branch=itemView.findViewById(R.id.tv_branch);
            ifsc=itemView.findViewById(R.id.tv_ifsc);

        }
    }
}
