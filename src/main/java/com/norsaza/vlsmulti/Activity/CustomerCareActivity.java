/*
 * Shows a list of customer-care entries fetched from the server in a RecyclerView. onCreate binds
 * the toolbar and list, fills the toolbar from the "mypref" shared preferences and the static
 * MainActivity.accountName, then calls loadCustomerCare. That method checks connectivity, shows a
 * progress dialog and enqueues a Retrofit call. Its callback dismisses the dialog and then either
 * installs a CustomerCareAdapter or shows a toast.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.CustomerCareAdapter;
import com.norsaza.vlsmulti.model.CustomerCareResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerCareActivity extends AppCompatActivity {
    TextView toolbarStartText, toolbarEndText;
    RecyclerView customerCareRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_care);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        customerCareRecycler = findViewById(R.id.customerCare_recycler_view);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout when items change.
        customerCareRecycler.setHasFixedSize(true);
        customerCareRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Overwrites the static LoginActivity.preferences, which every screen here reassigns to
        // the same file. The toolbar is filled only when "nameKey" exists, yet it shows the
        // "userKey" value. The account name is null until MainActivity's balance call has
        // succeeded.
        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            toolbarStartText.setText(LoginActivity.preferences.getString("userKey", ""));
            toolbarEndText.setText(MainActivity.accountName);
        }

        loadCustomerCare();
    }

    private void loadCustomerCare() {
        // With no connected active network a toast is shown and no request is made, so the list
        // stays empty.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the callbacks
        // below can touch views directly.
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<CustomerCareResponse> call = apiService.getCustomerCare();
        call.enqueue(new Callback<CustomerCareResponse>() {
            @Override
            public void onResponse(Call<CustomerCareResponse> call, Response<CustomerCareResponse> response) {
                progressDialog.dismiss();
                // A non-2xx response only closes the dialog and shows nothing. Only a 2xx body
                // whose status is "success", in any letter case, fills the list.
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // The array from getData is wrapped in a new ArrayList so the adapter
                        // receives a resizable list.
                        customerCareRecycler.setAdapter(new CustomerCareAdapter(
                                new ArrayList<>(Arrays.asList(response.body().getData()))));
                    } else {
                        Toast.makeText(CustomerCareActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerCareResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CustomerCareActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
