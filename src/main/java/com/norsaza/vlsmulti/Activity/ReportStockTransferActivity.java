/*
 * Shows the stock transfer report for the stored login. On open, it requests today's transfers and
 * fills a list. The user can then fetch again by a date range picked on the page, or by a
 * transaction id and date range in a pop-up dialog, and can narrow the shown rows by client id.
 * Every fetch uses the same getFundTransfers call, and a "success" status replaces the adapter
 * with one built from the returned array; otherwise the shown rows stay as they were. onCreate
 * must read the login and find searchIdEdit before setupRecyclerView runs, because the first load
 * sends userId and attaches a watcher to searchIdEdit.
 */
package com.norsaza.vlsmulti.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.StockTransferAdapter;
import com.norsaza.vlsmulti.model.FundTransfersResponse;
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
import retrofit2.Retrofit;

/**
 * The activity itself listens for clicks on the two page date icons and the two page buttons, and
 * onClick tells them apart by reference comparison.
 */
public class ReportStockTransferActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Holds the rows of the last successful fetch; each fetch replaces this list instead of
     * appending to it.
     */
    private ArrayList<FundTransfersResponse.StockTransferEntry> transactions;
    /**
     * Null until the first successful fetch; both the id watcher and the client-id search filter
     * through it.
     */
    private StockTransferAdapter adapter;
    /**
     * These are static references to the same views as fromDateView and toDateView, assigned in
     * onCreate; the page's date pickers write through them.
     */
    public static TextView fromDateLabel,toDateLabel;
    /**
     * Today's date, refreshed just before each picker opens and used as its first selection;
     * onDateSet's own year parameter shadows this field, so a picked year never lands here.
     */
    private int year;
    private int month;
    private int day;
    Button searchButton, clientIdSearchButton, searchTransactionButton;
    EditText searchEdit, searchIdEdit;
    TextView fromDateView;
    TextView toDateView;
    ImageView fromDatePicker;
    ImageView toDatePicker;
    /**
     * fromDate and toDate hold the lower-cased text from the pickers: "d-M-yyyy" from the page's,
     * "yyyy-MM-dd" from the search dialog's. userId, password and name come from the "mypref"
     * preferences and stay null when no login was stored.
     */
    String fromDate, toDate, userId, password, name, clientId;
    TextView toolbarStart, toolbarEnd;

    /**
     * Gives the list a vertical linear layout, then starts the first load; it runs once, at the
     * end of onCreate.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        loadReport();
    }

    /**
     * Requests transfers for today only: the current date formatted as yyyy-MM-dd is sent as both
     * ends of the range, with an empty transaction id.
     */
    private void loadReport() {
        if (isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            final String time = sdf.format(date);

            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getRetrofit();
            ApiService apiService = retrofit.create(ApiService.class);
            Call<FundTransfersResponse> call = apiService.getFundTransfers(userId, "", time, time);
            call.enqueue(new Callback<FundTransfersResponse>() {
                @Override
                public void onResponse(Call<FundTransfersResponse> call, Response<FundTransfersResponse> response) {
                    // Each branch dismisses the progress dialog itself, because it was shown
                    // before enqueue and nothing else closes it.
                    if (response.isSuccessful()) {
                        // The status is compared without regard to case, so "SUCCESS" also passes;
                        // any other status shows "No Data Available" and keeps the current rows.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            progressDialog.dismiss();
                            // A new list and a new adapter replace the old ones, so a client-id
                            // filter applied earlier no longer holds.
                            transactions = new ArrayList<FundTransfersResponse.StockTransferEntry>(Arrays.asList(response.body().getData()));

                            if (transactions != null) {

                                adapter = new StockTransferAdapter(transactions);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<FundTransfersResponse> call, Throwable t) {
                    Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                }
            });
        } else {
            // With no network, no request is sent and the list stays without an adapter, but the
            // watcher below is still attached.
            Toast.makeText(this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
        }
        // Filters the rows on each change in the id field, using the lower-cased text.
        searchIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If no fetch has succeeded yet, adapter is null; the exception is caught and
                // printed, so typing then has no effect.
                try {
                    String searchText = searchIdEdit.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filterItems(searchText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected; when there is
     * no active network the lookup gives null, and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_stock_transfer);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbarStart = toolbar.findViewById(R.id.toolbar_start);
        toolbarEnd = toolbar.findViewById(R.id.toolbar_end);

        // These lookups must come before setupRecyclerView at the end of onCreate, since
        // loadReport attaches a watcher to searchIdEdit.
        searchEdit = findViewById(R.id.search);
        searchIdEdit = findViewById(R.id.searchIDTransaction);

        searchTransactionButton = findViewById(R.id.searchTransaction);
        // Opens a dialog to search by transaction id within a picked date range; without a network
        // only a toast appears.
        searchTransactionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // A new dialog with new listeners is built on each click, so an earlier
                    // dialog's picks are not shown, though the fromDate and toDate fields keep
                    // them.
                    final Dialog dialog = new Dialog(ReportStockTransferActivity.this);
                    dialog.setContentView(R.layout.stock_transfer_report);

                    Button searchBtn = dialog.findViewById(R.id.getSearchStatus);
                    EditText searchIdInput = dialog.findViewById(R.id.searchID);

                    final TextView dialogFromDate = dialog.findViewById(R.id.fromDate);
                    dialogFromDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker opens on today's date, stored in the shared year, month
                            // and day fields.
                            final Calendar c = Calendar.getInstance();
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH);
                            day = c.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            // monthOfYear is zero-based, hence the +1. The date is
                                            // written as the placeholder reads, so dayOfMonth 5 and
                                            // monthOfYear 2 give the suffix "-03-05". This text
                                            // replaces the placeholder.
                                            dialogFromDate.setText(String.format(Locale.US, "%d-%02d-%02d",
                                                    year, monthOfYear + 1, dayOfMonth));
                                            // This shares fromDate with the page's own from-date
                                            // picker, so whichever picker ran last sets it; the
                                            // dialog search below reads the label, not this field.
                                            fromDate = dialogFromDate.getText().toString().toLowerCase(Locale.getDefault());

                                        }
                                    }, year, month, day
                            );

                            datePickerDialog.show();
                        }
                    });

                    final TextView dialogToDate = dialog.findViewById(R.id.toDate);
                    dialogToDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Calendar c = Calendar.getInstance();
                            year = c.get(Calendar.YEAR);
                            month = c.get(Calendar.MONTH);
                            day = c.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(ReportStockTransferActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {

                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            dialogToDate.setText(String.format(Locale.US, "%d-%02d-%02d",
                                                    year, monthOfYear + 1, dayOfMonth));
                                            // This shares toDate with the page's to-date picker in
                                            // the same way, and the dialog search reads the label
                                            // instead.
                                            toDate = dialogToDate.getText().toString().toLowerCase(Locale.getDefault());
                                        }
                                    }, year, month, day
                            );

                            datePickerDialog.show();
                        }
                    });

                    searchBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Search is refused while either label still shows the placeholder
                            // text, compared without regard to case.
                            if (dialogFromDate.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(ReportStockTransferActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                            } else if (dialogToDate.getText().toString().equalsIgnoreCase("YYYY-MM-DD")) {
                                Toast.makeText(ReportStockTransferActivity.this, "Please Choose To Date", Toast.LENGTH_SHORT).show();
                            } else {
                                final ProgressDialog progressDialog = new ProgressDialog(ReportStockTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage("Searching...");
                                progressDialog.show();

                                Date date = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                final String time = sdf.format(date);

                                // The id is sent exactly as typed, and an empty entry is sent as
                                // an empty string.
                                String txnId = searchIdInput.getText().toString();

                                // Falls back to today's date when no date was picked
                                String searchFrom = dialogFromDate.getText().toString();
                                if (searchFrom.equalsIgnoreCase("YYYY-MM-DD")) {
                                    searchFrom = time;
                                } else {
                                    searchFrom = dialogFromDate.getText().toString();
                                }

                                String searchTo = dialogToDate.getText().toString();
                                if (searchTo.equalsIgnoreCase("YYYY-MM-DD")) {
                                    searchTo = time;
                                } else {
                                    searchTo = dialogToDate.getText().toString();
                                }

                                ApiClient apiClient = new ApiClient();
                                Retrofit retrofit = apiClient.getRetrofit();
                                ApiService apiService = retrofit.create(ApiService.class);
                                // Unlike the page search, this call takes its dates from the
                                // dialog labels rather than from the fromDate and toDate fields.
                                Call<FundTransfersResponse> searchCall = apiService.getFundTransfers(userId, txnId, searchFrom, searchTo);
                                searchCall.enqueue(new Callback<FundTransfersResponse>() {
                                    @Override
                                    public void onResponse(Call<FundTransfersResponse> call, Response<FundTransfersResponse> response) {
                                        if (response.isSuccessful()) {
                                            // On any HTTP success both dialogs close before the
                                            // status is checked, so a non-success status leaves
                                            // only a toast and the previous rows.
                                            progressDialog.dismiss();
                                            dialog.dismiss();
                                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                                transactions = new ArrayList<>(Arrays.asList(response.body().getData()));
                                                if (transactions != null) {
                                                    adapter = new StockTransferAdapter(transactions);
                                                    recyclerView.setAdapter(adapter);
                                                }
                                            } else {
                                                Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            dialog.dismiss();
                                            progressDialog.dismiss();
                                            Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FundTransfersResponse> call, Throwable t) {
                                        dialog.dismiss();
                                        progressDialog.dismiss();
                                        Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                    // The dialog is shown only after all of its listeners are set.
                    dialog.show();
                } else {
                    Toast.makeText(ReportStockTransferActivity.this, "Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fromDateView = findViewById(R.id.fromDateView);
        toDateView = findViewById(R.id.toDateView);
        // The static labels point at the same two views, so writing through either name changes
        // the page.
        fromDateLabel = fromDateView;
        toDateLabel = toDateView;
        searchButton = findViewById(R.id.test);
        clientIdSearchButton = findViewById(R.id.clientId_search_btn);

        // Clicks on these four views go to this activity's onClick.
        clientIdSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        fromDatePicker = findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);

        toDatePicker = findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);

        // Stores the preferences object in LoginActivity's static field. Without "nameKey",
        // userId, password and name stay null and the toolbar keeps its layout text.
        LoginActivity.preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.preferences.contains("nameKey")) {
            name = LoginActivity.preferences.getString("nameKey", "");
            // A missing "userKey" or "passwordKey" is read as an empty string here.
            userId = LoginActivity.preferences.getString("userKey", "");
            password = LoginActivity.preferences.getString("passwordKey", "");

            toolbarStart.setText(userId);
            // The toolbar's right side shows MainActivityDistributor.accountName as it is when
            // this activity is created.
            toolbarEnd.setText(MainActivityDistributor.accountName);
        }

        // This must run after the login is read, because the first request sends userId.
        setupRecyclerView();
    }

    @Override
    public void onClick(View v) {
        if (v == fromDatePicker) {

            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {


                            // The label has no zero padding: dayOfMonth 5 and monthOfYear 2 give
                            // text starting "5-3-". This text, lower-cased, is what the page
                            // search sends as fromDate.
                            fromDateLabel.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            fromDate = fromDateLabel.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, year, month, day
            );

            datePickerDialog.show();
        }

        if(v == toDatePicker){
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {


                            // Uses the same unpadded day-month-year form as the from label, and it
                            // becomes the toDate the page search sends.
                            toDateLabel.setText(dayOfMonth + "-"
                                    + (monthOfYear + 1) + "-" + year);
                            toDate = toDateLabel.getText().toString().toLowerCase(Locale.getDefault());
                        }
                    }, year, month, day
            );

            datePickerDialog.show();
        }

        // Checks both page labels, then sends the fromDate and toDate fields with an empty
        // transaction id; there is no progress dialog on this path.
        if (v == searchButton) {
            // Only an empty label is refused; the check reads the view's text, not the fromDate
            // field.
            if (fromDateView.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select From Date", Toast.LENGTH_SHORT).show();
            } else if (toDateView.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select To Date", Toast.LENGTH_SHORT).show();
            } else if (isNetworkAvailable()) {
                ApiClient apiClient = new ApiClient();
                Retrofit retrofit = apiClient.getRetrofit();
                ApiService apiService = retrofit.create(ApiService.class);
                Call<FundTransfersResponse> call = apiService.getFundTransfers(userId, "", fromDate, toDate);
                call.enqueue(new Callback<FundTransfersResponse>() {
                    @Override
                    public void onResponse(Call<FundTransfersResponse> call, Response<FundTransfersResponse> response) {
                        if (response.isSuccessful()) {
                            // As in the other fetches, the status must equal "success" without
                            // regard to case before the rows are replaced.
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                transactions = new ArrayList<FundTransfersResponse.StockTransferEntry>(Arrays.asList(response.body().getData()));

                                if (transactions != null) {

                                    adapter = new StockTransferAdapter(transactions);
                                    recyclerView.setAdapter(adapter);
                                }
                            } else {
                                Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<FundTransfersResponse> call, Throwable t) {
                        Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();


                    }
                });
            } else {
                Toast.makeText(this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
            }
        }

        // Filters the shown rows by the client id exactly as typed, without lower-casing it as the
        // id watcher does; before a first successful fetch nothing happens.
        if (v == clientIdSearchButton) {
            clientId = searchEdit.getText().toString();
            // An empty entry only shows a toast and leaves any earlier filter in place.
            if (clientId.isEmpty()) {
                Toast.makeText(this, "Please Enter ClientID", Toast.LENGTH_SHORT).show();
            } else if (adapter != null) {
                adapter.filterItems(clientId);
            }
        }
    }
}
