/*
 * Spinner adapter that pairs each drawable resource ID in images with the label at the same index
 * in labels, shown together in a spinner_dth row. getCount follows images, so labels must be at
 * least as long. getItem and getItemId carry no data; they return null and 0.
 */
package com.norsaza.vlsmulti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vlsmulti.annaiec.R;

public class DthPlanSpinnerAdapter extends BaseAdapter{

    Context context;
    int images[];
    String labels[];
    LayoutInflater inflater;

    public DthPlanSpinnerAdapter(Context applicationContext, int[] images, String[] labels) {
        this.context = applicationContext;
        this.images = images;
        this.labels = labels;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The row count comes from images alone, so a shorter labels array throws in getView.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the recycled view argument is ignored. The
        // row is inflated with no parent, so it has no layout parameters from the spinner.
        view = inflater.inflate(R.layout.spinner_dth, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView label = view.findViewById(R.id.textView);
        icon.setImageResource(images[i]);
        label.setText(labels[i]);
        return view;
    }
}
