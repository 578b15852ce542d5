package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.vlsmulti.stub.RechargeServer;
import com.sun.net.httpserver.HttpServer;
import com.vlsmulti.annaiec.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh stand-in server per test, the api.host setting pointed at it,
 * and the steps a user takes on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected RechargeServer server;
    private HttpServer failing;

    @Before
    public void startServer() throws Exception {
        server = RechargeServer.start(0);
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
        System.clearProperty("api.host");
    }

    /** From here on the app talks to a server that answers every request with HTTP 500. */
    protected void serverErrors() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("api.host", "http://127.0.0.1:" + failing.getAddress().getPort());
        ShadowToast.reset();
    }

    /** Sends a request to the server as the app would, and returns its answer. */
    protected String call(String pathAndQuery) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/native/" + pathAndQuery);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stores a login as LoginActivity does after the server accepts it. */
    protected static void loggedIn(String id, String login, String password, String type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", id).putString("userKey", login)
                .putString("passwordKey", password).putString("userTypeKey", type).commit();
    }

    protected static void retailer() {
        loggedIn("1002", "9840000002", "ret1002", "7");
    }

    protected static void distributor() {
        loggedIn("1001", "9840000001", "admin123", "4");
    }

    /** Runs the main looper, where the server's answers land, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the error toast, then checks that no progress dialog is left showing. */
    protected static void waitForError(String text) {
        waitForToast(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog still shows", dialog instanceof ProgressDialog && dialog.isShowing());
        }
        ShadowToast.reset();
    }

    protected static Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens a screen with its button on a home screen, as a user does. */
    protected static <T extends Activity> T fromHome(Class<? extends Activity> home, int button, Class<T> screen) {
        Activity homeScreen = start(home);
        click(homeScreen, button);
        return screen.cast(follow(homeScreen, screen));
    }

    /** Starts the screen that the given one asked to start, with the Intent it sent. */
    protected static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The custom_success dialog a screen shows with the server's answer. */
    protected static Dialog result() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.success_view) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the list holds count rows, lays it out and returns the rows. */
    protected static List<View> rows(View list, int count) {
        RecyclerView rv = (RecyclerView) list;
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Binds row to into the holder that shows row from, as a scrolled list reuses it; returns that row. */
    @SuppressWarnings("unchecked")
    protected static View rebind(View list, int from, int to) {
        RecyclerView rv = (RecyclerView) list;
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Picks the date in the DatePickerDialog that the picker opens. */
    protected static void pick(View picker, LocalDate date) {
        picker.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers "yes" on the confirmation dialog that is showing. */
    protected static void confirm() {
        Dialog dialog = waitForDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
