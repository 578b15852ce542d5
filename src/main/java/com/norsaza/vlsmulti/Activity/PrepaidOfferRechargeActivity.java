/*
 * Shows, as a vertical list, the prepaid offers the server returns for the mobile number and
 * operator held in PrepaidActivity's static fields. onCreate inflates the layout, then
 * setupRecyclerView prepares the list and calls loadOffers, which queues an asynchronous Retrofit
 * request. The adapter is attached only when a successful response arrives, so the list stays
 * empty until then. The select button just closes this screen.
 */
package com.norsaza.vlsmulti.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.ApiClient;
import com.norsaza.vlsmulti.ApiService;
import com.norsaza.vlsmulti.adapter.PrepaidOfferAdapter;
import com.norsaza.vlsmulti.model.OfferResponse;
import com.vlsmulti.annaiec.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrepaidOfferRechargeActivity extends AppCompatActivity {

    Button offerSelectButton;

    /**
     * Stays null until a successful response fills it, and is replaced on each load.
     */
    private ArrayList<OfferResponse.OfferItem> offers;
    private PrepaidOfferAdapter offerAdapter;
    private RecyclerView offerRecyclerView;

    private void setupRecyclerView(){

        // The RecyclerView must be found and given its layout manager before loadOffers runs,
        // because the response callback sets the adapter on it.
        offerRecyclerView = findViewById(R.id.offer_recycler_view);
        offerRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        offerRecyclerView.setLayoutManager(layoutManager);

        loadOffers();
    }

    private void loadOffers(){

        // A fresh client and service proxy are built on every load.
        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);

        // The static mobileNumber and operatorName on PrepaidActivity must already be set when
        // this screen opens, since they are read here as the request arguments.
        Call<OfferResponse> call = apiService.checkOffer(PrepaidActivity.mobileNumber, PrepaidActivity.operatorName);

        call.enqueue(new Callback<OfferResponse>() {
            @Override
            public void onResponse(Call<OfferResponse> call, Response<OfferResponse> response) {

                // An unsuccessful HTTP response is ignored with no message; only a transport
                // failure reaches onFailure and shows a toast.
                if(response.isSuccessful()){

                    OfferResponse offerResponse = response.body();

                    // getOffers returns an array, which is wrapped in a resizable ArrayList before
                    // it is handed to the adapter.
                    offers = new ArrayList<>(Arrays.asList(offerResponse.getOffers()));

                    offerAdapter = new PrepaidOfferAdapter(offers);
                    offerRecyclerView.setAdapter(offerAdapter);
                }
            }

            @Override
            public void onFailure(Call<OfferResponse> call, Throwable t) {

                Toast.makeText(PrepaidOfferRechargeActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_auto_offer);

        setupRecyclerView();

        offerSelectButton = findViewById(R.id.btn_offerSelect);
        offerSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the PrepaidActivity beneath, whose onResume shows the chosen price.
                finish();
            }
        });
    }
}
