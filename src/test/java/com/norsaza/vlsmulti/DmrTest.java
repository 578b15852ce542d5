/*
 * Robolectric tests for the retailer's money-transfer (DMR) screens: the web portal, checking and
 * registering a sender with an SMS one-time code, and listing, verifying, adding, deleting and
 * paying beneficiaries. The helpers chain screens in order: sender() logs in the retailer and
 * checks a mobile number, and otpScreen() and addScreen() build on it, so each test starts from
 * the screen it needs. Sender 9876543210 already exists with one verified beneficiary, while
 * 9123456789 is new. Data is also set up or checked by calling the server's endpoints directly
 * through api(), with the retailer's own credentials added.
 */
package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.Activity.AddBenificiaryActivity;
import com.norsaza.vlsmulti.Activity.AddDMRUserOTPActivity;
import com.norsaza.vlsmulti.Activity.AddUserDMRActivity;
import com.norsaza.vlsmulti.Activity.DMR;
import com.norsaza.vlsmulti.Activity.MainActivity;
import com.norsaza.vlsmulti.Activity.MoneyTransferActivity;
import com.norsaza.vlsmulti.Activity.UserAccountDetails;
import com.norsaza.vlsmulti.sms.SmsHelper;
import com.vlsmulti.annaiec.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class DmrTest extends AppTest {
    @Test
    public void dmrPortalLoadsLoginPageWithStoredLogin() {
        retailer();
        DMR dmr = fromHome(MainActivity.class, R.id.btn_dmr, DMR.class);
        String url = shadowOf((WebView) dmr.findViewById(R.id.webView)).getLastLoadedUrl();
        // The portal opens the server's login page over HTTPS, with the stored username and
        // password in the query.
        assertTrue(url, url.startsWith("https://"));
        assertTrue(url, url.endsWith("/login.php?username=9840000002&password=ret1002"));
        // The first Back only shows a toast; the screen stays open.
        dmr.onBackPressed();
        assertEquals("Please click Back again", ShadowToast.getTextOfLatestToast());
        assertFalse(dmr.isFinishing());
    }

    @Test
    public void dmrPortalLeavesOnSecondBackWithinASecondOnly() {
        retailer();
        DMR dmr = fromHome(MainActivity.class, R.id.btn_dmr, DMR.class);
        dmr.onBackPressed();
        // Letting more than a second pass resets the double-back window, so the next Back counts
        // as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowToast.reset();
        // After the wait this Back is a first press again; the one right after it closes the
        // screen.
        dmr.onBackPressed();
        assertEquals("Please click Back again", ShadowToast.getTextOfLatestToast());
        assertFalse(dmr.isFinishing());
        dmr.onBackPressed();
        assertTrue(dmr.isFinishing());
    }

    @Test
    public void registeredSenderOpensTheirAccounts() {
        // A number the server already knows leads straight to the sender's accounts screen.
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        assertEquals("9876543210", text(accounts, R.id.tv_senderMobile));
    }

    @Test
    public void newSenderIsAskedToRegisterAndBadNumbersAreRefused() {
        // An unknown number leads to the registration form, prefilled with that number.
        Activity add = sender("9123456789", AddUserDMRActivity.class);
        assertEquals("9123456789", text(add, R.id.et_mNumber));
        // Changing the number on the form to one already registered gets refused by the server,
        // and no next screen is opened.
        type(add, R.id.et_mNumber, "9876543210");
        click(add, R.id.btn_AddDmr);
        waitForToast("Sender already registered");
        assertNull(shadowOf(add).getNextStartedActivity());
        Activity check = fromHome(MainActivity.class, R.id.btn_moneyTransfer, MoneyTransferActivity.class);
        // Nine digits are refused locally, before any request is made.
        type(check, R.id.et_senderMobile, "987654321");
        click(check, R.id.btn_checkSender);
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        // The valid number is sent only after the server is stopped, so the failure must come from
        // the connection.
        server.stop();
        type(check, R.id.et_senderMobile, "9876543210");
        click(check, R.id.btn_checkSender);
        waitForToast("Connection Error");
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void newSenderIsRegisteredWithTheOtpReadFromSms() {
        Activity otp = otpScreen("9123456789");
        List<String> sms = server.sentSms();
        String text = sms.get(sms.size() - 1);
        // The sent SMS is the fixed 26-character prefix followed by a six-digit code.
        assertTrue(text, text.matches("Dear customer, your OTP : \\d{6}"));
        // The intent carries one raw PDU in the "3gpp" format, as a received SMS broadcast would.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("919840012345", text)}).putExtra("format", "3gpp");
        // The receiver is called directly with the OTP screen as context, and it fills the code
        // field.
        new SmsHelper().onReceive(otp, received);
        // Dropping the 26-character prefix leaves just the six digits.
        assertEquals(text.substring(26), text(otp, R.id.et_otpValue));
        assertNull(shadowOf(otp).getNextStartedActivity());
        // The next screen is not started at once; the main looper must move on 300 ms before the
        // submission shows up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals("Sender 9123456789 registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9123456789", text(follow(otp, UserAccountDetails.class), R.id.tv_senderMobile));
        assertTrue(otp.isFinishing());
    }

    @Test
    public void otpRefusesEmptyAndWrongCodes() {
        Activity otp = otpScreen("9123456789");
        click(otp, R.id.btn_otpSubmit);
        assertEquals("Please Enter Otp", ShadowToast.getTextOfLatestToast());
        String sent = server.sentSms().get(0).substring(26);
        // Picks a six-digit code that is sure to differ from the one sent.
        type(otp, R.id.et_otpValue, sent.equals("111111") ? "222222" : "111111");
        click(otp, R.id.btn_otpSubmit);
        waitForToast("Invalid OTP");
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void beneficiaryListShowsTheSendersAccounts() {
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        // Index 0 is the sender's existing, already verified beneficiary.
        View row = row(accounts, 0);
        assertEquals("V. Prakash", text(row, R.id.tv_AccName));
        assertEquals("10023456789", text(row, R.id.tv_AccNo));
        assertEquals("7001", text(row, R.id.tv_Benificiary_code));
        Button verify = row.findViewById(R.id.btn_verify);
        assertEquals("Verified", verify.getText().toString());
        // A verified account shows green text on a white button.
        assertEquals(Color.GREEN, verify.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) verify.getBackground()).getColor());
    }

    @Test
    public void verifyingAnAccountMarksItVerified() throws Exception {
        // Adds a second, unverified beneficiary through the API, which lists it after the first.
        addDevi();
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        // The unverified row shows "Verify" in white text.
        Button verify = row(accounts, 1).findViewById(R.id.btn_verify);
        assertEquals("Verify", verify.getText().toString());
        assertEquals(Color.WHITE, verify.getCurrentTextColor());
        verify.performClick();
        Dialog done = waitForDialog();
        assertEquals("Success", text(done, R.id.success_view));
        assertEquals("Account 6012300001 verified: R. Devi", text(done, R.id.tv_success));
        done.findViewById(R.id.btn_ok).performClick();
        Activity reloaded = follow(accounts, UserAccountDetails.class);
        assertEquals("Verified", text(row(reloaded, 1), R.id.btn_verify));
    }

    @Test
    public void transferSendsMoneyAndShowsTheLiveId() {
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        transfer(accounts, "100");
        Dialog done = waitForDialog();
        assertEquals("Success", text(done, R.id.success_view));
        List<Map<String, String>> ledger = server.ledger("1002");
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_success_liveID).getVisibility());
        assertEquals("LiveId : " + ledger.get(ledger.size() - 1).get("liveId"), text(done, R.id.tv_success_liveID));
        // Sending 100 takes 110.00 from the retailer's 5000.00, leaving 4890.00.
        assertEquals("4890.00", server.balance("1002"));
    }

    @Test
    public void transferRefusesEmptyAmountAndShowsFailures() {
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        Dialog form = openTransfer(accounts);
        form.findViewById(R.id.mTransferMoney).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // 6000 is more than the 5000.00 the retailer holds, so the server refuses it.
        transfer(accounts, "6000");
        waitForToast("Insufficient balance");
        server.stop();
        transfer(accounts, "100");
        waitForToast("Connection Error");
        // Neither the refused nor the failed transfer changes the balance.
        assertEquals("5000.00", server.balance("1002"));
    }

    @Test
    public void deletingABeneficiaryReloadsTheListWithoutIt() throws Exception {
        addDevi();
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        // Deletes the first row, the original account, after confirming, so the list reloads with
        // only R. Devi.
        row(accounts, 0).findViewById(R.id.btn_Delete).performClick();
        confirm();
        RecyclerView rv = accounts.findViewById(R.id.accounts_recycler_view);
        // The list reloads with one row left, which is now R. Devi.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("R. Devi", text(row(accounts, 0), R.id.tv_AccName));
        // Reading the list straight from the server shows the deleted code 7001 is gone.
        assertFalse(api("dmr/get_benificiary.php?").contains("7001"));
    }

    @Test
    public void addedBeneficiaryIsStoredAndListed() {
        Activity add = addScreen();
        Spinner banks = add.findViewById(R.id.spn_bankName);
        // The bank spinner fills from the server, here with six entries.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 6);
        assertEquals("9876543210", text(add, R.id.et_MobileNum));
        // Index 1 is the bank that later shows as "Indian Bank" on the new row.
        banks.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(add, R.id.et_accountNum, "6012300001");
        type(add, R.id.et_benificiaryName, "R. Devi");
        type(add, R.id.et_ifscCode, "IDIB000A012");
        click(add, R.id.btn_benificiary);
        confirm();
        // After the add succeeds, the accounts screen is started again and shows the new
        // beneficiary second.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("Beneficiary R. Devi added", ShadowToast.getTextOfLatestToast());
        View row = row(follow(add, UserAccountDetails.class), 1);
        assertEquals("R. Devi", text(row, R.id.tv_AccName));
        assertEquals("IDIB000A012", text(row, R.id.tv_ifscCode));
        assertEquals("Indian Bank", text(row, R.id.tv_BankName));
    }

    @Test
    public void addBeneficiaryRefusesMissingFieldsAndShowsFailures() throws Exception {
        Activity add = addScreen();
        waitFor(() -> ((Spinner) add.findViewById(R.id.spn_bankName)).getAdapter() != null);
        // The form checks account number first, then name; the IFSC and the bank are not checked
        // on this path.
        click(add, R.id.btn_benificiary);
        assertEquals("Please Enter Account number", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_accountNum, "10023456789");
        click(add, R.id.btn_benificiary);
        assertEquals("Please Enter Benificiary name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_benificiaryName, "V. Prakash");
        click(add, R.id.btn_benificiary);
        // An account number the sender already has is refused by the server.
        confirm();
        waitForToast("Beneficiary already added");
        assertNull(shadowOf(add).getNextStartedActivity());
        // With the server answering with errors, the same submission shows the lower-case
        // "Connection error!" dialog.
        serverErrors();
        click(add, R.id.btn_benificiary);
        confirm();
        waitForError("Connection error!");
    }

    @Test
    public void addBeneficiaryWithoutServerSaysConnectionError() {
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        // With the server down the bank list cannot load, so the bank check refuses the form even
        // when account and name are filled.
        server.stop();
        click(accounts, R.id.btn_addBeneficiary);
        Activity add = follow(accounts, AddBenificiaryActivity.class);
        waitForToast("Connection Error!");
        type(add, R.id.et_accountNum, "6012300001");
        type(add, R.id.et_benificiaryName, "R. Devi");
        click(add, R.id.btn_benificiary);
        // Without a loaded bank list, the form stops at the bank check even with account and name
        // filled.
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in as the retailer, checks the given sender number and returns the screen that the
     * check opens, which must be of class next.
     */
    private static Activity sender(String number, Class<? extends Activity> next) {
        retailer();
        Activity check = fromHome(MainActivity.class, R.id.btn_moneyTransfer, MoneyTransferActivity.class);
        type(check, R.id.et_senderMobile, number);
        click(check, R.id.btn_checkSender);
        // The check result arrives later, so the next activity is awaited before it is followed.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        return follow(check, next);
    }

    /**
     * Registers a new sender up to the OTP screen; filling these fields makes the server send the
     * SMS code.
     */
    private static Activity otpScreen(String number) {
        Activity add = sender(number, AddUserDMRActivity.class);
        type(add, R.id.et_mPincode, "600002");
        type(add, R.id.et_mAddress, "7, Car Street");
        type(add, R.id.et_mArea, "Chennai");
        type(add, R.id.et_proof, "Aadhaar");
        click(add, R.id.btn_AddDmr);
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        return follow(add, AddDMRUserOTPActivity.class);
    }

    /**
     * Opens the add-beneficiary form for the registered sender.
     */
    private static Activity addScreen() {
        Activity accounts = sender("9876543210", UserAccountDetails.class);
        click(accounts, R.id.btn_addBeneficiary);
        return follow(accounts, AddBenificiaryActivity.class);
    }

    /**
     * Returns the row view at position i, waiting until the list has more than i items.
     */
    private static View row(Activity accounts, int i) {
        RecyclerView rv = accounts.findViewById(R.id.accounts_recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // A RecyclerView only creates its view holders once measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Opens the transfer dialog for the first beneficiary.
     */
    private static Dialog openTransfer(Activity accounts) {
        row(accounts, 0).findViewById(R.id.btn_transfer).performClick();
        return waitForDialog();
    }

    /**
     * Fills in the amount and sends it; a non-empty amount always closes the dialog, whatever the
     * server then answers.
     */
    private static void transfer(Activity accounts, String amount) {
        Dialog form = openTransfer(accounts);
        ((TextView) form.findViewById(R.id.et_money)).setText(amount);
        form.findViewById(R.id.mTransferMoney).performClick();
        // The dialog closes as soon as a non-empty amount is sent, before any reply.
        assertFalse(form.isShowing());
    }

    /**
     * verify=0 stores the account as unverified, so it shows a "Verify" button.
     */
    private void addDevi() throws Exception {
        api("dmr/add_benificiary.php?accno=6012300001&bank=Indian%20Bank&ifsc=IDIB000A012&name=R.%20Devi&verify=0&");
    }

    /**
     * The caller's path must end in "?" or "&", because the retailer's credentials and the
     * sender's mobile are added straight after it.
     */
    private String api(String pathAndQuery) throws Exception {
        return call(pathAndQuery + "user_id=1002&username=9840000002&password=ret1002&mobile=9876543210");
    }

    /** A GSM SMS-DELIVER PDU with 7-bit packed text. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zero first octet leaves the service-centre address empty; the octet after it is the
        // message's header octet.
        out.write(0);
        out.write(0x04);
        // The address length counts digits, not octets: 12 for "919840012345".
        out.write(from.length());
        out.write(0x91);
        // Digits are packed two to an octet with the nibbles swapped, with an odd count padded by
        // F; "919840012345" gives 0x19, 0x89, 0x04, 0x10, 0x32, 0x54.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        // Protocol identifier and data coding scheme are both zero; the zero coding scheme selects
        // the default 7-bit alphabet that the packing below produces.
        out.write(0);
        out.write(0);
        // A fixed seven-octet timestamp.
        out.write(new byte[]{0x42, 0x11, 0x02, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        // The user-data length counts septets, that is characters, not octets.
        out.write(text.length());
        // The buffer size is the septet bits rounded up to whole octets: 32 characters are 224
        // bits, and (224 + 7) / 8 = 28.
        byte[] ud = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit i * 7; its low bits go into octet bit / 8, and bits
            // shifted past that octet are dropped when the value is stored as a byte.
            int bit = i * 7, c = text.charAt(i);
            ud[bit / 8] |= c << (bit % 8);
            // When the offset is above 1, fewer than 7 bits fit, so the rest spill into the next
            // octet: for i = 1 the offset is 7, so 1 bit lands in octet 0 and c >> 1 puts the
            // other 6 into octet 1.
            if (bit % 8 > 1) {
                ud[bit / 8 + 1] |= c >> (8 - bit % 8);
            }
        }
        out.write(ud, 0, ud.length);
        return out.toByteArray();
    }
}
