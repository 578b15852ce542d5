/*
 * A menu screen whose four buttons each open a report screen. All four share one listener that
 * chooses the target activity from the clicked view's id and starts it. The stock-transfer and
 * stock-receiver buttons both open ReportStockTransferActivity.
 */
package com.norsaza.vlsmulti.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.vlsmulti.annaiec.R;

public class ReportActivity extends AppCompatActivity {

    Button rechargeReportButton,stockTransferReportButton, dmrReportButton,stockReceiverReportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Each button is found in the inflated layout and given the shared listener. The listener
        // field is already set here because field initializers run when the activity is
        // constructed, before onCreate.
        rechargeReportButton = findViewById(R.id.btn_rechargeReport);
        rechargeReportButton.setOnClickListener(navigationListener);

        stockTransferReportButton = findViewById(R.id.btn_stockTransferReport);
        stockTransferReportButton.setOnClickListener(navigationListener);

        dmrReportButton = findViewById(R.id.btn_DMRReport);
        dmrReportButton.setOnClickListener(navigationListener);

        stockReceiverReportButton = findViewById(R.id.btn_stockReceiverReport);
        stockReceiverReportButton.setOnClickListener(navigationListener);

    }

    /**
     * The switch works on resource ids. Any id other than the four buttons returns early, so
     * intent is always assigned before startActivity is called.
     */
    private View.OnClickListener navigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()){
                case R.id.btn_rechargeReport:
                    intent = new Intent(ReportActivity.this,RechargeReportActivity.class);
                    break;
                case R.id.btn_stockTransferReport:
                    intent = new Intent(ReportActivity.this,ReportStockTransferActivity.class);
                    break;
                case R.id.btn_stockReceiverReport:
                    intent = new Intent(ReportActivity.this,ReportStockTransferActivity.class);
                    break;
                case R.id.btn_DMRReport:
                    intent = new Intent(ReportActivity.this,DMRReportActivity.class);
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    };

}
