/*
 * Shows recharge history entries as RecyclerView rows and lets the screen narrow them by mobile
 * number. The constructor keeps the caller's list as the displayed items and copies its contents
 * into allItems, the fixed source that filtering draws from. filterItems rebuilds the displayed
 * list from that copy and calls notifyDataSetChanged, while clear empties only the displayed list.
 * Rows are made by createItemViewHolder and filled by bindItem after onBindViewHolder casts the
 * holder.
 */
package com.norsaza.vlsmulti.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.RechargeHistoryReportResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Locale;

public class RechargeReportAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The caller's own list, not a copy: filterItems and clear change it in place, so the caller's
     * list holds the filtered rows as well.
     */
    private ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> items;
    /**
     * Snapshot of the entries taken at construction. Entries the caller adds to its list later are
     * not in it, so the next filterItems call drops them from the display.
     */
    private ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> allItems = null;

    public RechargeReportAdapter(ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> items) {
        this.items = items;
        // The copy must be taken before any filter runs; it is what lets an empty query restore
        // the full list once items has been cleared.
        allItems = new ArrayList<>();
        allItems.addAll(items);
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
        // Safe to cast because createItemViewHolder returns a RechargeReportViewHolder for every
        // viewType.
        bindItem((RechargeReportViewHolder) holder, position);
    }

    /**
     * position must lie in 0..size-1. Every view is written on each call, including the status
     * colour in all three branches, so recycled holders carry nothing over.
     */
    public void bindItem(RechargeReportViewHolder holder, int position) {
        holder.mobileNo.setText(items.get(position).getMobileNo());

        // Case is ignored and getStatus must not be null; any status other than Success or Failed
        // keeps its text and turns cyan.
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
        holder.date.setText("Date: " + items.get(position).getDate());
        // Drops the first 11 characters of getDateTime, so "abcdefghijk12:30" shows as "Time:
        // 12:30". A value of exactly 11 characters leaves the time empty, and a shorter one throws
        // StringIndexOutOfBoundsException.
        holder.time.setText("Time: " + items.get(position).getDateTime().substring(11));

        // Map the operator code to its display name; unknown codes blank the text
        if (items.get(position).getOperatorCode().equalsIgnoreCase("1")) {
            // Operator codes are compared as whole strings and getOperatorCode must not be null.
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
            holder.network.setText("");
        }
        // The colour is set on every bind, as is the network name above, so a recycled holder
        // never keeps the previous row's.
        holder.network.setTextColor(Color.BLUE);
        holder.amount.setText("Amount: "+items.get(position).getAmount());
        // The transaction id is shown bare, with no label in front of it.
        holder.txnId.setText(items.get(position).getTxnId());

        // These values are joined to their labels by string concatenation, so a getter that
        // returns null shows the word null after the label.
        holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
        holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());


        holder.profit.setText("Profit: " + items.get(position).getProfit());


        holder.debit.setText("Debit: " + items.get(position).getDebit());

        holder.userId.setText(items.get(position).getUserId());
        // Order id is a fixed text; no field of the entry feeds it.
        holder.orderId.setText("Nil");
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class RechargeReportViewHolder extends RecyclerView.ViewHolder {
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

        public RechargeReportViewHolder(View view) {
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
     * Lower-cases the query and each mobile number with the default locale, so matching ignores
     * case, and keeps entries whose number contains the query anywhere. With numbers 98765 and
     * 91234, "9" keeps both, "123" keeps only the second and "" brings both back.
     */
    public void filterItems(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first rebuilds the result from allItems on each call, so filters do not
            // stack: "123" followed by "9" widens the list again.
            items.clear();
            if (charText.length() == 0) {
                items.addAll(allItems);
            } else {
                for (RechargeHistoryReportResponse.RechargeReportEntry entry : allItems) {
                    if (entry.getMobileNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(entry);
                    }
                }
            }
            // One full notification after the rebuild, since any number of rows may have been
            // removed or reordered.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the displayed list; allItems is untouched, so filterItems("") afterwards brings
     * every entry back.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public RechargeReportViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_report_view, parent, false);
        return new RechargeReportViewHolder(view);
    }
}
