/*
 * RecyclerView adapter for a recharge history list. Each entry's description selects one of four
 * ways to fill the same activity_lasttenrecharge row. Descriptions starting with Fund transfer or
 * Fund received show as TRANSFER or PURCHASE with their own amount field and blank mobile, status
 * and IDs. Descriptions containing Recharge Extra-Comm Reversal, and all other entries, show the
 * mobile number, coloured status, network, amount and IDs. All four branches write the same ten
 * views, so no text is left over from a recycled row.
 */
package com.norsaza.vlsmulti.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.RechargeHistoryReportResponse;
import com.norsaza.vlsmulti.model.RechargeHistoryResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class LastTenRechargeAdapter extends RecyclerView.Adapter {

    private ArrayList<RechargeHistoryResponse.RechargeEntry> items;
    private ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> allItems = null;

    /**
     * Held by reference; the caller owns the list and must notify the adapter after changing it.
     */
    public LastTenRechargeAdapter(ArrayList<RechargeHistoryResponse.RechargeEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LastTenRechargeHolder) holder, position);
    }

    public void bindItem(final LastTenRechargeHolder holder, int position) {

        // The checks run in order, so a description starting with Fund transfer is handled here
        // even if it also contains the reversal phrase. The description must be non-null.
        if (items.get(position).getDescription().startsWith("Fund transfer")) {
            // Blanked because holders are recycled. Without this, an earlier row's mobile number,
            // status, user ID and order ID would remain.
            holder.mobileNo.setText("");
            holder.status.setText("");
            holder.network.setText("TRANSFER");
            holder.network.setTextColor(Color.GREEN);
            holder.date.setText("Time: " + items.get(position).getTime());
            // Transfers show getTransferAmount instead of getAmount. The description itself fills
            // the transaction line.
            holder.amount.setText("Amount: " + items.get(position).getTransferAmount());
            holder.txnId.setText(items.get(position).getDescription());
            holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
            holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
            holder.userId.setText("");
            holder.orderId.setText("");
        } else if (items.get(position).getDescription().startsWith("Fund received")) {
            holder.mobileNo.setText("");
            holder.status.setText("");
            // Received funds are labelled PURCHASE in yellow and take their amount from
            // getPurchaseAmount.
            holder.network.setText("PURCHASE");
            holder.network.setTextColor(Color.YELLOW);
            holder.date.setText("Time: " + items.get(position).getTime());
            holder.amount.setText("Amount: " + items.get(position).getPurchaseAmount());
            holder.txnId.setText(items.get(position).getDescription());
            holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
            holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
            holder.userId.setText("");
            holder.orderId.setText("");
        } else if (items.get(position).getDescription().contains("Recharge Extra-Comm Reversal")) {
            holder.mobileNo.setText(items.get(position).getMobileNo());

            // Status colours are matched case-insensitively: Success is green, Failed is red and
            // any other value is cyan. The status must be non-null.
            if (items.get(position).getStatus().equalsIgnoreCase("Success")) {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.GREEN);
            } else if (items.get(position).getStatus().equalsIgnoreCase("Failed")) {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.RED);
            } else {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.CYAN);
            }

            holder.date.setText("Time: " + items.get(position).getTime());
            holder.network.setText(items.get(position).getNetwork());
            holder.network.setTextColor(Color.BLUE);
            holder.amount.setText("Amount: " + items.get(position).getAmount());
            // Unlike the default branch, the reversal row shows the description where the
            // transaction ID would go.
            holder.txnId.setText(items.get(position).getDescription());
            holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
            holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
            holder.userId.setText(items.get(position).getUserId());
            // Recharge rows always show Nil as the order ID.
            holder.orderId.setText("Nil");
        } else {
            holder.mobileNo.setText(items.get(position).getMobileNo());

            if (items.get(position).getStatus().equalsIgnoreCase("Success")) {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.GREEN);
            } else if (items.get(position).getStatus().equalsIgnoreCase("Failed")) {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.RED);
            } else {
                holder.status.setText(items.get(position).getStatus());
                holder.status.setTextColor(Color.CYAN);
            }

            holder.date.setText("Time: " + items.get(position).getTime());
            // The network value is converted with toString() here, so it must be non-null in this
            // branch.
            holder.network.setText(items.get(position).getNetwork().toString());
            holder.network.setTextColor(Color.BLUE);
            holder.amount.setText("Amount: " + items.get(position).getAmount());
            // For example, transaction ID 123 shows as TXN ID :123.
            holder.txnId.setText("TXN ID :" + items.get(position).getTxnId());
            holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
            holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
            holder.userId.setText(items.get(position).getUserId());
            holder.orderId.setText("Nil");
        }
    }

    public LastTenRechargeHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The activity_lasttenrecharge layout is used as the item layout. It is not attached here;
        // RecyclerView adds it later.
        View view = inflater.inflate(R.layout.activity_lasttenrecharge, parent, false);
        LastTenRechargeHolder holder = new LastTenRechargeHolder(view);

        return holder;
    }

    /**
     * Each row view is looked up once when the holder is created, so binding only sets text and
     * colour.
     */
    public class LastTenRechargeHolder extends RecyclerView.ViewHolder {

        private TextView mobileNo;
        private TextView status;
        private TextView date;
        private TextView time;
        private TextView network;
        private TextView amount;
        private TextView txnId;
        private TextView openingBalance;
        private TextView closingBalance;
        private TextView profit;
        private TextView debit;
        private TextView userId;
        private TextView orderId;

        public LastTenRechargeHolder(View itemView) {
            super(itemView);
            mobileNo = itemView.findViewById(R.id.tv_MobileNo);
            status = itemView.findViewById(R.id.tv_status);
            date = itemView.findViewById(R.id.tv_date);
            time = itemView.findViewById(R.id.tv_time);
            network = itemView.findViewById(R.id.tv_Network);
            amount = itemView.findViewById(R.id.tv_Amount);
            txnId = itemView.findViewById(R.id.tv_txnID);
            openingBalance = itemView.findViewById(R.id.tv_openingBalance);
            closingBalance = itemView.findViewById(R.id.tv_closingBalance);
            profit = itemView.findViewById(R.id.tv_profit);
            debit = itemView.findViewById(R.id.tv_debit);
            userId = itemView.findViewById(R.id.tv_UserID);
            orderId = itemView.findViewById(R.id.tv_OrderID);

        }
    }
}
