/*
 * Lists the users under the logged-in account and filters them as the user types. onCreate reads
 * the login name and user from "mypref", fills the toolbar, attaches a TextWatcher and then calls
 * loadUsers. loadUsers fetches the list with getViewUser and, on a "success" status, stores a
 * UserSearchAdapter in userAdapter. The watcher forwards each text change to that adapter and does
 * nothing until it exists.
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
import com.norsaza.vlsmulti.adapter.UserSearchAdapter;
import com.norsaza.vlsmulti.model.UserSearchResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewUserActivity extends AppCompatActivity {
    TextView toolbarStartText, toolbarEndText;
    EditText searchInput;
    RecyclerView userRecycler;
    /**
     * Null until the first successful response. The watcher tests for null before using it.
     */
    private UserSearchAdapter userAdapter;
    /**
     * Both stay null when "nameKey" is absent, and loadUsers then sends a null login name.
     */
    String loginName, loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStartText = toolbar.findViewById(R.id.toolbar_start);
        toolbarEndText = toolbar.findViewById(R.id.toolbar_end);
        searchInput = findViewById(R.id.search_user);
        userRecycler = findViewById(R.id.viewUser_recycler_view);
        userRecycler.setHasFixedSize(true);
        userRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            loginName = LoginActivity.preferences.getString("nameKey", "");
            loginUser = LoginActivity.preferences.getString("userKey", "");
            toolbarStartText.setText(loginUser);
            // MainActivityDistributor.accountName is MainActivity's static field. It holds the
            // name from the last successful balance load on either home screen, or null if none
            // has succeeded.
            toolbarEndText.setText(MainActivityDistributor.accountName);
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The null test means text typed before the list arrives is ignored until the next
                // change.
                if (userAdapter != null) {
                    // Passes the raw text without lowercasing, so any case handling is up to
                    // filterUsers.
                    userAdapter.filterUsers(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs once per onCreate, so the list is not refreshed when the screen resumes.
        loadUsers();
    }

    private void loadUsers() {
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<UserSearchResponse> call = apiService.getViewUser(loginName);
        call.enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // Only a "success" status, in any letter case, builds the adapter; other
                    // statuses show "No Data". A non-2xx response only closes the dialog.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        userAdapter = new UserSearchAdapter(new ArrayList<>(Arrays.asList(response.body().getData())));
                        userRecycler.setAdapter(userAdapter);
                    } else {
                        Toast.makeText(ViewUserActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ViewUserActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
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
