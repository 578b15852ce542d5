package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import com.norsaza.vlsmulti.Activity.DMRReportActivity;
import com.norsaza.vlsmulti.Activity.MainActivity;
import com.norsaza.vlsmulti.Activity.MainActivityDistributor;
import com.norsaza.vlsmulti.Activity.RechargeReportActivity;
import com.norsaza.vlsmulti.Activity.ReportActivity;
import com.norsaza.vlsmulti.Activity.ReportStockTransferActivity;
import com.norsaza.vlsmulti.Activity.SearchTransactionActivity;
import com.vlsmulti.annaiec.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

public class ReportTest extends AppTest {
    private static final LocalDate TODAY = LocalDate.now(), PAST = LocalDate.of(2020, 1, 2);

    @Test
    public void reportMenuOpensEachReport() {
        retailer();
        fromHome(MainActivity.class, R.id.btn_report, ReportActivity.class);
        distributor();
        Activity menu = fromHome(MainActivityDistributor.class, R.id.btn_report, ReportActivity.class);
        int[] buttons = {R.id.btn_rechargeReport, R.id.btn_stockTransferReport, R.id.btn_DMRReport, R.id.btn_stockReceiverReport};
        Class<?>[] screens = {RechargeReportActivity.class, ReportStockTransferActivity.class, DMRReportActivity.class,
                ReportStockTransferActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            follow(menu, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void rechargeReportShowsTodayAndReloadsRange() throws Exception {
        retailer();
        recharge("9840012345", "10", "2");
        Activity report = report(MainActivity.class, R.id.btn_rechargeReport, RechargeReportActivity.class);
        View row = rows(report.findViewById(R.id.report_recycler_view), 1).get(0);
        assertEquals("9840012345", text(row, R.id.tv_MobileNo));
        assertEquals("Success", text(row, R.id.tv_status));
        assertEquals("Airtel", text(row, R.id.tv_Network));
        recharge("9443012345", "20", "3");
        pickRange(report, TODAY, TODAY);
        assertEquals(TODAY.getDayOfMonth() + "-" + TODAY.getMonthValue() + "-" + TODAY.getYear(), text(report, R.id.fromDateView));
        click(report, R.id.test);
        assertEquals("9443012345", text(rows(report.findViewById(R.id.report_recycler_view), 2).get(0), R.id.tv_MobileNo));
    }

    /**
     * Status colours, an operator the list does not name on a reused row, the mobile filter, an
     * empty range, missing dates, a lost server and a server error.
     */
    @Test
    public void rechargeReportRules() throws Exception {
        retailer();
        recharge("9869012345", "15", "40");
        recharge("9840012345", "10", "2");
        recharge("9443012345", "9000", "3");
        Activity report = report(MainActivity.class, R.id.btn_rechargeReport, RechargeReportActivity.class);
        List<View> rows = rows(report.findViewById(R.id.report_recycler_view), 3);
        assertEquals("Failed", text(rows.get(0), R.id.tv_status));
        assertEquals(0xffff0000, ((TextView) rows.get(0).findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals(0xff00ff00, ((TextView) rows.get(1).findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("BSNL", text(rows.get(0), R.id.tv_Network));
        assertEquals("", text(rebind(report.findViewById(R.id.report_recycler_view), 0, 2), R.id.tv_Network));
        type(report, R.id.search_mobile, "98400");
        assertEquals("9840012345", text(rows(report.findViewById(R.id.report_recycler_view), 1).get(0), R.id.tv_MobileNo));
        type(report, R.id.search_mobile, "");
        rows(report.findViewById(R.id.report_recycler_view), 3);
        click(report, R.id.test);
        assertEquals("Please Select From Date", ShadowToast.getTextOfLatestToast());
        pick(report.findViewById(R.id.fromDatePicker), PAST);
        click(report, R.id.test);
        assertEquals("Please Select To Date", ShadowToast.getTextOfLatestToast());
        pick(report.findViewById(R.id.toDatePicker), PAST);
        click(report, R.id.test);
        waitForToast("No Data");
        rows(report.findViewById(R.id.report_recycler_view), 0);
        server.stop();
        click(report, R.id.test);
        waitForToast("Connection Error");
        serverErrors();
        start(RechargeReportActivity.class);
        waitForError("Connection Error");
    }

    @Test
    public void stockTransferReportShowsTodayAndSearchesRanges() throws Exception {
        distributor();
        transfer("1002", "100");
        Activity report = report(MainActivityDistributor.class, R.id.btn_stockTransferReport, ReportStockTransferActivity.class);
        View row = rows(report.findViewById(R.id.card_recycler_view), 1).get(0);
        assertEquals("To User: 1002", text(row, R.id.tv_ToID));
        assertEquals("Name: Lakshmi Mobiles", text(row, R.id.tv_TotalAmt));
        assertEquals("Amount: 102.00", text(row, R.id.tv_AmountTransfer));
        String toGanesh = transfer("1003", "200");
        pickRange(report, TODAY, TODAY);
        assertEquals(TODAY.getDayOfMonth() + "-" + TODAY.getMonthValue() + "-" + TODAY.getYear(), text(report, R.id.toDateView));
        click(report, R.id.test);
        assertEquals("To User: 1003", text(rows(report.findViewById(R.id.card_recycler_view), 2).get(0), R.id.tv_ToID));
        transfer("1004", "300");
        click(report, R.id.searchTransaction);
        Dialog search = waitForDialog();
        assertEquals("YYYY-MM-DD", text(search, R.id.fromDate));
        assertEquals("YYYY-MM-DD", text(search, R.id.toDate));
        search.findViewById(R.id.getSearchStatus).performClick();
        assertEquals("Please Choose From Date", ShadowToast.getTextOfLatestToast());
        pick(search.findViewById(R.id.fromDate), TODAY);
        pick(search.findViewById(R.id.toDate), TODAY);
        assertEquals(TODAY.toString(), text(search, R.id.fromDate));
        assertEquals(TODAY.toString(), text(search, R.id.toDate));
        ((TextView) search.findViewById(R.id.searchID)).setText(toGanesh);
        search.findViewById(R.id.getSearchStatus).performClick();
        assertEquals("To User: 1003", text(rows(report.findViewById(R.id.card_recycler_view), 1).get(0), R.id.tv_ToID));
        assertFalse(search.isShowing());
    }

    /**
     * The client-id filter, the name filter as typed, missing dates, an empty range, a lost server
     * and server errors on the first load and on a dialog search.
     */
    @Test
    public void stockTransferReportRules() throws Exception {
        distributor();
        transfer("1002", "100");
        transfer("1003", "200");
        transfer("1004", "300");
        Activity report = report(MainActivityDistributor.class, R.id.btn_stockTransferReport, ReportStockTransferActivity.class);
        rows(report.findViewById(R.id.card_recycler_view), 3);
        click(report, R.id.clientId_search_btn);
        assertEquals("Please Enter ClientID", ShadowToast.getTextOfLatestToast());
        type(report, R.id.search, "Ganesh");
        click(report, R.id.clientId_search_btn);
        assertEquals("To User: 1003", text(rows(report.findViewById(R.id.card_recycler_view), 1).get(0), R.id.tv_ToID));
        type(report, R.id.searchIDTransaction, "MURUGAN");
        assertEquals("Name: Murugan Stores", text(rows(report.findViewById(R.id.card_recycler_view), 1).get(0), R.id.tv_TotalAmt));
        type(report, R.id.searchIDTransaction, "");
        rows(report.findViewById(R.id.card_recycler_view), 3);
        click(report, R.id.test);
        assertEquals("Please Select From Date", ShadowToast.getTextOfLatestToast());
        pick(report.findViewById(R.id.fromDatePicker), PAST);
        click(report, R.id.test);
        assertEquals("Please Select To Date", ShadowToast.getTextOfLatestToast());
        pick(report.findViewById(R.id.toDatePicker), PAST);
        click(report, R.id.test);
        waitForToast("No Data Available");
        click(report, R.id.searchTransaction);
        Dialog search = waitForDialog();
        pick(search.findViewById(R.id.fromDate), PAST);
        search.findViewById(R.id.getSearchStatus).performClick();
        assertEquals("Please Choose To Date", ShadowToast.getTextOfLatestToast());
        server.stop();
        click(report, R.id.test);
        waitForToast("Connection Error");
        serverErrors();
        pick(search.findViewById(R.id.toDate), PAST);
        search.findViewById(R.id.getSearchStatus).performClick();
        waitForError("Connection Error");
        assertFalse(search.isShowing());
        start(ReportStockTransferActivity.class);
        waitForError("Connection Error");
    }

    @Test
    public void dmrReportShowsTodaysTransfers() throws Exception {
        retailer();
        call("dmr/transfer.php?user_id=1002&username=9840000002&password=ret1002&mobile=9876543210&bid=7001&amount=500");
        Activity report = report(MainActivity.class, R.id.btn_DMRReport, DMRReportActivity.class);
        View row = rows(report.findViewById(R.id.dmrReport_recycler_view), 1).get(0);
        assertEquals("9876543210", text(row, R.id.tv_MobileNo));
        assertEquals("Acc No : 10023456789", text(row, R.id.tv_accno));
        assertEquals("Success", text(row, R.id.tv_status));
        assertEquals("Amount: 500.00", text(row, R.id.tv_Amount));
    }

    /** The filter by mobile or account number, no transfers, and a lost server. */
    @Test
    public void dmrReportRules() throws Exception {
        retailer();
        call("dmr/add_benificiary.php?username=9840000002&password=ret1002&mobile=9876543210&accno=55501234&name=R.+Devi&ifsc=IDIB000A012&bank=Indian+Bank");
        for (String to : new String[]{"bid=7001", "accno=55501234"})
            call("dmr/transfer.php?username=9840000002&password=ret1002&mobile=9876543210&" + to + "&amount=100");
        Activity report = report(MainActivity.class, R.id.btn_DMRReport, DMRReportActivity.class);
        rows(report.findViewById(R.id.dmrReport_recycler_view), 2);
        type(report, R.id.search_dmr, "5550");
        assertEquals("Acc No : 55501234", text(rows(report.findViewById(R.id.dmrReport_recycler_view), 1).get(0), R.id.tv_accno));
        type(report, R.id.search_dmr, "98765");
        rows(report.findViewById(R.id.dmrReport_recycler_view), 2);
        type(report, R.id.search_dmr, "777");
        rows(report.findViewById(R.id.dmrReport_recycler_view), 0);
        distributor();
        report(MainActivityDistributor.class, R.id.btn_DMRReport, DMRReportActivity.class);
        waitForToast("No Data");
        server.stop();
        report(MainActivityDistributor.class, R.id.btn_DMRReport, DMRReportActivity.class);
        waitForToast("Connection Error");
    }

    @Test
    public void searchTransactionListsRechargesOfNumber() throws Exception {
        retailer();
        recharge("9840012345", "10", "2");
        recharge("9841012345", "20", "2");
        recharge("9840012345", "30", "2");
        Activity search = fromHome(MainActivity.class, R.id.btn_searchTransaction, SearchTransactionActivity.class);
        type(search, R.id.et_searchNumber, "9840012345");
        click(search, R.id.btn_searchTransaction);
        List<View> rows = rows(search.findViewById(R.id.searchTransaction_recycler_view), 2);
        assertEquals("9840012345", text(rows.get(0), R.id.tv_MobileNo));
        assertEquals("Amount: 30.00", text(rows.get(0), R.id.tv_Amount));
    }

    /**
     * An operator the list does not name on a reused row, too short a number, a number with no
     * recharges, a lost server and a server error.
     */
    @Test
    public void searchTransactionRules() throws Exception {
        retailer();
        recharge("9869012345", "15", "40");
        recharge("9869012345", "25", "2");
        Activity search = fromHome(MainActivity.class, R.id.btn_searchTransaction, SearchTransactionActivity.class);
        type(search, R.id.et_searchNumber, "9869012345");
        click(search, R.id.btn_searchTransaction);
        assertEquals("Airtel", text(rows(search.findViewById(R.id.searchTransaction_recycler_view), 2).get(0), R.id.tv_Network));
        assertEquals("", text(rebind(search.findViewById(R.id.searchTransaction_recycler_view), 0, 1), R.id.tv_Network));
        type(search, R.id.et_searchNumber, "9840012");
        click(search, R.id.btn_searchTransaction);
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_searchNumber, "9840099999");
        click(search, R.id.btn_searchTransaction);
        waitForToast("No Data");
        server.stop();
        click(search, R.id.btn_searchTransaction);
        waitForToast("Connection Error");
        serverErrors();
        click(search, R.id.btn_searchTransaction);
        waitForError("Connection Error");
    }

    private static <T extends Activity> T report(Class<? extends Activity> home, int button, Class<T> screen) {
        Activity menu = fromHome(home, R.id.btn_report, ReportActivity.class);
        click(menu, button);
        return screen.cast(follow(menu, screen));
    }

    private static void pickRange(Activity screen, LocalDate from, LocalDate to) {
        pick(screen.findViewById(R.id.fromDatePicker), from);
        pick(screen.findViewById(R.id.toDatePicker), to);
    }

    private void recharge(String mobile, String amount, String operator) throws Exception {
        call("do_recharge.php?username=9840000002&password=ret1002&mobile=" + mobile + "&value=" + amount
                + "&opr=" + operator + "&userid=1002&type=1");
    }

    /** Returns the transfer's id, from the server's answer. */
    private String transfer(String to, String amount) throws Exception {
        return call("fund_transfer.php?username=9840000001&password=admin123&mode=cash&amount=" + amount + "&userid=" + to + "&from_id=1001")
                .replaceAll("(?s).*Txn ID (\\w+).*", "$1");
    }
}
