/*
 * Shows the logged-in user's debit entries in a list, loading today's entries when the screen
 * opens and letting the user request any date range. onCreate reads the user ID from shared
 * preferences before setupRecyclerView starts the first load, because the request carries that ID.
 * Two date-picker icons write the chosen dates into text views and into the fromDate and toDate
 * fields. The submit button checks that both dates are set and requests that range. Each
 * successful reply replaces the shared list and adapter, while a non-success status clears the
 * current list.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norsaza.vlsmulti.adapter.DebitListAdapter;
import com.norsaza.vlsmulti.model.DebitListResponse;
import com.vlsmulti.annaiec.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DebitListActivity extends AppCompatActivity implements View.OnClickListener  {


    RecyclerView recyclerView;
    TextView toolbarStart, toolbarEnd;
    LinearLayout dateLayout;
    ImageView fromDateButton, toDateButton;
    TextView fromDateView, toDateView;
    Button submitButton;
    /**
     * Hold the current date only to seed whichever picker is opened; they are overwritten each
     * time one opens.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Set by the picker callbacks in day-month-year form without zero padding and sent unchanged
     * as the range bounds.
     */
    String fromDate, toDate;
    String userId, name;
    /**
     * Replaced by each successful load; a non-null value means an adapter has been attached, which
     * the no-data branch relies on before clearing.
     */
    private ArrayList<DebitListResponse.DebitEntry> debitList;
    private DebitListAdapter debitAdapter;

    /**
     * Uses a fixed-size vertical linear layout, then starts the load for today; it must run after
     * the user ID is read.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        loadDebits();
    }

    /**
     * Sends today's date in yyyy-MM-dd form as both bounds, so only the current day's entries are
     * requested. A progress dialog blocks the screen until a reply or a failure dismisses it.
     */
    private void loadDebits() {
        if (isNetworkConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(DebitListActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            Date today = new Date();
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            String date = curFormater.format(today);
            Call<DebitListResponse> call = apiService.getDebitList(userId, date, date);
            call.enqueue(new Callback<DebitListResponse>() {
                @Override
                public void onResponse(Call<DebitListResponse> call, Response<DebitListResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        // A success status wraps the returned array in a new list and attaches a
                        // fresh adapter; any other status is treated as no data.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            debitList = new ArrayList<>(Arrays.asList(response.body().getDebits()));
                            if (debitList != null) {
                                debitAdapter = new DebitListAdapter(debitList);
                                recyclerView.setAdapter(debitAdapter);
                            }
                        } else {
                            Toast.makeText(DebitListActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(DebitListActivity.this,"Connection Error",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DebitListResponse> call, Throwable t) {
                    Toast.makeText(DebitListActivity.this,"Connection Error",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false when there is no active network, otherwise whether it is connected; both load
     * paths check it before building a request.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares the clicked view by identity with the three registered views, and each
        // branch handles exactly one of them.
        if (view == fromDateButton) {


            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            fromDateView.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // The month shown above is the zero-based picker value plus 1, so day
                            // 5 of month index 2 reads "5-3-" followed by the year; that text
                            // becomes the request's lower bound.
                            fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, selectedYear, selectedMonth, selectedDay);
            dpd.show();
        }
        if (view == toDateButton) {


            // Process to get Current Date
            final Calendar c = Calendar.getInstance();
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH);
            selectedDay = c.get(Calendar.DAY_OF_MONTH);


            // Launch Date Picker Dialog
            DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Display Selected date in textbox
                            toDateView.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            // Mirrors the from-date handler and sets the upper bound of the range.
                            toDate = toDateView.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, selectedYear, selectedMonth, selectedDay);
            dpd.show();
        }
        if (view == submitButton) {
            // Validation looks at the text views, not the fields, and both are filled only by the
            // picker callbacks, so a range is sent only after both pickers have reported a date.
            if (fromDateView.getText().toString().isEmpty()) {
                Toast.makeText(DebitListActivity.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            } else if (toDateView.getText().toString().isEmpty()) {
                Toast.makeText(DebitListActivity.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
            } else {
                if (isNetworkConnected()) {
                    ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                    // Unlike the initial load, this request shows no progress dialog and sends the
                    // picker-formatted dates rather than yyyy-MM-dd.
                    Call<DebitListResponse> call = apiService.getDebitList(userId, fromDate, toDate);
                    call.enqueue(new Callback<DebitListResponse>() {
                        @Override
                        public void onResponse(Call<DebitListResponse> call, Response<DebitListResponse> response) {
                            if (response.isSuccessful()) {
                                if (response.body().getStatus().equalsIgnoreCase("success")) {
                                    // Hiding the date row on success leaves only the list on
                                    // screen; nothing in this class shows it again.
                                    dateLayout.setVisibility(View.GONE);
                                    debitList = new ArrayList<>(Arrays.asList(response.body().getDebits()));
                                    if (debitList != null) {
                                        debitAdapter = new DebitListAdapter(debitList);
                                        recyclerView.setAdapter(debitAdapter);
                                    }
                                } else {
                                    // debitList is non-null only after an earlier successful load,
                                    // which also created debitAdapter, so clear is reached only
                                    // when an adapter is in place.
                                    if (debitList != null) {
                                        debitAdapter.clear();
                                    }
                                    Toast.makeText(DebitListActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<DebitListResponse> call, Throwable t) {
                            Toast.makeText(DebitListActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(DebitListActivity.this, "Please check your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Binds the views, registers this activity as the click handler for the submit button and both
     * date icons, reads the stored login fields, and then starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debit_list);
        recyclerView = findViewById(R.id.recyclerview_debitList);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);
        fromDateView = findViewById(R.id.fromDateView);
        toDateView = findViewById(R.id.toDateView);
        submitButton = findViewById(R.id.test);
        submitButton.setOnClickListener(this);
        dateLayout = findViewById(R.id.ll_dmrDateView);
        fromDateButton = findViewById(R.id.fromDatePicker);
        fromDateButton.setOnClickListener(this);
        toDateButton = findViewById(R.id.toDatePicker);
        toDateButton.setOnClickListener(this);
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The user ID is set only when a display name is stored; otherwise it stays null for every
        // request.
        if (LoginActivity.preferences.contains("nameKey")) {
            name = LoginActivity.preferences.getString("nameKey", "");
            userId = LoginActivity.preferences.getString("userKey", "");
            toolbarStart.setText(userId);
            toolbarEnd.setText(MainActivityDistributor.accountName);
        }

        setupRecyclerView();
    }
}
