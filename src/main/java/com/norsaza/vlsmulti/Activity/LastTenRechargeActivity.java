/*
 * Shows the signed-in user's recent recharge history in a RecyclerView. onCreate reads the user
 * name, display name and password from the "mypref" preferences, then initRecyclerView sets up a
 * vertical list and immediately calls loadRechargeHistory, so the preferences must be read first.
 * The request is sent once per creation. On a "success" status, the returned array is copied into
 * an ArrayList and bound through a new LastTenRechargeAdapter; any other outcome gives a toast and
 * leaves the list without an adapter.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.LastTenRechargeAdapter;
import com.norsaza.vlsmulti.model.RechargeHistoryResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

public class LastTenRechargeActivity extends AppCompatActivity {
    /**
     * Filled from preferences in onCreate and sent as the request arguments. They stay null when
     * "nameKey" is missing.
     */
    String userName,displayName,savedPassword;
    TextView toolbarStartText,toolbarEndText;

    private RecyclerView historyRecycler;
    /**
     * Holds a resizable copy of the response array, rebuilt on each successful response.
     */
    private ArrayList<RechargeHistoryResponse.RechargeEntry> rechargeList;
    private LastTenRechargeAdapter rechargeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastten_recharge_view);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText=toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText=toolbar.findViewById(R.id.toolbar_end);

        // Reassigns the static handle shared with LoginActivity to the same "mypref" file, so
        // reading works even if LoginActivity has not run in this process.
        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);

        if (LoginActivity.preferences.contains("nameKey")) {
            displayName = LoginActivity.preferences.getString("nameKey", "");
            userName = LoginActivity.preferences.getString("userKey", "");
            savedPassword = LoginActivity.preferences.getString("passwordKey", "");

            toolbarStartText.setText(userName);
            toolbarEndText.setText(MainActivity.accountName);
        }

        // Must follow the preference read above, because it starts the request that sends
        // userName, savedPassword and displayName.
        initRecyclerView();

    }

    private void initRecyclerView(){
        historyRecycler = findViewById(R.id.lasttenRecharge_recycler_view);
        // Declares that the list's own size does not depend on its contents, so item changes skip
        // a full relayout.
        historyRecycler.setHasFixedSize(true);
        // LinearLayoutManager lays items out vertically by default.
        RecyclerView.LayoutManager mlayoutmanager = new LinearLayoutManager(getApplicationContext());
        historyRecycler.setLayoutManager(mlayoutmanager);
        loadRechargeHistory();
    }

    /**
     * Fetches the history only when a connection is reported, showing a progress dialog until a
     * callback arrives. Each callback path dismisses it: a 2xx reply, an error code, or a network
     * failure.
     */
    private void loadRechargeHistory(){

        if(isNetworkAvailable()){
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiClient apiClient = new ApiClient();
            ApiService apiService = apiClient.getRetrofit().create(ApiService.class);

            Call<RechargeHistoryResponse> call = apiService.getLastRechargeHistory(userName,savedPassword,displayName);

            call.enqueue(new Callback<RechargeHistoryResponse>() {
                @Override
                public void onResponse(Call<RechargeHistoryResponse> call, Response<RechargeHistoryResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        // Cleared first, so a non-success status leaves no earlier list in the
                        // field.
                        rechargeList = null;
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Arrays.asList returns a fixed-size view over the array; wrapping it
                            // in a new ArrayList gives the adapter an independent, resizable copy.
                            rechargeList = new ArrayList<>(Arrays.asList(response.body().getRecharges()));

                            rechargeAdapter = new LastTenRechargeAdapter(rechargeList);
                            historyRecycler.setAdapter(rechargeAdapter);

                        } else {
                            Toast.makeText(LastTenRechargeActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LastTenRechargeActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<RechargeHistoryResponse> call, Throwable throwable) {
                    Toast.makeText(LastTenRechargeActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        }
        else{
            // No request and no progress dialog are made when offline, so the list stays empty
            // until the activity is recreated.
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * means offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
