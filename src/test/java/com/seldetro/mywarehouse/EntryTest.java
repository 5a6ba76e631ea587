/*
 * Robolectric tests for adding, editing and deleting entries. Each test starts MainActivity over
 * two passwords and one note, opens AddPasswordScreen from the intent MainActivity started, and
 * fills it through the shared helpers. It then hands the screen's result code back to MainActivity
 * by hand, so the reloaded list and the database can be checked together.
 */
package com.seldetro.mywarehouse;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.List;

/** Jobs 9 to 12: adding, editing and deleting passwords and notes. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest extends AppTest {
    MyDBHelper db;
    MainActivity main;

    @Before
    public void seed() {
        db = new MyDBHelper(app);
        db.insertPassword(new Passwords("Email", 1, "ann", "secret1", "Gmail", 25, 0, "work"));
        db.insertPassword(new Passwords("Bank", 2, "bob", "Pa55word", "Barclays", 75, 1, ""));
        db.insertPassword(new Passwords("Shopping", "milk and eggs", 0));
        main = startMain();
    }

    /** Types into a field, presses Save and returns the Snackbar's message. */
    private static String saveWith(Activity screen, int field, String value) {
        // Only the named field changes and earlier input stays, so successive calls add one field
        // at a time and step through the validation messages in order.
        type(screen, field, value);
        click(screen, R.id.save);
        return text(screen, android.support.design.R.id.snackbar_text);
    }

    private static String title(AddPasswordScreen screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    /** Hands the screen's result back to MainActivity, which reloads the list on RESULT_OK. */
    private void finish(Intent started, Activity screen) {
        assertTrue(screen.isFinishing());
        // Robolectric does not deliver the result on its own, so it is passed in explicitly with
        // the code the screen set.
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), null);
        idle();
    }

    private static void yes() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void fabAddsAPasswordAfterItsChecks() {
        ((RecyclerView) main.findViewById(R.id.rv_categories)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The strip tap just before this selects Email at position 1, which shows that the add
        // screen's spinner starts on the strip's category.
        click(main, R.id.fab);
        Intent started = nextStarted(main);
        AddPasswordScreen add = open(started);
        Spinner category = add.findViewById(R.id.categories);
        assertEquals(1, category.getSelectedItemPosition());

        // Position 0 is rejected as no category, before the sub-category is checked.
        category.setSelection(0);
        assertEquals("Select a Category..!", saveWith(add, R.id.sub_category, "G"));
        category.setSelection(1);
        // A single character fails the length rule, which asks for more than 2.
        assertEquals("Enter a Sub-category of length more than 2 chars..!", saveWith(add, R.id.sub_category, "G"));
        assertEquals("Enter a Username..!", saveWith(add, R.id.sub_category, "Github"));
        assertEquals("Enter a Password..!", saveWith(add, R.id.username, "dave"));
        // None of the failed saves wrote a row.
        assertEquals(2, db.getAllPasswords(0, 0).size());

        type(add, R.id.password, "Secret99");
        // The toolbar save icon saves, just as the Save button does.
        click(add, R.id.save_icon);
        finish(started, add);
        // The list is still filtered to Email, now with the new Github entry first.
        assertEquals(asList("Github", "Gmail"), shown(main));
        Passwords saved = db.getAllPasswords(0, 1).get(0);
        assertEquals("Email", saved.getCategory());
        assertEquals("Secret99", saved.getPassword());
        // 75 is the level the screen gave Secret99.
        assertEquals(75, saved.getSecurityLevel());
    }

    @Test
    public void notesTabListsAndAddsNotes() {
        tab(main, R.id.navigation_notes);
        // The notes tab lists only the note and none of the passwords.
        assertEquals(asList("Shopping"), shown(main));
        click(main, R.id.fab);
        Intent started = nextStarted(main);
        AddPasswordScreen add = open(started);
        assertEquals("Add Notes", title(add));
        assertEquals("Enter a Header..!", saveWith(add, R.id.header, ""));
        assertEquals("Enter a Header of length more than 2 chars..!", saveWith(add, R.id.header, "T"));
        assertEquals("Enter a Notes..!", saveWith(add, R.id.header, "Todo"));
        type(add, R.id.notes, "buy bread");
        click(add, R.id.save);
        finish(started, add);
        List<String> notes = shown(main);
        // The order is not asserted, only that both notes are present and nothing else is.
        assertTrue(notes.containsAll(asList("Shopping", "Todo")) && notes.size() == 2);
    }

    @Test
    public void tappingARowEditsIt() {
        row(main, "Gmail").findViewById(R.id.front_layout).performClick();
        Intent started = nextStarted(main);
        AddPasswordScreen edit = open(started);
        assertEquals("Edit Password", title(edit));
        assertEquals("ann", text(edit, R.id.username));
        assertEquals("secret1", text(edit, R.id.password));
        // Spinner position 1 matches Gmail's category id 1.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.categories)).getSelectedItemPosition());
        type(edit, R.id.username, "anna");
        click(edit, R.id.is_fav);
        ImageView heart = edit.findViewById(R.id.is_fav);
        // On the edit screen the favourite shows as the heart's background, which leaves its image
        // empty.
        assertNull(heart.getDrawable());
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getBackground()).getCreatedFromResId());
        click(edit, R.id.save);
        finish(started, edit);
        Passwords gmail = db.getAllPasswords(0, 1).get(0);
        assertEquals("anna", gmail.getUsername());
        assertEquals(1, gmail.isFavourite());
        // There are still two passwords, because saving an edit updates the row instead of
        // inserting a new one.
        assertEquals(2, db.getAllPasswords(0, 0).size());

        tab(main, R.id.navigation_notes);
        row(main, "Shopping").findViewById(R.id.front_layout).performClick();
        edit = open(nextStarted(main));
        assertEquals("Edit Notes", title(edit));
        assertEquals("milk and eggs", text(edit, R.id.notes));
    }

    @Test
    public void deleteFromTheRowOrTheEditScreen() {
        // The row's delete icon asks for confirmation before it removes Gmail.
        row(main, "Gmail").findViewById(R.id.delete_icon).performClick();
        yes();
        assertEquals(asList("Barclays"), shown(main));

        row(main, "Barclays").findViewById(R.id.front_layout).performClick();
        Intent started = nextStarted(main);
        AddPasswordScreen edit = open(started);
        // Edit mode shows the delete button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delete).getVisibility());
        click(edit, R.id.delete);
        yes();
        finish(started, edit);
        assertEquals(0, db.getAllPasswords(0, 0).size());
        // With no passwords left, the empty message is shown.
        assertTrue(main.findViewById(R.id.nodatafound).isShown());
    }
}
