/*
 * Lists the beneficiary accounts linked to the sender number chosen in MoneyTransferActivity.
 * onCreate copies the login credentials into static fields and shows
 * MoneyTransferActivity.checkNumber. It also stores the RecyclerView in a static field and calls
 * loadAccounts when a network is available. loadAccounts reads only those statics plus
 * checkNumber, so onCreate must have run at least once before any call. The add-beneficiary button
 * opens AddBenificiaryActivity.
 */
package com.norsaza.vlsmulti.Activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.AccountListAdapter;
import com.norsaza.vlsmulti.model.AccountListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAccountDetails extends AppCompatActivity {
    /**
     * Static so that loadAccounts can use them from any instance. They hold the values from the
     * last onCreate that found "nameKey".
     */
    public static String loginName, loginUser, loginPassword;
    /**
     * A single static view shared by every loadAccounts call. It points at the list of the most
     * recently created instance.
     */
    static RecyclerView accountsRecyclerView;
    TextView toolbarStartText, toolbarEndText, senderMobileText;
    Button addBeneficiaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_details);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        senderMobileText = findViewById(R.id.tv_senderMobile);
        addBeneficiaryButton = findViewById(R.id.btn_addBeneficiary);

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            loginPassword = LoginActivity.preferences.getString("passwordKey", "");
            toolbarStartText.setText(loginUser);
            toolbarEndText.setText(MainActivity.accountName);
        }
        // Shows whatever number MoneyTransferActivity stored last. It is null if that screen never
        // stored one.
        senderMobileText.setText(MoneyTransferActivity.checkNumber);

        addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserAccountDetails.this, AddBenificiaryActivity.class));
            }
        });

        accountsRecyclerView = findViewById(R.id.accounts_recycler_view);
        accountsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Connectivity is checked here rather than inside loadAccounts, so other callers send the
        // request without this check.
        if (isNetworkAvailable()) {
            loadAccounts();
        } else {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    // Also called by AccountListAdapter on an instance that never started: only statics are used here.
    public void loadAccounts() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<AccountListResponse> call = apiService.getBeneficiaries(loginName, loginUser, loginPassword, MoneyTransferActivity.checkNumber);
        call.enqueue(new Callback<AccountListResponse>() {
            @Override
            public void onResponse(Call<AccountListResponse> call, Response<AccountListResponse> response) {
                if (!response.isSuccessful()) {
                    // Toasts take their context from the static RecyclerView rather than from this
                    // instance.
                    Toast.makeText(accountsRecyclerView.getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                    // The accounts array is copied into a new ArrayList for the adapter.
                    accountsRecyclerView.setAdapter(new AccountListAdapter(
                            new ArrayList<>(Arrays.asList(response.body().getAccounts()))));
                } else {
                    // A non-success status installs an empty adapter, which clears any accounts
                    // shown earlier, and then shows the server's message.
                    accountsRecyclerView.setAdapter(new AccountListAdapter(new ArrayList<AccountListResponse.Account>()));
                    Toast.makeText(accountsRecyclerView.getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AccountListResponse> call, Throwable t) {
                Toast.makeText(accountsRecyclerView.getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The null test is needed because getActiveNetworkInfo returns null with no default network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
