/*
 * Lists the shops that belong to the stored login. onCreate reads the name, user id and password
 * from the "mypref" preferences, then loadShops sends them to getUserList and shows the returned
 * users in a list. A text box filters that list as the user types, using the adapter built from
 * the latest response.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.norsaza.vlsmulti.adapter.UserListAdapter;
import com.norsaza.vlsmulti.model.UserListResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetailerShopListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String userId, password, name;
    TextView toolbarStart, toolbarEnd;
    EditText searchEdit;
    /**
     * Null until the first successful response; the search watcher filters through it.
     */
    private UserListAdapter adapter;
    private ArrayList<UserListResponse.UserItem> shops;

    /**
     * No connectivity check runs first; a request that fails ends in onFailure with a toast.
     */
    private void loadShops() {
        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiClient apiClient = new ApiClient();
        Retrofit retrofit = apiClient.getRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        // If no login was stored, all three values are still null and are passed as they are.
        Call<UserListResponse> call = apiService.getUserList(name, userId, password);
        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                // Any HTTP success is treated as data, with no status check; the list is found and
                // given its layout here, on each response.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    recyclerView = findViewById(R.id.userList_recycler_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // The adapter receives a new ArrayList built from the returned array.
                    shops = new ArrayList<UserListResponse.UserItem>(Arrays.asList(response.body().getUsers()));
                    adapter = new UserListAdapter(shops);
                    recyclerView.setAdapter(adapter);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(RetailerShopListActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                Toast.makeText(RetailerShopListActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

        // The watcher is attached right after enqueue, before any response arrives; until the
        // adapter exists, typing throws inside the try and the exception is only printed.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String searchText = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filterUsers(searchText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the current orientation, so rotating the device does not recreate the activity and
        // send the request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setContentView(R.layout.user_list);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);

        searchEdit = findViewById(R.id.search_shopList);

        // The login values must be read before loadShops, which sends them.
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            name = LoginActivity.preferences.getString("nameKey", "");
            userId = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey", "");

            toolbarStart.setText(userId);
            // The toolbar's right side shows MainActivity.accountName as it is at creation.
            toolbarEnd.setText(MainActivity.accountName);
        }
        loadShops();
    }
}
