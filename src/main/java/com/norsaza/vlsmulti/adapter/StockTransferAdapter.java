/*
 * Shows fund or stock transfer entries as RecyclerView rows, each with an icon marking it as a
 * purchase or a transfer, and filters them by name. The caller's list is kept as the displayed
 * items while the constructor copies it into allItems, which filterItems rebuilds the display
 * from. Rows are made by createItemViewHolder and filled by bindItem after onBindViewHolder casts
 * the holder.
 */
package com.norsaza.vlsmulti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.FundTransfersResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Locale;

public class StockTransferAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The caller's own list: filterItems clears and refills it in place.
     */
    private ArrayList<FundTransfersResponse.StockTransferEntry> items;
    /**
     * Snapshot taken at construction; the source for every filter and for restoring the full list.
     */
    private ArrayList<FundTransfersResponse.StockTransferEntry> allItems = null;

    public StockTransferAdapter(ArrayList<FundTransfersResponse.StockTransferEntry> items) {
        this.items = items;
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
        bindItem((StockTransferViewHolder) holder, position);
    }

    public void bindItem(StockTransferViewHolder holder, int position) {
        holder.toUser.setText("To User: " + items.get(position).getToUserId());
        holder.date.setText("Date: " + items.get(position).getDate());
        // Type "1" is a purchase, anything else a transfer
        if (items.get(position).getTransferType().toString().equalsIgnoreCase("1")) {
            // getTransferType is turned into text with toString before comparing, so it must not
            // be null, and its text must be "1", ignoring case, to get the purchase icon.
            holder.purchaseImage.setImageResource(R.drawable.purchase);
        } else {
            // Both branches set an image, so a recycled row never keeps the other entry's icon.
            holder.purchaseImage.setImageResource(R.drawable.transfer);
        }
        holder.amountTransfer.setText("Amount: " + items.get(position).getAmount() );
        holder.name.setText("Name: " + items.get(position).getName());
        holder.description.setText("Description: " + items.get(position).getDescription());
        holder.balance.setText("Balance: " + items.get(position).getBalance());
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class StockTransferViewHolder extends RecyclerView.ViewHolder {
        private TextView toUser;
        private TextView date;
        private TextView purchaseTransfer;
        private TextView amountTransfer;
        private TextView name;
        private TextView description;
        private TextView balance;
        ImageView purchaseImage;

        public StockTransferViewHolder(View view) {
            super(view);
            toUser = view.findViewById(R.id.tv_ToID);
            date = view.findViewById(R.id.tv_date);
            purchaseTransfer = view.findViewById(R.id.tv_purchaseTransfer);
            amountTransfer = view.findViewById(R.id.tv_AmountTransfer);
            // These field names differ from their view ids: name reads tv_TotalAmt, description
            // tv_oldBalance and balance tv_newBalance, so layout changes must follow the ids.
            name = view.findViewById(R.id.tv_TotalAmt);
            description = view.findViewById(R.id.tv_oldBalance);
            balance = view.findViewById(R.id.tv_newBalance);
            purchaseImage = view.findViewById(R.id.imv_purchaseTransfer);
        }
    }

    /**
     * Rebuilds items from allItems, keeping entries whose name contains the query, with case
     * ignored; an empty query restores all. There is no try block here, so a null query or a null
     * name throws to the caller after items has already been cleared.
     */
    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (FundTransfersResponse.StockTransferEntry entry : allItems) {
                if(entry.getName().toLowerCase(Locale.getDefault()).contains(charText)){
                    items.add(entry);
                }
            }
        }
        notifyDataSetChanged();
    }

    public StockTransferViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_transfer_view, parent, false);
        return new StockTransferViewHolder(view);
    }
}
