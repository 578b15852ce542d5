/*
 * Robolectric tests for the recharge screens: prepaid in normal and auto mode, with offers, the
 * plans web view and contact picking, plus DTH, EB bill payment and the last-ten history. Most
 * tests prepare a retailer with retailer() or loggedIn and open a screen from MainActivity with
 * fromHome. They then fill fields, accept the confirmation dialog with confirm() and read the
 * status from the result dialog. Finally they check the balance or ledger that `server` reports
 * for the account. The private helpers cover repeated steps: refusals checked by toast, spinner
 * picks, operator fetches and the full prepaid recharge. ContactsStandIn is registered under the
 * contacts authority so the pick flows read a known contact.
 */
package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.Activity.AccountBookWebView;
import com.norsaza.vlsmulti.Activity.DTHActivity;
import com.norsaza.vlsmulti.Activity.DTHPlanWebView;
import com.norsaza.vlsmulti.Activity.EBActivity;
import com.norsaza.vlsmulti.Activity.LastTenRechargeActivity;
import com.norsaza.vlsmulti.Activity.MainActivity;
import com.norsaza.vlsmulti.Activity.PrepaidActivity;
import com.norsaza.vlsmulti.Activity.PrepaidOfferRechargeActivity;
import com.vlsmulti.annaiec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RechargeTest extends AppTest {
    /**
     * URI of contact 7. It is handed back as the picked contact, so the screen queries
     * ContactsStandIn for it.
     */
    private static final Uri CONTACT = Uri.withAppendedPath(Contacts.CONTENT_URI, "7");

    /** Serves one contact (id 7) and its phone number, as the Contacts app does. */
    public static class ContactsStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries are recognised by their URI prefix; any other URI gets the single
            // contact row.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
                // The phone row is added only if the selection text or its arguments contain 7 as
                // a whole word. For example, "contact_id = ?" with args [7] becomes "contact_id =
                // ? [7]", which matches, while a query for another id gets an empty cursor.
                if ((selection + " " + Arrays.toString(args)).matches(".*\\b7\\b.*")) {
                    // The number is stored with +91 and spaces. The tests expect 9840000003 in the
                    // field, so the screens must strip those before filling it.
                    phones.addRow(new Object[] {"7", "+91 98400 00003"});
                }
                return phones;
            }
            // HAS_PHONE_NUMBER is "1", so a screen that checks it goes on to the phone query.
            MatrixCursor contact = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[] {"7", "Ganesh", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the main-looper tasks that are due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Spinner selection is reported through posted callbacks, so idling lets the activity's
     * listener see the new position before the next step.
     */
    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * Clears the toast record first so that an earlier toast cannot satisfy the check. The refusal
     * must appear within this one idle, so it is meant for checks made without a server round
     * trip.
     */
    private static void refused(Activity screen, int button, String toast) {
        ShadowToast.reset();
        click(screen, button);
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Builds PrepaidActivity from the intent MainActivity actually sent and returns its
     * controller. Tests pause it while a child screen runs and resume it afterwards, which is when
     * a chosen amount shows up in the field.
     */
    private static ActivityController<PrepaidActivity> prepaidController() {
        Activity home = start(MainActivity.class);
        click(home, R.id.btn_prepaid);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrepaidActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrepaidActivity.class, intent).setup();
    }

    /**
     * Waits until the fetch button's label becomes the operator the server returns for the number.
     * The callers pass numbers that the server reports as Airtel.
     */
    private static PrepaidActivity prepaidWithOperator(String number) {
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        type(prepaid, R.id.et_prepaidNum, number);
        click(prepaid, R.id.fetchNW_normal);
        waitFor(() -> "Airtel".equals(text(prepaid, R.id.fetchNW_normal)));
        return prepaid;
    }

    /**
     * Runs a full normal-mode recharge and returns the result dialog's status text, Success or
     * Failed.
     */
    private static String rechargePrepaid(String number, String amount) {
        PrepaidActivity prepaid = prepaidWithOperator(number);
        type(prepaid, R.id.prepaid_amt, amount);
        click(prepaid, R.id.btn_prepaid_recharge);
        confirm();
        return text(result(), R.id.success_view);
    }

    /**
     * Polls until the RecyclerView has at least one child, then returns the child at index 0.
     */
    private static View firstRow(Activity screen, int list) {
        RecyclerView rv = screen.findViewById(list);
        waitFor(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    @Test
    public void prepaidRechargeWithFetchedOperatorDebitsBalance() {
        retailer();
        assertEquals("Success", rechargePrepaid("9840000003", "100"));
        // The retailer starts at 5000.00, so the 100 recharge leaves 4900.00. The retailer's id,
        // 1002, is the key for balance lookups.
        assertEquals("4900.00", server.balance("1002"));
    }

    @Test
    public void prepaidNormalRefusalsAndConnectionError() {
        retailer();
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        // These refusals go in this order: empty number, short number, missing operator, missing
        // amount. Each is shown without contacting the server.
        refused(prepaid, R.id.btn_prepaid_recharge, "Please Enter Number");
        type(prepaid, R.id.et_prepaidNum, "98400");
        refused(prepaid, R.id.btn_prepaid_recharge, "Please Valid Number");
        refused(prepaid, R.id.offerPlans, "Please Enter Number");
        // The fetch button words a short number differently from the recharge button.
        refused(prepaid, R.id.fetchNW_normal, "Enter Valid Mobile Number");
        type(prepaid, R.id.et_prepaidNum, "9840000003");
        refused(prepaid, R.id.btn_prepaid_recharge, "Please Select Operator");
        // offerPlans calls the missing operator "Network", while recharge calls it "Operator".
        refused(prepaid, R.id.offerPlans, "Please Select Network");
        click(prepaid, R.id.fetchNW_normal);
        waitFor(() -> "Airtel".equals(text(prepaid, R.id.fetchNW_normal)));
        // Once the operator is fetched, the spinner is hidden. Typing a new number resets the
        // label to Fetch Network and shows the spinner again, so the fetched operator is not
        // reused.
        assertEquals(View.GONE, visibility(prepaid, R.id.spinner_prepaid_operator));
        type(prepaid, R.id.et_prepaidNum, "9443000001");
        assertEquals("Fetch Network", text(prepaid, R.id.fetchNW_normal));
        assertEquals(View.VISIBLE, visibility(prepaid, R.id.spinner_prepaid_operator));
        pick(prepaid, R.id.spinner_prepaid_operator, 1);
        refused(prepaid, R.id.btn_prepaid_recharge, "Please Enter Amount");
        type(prepaid, R.id.prepaid_amt, "30");
        click(prepaid, R.id.btn_prepaid_recharge);
        waitForDialog();
        // Stopping the server between showing the confirmation dialog and accepting it makes only
        // the recharge request itself fail.
        server.stop();
        confirm();
        waitForToast("Connection Error");
    }

    @Test
    public void shortBalanceRechargeWithPickedOperatorFails() {
        loggedIn("1004", "9840000004", "ret1004", "7");
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        type(prepaid, R.id.et_prepaidNum, "9884000001");
        pick(prepaid, R.id.spinner_prepaid_operator, 4);
        type(prepaid, R.id.prepaid_amt, "100");
        click(prepaid, R.id.btn_prepaid_recharge);
        confirm();
        assertEquals("Failed", text(result(), R.id.success_view));
        // Account 1004 holds 20.00, less than the 100 asked, so the recharge fails and the balance
        // is unchanged. The ledger's last entry still records spinner position 4 as Vodafone.
        assertEquals("20.00", server.balance("1004"));
        List<Map<String, String>> ledger = server.ledger("1004");
        assertEquals("Vodafone", ledger.get(ledger.size() - 1).get("network"));
    }

    @Test
    public void newNumberAfterFetchRechargesOnTheSpinnersOperator() {
        retailer();
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        type(prepaid, R.id.et_prepaidNum, "9884000001");
        pick(prepaid, R.id.spinner_prepaid_operator, 4);
        type(prepaid, R.id.prepaid_amt, "199");
        click(prepaid, R.id.btn_prepaid_recharge);
        confirm();
        // Closing the result dialog leaves the same prepaid screen open, ready for the next round.
        result().findViewById(R.id.btn_ok).performClick();
        type(prepaid, R.id.et_prepaidNum, "6379000001");
        click(prepaid, R.id.fetchNW_normal);
        waitFor(() -> "Jio".equals(text(prepaid, R.id.fetchNW_normal)));
        type(prepaid, R.id.prepaid_amt, "155");
        click(prepaid, R.id.btn_prepaid_recharge);
        confirm();
        result().findViewById(R.id.btn_ok).performClick();
        type(prepaid, R.id.et_prepaidNum, "9884000001");
        type(prepaid, R.id.prepaid_amt, "11");
        click(prepaid, R.id.btn_prepaid_recharge);
        confirm();
        assertEquals("Success", text(result(), R.id.success_view));
        List<Map<String, String>> ledger = server.ledger("1002");
        assertEquals("Vodafone", ledger.get(ledger.size() - 1).get("network"));
    }

    @Test
    public void autoRechargeFetchesOperatorAndDebitsBalance() {
        retailer();
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        click(prepaid, R.id.btn_auto);
        // btn_auto shows the ll_auto panel. There the operator appears as text, and the offer and
        // recharge buttons become visible only after a fetch.
        assertEquals(View.VISIBLE, visibility(prepaid, R.id.ll_auto));
        type(prepaid, R.id.et_auto_prepaidNum, "9840000003");
        click(prepaid, R.id.btn_fetch);
        waitFor(() -> "Airtel".equals(text(prepaid, R.id.tv_operatorView)));
        assertEquals(View.VISIBLE, visibility(prepaid, R.id.btn_offer));
        assertEquals(View.VISIBLE, visibility(prepaid, R.id.btn_prepaid_autoRecharge));
        type(prepaid, R.id.auto_prepaid_amt, "50");
        click(prepaid, R.id.btn_prepaid_autoRecharge);
        confirm();
        assertEquals("Success", text(result(), R.id.success_view));
        // 5000.00 minus 50 leaves 4950.00.
        assertEquals("4950.00", server.balance("1002"));
    }

    @Test
    public void autoModeRefusalsAndNewNumberHidesFetchedOperator() {
        retailer();
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        click(prepaid, R.id.btn_auto);
        type(prepaid, R.id.et_auto_prepaidNum, "98400");
        refused(prepaid, R.id.btn_fetch, "Enter Valid Mobile Number");
        type(prepaid, R.id.et_auto_prepaidNum, "9840000003");
        click(prepaid, R.id.btn_fetch);
        waitFor(() -> prepaid.findViewById(R.id.btn_prepaid_autoRecharge).getVisibility() == View.VISIBLE);
        refused(prepaid, R.id.btn_prepaid_autoRecharge, "Please Enter Amount");
        // Changing the number after a fetch hides the operator view and both buttons, which forces
        // a new fetch.
        type(prepaid, R.id.et_auto_prepaidNum, "9443000001");
        assertEquals(View.GONE, visibility(prepaid, R.id.ll_operatorView));
        assertEquals(View.GONE, visibility(prepaid, R.id.btn_offer));
        assertEquals(View.GONE, visibility(prepaid, R.id.btn_prepaid_autoRecharge));
    }

    @Test
    public void pickedOfferFillsAmountOnReturn() {
        retailer();
        ActivityController<PrepaidActivity> controller = prepaidController();
        PrepaidActivity prepaid = controller.get();
        click(prepaid, R.id.btn_auto);
        type(prepaid, R.id.et_auto_prepaidNum, "9840000003");
        click(prepaid, R.id.btn_fetch);
        waitFor(() -> prepaid.findViewById(R.id.btn_offer).getVisibility() == View.VISIBLE);
        click(prepaid, R.id.btn_offer);
        // Pausing the prepaid screen stands for it going to the background while the offer screen
        // is in front.
        controller.pause();
        Activity offers = follow(prepaid, PrepaidOfferRechargeActivity.class);
        RecyclerView rv = offers.findViewById(R.id.offer_recycler_view);
        assertEquals("199", text(rows(rv, 2).get(0), R.id.offer_price));
        assertEquals("479", text(rows(rv, 2).get(1), R.id.offer_price));
        assertTrue(text(rows(rv, 2).get(1), R.id.offer_benefits).contains("56 days"));
        // Ticking the second offer clears the first, so only one offer stays chosen. The select
        // button then finishes the offer screen.
        rows(rv, 2).get(0).findViewById(R.id.offer_checkbox).performClick();
        rows(rv, 2).get(1).findViewById(R.id.offer_checkbox).performClick();
        assertFalse(((CheckBox) rows(rv, 2).get(0).findViewById(R.id.offer_checkbox)).isChecked());
        assertTrue(((CheckBox) rows(rv, 2).get(1).findViewById(R.id.offer_checkbox)).isChecked());
        click(offers, R.id.btn_offerSelect);
        assertTrue(offers.isFinishing());
        // The chosen price 479 reaches the amount field only after resume. 5000.00 minus 479
        // leaves 4521.00.
        controller.resume();
        assertEquals("479", text(prepaid, R.id.auto_prepaid_amt));
        click(prepaid, R.id.btn_prepaid_autoRecharge);
        confirm();
        assertEquals("Success", text(result(), R.id.success_view));
        assertEquals("4521.00", server.balance("1002"));
    }

    @Test
    public void plansWebViewPassesChosenAmountBack() {
        retailer();
        ActivityController<PrepaidActivity> controller = prepaidController();
        PrepaidActivity prepaid = controller.get();
        type(prepaid, R.id.et_prepaidNum, "9840000003");
        pick(prepaid, R.id.spinner_prepaid_operator, 1);
        click(prepaid, R.id.offerPlans);
        controller.pause();
        Activity plans = follow(prepaid, AccountBookWebView.class);
        WebView web = plans.findViewById(R.id.webView);
        // The plans page URL carries the retailer id, userid=1002.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userid=1002"));
        ((AccountBookWebView.JsBridge) shadowOf(web).getJavascriptInterface("MyFunction")).onButtonClick("199");
        // Calling onButtonClick("199") on the MyFunction JavaScript interface, as the page would,
        // finishes the web view. After resume, 199 is in the amount field.
        assertTrue(plans.isFinishing());
        controller.resume();
        assertEquals("199", text(prepaid, R.id.prepaid_amt));
    }

    @Test
    public void prepaidContactPickAsksPermissionThenFillsNumber() {
        // Registering ContactsStandIn under com.android.contacts sends the screen's contact
        // queries to it.
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        retailer();
        PrepaidActivity prepaid = fromHome(MainActivity.class, R.id.btn_prepaid, PrepaidActivity.class);
        click(prepaid, R.id.imv_contactPrepaidNormal);
        // Without READ_CONTACTS, the contact icon asks for it with request code 100. The test
        // delivers the grant by hand, and the screen then starts ACTION_PICK with request code 2.
        ShadowActivity.PermissionsRequest asked = shadowOf(prepaid).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        prepaid.onRequestPermissionsResult(100, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pickIntent = shadowOf(prepaid).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        assertEquals(2, pickIntent.requestCode);
        // Returning contact 7's URI makes the screen look up +91 98400 00003 and fill in
        // 9840000003.
        shadowOf(prepaid).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(CONTACT));
        assertEquals("9840000003", text(prepaid, R.id.et_prepaidNum));
    }

    @Test
    public void dthContactPickRefusedWithoutPermissionThenFillsId() {
        Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts");
        retailer();
        DTHActivity dth = fromHome(MainActivity.class, R.id.btn_dth, DTHActivity.class);
        click(dth, R.id.imv_contactDTH);
        assertEquals(100, shadowOf(dth).getLastRequestedPermission().requestCode);
        // A denied result shows the explanatory toast. Once the permission is held, the next icon
        // click opens ACTION_PICK straight away.
        dth.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Until you grant the permission, we canot display the names", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(dth, R.id.imv_contactDTH);
        ShadowActivity.IntentForResult pickIntent = shadowOf(dth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        assertEquals(2, pickIntent.requestCode);
        shadowOf(dth).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(CONTACT));
        assertEquals("9840000003", text(dth, R.id.et_DthID));
    }

    @Test
    public void dthRechargeShowsCustomerAndDebitsBalance() {
        retailer();
        DTHActivity dth = fromHome(MainActivity.class, R.id.btn_dth, DTHActivity.class);
        // Position 4 picks the DTH operator. Fetching details shows the customer, amount and
        // OK/Cancel rows, and 5000.00 minus 299 leaves 4701.00.
        pick(dth, R.id.dth_Spinner, 4);
        type(dth, R.id.et_DthID, "1234567890");
        click(dth, R.id.btn_getDetail);
        waitFor(() -> dth.findViewById(R.id.ll_details).getVisibility() == View.VISIBLE);
        assertEquals("R. Kumar", text(dth, R.id.tv_CustomerName));
        assertEquals(View.VISIBLE, visibility(dth, R.id.ll_amt));
        assertEquals(View.VISIBLE, visibility(dth, R.id.ll_okCancel));
        type(dth, R.id.dth_Amt, "299");
        click(dth, R.id.btn_DTH_recharge);
        confirm();
        assertEquals("Success", text(result(), R.id.success_view));
        assertEquals("4701.00", server.balance("1002"));
    }

    @Test
    public void dthRefusalsAndTwelveCharIdAccepted() throws Exception {
        retailer();
        DTHActivity dth = fromHome(MainActivity.class, R.id.btn_dth, DTHActivity.class);
        // The CustomerID is checked before the operator. A 13-character ID is refused, 10
        // characters passes on to the operator check, and 12 characters gets as far as the
        // confirmation AlertDialog.
        refused(dth, R.id.btn_getDetail, "Please Enter CustomerID");
        type(dth, R.id.et_DthID, "1234567890123");
        refused(dth, R.id.btn_getDetail, "Please Enter Valid CustomerID");
        refused(dth, R.id.btn_DTH_recharge, "Please Enter Valid CustomerID");
        type(dth, R.id.et_DthID, "1234567890");
        refused(dth, R.id.btn_getDetail, "Please Select Operator");
        refused(dth, R.id.btn_DTH_recharge, "Please Select Operator");
        pick(dth, R.id.dth_Spinner, 4);
        refused(dth, R.id.btn_DTH_recharge, "Please Enter Amount");
        type(dth, R.id.et_DthID, "123456789012");
        type(dth, R.id.dth_Amt, "299");
        click(dth, R.id.btn_DTH_recharge);
        assertTrue(waitForDialog() instanceof AlertDialog);
        // With server errors, fetching details reports Connection Error.
        serverErrors();
        click(dth, R.id.btn_getDetail);
        waitForError("Connection Error");
    }

    @Test
    public void dthPlansNeedsTwoBackPressesWithinASecond() {
        retailer();
        DTHActivity dth = fromHome(MainActivity.class, R.id.btn_dth, DTHActivity.class);
        click(dth, R.id.dthOfferPlans);
        Activity plans = follow(dth, DTHPlanWebView.class);
        // The first back press shows a toast and keeps the screen open. After 1.1 seconds that
        // press has lapsed, so the next press counts as a first press again, and only a second
        // press inside the window finishes the screen.
        plans.onBackPressed();
        assertEquals("Please click Back again", ShadowToast.getTextOfLatestToast());
        assertFalse(plans.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        plans.onBackPressed();
        assertFalse(plans.isFinishing());
        plans.onBackPressed();
        assertTrue(plans.isFinishing());
    }

    @Test
    public void ebBillPaymentDebitsBalance() {
        retailer();
        EBActivity eb = fromHome(MainActivity.class, R.id.btn_eb, EBActivity.class);
        // A 12-digit service number is used to fetch the holder's details before paying.
        type(eb, R.id.et_billNum, "091230001234");
        click(eb, R.id.btn_getEBDetails);
        waitFor(() -> eb.findViewById(R.id.ll_accountDetails).getVisibility() == View.VISIBLE);
        assertTrue(text(eb, R.id.tv_customerName).contains("S. Meena"));
        type(eb, R.id.et_amount, "1240");
        type(eb, R.id.et_holdername, "S. Meena");
        type(eb, R.id.et_mobileNum, "9840000003");
        // EB payment shows its result without a confirm() step, unlike prepaid and DTH. 5000.00
        // minus 1240 leaves 3760.00.
        click(eb, R.id.btn_PayEbBill);
        assertEquals("Success", text(result(), R.id.success_view));
        assertEquals("3760.00", server.balance("1002"));
    }

    @Test
    public void ebRefusalsUnknownBillAndShortBalance() throws Exception {
        loggedIn("1004", "9840000004", "ret1004", "7");
        EBActivity eb = fromHome(MainActivity.class, R.id.btn_eb, EBActivity.class);
        refused(eb, R.id.btn_getEBDetails, "Please enter Bill number");
        type(eb, R.id.et_billNum, "000000000000");
        click(eb, R.id.btn_getEBDetails);
        // An unknown service number is reported by toast, and the account details stay hidden.
        waitForToast("Invalid Service Number");
        assertEquals(View.GONE, visibility(eb, R.id.ll_accountDetails));
        type(eb, R.id.et_billNum, "091230005678");
        click(eb, R.id.btn_getEBDetails);
        waitFor(() -> eb.findViewById(R.id.ll_accountDetails).getVisibility() == View.VISIBLE);
        // The payment fields are checked in the order amount, mobile, name.
        refused(eb, R.id.btn_PayEbBill, "Please enter Amount");
        type(eb, R.id.et_amount, "385");
        refused(eb, R.id.btn_PayEbBill, "Please Enter Mobile Number");
        type(eb, R.id.et_mobileNum, "9840000003");
        refused(eb, R.id.btn_PayEbBill, "Please Enter Name");
        type(eb, R.id.et_holdername, "K. Raja");
        click(eb, R.id.btn_PayEbBill);
        // Account 1004 holds 20.00, too little for 385, so the payment fails and the balance is
        // unchanged.
        assertEquals("Failed", text(result(), R.id.success_view));
        assertEquals("20.00", server.balance("1004"));
        serverErrors();
        click(eb, R.id.btn_PayEbBill);
        // Payment and details fetch word the connection error differently: "Connection error!" and
        // "Connection Error".
        waitForError("Connection error!");
        click(eb, R.id.btn_getEBDetails);
        waitForError("Connection Error");
    }

    @Test
    public void lastTenListsRechargeInGreen() {
        retailer();
        rechargePrepaid("9840000003", "100");
        Activity last = fromHome(MainActivity.class, R.id.btn_lastTenRecharge, LastTenRechargeActivity.class);
        View row = firstRow(last, R.id.lasttenRecharge_recycler_view);
        assertEquals("9840000003", text(row, R.id.tv_MobileNo));
        assertEquals("Success", text(row, R.id.tv_status));
        // A successful row shows its status in Color.GREEN and its amount formatted as "Amount:
        // 100.00".
        assertEquals(Color.GREEN, ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
        assertEquals("Airtel", text(row, R.id.tv_Network));
        assertEquals("Amount: 100.00", text(row, R.id.tv_Amount));
    }

    @Test
    public void lastTenNoDataThenFailedRechargeInRed() {
        loggedIn("1004", "9840000004", "ret1004", "7");
        fromHome(MainActivity.class, R.id.btn_lastTenRecharge, LastTenRechargeActivity.class);
        // With no recharges yet, the list toasts No Data. A failed recharge is still listed
        // afterwards, with its status in Color.RED.
        waitForToast("No Data");
        assertEquals("Failed", rechargePrepaid("9840000003", "100"));
        Activity last = fromHome(MainActivity.class, R.id.btn_lastTenRecharge, LastTenRechargeActivity.class);
        View row = firstRow(last, R.id.lasttenRecharge_recycler_view);
        assertEquals("Failed", text(row, R.id.tv_status));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
    }
}
