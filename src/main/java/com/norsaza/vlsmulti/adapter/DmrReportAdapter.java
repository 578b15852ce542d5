/*
 * RecyclerView adapter for DMR report entries that can be narrowed by search text. The constructor
 * copies the given list into allItems. filterItems rebuilds the displayed list, items, from that
 * copy, keeping entries whose mobile number or account number contains the text. bindItem fills
 * each row with labelled fields and colours the status by outcome.
 */
package com.norsaza.vlsmulti.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.DmrReportResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Locale;

public class DmrReportAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * This is the list that is displayed. filterItems clears and refills it in place, so the list
     * object passed to the constructor changes with every filter.
     */
    private ArrayList<DmrReportResponse.DmrReport> items;
    /**
     * Snapshot of every entry taken at construction; every filter pass reads from it, and this
     * class never modifies it afterwards.
     */
    private ArrayList<DmrReportResponse.DmrReport> allItems = null;

    public DmrReportAdapter(ArrayList<DmrReportResponse.DmrReport> items) {
        this.items = items;
        // The entries are copied rather than shared. If allItems were the same list, items.clear()
        // in filterItems would also empty the source and no filter could restore it.
        this.allItems = new ArrayList<>();
        this.allItems.addAll(this.items);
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
        bindItem((DmrReportAdapter.DmrReportHolder) holder, position);
    }

    public void bindItem(final DmrReportAdapter.DmrReportHolder holder, int position) {
        holder.mobileNo.setText(items.get(position).getMobileNo());

        // Status is matched case-insensitively: Success is green, Failed is red and any other
        // value is dark gray. The status must be non-null.
        if (items.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.GREEN);
        } else if (items.get(position).getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.RED);
        } else {
            holder.status.setText(items.get(position).getStatus());
            holder.status.setTextColor(Color.DKGRAY);
        }

        holder.accountNo.setText("Acc No : "+items.get(position).getAccountNo());
        // Date and time are joined with an underscore, so date D and time T show as Date: D_T. The
        // time is also shown on its own in the next view.
        holder.date.setText("Date: " + items.get(position).getDate() + "_" + items.get(position).getTime());
        holder.time.setText("Time: " + items.get(position).getTime());
        holder.amount.setText("Amount: " + items.get(position).getAmount());
        holder.txnId.setText("Txn ID : " + items.get(position).getTxnId());
        holder.openingBalance.setText("Opening Bal: " + items.get(position).getOpeningBalance());
        holder.closingBalance.setText("Closing Bal: " + items.get(position).getClosingBalance());
        holder.charge.setText("Charge: " + items.get(position).getCharge());
        holder.debit.setText("Debit: " + items.get(position).getDebit());
        holder.userId.setText(items.get(position).getUserId());
        // The order ID is always shown as Nil, and no field of the entry is read for it.
        holder.orderId.setText("Nil");

    }

    /**
     * Method used for filtering across the mobile no list
     * @param text search contains any no
     */
    public void filterItems(String text)
    {
        try {
            // The search text is lower-cased with the default locale, the same as the compared
            // fields below, so matching ignores case.
            text = text.toLowerCase(Locale.getDefault());
            items.clear();
            // An empty search text restores every entry from allItems.
            if (text.length() == 0) {
                items.addAll(allItems);
            } else {
                for (DmrReportResponse.DmrReport reportEntry : allItems) {
                    // This is a substring match on either field. For example, the text 98 keeps an
                    // entry with mobile 9876543210, and also an entry whose account number
                    // contains 98. Both fields must be non-null.
                    if (reportEntry.getMobileNo().toLowerCase(Locale.getDefault()).contains(text) || reportEntry.getAccountNo().toLowerCase(Locale.getDefault()).contains(text)) {
                        items.add(reportEntry);
                    }
                }
            }

            // A full refresh is used because the filtered set can differ from the previous one in
            // any way.
            notifyDataSetChanged();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public class DmrReportHolder extends RecyclerView.ViewHolder {

        private TextView mobileNo;
        private TextView status;
        private TextView date;
        private TextView time;
        private TextView amount;
        private TextView txnId;
        private TextView openingBalance;
        private TextView closingBalance;
        private TextView charge;
        private TextView debit;
        private TextView userId;
        private TextView orderId;
        private TextView accountNo;

        public DmrReportHolder(View itemView) {
            super(itemView);
            mobileNo = itemView.findViewById(R.id.tv_MobileNo);
            status = itemView.findViewById(R.id.tv_status);
            date = itemView.findViewById(R.id.tv_date);
            time = itemView.findViewById(R.id.tv_time);
            amount = itemView.findViewById(R.id.tv_Amount);
            txnId = itemView.findViewById(R.id.tv_txnID);
            openingBalance = itemView.findViewById(R.id.tv_openingBalance);
            closingBalance = itemView.findViewById(R.id.tv_closingBalance);
            // The charge value is displayed in the view whose ID is tv_profit.
            charge = itemView.findViewById(R.id.tv_profit);
            debit = itemView.findViewById(R.id.tv_debit);
            userId = itemView.findViewById(R.id.tv_UserID);
            orderId = itemView.findViewById(R.id.tv_OrderID);
            accountNo = itemView.findViewById(R.id.tv_accno);

        }
    }

    public DmrReportAdapter.DmrReportHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dmr_report_view, parent, false);
        DmrReportAdapter.DmrReportHolder holder = new DmrReportAdapter.DmrReportHolder(view);

        return holder;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
