/*
 * Binds a list of recent recharge entries into RecyclerView rows, one row per entry.
 * onCreateViewHolder inflates the row layout through createItemViewHolder, and onBindViewHolder
 * casts the holder back and passes it to bindItem. bindItem reads the entry at that position and
 * fills the row's text views, picking a text colour from the status and a display name from the
 * operator code. The list given to the constructor is kept by reference, so the item count and
 * every bind see the caller's later changes, but rows only refresh when one of the adapter's
 * notify methods is called.
 */
package com.norsaza.vlsmulti.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.LastTenRechargeReport;
import com.norsaza.vlsmulti.model.RechargeHistoryReportResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class LastTenRechargeReportAdapter extends RecyclerView.Adapter {

    /**
     * Public and not copied, so code outside the adapter can read or swap the list; getItemCount
     * and bindItem read this field at call time.
     */
    public ArrayList<LastTenRechargeReport.LastTenRechargeEntry> items;
    private ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> allItems = null;

    /**
     * Stores the caller's list as is; a null list makes getItemCount throw NullPointerException as
     * soon as RecyclerView asks for the size.
     */
    public LastTenRechargeReportAdapter(ArrayList<LastTenRechargeReport.LastTenRechargeEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail because every holder comes from createItemViewHolder, which ignores
        // viewType and always builds a LastTenRechargeViewHolder.
        bindItem((LastTenRechargeViewHolder) holder, position);
    }

    /**
     * position must lie in 0..size-1 or ArrayList throws IndexOutOfBoundsException. Every view
     * written here is written on each call, so a recycled holder shows only the current entry's
     * values.
     */
    public void bindItem(LastTenRechargeViewHolder holder, int position) {
        holder.mobileNo.setText(items.get(position).getMobileNo());
        // getStatus must not be null, since equalsIgnoreCase is called on it. Case is ignored, so
        // "SUCCESS" shows green too; any other value, for example "Pending", keeps its text and
        // turns magenta. Each branch sets a colour so a recycled row never keeps the last one.
        if (items.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.GREEN);

        } else if (items.get(position).getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.RED);
        } else {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.MAGENTA);
        }
        holder.date.setText("Date: " + items.get(position).getDate());

        // Map the operator code to its display name; unknown codes blank the text
        if (items.get(position).getOperatorCode().equalsIgnoreCase("1")) {
            // getOperatorCode must not be null. Codes are compared as whole strings, so "01" or "
            // 1" do not match "1" and end in the blank default.
            holder.network.setText("Idea-RR");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("2")) {
            holder.network.setText("Airtel");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("3")) {
            holder.network.setText("BSNL");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("4")) {
            holder.network.setText("BSNL STV");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("5")) {
            holder.network.setText("Idea");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("7")) {
            holder.network.setText("Jio");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("10")) {
            holder.network.setText("Tata Docomo");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("12")) {
            holder.network.setText("BSNL Topup-R");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("13")) {
            holder.network.setText("BSNL STV-R");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("17")) {
            holder.network.setText("Vodafone");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("18")) {
            holder.network.setText("Airtel DTH");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("19")) {
            holder.network.setText("Dish TV");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("21")) {
            holder.network.setText("Sun Direct");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("22")) {
            holder.network.setText("Tata Sky");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("23")) {
            holder.network.setText("Videocon D2H");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("25")) {
            holder.network.setText("Airtel Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("26")) {
            holder.network.setText("Bsnl Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("27")) {
            holder.network.setText("Idea Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("29")) {
            holder.network.setText("Jio Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("31")) {
            holder.network.setText("TataDocomo Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("35")) {
            holder.network.setText("Vodafone Postpaid");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("64")) {
            holder.network.setText("APEPDCL");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("65")) {
            holder.network.setText("BESCOM");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("66")) {
            holder.network.setText("KSEB");
        } else if (items.get(position).getOperatorCode().equalsIgnoreCase("67")) {
            holder.network.setText("TNEB");
        } else {
            // Writing an empty string instead of skipping the call keeps a recycled row from
            // showing the previous entry's network.
            holder.network.setText("");
        }
        holder.amount.setText("Amount: " + items.get(position).getAmount());
        // No space follows the colon here, so a transaction id "T1" shows as "TXN ID :T1".
        holder.txnId.setText("TXN ID :"+items.get(position).getTxnId());
        holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
        holder.userId.setText(items.get(position).getUserId());
        // Order id is a fixed text; no field of the entry feeds it.
        holder.orderId.setText("Nil");
    }

    /**
     * Looks up each child view once when the row is inflated, so bindItem writes straight to the
     * fields. The inflated layout must contain these ids; otherwise findViewById returns null and
     * bindItem throws when it writes to that view.
     */
    public class LastTenRechargeViewHolder extends RecyclerView.ViewHolder {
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

        public LastTenRechargeViewHolder(View view) {
            super(view);
            mobileNo = view.findViewById(R.id.tv_MobileNo);
            status = view.findViewById(R.id.tv_status);
            date = view.findViewById(R.id.tv_date);
            time = view.findViewById(R.id.tv_time);
            network = view.findViewById(R.id.tv_Network);
            amount = view.findViewById(R.id.tv_Amount);
            txnId = view.findViewById(R.id.tv_txnID);
            openingBalance = view.findViewById(R.id.tv_openingBalance);
            closingBalance = view.findViewById(R.id.tv_closingBalance);
            profit = view.findViewById(R.id.tv_profit);
            debit = view.findViewById(R.id.tv_debit);
            userId = view.findViewById(R.id.tv_UserID);
            orderId = view.findViewById(R.id.tv_OrderID);

        }
    }

    /**
     * The parent supplies layout parameters while attachToRoot is false, because RecyclerView
     * attaches the row itself.
     */
    public LastTenRechargeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_lasttenrecharge, parent, false);
        return new LastTenRechargeViewHolder(view);
    }
}
