/*
 * RecyclerView adapter that lists prepaid offers as price and benefits rows, each with a checkbox,
 * and allows at most one offer to be checked. Tapping a checkbox stores that row's price in
 * PrepaidActivity.selectedAmount and records its position in selectedPosition. It then rebinds
 * every row, so only the chosen row stays checked.
 */
package com.norsaza.vlsmulti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.Activity.PrepaidActivity;
import com.norsaza.vlsmulti.model.OfferResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class PrepaidOfferAdapter extends RecyclerView.Adapter {

    private ArrayList<OfferResponse.OfferItem> offers;
    /**
     * A value of -1 means no offer is selected. Only a checkbox click changes it.
     */
    int selectedPosition = -1;

    public PrepaidOfferAdapter(ArrayList<OfferResponse.OfferItem> offers) {
        this.offers = offers;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PrepaidOfferHolder) holder, position);
    }

    public void bindItem(final PrepaidOfferHolder holder, int position) {

        holder.offerPrice.setText(offers.get(position).getPrice());
        holder.offerBenefits.setText(offers.get(position).getBenefits());

        // The checked state is set on every bind because holders are recycled. This is also what
        // unchecks the previously selected row after notifyDataSetChanged.
        holder.offerCheckbox.setChecked(position == selectedPosition);
        // The position is stored in the tag, so the listener reads the index of the current
        // binding rather than a stale one.
        holder.offerCheckbox.setTag(position);

        holder.offerCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is read from the bound text view, so it equals the offer's getPrice
                // value for this row.
                PrepaidActivity.selectedAmount=holder.offerPrice.getText().toString();
                selectedPosition = (Integer) v.getTag();
                // A full refresh rebinds every row. For example, choosing row 2 after row 0
                // rebinds row 0 with setChecked(false).
                notifyDataSetChanged();
            }
        });
    }

    public PrepaidOfferHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.prepaid_auto_offerview, parent, false);
        PrepaidOfferHolder holder = new PrepaidOfferHolder(view);

        return holder;
    }

    public class PrepaidOfferHolder extends RecyclerView.ViewHolder {

        private TextView offerPrice;
        private TextView offerBenefits;
        private CheckBox offerCheckbox;


        public PrepaidOfferHolder(View itemView) {
            super(itemView);
            offerPrice = itemView.findViewById(R.id.offer_price);
            offerBenefits = itemView.findViewById(R.id.offer_benefits);
            offerCheckbox = itemView.findViewById(R.id.offer_checkbox);
        }
    }
}
