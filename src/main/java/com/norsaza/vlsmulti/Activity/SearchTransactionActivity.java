/*
 * Looks up recharge records for a mobile number. Once the user enters at least 8 characters and
 * taps search, the stored login name and the typed text go to searchRecharge, and a "success"
 * reply fills the list. Each tap runs setupRecyclerView again, which sets up the list and fetches
 * once more. Editing the number empties the rows left from the previous search. The rows list and
 * its adapter are shared between the fetch callback and the text watcher.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.LastTenRechargeReportAdapter;
import com.norsaza.vlsmulti.model.LastTenRechargeReport;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchTransactionActivity extends AppCompatActivity {

    String userId, name;

    /**
     * Null before any search and after a reply whose status is not "success"; the watcher checks
     * this before clearing.
     */
    private ArrayList<LastTenRechargeReport.LastTenRechargeEntry> transactions;
    private RecyclerView recyclerView;
    /**
     * Set in the same success branch that fills transactions, so whenever transactions is non-null
     * this adapter is too.
     */
    private LastTenRechargeReportAdapter adapter;
    TextView toolbarStart, toolbarEnd;
    EditText searchEdit;
    Button searchButton;

    /**
     * Runs on every valid search tap, each time giving the list a new layout manager before
     * fetching.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.searchTransaction_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        fetchTransactions();
    }

    private void fetchTransactions() {
        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getRetrofit();
            ApiService apiService = retrofit.create(ApiService.class);
            // The number is read when the request is built, so later edits do not change a search
            // that is already under way.
            Call<LastTenRechargeReport> call = apiService.searchRecharge(name, searchEdit.getText().toString());
            call.enqueue(new Callback<LastTenRechargeReport>() {
                @Override
                public void onResponse(Call<LastTenRechargeReport> call, Response<LastTenRechargeReport> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        // The list is reset first, so a reply whose status is not "success" leaves
                        // it null and the watcher then skips clearing.
                        transactions = null;
                        // The status is compared without regard to case, so "Success" also fills
                        // the list.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            transactions = new ArrayList<LastTenRechargeReport.LastTenRechargeEntry>(Arrays.asList(response.body().getData()));
                            adapter = new LastTenRechargeReportAdapter(transactions);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(SearchTransactionActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }

                    } else {
                        Toast.makeText(SearchTransactionActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<LastTenRechargeReport> call, Throwable t) {
                    Toast.makeText(SearchTransactionActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            });
        } else {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only for an active network that reports itself connected; with no active
     * network the lookup gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_transaction);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);

        searchEdit = findViewById(R.id.et_searchNumber);
        searchButton = findViewById(R.id.btn_searchTransaction);

        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Without "nameKey", name stays null and searchRecharge receives null for it.
        if (LoginActivity.preferences.contains("nameKey")) {
            name = LoginActivity.preferences.getString("nameKey", "");
            userId = LoginActivity.preferences.getString("userKey", "");

            toolbarStart.setText(userId);
            toolbarEnd.setText(MainActivity.accountName);
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: any text of 8 or more characters passes, so "12345"
                // is refused while "abcdefgh" is sent.
                if(searchEdit.getText().toString().length()<8){
                    Toast.makeText(SearchTransactionActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }else {
                    setupRecyclerView();
                }
            }
        });

        // Before each edit, the previous results are emptied in place and the adapter is told to
        // redraw, so old rows disappear as soon as the number changes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A non-null list means a search succeeded, which also set adapter, so the notify
                // call has an adapter to reach.
                if (transactions != null) {
                    transactions.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }
}
