/*
 * Shows today's DMR report for the logged-in account and filters it as the user types. onCreate
 * reads the login name and user from "mypref", attaches a TextWatcher to the search box, then
 * calls loadReport. loadReport requests the report with today's date as both range bounds. On a
 * "success" status it stores the adapter in reportAdapter, which the watcher then filters; until
 * that response arrives, reportAdapter is null.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.DmrReportAdapter;
import com.norsaza.vlsmulti.model.DmrReportResponse;
import com.vlsmulti.annaiec.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMRReportActivity extends AppCompatActivity {
    TextView toolbarStartText, toolbarEndText;
    EditText searchInput;
    RecyclerView reportRecycler;
    /**
     * Null until a successful report response. The search watcher reads it on every keystroke.
     */
    private DmrReportAdapter reportAdapter;
    /**
     * Both stay null when "nameKey" is absent, in which case loadReport sends a null login name.
     */
    String loginName, loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_report);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        searchInput = findViewById(R.id.search_dmr);
        reportRecycler = findViewById(R.id.dmrReport_recycler_view);
        reportRecycler.setHasFixedSize(true);
        reportRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            toolbarStartText.setText(loginUser);
            toolbarEndText.setText(MainActivity.accountName);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The query is lowercased with the default locale before it reaches
                    // filterItems. Before the adapter exists this call throws a
                    // NullPointerException, which the catch prints and swallows, so typing before
                    // the report loads has no effect.
                    reportAdapter.filterItems(searchInput.getText().toString().toLowerCase(Locale.getDefault()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        loadReport();
    }

    private void loadReport() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        // Formats the device's current date with a four-digit year, two-digit month and two-digit
        // day. The same string is passed as both the start and end date, so the report covers only
        // today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<DmrReportResponse> call = apiService.getDmrReport(loginName, "", "", today, today);
        call.enqueue(new Callback<DmrReportResponse>() {
            @Override
            public void onResponse(Call<DmrReportResponse> call, Response<DmrReportResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only a "success" status, in any letter case, creates the adapter; other
                    // statuses show "No Data". A non-2xx response only closes the dialog.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        // Keeps the adapter in a field rather than only on the RecyclerView, so
                        // the search watcher can reach it.
                        reportAdapter = new DmrReportAdapter(new ArrayList<>(Arrays.asList(response.body().getData())));
                        reportRecycler.setAdapter(reportAdapter);
                    } else {
                        Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DmrReportResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The null test is required because getActiveNetworkInfo returns null with no default
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
