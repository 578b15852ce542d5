/*
 * Robolectric tests that drive the entry screens: PIN creation, login, signup, both home screens,
 * bank details, customer care and the balance service. Each test starts real activities, types
 * into fields and clicks buttons through helpers inherited from AppTest. It then checks toasts,
 * field errors, dialogs, the next started activity or the balances held by the shared `server`.
 * Server replies arrive asynchronously, so results are awaited with polling helpers such as
 * waitFor instead of being read once. Failure paths come from stopping `server` or calling
 * serverErrors() before the screen under test talks to it.
 */
package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;


import com.norsaza.vlsmulti.Activity.AddUserActivity;
import com.norsaza.vlsmulti.Activity.AmountTransferActivity;
import com.norsaza.vlsmulti.Activity.BankDetailsActivity;
import com.norsaza.vlsmulti.Activity.CreatePinActivity;
import com.norsaza.vlsmulti.Activity.CustomerCareActivity;
import com.norsaza.vlsmulti.Activity.DMR;
import com.norsaza.vlsmulti.Activity.DTHActivity;
import com.norsaza.vlsmulti.Activity.DebitListActivity;
import com.norsaza.vlsmulti.Activity.EBActivity;
import com.norsaza.vlsmulti.Activity.LastTenRechargeActivity;
import com.norsaza.vlsmulti.Activity.LoginActivity;
import com.norsaza.vlsmulti.Activity.MainActivity;
import com.norsaza.vlsmulti.Activity.MainActivityDistributor;
import com.norsaza.vlsmulti.Activity.MoneyTransferActivity;
import com.norsaza.vlsmulti.Activity.PrepaidActivity;
import com.norsaza.vlsmulti.Activity.ReportActivity;
import com.norsaza.vlsmulti.Activity.RetailerShopListActivity;
import com.norsaza.vlsmulti.Activity.SearchTransactionActivity;
import com.norsaza.vlsmulti.Activity.SignupActivity;
import com.norsaza.vlsmulti.Activity.ViewUserActivity;
import com.norsaza.vlsmulti.Service.GetBalanceService;
import com.vlsmulti.annaiec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class EntryTest extends AppTest {
    @Test
    public void pinRefusesShortPinsThenSavesItAndRetailerLoginOpensHome() {
        // Walks the first-run path. An empty PIN and then a three-digit PIN are each refused with
        // a toast. A four-digit PIN is stored under pinKey in the mPinpref preferences, and the
        // screen then hands over to login.
        Activity pin = start(CreatePinActivity.class);
        click(pin, R.id.btn_ok);
        assertEquals("Please Create Pin", ShadowToast.getTextOfLatestToast());
        type(pin, R.id.et_pwd, "123");
        click(pin, R.id.btn_ok);
        assertEquals("Atleast Minimum 4 digit", ShadowToast.getTextOfLatestToast());
        // The toast alone cannot show that navigation was blocked, so the test also proves that
        // the short PIN started no activity.
        assertNull(shadowOf(pin).peekNextStartedActivity());
        type(pin, R.id.et_pwd, "1234");
        click(pin, R.id.btn_ok);
        assertEquals("1234", pin.getSharedPreferences("mPinpref", Context.MODE_PRIVATE).getString("pinKey", null));
        // `follow` is expected to yield the LoginActivity that the saved PIN launched, which
        // checks that PIN creation leads to login.
        Activity login = follow(pin, LoginActivity.class);
        signIn(login, "9840000002", "ret1002");
        Activity home = follow(login, MainActivity.class);
        // The shop name in the toolbar comes from the server after home opens, so the test polls
        // for it rather than reading it once.
        waitFor(() -> "Lakshmi Mobiles".equals(text(home, R.id.toolbar_end)));
        // remember-me was not ticked for this sign-in, so a fresh login screen shows an empty
        // username, unlike the distributor test below.
        assertEquals("", text(start(LoginActivity.class), R.id.et_username));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // Each click supplies one more piece. An empty username puts an error on that field. With
        // a username but no password, the error moves to the password field. A wrong password
        // reaches the server and is rejected by toast.
        Activity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertNotNull(((EditText) login.findViewById(R.id.et_username)).getError());
        type(login, R.id.et_username, "9840000002");
        click(login, R.id.btn_login);
        assertNotNull(((EditText) login.findViewById(R.id.et_password)).getError());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("Invalid Username or password");
        // Idling two seconds of main-looper time lets any delayed navigation run before the test
        // asserts that nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void distributorLoginOpensDistributorHomeAndIsRemembered() {
        Activity login = start(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.rememberMe)).setChecked(true);
        // With rememberMe ticked, a successful sign-in must persist both credentials and the
        // checkbox state, and a later LoginActivity restores them into its fields.
        signIn(login, "9840000001", "admin123");
        // The distributor account lands on MainActivityDistributor, not on the retailer's
        // MainActivity.
        follow(login, MainActivityDistributor.class);
        Activity again = start(LoginActivity.class);
        assertEquals("9840000001", text(again, R.id.et_username));
        assertEquals("admin123", text(again, R.id.et_password));
        assertTrue(((CheckBox) again.findViewById(R.id.rememberMe)).isChecked());
    }

    @Test
    public void signupRegistersRetailerAndOkOpensLogin() {
        Activity login = start(LoginActivity.class);
        click(login, R.id.link_signup);
        Activity signup = follow(login, SignupActivity.class);
        type(signup, R.id.et_mobileNum, "9840000099");
        type(signup, R.id.et_shopName, "Kavin Mobiles");
        click(signup, R.id.btn_signup);
        Dialog dialog = waitForDialog();
        assertEquals("Success", text(dialog, R.id.success_view));
        assertTrue(text(dialog, R.id.tv_success).startsWith("User Kavin Mobiles created"));
        // The new account is checked on the server side: it exists, looked up by its mobile
        // number, with a zero balance.
        assertEquals("0.00", server.balance("9840000099"));
        // Pressing OK on the result dialog is what sends the user back to the login screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        follow(signup, LoginActivity.class);
    }

    @Test
    public void signupRefusesEmptyFieldsAndTakenMobile() {
        Activity signup = start(SignupActivity.class);
        click(signup, R.id.btn_signup);
        assertNotNull(((EditText) signup.findViewById(R.id.et_mobileNum)).getError());
        type(signup, R.id.et_mobileNum, "9840000003");
        click(signup, R.id.btn_signup);
        assertNotNull(((EditText) signup.findViewById(R.id.et_shopName)).getError());
        type(signup, R.id.et_shopName, "Other Shop");
        click(signup, R.id.btn_signup);
        // Both fields pass local checks here, so the taken mobile 9840000003 is rejected by the
        // server as a Failed dialog rather than as a field error.
        Dialog dialog = waitForDialog();
        assertEquals("Failed", text(dialog, R.id.success_view));
        assertEquals("Username 9840000003 is already taken", text(dialog, R.id.tv_success));
    }

    @Test
    public void retailerHomeShowsAccountStartsServiceAndOpensEachScreen() {
        retailer();
        // Home is started directly after retailer(), without going through the login screen.
        Activity home = start(MainActivity.class);
        // The toolbar name and the scrolling welcome text both load from the server, so the wait
        // covers both before the balance and mobile number are read.
        waitFor(() -> "Lakshmi Mobiles".equals(text(home, R.id.toolbar_end))
                && text(home, R.id.mMoveText).startsWith("Welcome to Annai Recharge"));
        assertEquals("Balance : 5000.00", text(home, R.id.tv_balance));
        assertEquals("9840000002", text(home, R.id.toolbar_start));
        // Opening home must also start GetBalanceService. getNextStartedService removes the
        // recorded start, so it is read once only.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetBalanceService.class.getName(), service.getComponent().getClassName());
        // Buttons and screens are matched by position. For example, the fourth button,
        // btn_lastTenRecharge, must open the fourth class, LastTenRechargeActivity.
        opensEach(home, new int[]{R.id.btn_prepaid, R.id.btn_dth, R.id.btn_eb, R.id.btn_lastTenRecharge,
                        R.id.btn_report, R.id.btn_searchTransaction, R.id.btn_moneyTransfer, R.id.btn_dmr,
                        R.id.btn_bankDetails, R.id.btn_customerCare},
                PrepaidActivity.class, DTHActivity.class, EBActivity.class, LastTenRechargeActivity.class,
                ReportActivity.class, SearchTransactionActivity.class, MoneyTransferActivity.class, DMR.class,
                BankDetailsActivity.class, CustomerCareActivity.class);
    }

    @Test
    public void distributorHomeShowsAccountAndOpensEachScreen() {
        distributor();
        Activity home = start(MainActivityDistributor.class);
        waitFor(() -> "Sri Annai Distributors".equals(text(home, R.id.toolbar_end))
                && text(home, R.id.mMoveText).startsWith("Welcome to Annai Recharge"));
        // The distributor account shows its own balance, 50000.00, against 5000.00 for the
        // retailer.
        assertEquals("Balance : 50000.00", text(home, R.id.tv_balance));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetBalanceService.class.getName(), service.getComponent().getClassName());
        opensEach(home, new int[]{R.id.btn_amountTransfer, R.id.btn_debitList, R.id.btn_report, R.id.btn_addUser,
                        R.id.btn_retailerShopList, R.id.btn_viewUser, R.id.btn_bankDetails},
                AmountTransferActivity.class, DebitListActivity.class, ReportActivity.class, AddUserActivity.class,
                RetailerShopListActivity.class, ViewUserActivity.class, BankDetailsActivity.class);
    }

    @Test
    public void bankDetailsListsCompanyAccounts() throws Exception {
        retailer();
        // fromHome opens MainActivity, clicks btn_bankDetails and returns the BankDetailsActivity
        // it started.
        Activity bank = fromHome(MainActivity.class, R.id.btn_bankDetails, BankDetailsActivity.class);
        // The first of the two rows is checked field by field; the second only by its account
        // number, which tells the two accounts apart.
        List<View> rows = rows(bank.findViewById(R.id.bankDetailsRecyclerView), 2);
        View first = rows.get(0);
        assertEquals("State Bank of India", text(first, R.id.tv_BankName));
        assertEquals("Annai Recharge Services", text(first, R.id.tv_AccountName));
        assertEquals("30112345678", text(first, R.id.tv_AccountNumber));
        assertEquals("T Nagar, Chennai", text(first, R.id.tv_branch));
        assertEquals("SBIN0001234", text(first, R.id.tv_ifsc));
        assertEquals("6012345678", text(rows.get(1), R.id.tv_AccountNumber));
        // After serverErrors(), a newly started bank screen must report Connection Error instead
        // of listing accounts.
        serverErrors();
        start(BankDetailsActivity.class);
        waitForError("Connection Error");
    }

    @Test
    public void customerCareListsNumbersAndTappingOneCallsIt() {
        retailer();
        Activity care = fromHome(MainActivity.class, R.id.btn_customerCare, CustomerCareActivity.class);
        List<View> rows = rows(care.findViewById(R.id.customerCare_recycler_view), 3);
        assertEquals("Recharge support", text(rows.get(0), R.id.tv_customerCareName));
        assertEquals("9840022222", text(rows.get(1), R.id.tv_customerCareNum));
        // Tapping the number view places the call. The intent is ACTION_CALL with a tel: URI, so
        // the number is dialled directly rather than opened in a dialer.
        rows.get(1).findViewById(R.id.tv_customerCareNum).performClick();
        Intent call = shadowOf(care).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9840022222", call.getDataString());
    }

    @Test
    public void balanceServiceToastsWhenRunningAndDestroyed() {
        // create() alone triggers the running toast, which is awaited because it may come later;
        // destroy() must show its toast by the time it returns.
        ServiceController<GetBalanceService> service = Robolectric.buildService(GetBalanceService.class).create();
        waitForToast("Service is running");
        service.destroy();
        assertEquals("Service is Destroyed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensToastConnectionErrorWhenServerIsDown() {
        // With the server stopped, every screen that contacts it on start or on a click must toast
        // Connection Error.
        server.stop();
        retailer();
        Activity login = start(LoginActivity.class);
        type(login, R.id.et_username, "9840000002");
        type(login, R.id.et_password, "ret1002");
        click(login, R.id.btn_login);
        waitForToast("Connection Error");
        Activity signup = start(SignupActivity.class);
        type(signup, R.id.et_mobileNum, "9840000099");
        type(signup, R.id.et_shopName, "Kavin Mobiles");
        // Clearing the toast record before each attempt makes sure the awaited toast comes from
        // this screen and not from the previous one.
        ShadowToast.reset();
        click(signup, R.id.btn_signup);
        waitForToast("Connection Error");
        // MainActivity, bank details and customer care each fetch data as they start, so starting
        // them is enough to hit the stopped server.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, BankDetailsActivity.class,
                CustomerCareActivity.class)) {
            ShadowToast.reset();
            start(screen);
            waitForToast("Connection Error");
        }
    }

    /**
     * Fills both fields and submits, then idles the main looper one second at a time until the
     * login screen has started some activity. It does not check which activity; callers use follow
     * for that.
     */
    private static void signIn(Activity login, String user, String password) {
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(login).peekNextStartedActivity() != null;
        });
    }

    /**
     * Clicks each button in turn and compares the next started activity with the class at the same
     * index. buttons and screens must be the same length. Each read consumes that start, so a
     * button that starts nothing gives a null intent and the test fails.
     */
    private static void opensEach(Activity home, int[] buttons, Class<?>... screens) {
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
