/*
 * Home screen that routes buttons to other screens and shows the account's name, its balance and a
 * scrolling message. Subclasses change the layout and button set by overriding getLayoutId,
 * getButtonIds and getButtonTargets, which onCreate calls before any view is used. Each button
 * stores its target class as its view tag, and one shared listener starts that class. onCreate
 * also starts GetBalanceService and loads the balance; a successful response sets the static
 * accountName that other screens show in their toolbars.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.Service.GetBalanceService;
import com.norsaza.vlsmulti.model.AccountInfoResponse;
import com.norsaza.vlsmulti.model.MarqueeResponse;
import com.vlsmulti.annaiec.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Static and shared with the other screens. It is null until a successful balance response and
     * is overwritten by each later one.
     */
    public static String accountName;
    TextView toolbarStartText, toolbarEndText, balanceText, marqueeText;
    String loginName, loginUser;

    /**
     * Called at the start of onCreate, so an override must not depend on fields that onCreate
     * sets.
     */
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Pairs index for index with getButtonTargets, so both arrays must have the same order and
     * length. Each id must exist in the layout, or findViewById returns null and the loop throws
     * on setTag.
     */
    protected int[] getButtonIds() {
        return new int[]{R.id.btn_prepaid, R.id.btn_dth, R.id.btn_eb, R.id.btn_lastTenRecharge, R.id.btn_report,
                R.id.btn_searchTransaction, R.id.btn_moneyTransfer, R.id.btn_dmr, R.id.btn_bankDetails, R.id.btn_customerCare};
    }

    protected Class<?>[] getButtonTargets() {
        return new Class<?>[]{PrepaidActivity.class, DTHActivity.class, EBActivity.class, LastTenRechargeActivity.class,
                ReportActivity.class, SearchTransactionActivity.class, MoneyTransferActivity.class, DMR.class,
                BankDetailsActivity.class, CustomerCareActivity.class};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        balanceText = findViewById(R.id.tv_balance);
        marqueeText = findViewById(R.id.mMoveText);

        int[] ids = getButtonIds();
        Class<?>[] targets = getButtonTargets();
        // For example, index 0 links R.id.btn_prepaid to PrepaidActivity. The loop runs to
        // ids.length, so a shorter targets array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) {
            View button = findViewById(ids[i]);
            // The tag carries the destination, so a single listener serves every button.
            button.setTag(targets[i]);
            button.setOnClickListener(navigationListener);
        }

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            toolbarStartText.setText(loginUser);
        }

        // Runs on each onCreate. If the service is already running, startService delivers another
        // start command to it rather than creating a second instance.
        startService(new Intent(this, GetBalanceService.class));
        loadBalance();
    }

    /**
     * Instance field initializers run during construction, before onCreate, so this listener is
     * non-null when the loop above attaches it.
     */
    private View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast holds because onCreate set every tag to a Class taken from
            // getButtonTargets.
            startActivity(new Intent(MainActivity.this, (Class<?>) view.getTag()));
        }
    };

    private void loadBalance() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        // loginName is null if "nameKey" was absent from the preferences.
        Call<AccountInfoResponse> call = apiService.getUserBalance(loginName);
        call.enqueue(new Callback<AccountInfoResponse>() {
            @Override
            public void onResponse(Call<AccountInfoResponse> call, Response<AccountInfoResponse> response) {
                progressDialog.dismiss();
                // The && short-circuits, so the body's status is read only for 2xx responses. Any
                // other case leaves the name and balance views unchanged.
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    accountName = response.body().getName();
                    toolbarEndText.setText(accountName);
                    balanceText.setText("Balance : " + response.body().getBalance());
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first start and again each time the screen returns to the
        // foreground, so the message is refetched on every return.
        loadMarqueeText();
    }

    private void loadMarqueeText() {
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<MarqueeResponse> call = apiService.getRollingText();
        call.enqueue(new Callback<MarqueeResponse>() {
            @Override
            public void onResponse(Call<MarqueeResponse> call, Response<MarqueeResponse> response) {
                if (response.isSuccessful() && response.body().getStatus().equalsIgnoreCase("success")) {
                    marqueeText.setText(response.body().getMessage());
                    // A TextView marquee scrolls only while the view is selected, so this call
                    // starts the scrolling.
                    marqueeText.setSelected(true);
                }
            }

            // Failures are ignored, and the marquee keeps whatever text it already had.
            @Override
            public void onFailure(Call<MarqueeResponse> call, Throwable t) {
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null with no default network, so it is tested before
     * isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
