package com.norsaza.vlsmulti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norsaza.vlsmulti.Activity.CreatePinActivity;
import com.norsaza.vlsmulti.Activity.LoginActivity;
import com.norsaza.vlsmulti.Activity.MainActivity;
import com.vlsmulti.annaiec.R;

import org.junit.Test;

import java.time.Duration;

public class EntryTest extends AppTest {
    @Test
    public void pinThenLoginOpensRetailerHome() {
        Activity pin = start(CreatePinActivity.class);
        type(pin, R.id.et_pwd, "1234");
        click(pin, R.id.btn_ok);
        Activity login = follow(pin, LoginActivity.class);
        type(login, R.id.et_username, "9840000002");
        type(login, R.id.et_password, "ret1002");
        click(login, R.id.btn_login);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        Activity home = follow(login, MainActivity.class);
        waitFor(() -> "Lakshmi Mobiles".equals(text(home, R.id.toolbar_end)));
    }
}
