/*
 * Shows the bank accounts returned by the balance-request endpoint. onCreate sets the layout, and
 * initRecyclerView then sets up the list and calls loadBankDetails. That method checks
 * connectivity, fetches the accounts behind a progress spinner, and hands them to
 * BankDetailsAdapter. A "failed" status, an HTTP error, or a network failure each dismiss the
 * spinner and show a toast in place of a list.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.BankDetailsAdapter;
import com.norsaza.vlsmulti.model.BalanceRequestResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BankDetailsActivity extends AppCompatActivity {

    RecyclerView bankRecyclerView;
    private ArrayList<BalanceRequestResponse.BankAccount> bankList;
    private BankDetailsAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);
        initRecyclerView();
    }

    private void initRecyclerView() {

        bankRecyclerView = findViewById(R.id.bankDetailsRecyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        bankRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        bankRecyclerView.setLayoutManager(layoutManager);
        // Loading starts only after the layout manager is set, so the adapter arrives to a
        // configured list.
        loadBankDetails();
    }

    private void loadBankDetails() {

        // When offline, no request is made and no spinner is shown; only a toast appears.
        if (isNetworkAvailable()){

            final ProgressDialog progressDialog = new ProgressDialog(BankDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            Retrofit retrofit = new ApiClient().getRetrofit();
            ApiService service = retrofit.create(ApiService.class);
            Call<BalanceRequestResponse> call = service.fetchBalanceRequest();
            call.enqueue(new Callback<BalanceRequestResponse>() {
                @Override
                public void onResponse(Call<BalanceRequestResponse> call, Response<BalanceRequestResponse> response) {
                    if (response.isSuccessful()) {

                        // Only a "failed" status, in any letter case, counts as no data; any other
                        // status is treated as a list of accounts.
                        if (response.body().getStatus().equalsIgnoreCase("failed")){

                            progressDialog.dismiss();
                            Toast.makeText(BankDetailsActivity.this,"No Details Available!",Toast.LENGTH_SHORT).show();
                        }else {

                            progressDialog.dismiss();
                            // The server array is copied into a new ArrayList, and a fresh adapter
                            // replaces any earlier one.
                            bankList = new ArrayList<>(Arrays.asList(response.body().getBankAccounts()));
                            bankAdapter = new BankDetailsAdapter(bankList);
                            bankRecyclerView.setAdapter(bankAdapter);
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(BankDetailsActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<BalanceRequestResponse> call, Throwable throwable) {
                    progressDialog.dismiss();
                    Toast.makeText(BankDetailsActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                }
            });
        }else {

            Toast.makeText(this,"Please Connect Internet Connection!",Toast.LENGTH_SHORT).show();
        }
    }

    //To Check Internet Connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
