/*
 * Robolectric tests of the lock flow. launch runs SplashScreen's delay and opens whichever lock it
 * routes to, and enterPin fills in and submits LoginScreen. The tests cover setting and checking
 * the PIN, fingerprint success, failure and fallback, and the lock that MainActivity and
 * AddPasswordScreen start for result on resume, whose result either lets them continue or closes
 * them.
 */
package com.seldetro.mywarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 to 3: the PIN and fingerprint locks, at start and after a pause. */
@RunWith(RobolectricTestRunner.class)
public class LockTest extends AppTest {

    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 1.5 s is enough for the splash to finish and start its next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return open(nextStarted(splash));
    }

    private void enterPin(Activity login, String pin, String confirm) {
        ((EditText) login.findViewById(R.id.pin)).setText(pin);
        ((EditText) login.findViewById(R.id.confirm_pin)).setText(confirm);
        login.findViewById(R.id.unlock).performClick();
    }

    @Test
    public void firstStartSetsThePinAndLaterStartsNeedIt() {
        Activity login = launch();
        assertTrue(login instanceof LoginScreen);
        enterPin(login, "123", "123");
        assertEquals("Enter a 4-digit PIN", ShadowToast.getTextOfLatestToast());
        // With no PIN saved, the confirmation must match, and nothing is started until it does.
        enterPin(login, "1234", "4321");
        assertEquals("PIN and confirm PIN do not match.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        enterPin(login, "1234", "1234");
        assertEquals("1234", prefs().getString("WARE_HOUSE_KEY", ""));
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // LoginScreen was not started for result, so unlock opens MainActivity as a fresh task.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The database is empty here, so the dashboard shows its empty message.
        assertTrue(open(main).findViewById(R.id.nodatafound).isShown());

        login = launch();
        // Once a PIN is stored, the confirm field is hidden and its text is ignored.
        assertEquals(View.GONE, login.findViewById(R.id.confirm_pin).getVisibility());
        enterPin(login, "9999", "");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(login));
        enterPin(login, "1234", "");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void fingerprintUnlocksWhenEnabled() {
        // With the preference set and the shadow sensor reporting hardware and an enrolled finger,
        // launch lands on the fingerprint screen.
        prefs().edit().putBoolean("ENABLE_FINGERPRINT", true).commit();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        Activity lock = launch();
        assertTrue(lock instanceof FingerPrintActivity);
        // A failed match only shows a toast and starts nothing; success goes through
        // LoginScreen.unlock to MainActivity.
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognised", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(lock));
        sensor.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    @Test
    public void fingerprintWithoutSensorFallsBackToThePin() {
        // The default shadow sensor reports no hardware, so onCreate falls through to the PIN
        // screen.
        Activity lock = Robolectric.buildActivity(FingerPrintActivity.class).setup().get();
        assertEquals(LoginScreen.class.getName(), nextStarted(lock).getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    /** The lock screen that MainActivity or AddPasswordScreen started for result 258. */
    private static Intent lockOf(Activity screen) {
        // Reading both queues keeps them in step: the for-result record gives the request code,
        // and nextStarted consumes the same intent from the plain start queue.
        ShadowActivity.IntentForResult lock = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(258, lock.requestCode);
        assertTrue(lock.intent.filterEquals(nextStarted(screen)));
        return lock.intent;
    }

    @Test
    public void pauseLocksAgainAndBackingOutCloses() {
        prefs().edit().putString("WARE_HOUSE_KEY", "1234").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // Pausing and resuming with a PIN saved starts the lock for result 258.
        controller.pause().resume();
        Intent lock = lockOf(main);
        Activity login = open(lock);
        // With a calling activity set, unlock only finishes the lock and starts no second
        // MainActivity.
        shadowOf(login).setCallingActivity(main.getComponentName());
        enterPin(login, "1234", "");
        assertTrue(login.isFinishing());
        assertNull(nextStarted(login));
        shadowOf(main).receiveResult(lock, shadowOf(login).getResultCode(), null);
        // The result of a PIN unlock leaves MainActivity running.
        assertFalse(main.isFinishing());

        controller.pause().resume();
        lock = lockOf(main);
        login = open(lock);
        // Backing out of the lock instead closes MainActivity once its result arrives.
        login.onBackPressed();
        shadowOf(main).receiveResult(lock, shadowOf(login).getResultCode(), null);
        assertTrue(main.isFinishing());

        prefs().edit().putBoolean("ENABLE_FINGERPRINT", true).commit();
        ActivityController<AddPasswordScreen> add = Robolectric.buildActivity(AddPasswordScreen.class).setup();
        add.pause().resume();
        lock = lockOf(add.get());
        // With fingerprint enabled, the lock started on resume is the fingerprint screen.
        assertEquals(FingerPrintActivity.class.getName(), lock.getComponent().getClassName());
        add.pause();
        // A LoginScreen, such as the fingerprint screen's fallback starts, is unlocked with the
        // add screen as its caller.
        login = open(new Intent(app, LoginScreen.class));
        shadowOf(login).setCallingActivity(add.get().getComponentName());
        enterPin(login, "1234", "");
        shadowOf(add.get()).receiveResult(lock, shadowOf(login).getResultCode(), null);
        add.resume();
        // Resuming right after the unlock result starts no new lock.
        assertNull(nextStarted(add.get()));
    }
}
