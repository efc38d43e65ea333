/*
 * Drives the app under Robolectric against the school API server, which is started once for the
 * class. The tests run the login, error and reset flows through button clicks, then check toasts,
 * stored preferences, started activities and the portal URL. start() makes AsyncTasks run inline,
 * so one click plus a looper idle completes the request and its callback. next() follows the
 * intent the previous activity started and builds the target activity from it.
 */
package com.oblezo.risingstar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void startSchoolApi() throws Exception {
        school.SchoolApi.start();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Runs pending main-looper work first, so activities started from a posted callback are
        // recorded before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, the intent is null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from the same intent, and setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no toast has been shown, as the empty-form check relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    static LoginActivity start() {
        // doInBackground now runs on the calling thread, so the HTTP call finishes inside
        // performClick. Its result is still delivered through the main looper, which click()
        // idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void signedInParentSeesThePortalFromThenOn() {
        LoginActivity login = start();
        login.user_Mail.setText("9876543210");
        login.user_Pass.setText("star123");
        click(login.btn_login);
        // The TreeMap sorts the keys, so the toString order is fixed.
        assertEquals("{db=rs_2026, email=9876543210, pid=41, pname=Ravi Kumar, sid=risingstar, "
                + "sname=Anu Kumar}", new TreeMap<>(login.getSharedPreferences("loginData", 0).getAll()).toString());
        WebviewActivity portal = next(next(login, MainActivity.class), WebviewActivity.class);
        assertEquals("https://school.example/parent/index.php?sid=risingstar&db=rs_2026&pid=41",
                shadowOf(portal.webView).getLastLoadedUrl());
        // The preferences stay for the rest of the test, so a fresh LoginActivity must go straight
        // to the portal.
        next(Robolectric.buildActivity(LoginActivity.class).setup().get(), WebviewActivity.class);
    }

    @Test
    public void loginErrorsAreTold() {
        LoginActivity login = start();
        // Empty fields give field errors and no toast.
        assertNull(click(login.btn_login));
        assertEquals("Mobile No is required!", login.user_Mail.getError().toString());
        assertEquals("Password is required!", login.user_Pass.getError().toString());
        login.user_Mail.setText("9876543210");
        login.user_Pass.setText("star124");
        assertEquals("Invalid Mobile No or Password", click(login.btn_login));
        login.user_Mail.setText("9000000000");
        assertEquals("Login failed", click(login.btn_login));
        // With no active network, isNetworkAvailable fails and no request is sent.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection", click(login.btn_login));
    }

    @Test
    public void resetGivesAKnownMobileNoANewPassword() {
        LoginActivity login = start();
        click(login.btn_recover);
        ResetActivity reset = next(login, ResetActivity.class);
        reset.user_Mail.setText("9123456780");
        // The server's "Password sent" reply matches neither invalid marker, so the success toast
        // shows and LoginActivity follows.
        assertEquals("New password sent to your Mobile No", click(reset.findViewById(R.id.btn_reset)));
        next(reset, LoginActivity.class);
    }
}
