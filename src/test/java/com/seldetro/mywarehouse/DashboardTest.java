/*
 * Robolectric tests of MainActivity's dashboard. Before each test, seed writes three passwords and
 * one note, pins their timestamps and starts MainActivity. Each test then drives the category
 * strip, sort spinner, heart filter, search box, row buttons or back key, and reads the visible
 * list by sub-category through the shared helpers.
 */
package com.seldetro.mywarehouse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 8, 13, 14 and 16: the dashboard's list, strip, toolbar and rows. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {
    MyDBHelper db;
    MainActivity main;

    @Before
    public void seed() {
        db = new MyDBHelper(app);
        // Gmail and Yahoo share category 1, Barclays is the only favourite, and only Gmail has
        // notes; the filter and search expectations below rest on these values.
        long gmail = db.insertPassword(new Passwords("Email", 1, "ann", "secret1", "Gmail", 25, 0, "work"));
        long barclays = db.insertPassword(new Passwords("Bank", 2, "bob", "Pa55word", "Barclays", 75, 1, ""));
        long yahoo = db.insertPassword(new Passwords("Email", 1, "carl", "x", "Yahoo", 0, 0, ""));
        // The note must stay out of the password list and appear only through search.
        db.insertPassword(new Passwords("Shopping", "milk and eggs", 0));
        // Each pair is a timestamp and then a row id, bound in that order to the two placeholders.
        // This gives Gmail January, Yahoo February and Barclays March, so the date sorts have a
        // fixed order.
        String[][] dates = {{"2026-01-01 10:00:00", "" + gmail}, {"2026-03-01 10:00:00", "" + barclays},
                {"2026-02-01 10:00:00", "" + yahoo}};
        for (String[] date : dates)
            db.getWritableDatabase().execSQL("UPDATE my_password SET timestamp = ? WHERE id = ?", date);
        main = startMain();
    }

    private void tapCategory(int position) {
        RecyclerView strip = main.findViewById(R.id.rv_categories);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void listsPasswordsButNoNotes() {
        // The default order is alphabetical by sub-category, and the Shopping note is absent.
        assertEquals(asList("Barclays", "Gmail", "Yahoo"), shown(main));
        assertEquals(View.GONE, main.findViewById(R.id.nodatafound).getVisibility());
    }

    @Test
    public void categoryStripFiltersTheList() {
        RecyclerView strip = main.findViewById(R.id.rv_categories);
        // The strip has one item per entry of the categories2 array, and position 0 is All.
        assertEquals(main.getResources().getStringArray(R.array.categories2).length, strip.getAdapter().getItemCount());
        View all = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("All", ((TextView) all.findViewById(R.id.category_name)).getText().toString());
        assertTrue(((ImageView) all.findViewById(R.id.icon_view)).getDrawable() instanceof FontDrawable);
        // Position 1 is category 1, so only the two Email entries remain.
        tapCategory(1);
        assertEquals(asList("Gmail", "Yahoo"), shown(main));
        tapCategory(0);
        assertEquals(asList("Barclays", "Gmail", "Yahoo"), shown(main));
    }

    @Test
    public void sortOptionsOrderTheList() {
        Spinner sort = main.findViewById(R.id.sort_options);
        String[][] orders = {{"Barclays", "Gmail", "Yahoo"}, {"Yahoo", "Gmail", "Barclays"},
                {"Barclays", "Yahoo", "Gmail"}, {"Gmail", "Yahoo", "Barclays"}};
        // Option 0 is tested last because selecting the position that is already selected fires no
        // change, so ending on it checks the return to alphabetical order. Option 1 reverses that
        // order, 2 lists newest first (March, February, January) and 3 oldest first.
        for (int option : new int[]{1, 2, 3, 0}) {
            sort.setSelection(option);
            idle();
            assertEquals(asList(orders[option]), shown(main));
        }
    }

    @Test
    public void heartShowsFavouritesOnly() {
        // Only Barclays has favourite 1; a second click clears the filter.
        click(main, R.id.is_fav);
        assertEquals(asList("Barclays"), shown(main));
        click(main, R.id.is_fav);
        assertEquals(asList("Barclays", "Gmail", "Yahoo"), shown(main));
    }

    @Test
    public void searchMatchesTheStartOfSubCategoryUsernameOrNotes() {
        click(main, R.id.search_password);
        assertTrue(main.findViewById(R.id.search_layout).isShown());
        // Lower-case prefixes still match: ya finds the Yahoo sub-category, bo the username bob,
        // and wor the notes text work.
        type(main, R.id.search_value, "ya");
        assertEquals(asList("Yahoo"), shown(main));
        type(main, R.id.search_value, "bo");
        assertEquals(asList("Barclays"), shown(main));
        type(main, R.id.search_value, "wor");
        assertEquals(asList("Gmail"), shown(main));
        // Search also reaches notes: mi matches the note's text, and the note's row leaves the
        // username blank.
        type(main, R.id.search_value, "mi");
        assertEquals(asList("Shopping"), shown(main));
        assertEquals("", ((TextView) row(main, "Shopping").findViewById(R.id.username)).getText().toString());
        type(main, R.id.search_value, "");
        assertEquals(asList("Barclays", "Gmail", "Yahoo"), shown(main));
    }

    @Test
    public void rowHeartTogglesTheFavourite() {
        ImageView heart = row(main, "Gmail").findViewById(R.id.favourite);
        heart.performClick();
        idle();
        // The favourites list now holds Barclays and Gmail; the next line confirms that index 1 is
        // Gmail, so its id can serve for the later check.
        int id = db.getAllFavouties(0, 0).get(1).getId();
        assertEquals("Gmail", db.getPassword(id).getSubCategory());
        heart = row(main, "Gmail").findViewById(R.id.favourite);
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        idle();
        assertEquals(0, db.getPassword(id).isFavourite());
    }

    @Test
    public void copyPutsThePlainPasswordOnTheClipboard() {
        row(main, "Barclays").findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the password as it was entered in seed.
        assertEquals("Pa55word", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExit() {
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
