/*
 * RecyclerView adapter that lists customer care contacts. Each row has a name and a phone number,
 * and tapping the number places a call. inflateHolder builds rows from customer_care_view.
 * bindItem fills them and attaches the click listener, which uses the Context kept in the holder
 * to start the call activity.
 */
package com.norsaza.vlsmulti.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.model.CustomerCareResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;

public class CustomerCareAdapter extends RecyclerView.Adapter{

    /**
     * Held by reference, not copied, so changes the caller makes show up after a notify call.
     */
    private ArrayList<CustomerCareResponse.CustomerCare> customerCares ;

    public CustomerCareAdapter(ArrayList<CustomerCareResponse.CustomerCare> customerCares) {
        this.customerCares = customerCares;
    }

    @Override
    public int getItemCount() {
        return customerCares.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CustomerCareHolder) holder, position);
    }

    public void bindItem(final CustomerCareAdapter.CustomerCareHolder holder, int position) {
        holder.numberView.setText(customerCares.get(position).getNumber());
        // The number is captured as a final local, so the listener dials the number of this
        // particular binding. Each rebind replaces the listener with one for the new position.
        final String number =  customerCares.get(position).getNumber();
        holder.nameView.setText(customerCares.get(position).getName());
        holder.numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_CALL places the call directly instead of opening the dialer, and it
                    // needs the CALL_PHONE permission. For example, the number 12345 becomes the
                    // URI tel:12345. If the permission is missing or no activity can handle the
                    // call, the exception is only printed.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    holder.context.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public class CustomerCareHolder extends RecyclerView.ViewHolder {

        TextView numberView;
        TextView nameView;
        public Context context;

        public CustomerCareHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_customerCareNum);
            nameView = itemView.findViewById(R.id.tv_customerCareName);
            // The Context comes from the inflated row, so it is the Context of the RecyclerView's
            // parent. It is used only to start the call activity.
            context = itemView.getContext();
        }
    }

    public CustomerCareAdapter.CustomerCareHolder inflateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.customer_care_view, parent, false);
        CustomerCareAdapter.CustomerCareHolder holder = new CustomerCareAdapter.CustomerCareHolder(view);

        return holder;
    }
}
