/*
 * Starts the main activity with a stored PIN, opens the account tab and checks the version text.
 * It then fills the PIN-change form with inputs that each draw a different warning toast before a
 * valid change. Last, it clicks the fingerprint box and checks that a flag is saved in
 * preferences.
 */
package com.seldetro.mywarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the profile tab's version, PIN change and fingerprint box. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Fills current, new and confirm PIN in that order; each test call reads the latest toast
     * straight after, with no separate submit step.
     */
    private void change(MainActivity main, String current, String newPin, String confirm) {
        type(main, R.id.ct_password, current);
        type(main, R.id.new_password, newPin);
        type(main, R.id.con_password, confirm);
    }

    @Test
    public void changesThePinAndSavesTheFingerprintBox() {
        // commit() writes the PIN synchronously, so it is stored before startMain runs.
        prefs().edit().putString("WARE_HOUSE_KEY", "1234").commit();
        MainActivity main = startMain();
        tab(main, R.id.navigation_account);
        assertEquals("Version 1.0", text(main, R.id.version));

        change(main, "", "5678", "5678");
        assertEquals("Enter some pin", ShadowToast.getTextOfLatestToast());
        change(main, "12", "5678", "5678");
        assertEquals("Enter pin fully", ShadowToast.getTextOfLatestToast());
        change(main, "1234", "5678", "5679");
        assertEquals("New pin and confirm pin do not match.", ShadowToast.getTextOfLatestToast());
        change(main, "1111", "5678", "5678");
        assertEquals("Entered current pin is wrong.", ShadowToast.getTextOfLatestToast());
        // The rejected wrong-PIN attempt must leave the stored PIN at 1234.
        assertEquals("1234", prefs().getString("WARE_HOUSE_KEY", ""));
        change(main, "1234", "5678", "5678");
        assertEquals("5678", prefs().getString("WARE_HOUSE_KEY", ""));
        // A successful change empties the current-PIN field.
        assertEquals("", text(main, R.id.ct_password));

        click(main, R.id.enable_fingerprint);
        assertTrue(prefs().getBoolean("ENABLE_FINGERPRINT", false));
    }
}
