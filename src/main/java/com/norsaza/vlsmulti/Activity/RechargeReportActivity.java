/*
 * Lists recharge history for the logged-in account over a date range and lets the user filter the
 * shown rows by typed text. onCreate binds the views, reads the saved name and user id from the
 * "mypref" shared preferences into fields, and then calls setupRecyclerView, which calls
 * loadReport to fetch today's entries. The two date icons fill fromDate and toDate through date
 * pickers, and the search button sends them in a second history request that replaces the adapter.
 * Both requests pass the name field first, so it must be read before the first load. The text
 * filter always acts on whichever adapter was built last.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.RechargeReportAdapter;
import com.norsaza.vlsmulti.model.RechargeHistoryReportResponse;
import com.vlsmulti.annaiec.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Hidden once a date-range search succeeds.
     */
    LinearLayout dataView;

    Button searchButton,clientSearchButton;

    ImageView toDatePicker,fromDatePicker;

    EditText searchMobile;

    TextView fromDateView,toDateView,startText,endText;

    /**
     * fromDate and toDate hold the picked dates as text in day-month-year form. name and userId
     * come from shared preferences and stay null when "nameKey" is absent.
     */
    String fromDate,toDate,name,userId;

    /**
     * Rebuilt from each successful response. It is assigned in the same step as reportAdapter, so
     * a non-null list means an adapter exists.
     */
    private ArrayList<RechargeHistoryReportResponse.RechargeReportEntry> reportItems;
    private RechargeReportAdapter reportAdapter;
    private RecyclerView reportRecycler;

    /**
     * Overwritten with today's date just before each picker opens, so every dialog starts on the
     * current day.
     */
    private int year;
    private int month;
    private int day;

    private void setupRecyclerView(){

        // The list and its layout manager are set up before loadReport runs, because its callback
        // attaches the adapter to this view.
        reportRecycler = findViewById(R.id.report_recycler_view);
        reportRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        reportRecycler.setLayoutManager(layoutManager);

        loadReport();
    }

    /**
     * Requests today's history only when a network is reported, behind a progress dialog that is
     * dismissed on every outcome: success, a non-success status, an HTTP error or a transport
     * failure. The search-box watcher at the end is attached whether or not a request was sent.
     */
    private void loadReport(){

        if(isNetworkAvailable()) {
            final ProgressDialog pd = new ProgressDialog(RechargeReportActivity.this, R.style.AppTheme_Dark_Dialog);
            pd.setIndeterminate(true);
            pd.setMessage("Processing...");
            pd.show();

            // Today's report is loaded on start
            Date currentDate = new Date();
            // The pattern yields a zero-padded year-month-day string. The same value is passed as
            // both range ends, so exactly one day is requested.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(currentDate);

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            Call<RechargeHistoryReportResponse> call = apiService.getRechargeHistory(name,"","",date,date);
            call.enqueue(new Callback<RechargeHistoryReportResponse>() {
                @Override
                public void onResponse(Call<RechargeHistoryReportResponse> call, Response<RechargeHistoryReportResponse> response) {

                    if(response.isSuccessful()){
                        pd.dismiss();
                        // The status is compared case-insensitively with "success". Any other
                        // value hides the search box and shows "No Data".
                        if(response.body().getStatus().equalsIgnoreCase("success")) {
                            searchMobile.setVisibility(View.VISIBLE);

                            reportItems = new ArrayList<>(Arrays.asList(response.body().getData()));

                            if (reportItems != null) {
                                reportAdapter = new RechargeReportAdapter(reportItems);
                                reportRecycler.setAdapter(reportAdapter);
                            }
                        }
                        else{
                            searchMobile.setVisibility(View.GONE);
                            Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                    } else {
                        Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<RechargeHistoryReportResponse> call, Throwable t) {
                    Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            });
        }
        else
            Toast.makeText(RechargeReportActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();

        // On each text change the typed text is lowercased with the default locale and passed to
        // the current adapter's filterItems. If no adapter has been built yet, reportAdapter is
        // null, and the catch prints the resulting exception instead of letting it end the screen.
        searchMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    String text = searchMobile.getText().toString().toLowerCase(Locale.getDefault());
                    reportAdapter.filterItems(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Returns true only when there is an active network and it reports itself connected. When no
     * network is active, getActiveNetworkInfo returns null and the method returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_report);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        startText  = toolbar.findViewById(R.id.toolbar_start);
        endText = toolbar.findViewById(R.id.toolbar_end);
        searchMobile = findViewById(R.id.search_mobile);
        fromDateView = findViewById(R.id.fromDateView);
        toDateView = findViewById(R.id.toDateView);
        searchButton = findViewById(R.id.test);
        clientSearchButton = findViewById(R.id.clientId_search_btn);
        clientSearchButton.setOnClickListener(this);
        
        searchButton.setOnClickListener(this);

        fromDatePicker = findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);

        toDatePicker = findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);

        // The preferences object is stored in LoginActivity's static field, so other screens
        // reading that field see this instance.
        LoginActivity.preferences = getSharedPreferences("mypref", MODE_PRIVATE);

        // name and userId are loaded and the toolbar filled only when "nameKey" exists. Otherwise
        // the first request is sent with a null name.
        if (LoginActivity.preferences.contains("nameKey")) {
            name = LoginActivity.preferences.getString("nameKey", "");
            userId = LoginActivity.preferences.getString("userKey", "");
            startText.setText(userId);
            endText.setText(MainActivity.accountName);
        }

        dataView = findViewById(R.id.ll_dataView);

        // This must follow the preference read so that loadReport sends the stored name.
        setupRecyclerView();
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the clicked view with a field by identity. Only one matches per
        // click, although the checks are separate ifs.
        if (view == fromDatePicker) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based and nothing is zero-padded, so picking the
                            // fifth day of March gives dayOfMonth 5 and monthOfYear 2, which is
                            // written as "5-3-" followed by the year.
                            fromDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                                    + year);
                            fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, year, month, day);
            datePickerDialog.show();
        }
        if (view == toDatePicker) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            toDateView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-"
                                    + year);
                            toDate = toDateView.getText().toString().toLowerCase(Locale.getDefault());

                        }
                    }, year, month, day);
            datePickerDialog.show();
        }
        // Both date fields must be non-empty. The from date is checked first, so when both are
        // blank only the from-date message appears.
        if (view == searchButton) {

            if (fromDateView.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            }
            else if(toDateView.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select To Date", Toast.LENGTH_SHORT).show();
            }
            else {
                if (isNetworkAvailable()) {

                    ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                    // The picked dates are sent exactly as they were written in the date views.
                    Call<RechargeHistoryReportResponse> call = apiService.getRechargeHistory(name,"","",fromDate,toDate);
                    call.enqueue(new Callback<RechargeHistoryReportResponse>() {
                        @Override
                        public void onResponse(Call<RechargeHistoryReportResponse> call, Response<RechargeHistoryReportResponse> response) {

                            // In this path an unsuccessful HTTP response shows nothing and leaves
                            // the current list unchanged.
                            if(response.isSuccessful()){

                                if(response.body().getStatus().equalsIgnoreCase("success")) {
                                    searchMobile.setVisibility(View.VISIBLE);
                                    // Hides the separate data view so that the new results list
                                    // takes its place.
                                    dataView.setVisibility(View.GONE);

                                    reportItems = new ArrayList<>(Arrays.asList(response.body().getData()));

                                    if (reportItems != null) {
                                        reportAdapter = new RechargeReportAdapter(reportItems);
                                        reportRecycler.setAdapter(reportAdapter);
                                    }
                                }
                                else {

                                    // Old rows are cleared and the search box hidden only when an
                                    // earlier load built a list. The "No Data" toast is shown in
                                    // either case.
                                    if(reportItems != null) {
                                        reportAdapter.clear();
                                        searchMobile.setVisibility(View.GONE);
                                    }
                                        Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RechargeHistoryReportResponse> call, Throwable t) {
                            Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                    Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
