/*
 * Robolectric tests that drive the distributor's screens against the test server and check both
 * what each screen shows and the balances, users and ledgers the server ends up with. Each test
 * logs in through a helper, opens a screen from the distributor home, acts on it, then reads back
 * rows, dialogs, toasts or server state. The private helpers at the end either drive the add-user
 * form or call the server's PHP endpoints directly, so a test can set up data or inspect results
 * without going through the UI. Several tests stop the server or switch it to errors part-way, so
 * every step after that expects a connection error.
 */
package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.norsaza.vlsmulti.Activity.AddUserActivity;
import com.norsaza.vlsmulti.Activity.AmountTransferActivity;
import com.norsaza.vlsmulti.Activity.DebitListActivity;
import com.norsaza.vlsmulti.Activity.MainActivityDistributor;
import com.norsaza.vlsmulti.Activity.RetailerShopListActivity;
import com.norsaza.vlsmulti.Activity.ViewUserActivity;
import com.vlsmulti.annaiec.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistributorTest extends AppTest {
    /**
     * PAST is a fixed date with no data behind it, so a range search on it comes back empty.
     */
    private static final LocalDate TODAY = LocalDate.now(), PAST = LocalDate.of(2020, 1, 2);

    @Test
    public void retailerShopListListsAndFiltersUsers() {
        distributor();
        Activity shops = fromHome(MainActivityDistributor.class, R.id.btn_retailerShopList, RetailerShopListActivity.class);
        View list = shops.findViewById(R.id.userList_recycler_view);
        // Clicking a row on this screen leaves the list as it was: the same three rows are still
        // there afterwards.
        rows(list, 3).get(0).findViewById(R.id.tv_userList).performClick();
        assertEquals("9840000002 - Lakshmi Mobiles", text(rows(list, 3).get(0), R.id.tv_userList));
        // The search box matches the mobile number as well as the name.
        type(shops, R.id.search_shopList, "9840000003");
        assertEquals("9840000003 - Ganesh Telecom", text(rows(list, 1).get(0), R.id.tv_userList));
    }

    /** Filter by name in any case, no match, cleared filter, a lost server and a server error. */
    @Test
    public void retailerShopListRules() throws Exception {
        distributor();
        Activity shops = fromHome(MainActivityDistributor.class, R.id.btn_retailerShopList, RetailerShopListActivity.class);
        View list = shops.findViewById(R.id.userList_recycler_view);
        rows(list, 3);
        // The upper-case query still finds "Murugan Stores", so the name filter ignores case.
        type(shops, R.id.search_shopList, "MURUGAN");
        assertEquals("9840000004 - Murugan Stores", text(rows(list, 1).get(0), R.id.tv_userList));
        // No user by this name exists yet, so the filter leaves zero rows.
        type(shops, R.id.search_shopList, "Kavya");
        rows(list, 0);
        // Clearing the query brings back the full list of three.
        type(shops, R.id.search_shopList, "");
        rows(list, 3);
        // Starting a fresh screen with the server down should give the same "Connection Error"
        // dialog as the server-error case below.
        server.stop();
        start(RetailerShopListActivity.class);
        waitForError("Connection Error");
        serverErrors();
        start(RetailerShopListActivity.class);
        waitForError("Connection Error");
    }

    @Test
    public void amountTransferMovesBalanceWithCommission() {
        distributor();
        Activity screen = fromHome(MainActivityDistributor.class, R.id.btn_amountTransfer, AmountTransferActivity.class);
        // Opens a dialog with the retailer list; picking a row loads that account into the form.
        click(screen, R.id.tv_RetailerList);
        View row = rows(waitForDialog().findViewById(R.id.userList_recycler_view), 3).get(0);
        assertEquals("9840000002 - Lakshmi Mobiles", text(row, R.id.tv_userList));
        row.findViewById(R.id.tv_userList).performClick();
        waitFor(() -> "Lakshmi Mobiles".equals(text(screen, R.id.tv_accountName)));
        // The selected line joins the list text with the account name and its ID.
        assertEquals("9840000002 - Lakshmi Mobiles - Lakshmi Mobiles (ID 1002)", text(screen, R.id.tv_selectedList));
        assertEquals("Percentage : 2", text(screen, R.id.tv_selectedCommission));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_amount_Field).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_moneyTransfer).getVisibility());
        type(screen, R.id.transfer_amount, "1000");
        // The live total adds the commission: 1000 at 2 percent shows 1020.0.
        assertEquals("1020.0", text(screen, R.id.tv_liveCalculation));
        click(screen, R.id.btn_moneyTransfer);
        confirm();
        Dialog done = result();
        assertEquals("Success", text(done, R.id.success_view));
        assertTrue(text(done, R.id.tv_success).startsWith("Rs 1020.00 transferred to Lakshmi Mobiles"));
        // The retailer goes from 5000.00 to 6020.00 and the distributor from 50000.00 to 48980.00,
        // so the full 1020 moves between the two.
        assertEquals("6020.00", server.balance("1002"));
        assertEquals("48980.00", server.balance("1001"));
        done.findViewById(R.id.btn_ok).performClick();
        // Pressing OK after a transfer opens a fresh AmountTransferActivity.
        follow(screen, AmountTransferActivity.class);
    }

    /**
     * The dialog's filter, an empty amount, a refusal from the server, a lost server on picking and
     * on listing, and a server error on listing.
     */
    @Test
    public void amountTransferRules() throws Exception {
        distributor();
        Activity screen = fromHome(MainActivityDistributor.class, R.id.btn_amountTransfer, AmountTransferActivity.class);
        click(screen, R.id.tv_RetailerList);
        // The dialog has its own search box; "ganesh" in lower case narrows it to one row.
        Dialog list = waitForDialog();
        ((TextView) list.findViewById(R.id.search_shopList)).setText("ganesh");
        View row = rows(list.findViewById(R.id.userList_recycler_view), 1).get(0);
        row.findViewById(R.id.tv_userList).performClick();
        waitFor(() -> "Ganesh Telecom".equals(text(screen, R.id.tv_accountName)));
        assertEquals("Percentage : 1.5", text(screen, R.id.tv_selectedCommission));
        click(screen, R.id.btn_moneyTransfer);
        // An empty amount stops the transfer with a toast before anything is sent.
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.transfer_amount, "100000");
        // 100000 at 1.5 percent is 101500.0, which is more than the distributor holds.
        assertEquals("101500.0", text(screen, R.id.tv_liveCalculation));
        click(screen, R.id.btn_moneyTransfer);
        confirm();
        Dialog done = result();
        assertEquals("Failed", text(done, R.id.success_view));
        assertEquals("Insufficient balance", text(done, R.id.tv_success));
        // The refused transfer leaves the retailer's balance at 2500.00.
        assertEquals("2500.00", server.balance("1003"));
        click(screen, R.id.tv_RetailerList);
        row = rows(waitForDialog().findViewById(R.id.userList_recycler_view), 3).get(0);
        // The row is taken while the server is still up; the pick that follows then fails with
        // only a toast.
        server.stop();
        row.findViewById(R.id.tv_userList).performClick();
        waitForToast("Connection Error");
        // Clearing earlier toasts lets the next wait pick up only the new error.
        ShadowToast.reset();
        click(screen, R.id.tv_RetailerList);
        waitForError("Connection Error");
        serverErrors();
        click(screen, R.id.tv_RetailerList);
        waitForError("Connection Error");
    }

    @Test
    public void debitListShowsTodayAndSearchesRange() throws Exception {
        distributor();
        // Transfers are posted straight to the server so that the debit list has data when it
        // opens.
        transfer("1002", "100");
        Activity debits = fromHome(MainActivityDistributor.class, R.id.btn_debitList, DebitListActivity.class);
        View list = debits.findViewById(R.id.recyclerview_debitList);
        View row = rows(list, 1).get(0);
        assertEquals("9840000002", text(row, R.id.tv_MobileNo));
        // The debit shown is the amount plus the retailer's 2 percent commission: 100 becomes
        // 102.00.
        assertEquals("Debit : 102.00", text(row, R.id.tv_debit));
        // This second transfer happens after the screen has loaded, so it only appears after a
        // search.
        transfer("1003", "200");
        pick(debits.findViewById(R.id.fromDatePicker), TODAY);
        pick(debits.findViewById(R.id.toDatePicker), TODAY);
        click(debits, R.id.test);
        // The search for today returns both debits, with the later transfer to 9840000003 first.
        assertEquals("9840000003", text(rows(list, 2).get(0), R.id.tv_MobileNo));
    }

    /** Missing dates, an empty range, and a lost server. */
    @Test
    public void debitListRules() throws Exception {
        distributor();
        transfer("1002", "100");
        Activity debits = fromHome(MainActivityDistributor.class, R.id.btn_debitList, DebitListActivity.class);
        View list = debits.findViewById(R.id.recyclerview_debitList);
        rows(list, 1);
        click(debits, R.id.test);
        // Searching is refused until both dates are picked, the from-date being checked first.
        assertEquals("Please Select From Date", ShadowToast.getTextOfLatestToast());
        pick(debits.findViewById(R.id.fromDatePicker), PAST);
        click(debits, R.id.test);
        assertEquals("Please Select To Date", ShadowToast.getTextOfLatestToast());
        pick(debits.findViewById(R.id.toDatePicker), PAST);
        // The picked date is shown as day-month-year without zero padding, so 2 January 2020 reads
        // "2-1-2020".
        assertEquals("2-1-2020", text(debits, R.id.toDateView));
        click(debits, R.id.test);
        // An empty range gives a "No Data" toast and clears the list that was shown before.
        waitForToast("No Data");
        rows(list, 0);
        // With the server stopped, the same search reports a connection error.
        server.stop();
        click(debits, R.id.test);
        waitForToast("Connection Error");
    }

    @Test
    public void addUserCreatesUserUnderDistributor() throws Exception {
        distributor();
        Activity add = fromHome(MainActivityDistributor.class, R.id.btn_addUser, AddUserActivity.class);
        // A distributor is offered only the roles below its own: Sub Distributor, Collection
        // Executive and Retailer.
        assertEquals(Arrays.asList("Sub Distributor", "Collection Executive", "Retailer"), roles(add));
        // Index 2 is "Retailer"; the success message carries the new user's ID and generated
        // password.
        String message = addUser(add, 2, "9840000005", "Kavya Stores", "2.5");
        assertTrue(message.startsWith("User Kavya Stores created (ID 1005)"));
        assertTrue(call("user_list.php?username=9840000001&password=admin123")
                .contains("{\"mobileNum\":\"9840000005\",\"name\":\"Kavya Stores\",\"commissionRate\":\"2.5\"}"));
        // The new user logs in with the generated password and reports type 7, so Retailer is sent
        // as 7.
        assertEquals("7", typeOf("9840000005", message));
    }

    /**
     * The roles offered for each own type and the role sent, a type with no roles to offer, a
     * refusal from the server, and a lost server.
     */
    @Test
    public void addUserRules() throws Exception {
        List<String> all = Arrays.asList("Admin", "Super Distributor", "Distributor", "Sub Distributor",
                "Collection Executive", "Retailer");
        // Each type from 1 to 6 is offered its own role and every role after it: type 1 gets all
        // six, type 6 gets only "Retailer".
        for (int type = 1; type <= 6; type++) {
            loggedIn("1001", "9840000001", "admin123", String.valueOf(type));
            assertEquals(all.subList(type - 1, 6), roles(start(AddUserActivity.class)));
        }
        // Type 7 matches no role in the list, so the spinner is hidden and the form cannot be
        // sent.
        loggedIn("1001", "9840000001", "admin123", "7");
        Activity unlisted = start(AddUserActivity.class);
        assertEquals(View.GONE, unlisted.findViewById(R.id.TypeSpinner).getVisibility());
        click(unlisted, R.id.btn_addUser);
        assertEquals("Please Select User Type", ShadowToast.getTextOfLatestToast());
        loggedIn("1001", "9840000001", "admin123", "1");
        Activity add = start(AddUserActivity.class);
        // Type 1 picking index 0, "Admin", creates a user whose login type is 2.
        assertEquals("2", typeOf("9840000006", addUser(add, 0, "9840000006", "Selvam Agencies", "1")));
        // A mobile number that already belongs to a user is refused by the server, and the text
        // comes back in a "Failed" dialog.
        assertEquals("Username 9840000002 is already taken", addUser(add, 5, "9840000002", "Copy", "1"));
        assertEquals("Failed", text(ShadowDialog.getLatestDialog(), R.id.success_view));
        // The form still holds the last values; only the mobile number changes before the send
        // that fails.
        server.stop();
        type(add, R.id.et_mobileNum, "9840000007");
        click(add, R.id.btn_addUser);
        confirm();
        waitForToast("Connection Error");
    }

    @Test
    public void viewUserListsUsersAndShowsBalance() throws Exception {
        distributor();
        transfer("1002", "100");
        Activity users = fromHome(MainActivityDistributor.class, R.id.btn_viewUser, ViewUserActivity.class);
        View row = rows(users.findViewById(R.id.viewUser_recycler_view), 3).get(0);
        // The "Acc No" label shows the account ID, not the mobile number.
        assertEquals("Acc No : 1002", text(row, R.id.mMobileNum));
        assertEquals("Name : Lakshmi Mobiles", text(row, R.id.mUserName));
        row.findViewById(R.id.imv_getBalance).performClick();
        Dialog details = waitForDialog();
        assertEquals("9840000002", text(details, R.id.userMobileNum));
        assertEquals("Lakshmi Mobiles", text(details, R.id.userName));
        // Balance 5102.00 is the starting 5000 plus the 102.00 credit from the transfer of 100 at
        // 2 percent.
        assertEquals("5102.00", text(details, R.id.userBalance));
        assertEquals("102.00", text(details, R.id.userCreditAmt));
    }

    /** Filter by id or name, the balance of a filtered row, no users, a lost server and a server error. */
    @Test
    public void viewUserRules() throws Exception {
        distributor();
        Activity users = fromHome(MainActivityDistributor.class, R.id.btn_viewUser, ViewUserActivity.class);
        View list = users.findViewById(R.id.viewUser_recycler_view);
        rows(list, 3);
        // The filter on this screen matches the account ID as well as the name.
        type(users, R.id.search_user, "1003");
        assertEquals("Name : Ganesh Telecom", text(rows(list, 1).get(0), R.id.mUserName));
        type(users, R.id.search_user, "MURUGAN");
        View row = rows(list, 1).get(0);
        assertEquals("Acc No : 1004", text(row, R.id.mMobileNum));
        // The balance comes from the filtered row's user, 1004, not from whichever user was first
        // in the full list.
        row.findViewById(R.id.imv_getBalance).performClick();
        assertEquals("20.00", text(waitForDialog(), R.id.userBalance));
        type(users, R.id.search_user, "");
        rows(list, 3);
        // The user 1003 with type 4 has no users under it, so the screen reports "No Data".
        loggedIn("1003", "9840000003", "ret1003", "4");
        start(ViewUserActivity.class);
        waitForToast("No Data");
        server.stop();
        start(ViewUserActivity.class);
        waitForToast("Connection Error");
        // The row clicked belongs to the screen opened at the start of the test, still showing its
        // three rows, while the server now answers with errors.
        serverErrors();
        rows(list, 3).get(0).findViewById(R.id.imv_getBalance).performClick();
        waitForError("Connection Error");
    }

    /**
     * Reads every entry of the role spinner's adapter as text, in order.
     */
    private static List<String> roles(Activity add) {
        Spinner spinner = add.findViewById(R.id.TypeSpinner);
        List<String> roles = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) roles.add(spinner.getAdapter().getItem(i).toString());
        return roles;
    }

    /**
     * Fills and sends the add-user form, confirms it, and returns the text of the result dialog,
     * whether it reports success or failure.
     */
    private static String addUser(Activity add, int role, String mobile, String shop, String percentage) {
        ((Spinner) add.findViewById(R.id.TypeSpinner)).setSelection(role);
        // Running the main looper here lets the spinner's selection take effect before the fields
        // are typed and the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.et_mobileNum, mobile);
        type(add, R.id.et_shopName, shop);
        type(add, R.id.et_percentage, percentage);
        click(add, R.id.btn_addUser);
        confirm();
        return text(result(), R.id.tv_success);
    }

    /**
     * Logs in as the new user with the password found in the message and returns the user type
     * from the login reply.
     */
    private String typeOf(String login, String message) throws Exception {
        // The regex keeps only the digits after "password "; if the message has none, the whole
        // message is sent as the password.
        String answer = call("login.php?username=" + login + "&password=" + message.replaceAll(".*password (\\d+).*", "$1"));
        // Only a single-digit userType is picked out of the JSON reply.
        return answer.replaceAll(".*\"userType\":\"(\\d)\".*", "$1");
    }

    /**
     * Posts a cash transfer from distributor 1001 straight to the server, without going through
     * the UI.
     */
    private void transfer(String to, String amount) throws Exception {
        call("fund_transfer.php?username=9840000001&password=admin123&mode=cash&amount=" + amount + "&userid=" + to + "&from_id=1001");
    }
}
