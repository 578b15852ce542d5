/*
 * RecyclerView adapter that shows debit entries, one row per entry. Each row shows the customer
 * name with the user ID, the mobile number, amount, description, date, debit, closing balance and
 * status. inflateHolder builds rows from debit_list_view and bindItem fills them with labelled
 * text. clear empties the shared list and refreshes the view.
 */
package com.norsaza.vlsmulti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.DebitListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class DebitListAdapter extends RecyclerView.Adapter {

    private ArrayList<DebitListResponse.DebitEntry> debits;
    private ArrayList<DebitListResponse.DebitEntry> allDebits = null;

    /**
     * The list is stored by reference, so clear and the caller both act on the same list object.
     */
    public DebitListAdapter(ArrayList<DebitListResponse.DebitEntry> debits) {
        this.debits = debits;
    }

    @Override
    public int getItemCount() {
        return debits.size();
    }

    /**
     * This clears the caller's own list, because the adapter does not copy it.
     * notifyDataSetChanged then makes RecyclerView drop every row it shows.
     */
    public void clear() {
        debits.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DebitListHolder) holder, position);
    }

    public void bindItem(final DebitListHolder holder, int position) {

        // For example, the name ABC with user ID 42 shows as ABC(42). Every field is converted
        // with toString(), so each field of the entry must be non-null or binding throws.
        holder.customerName.setText(debits.get(position).getCustomerName().toString()+ "("+debits.get(position).getUserId().toString()+")");
        holder.mobileNo.setText(debits.get(position).getMobileNo().toString());
        // The remaining fields get readable prefixes, for example Amt : 100 and Closing : 500.
        // Status is shown without a prefix.
        holder.amount.setText("Amt : "+debits.get(position).getAmount().toString());
        holder.desc.setText("Desc : "+debits.get(position).getDesc().toString());
        holder.date.setText("Date : "+debits.get(position).getDate().toString());
        holder.debit.setText("Debit : "+debits.get(position).getDebit().toString());
        holder.closingBalance.setText("Closing : "+debits.get(position).getClosingBalance().toString());
        holder.status.setText(debits.get(position).getStatus().toString());

    }

    public DebitListHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.debit_list_view, parent, false);
        DebitListHolder holder = new DebitListHolder(view);
        return holder;
    }

    /**
     * Each row view is looked up once when the holder is created.
     */
    public class DebitListHolder extends RecyclerView.ViewHolder {

        TextView customerName;
        TextView mobileNo;
        TextView status;
        TextView amount;
        TextView desc;
        TextView date;
        TextView debit;
        TextView closingBalance;

        public DebitListHolder(View itemView) {
            super(itemView);
            customerName = itemView.findViewById(R.id.tv_customerName);
            mobileNo = itemView.findViewById(R.id.tv_MobileNo);
            status = itemView.findViewById(R.id.tv_status);
            amount = itemView.findViewById(R.id.tv_Amount);
            desc = itemView.findViewById(R.id.tv_desc);
            date = itemView.findViewById(R.id.tv_date);
            debit = itemView.findViewById(R.id.tv_debit);
            closingBalance = itemView.findViewById(R.id.tv_closingBalance);
        }
    }
}
