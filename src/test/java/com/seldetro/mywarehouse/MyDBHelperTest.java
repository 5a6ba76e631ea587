/*
 * A single Robolectric test writes a password and a note through MyDBHelper and reads the raw
 * password column to see that it is not stored as entered. It then checks that getPassword and
 * getAllPasswords return every field as it was written.
 */
package com.seldetro.mywarehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Passwords and notes written through MyDBHelper, the password kept encrypted. */
@RunWith(RobolectricTestRunner.class)
public class MyDBHelperTest extends AppTest {

    @Test
    public void passwordsAndNotesComeBackAsWritten() {
        MyDBHelper db = new MyDBHelper(app);
        long id = db.insertPassword(new Passwords("Bank", 2, "bob", "Pa55word", "Barclays", 75, 1, "pin hint"));
        long note = db.insertPassword(new Passwords("Shopping", "milk and eggs", 0));

        Cursor raw = db.getReadableDatabase().rawQuery("SELECT password FROM my_password WHERE id = ?", new String[]{"" + id});
        raw.moveToFirst();
        // The stored column differs from the plain text while the reads below return Pa55word, so
        // the helper transforms the password in both directions.
        assertNotEquals("Pa55word", raw.getString(0));
        raw.close();

        Passwords bank = db.getPassword(id);
        assertEquals("Bank", bank.getCategory());
        assertEquals(2, bank.getCategoryId());
        assertEquals("bob", bank.getUsername());
        assertEquals("Pa55word", bank.getPassword());
        assertEquals("Barclays", bank.getSubCategory());
        assertEquals(75, bank.getSecurityLevel());
        assertEquals(1, bank.isFavourite());
        assertEquals("pin hint", bank.getNotes());

        // Category 0 returns only the password, not the note, and category 100 returns only the
        // note.
        List<Passwords> passwords = db.getAllPasswords(0, 0);
        assertEquals(1, passwords.size());
        assertEquals("Pa55word", passwords.get(0).getPassword());
        List<Passwords> notes = db.getAllPasswords(0, 100);
        assertEquals(1, notes.size());
        assertEquals(note, notes.get(0).getId());
        // The note's header comes back in the category field, and its password as an empty string.
        assertEquals("Shopping", notes.get(0).getCategory());
        assertEquals("milk and eggs", notes.get(0).getNotes());
        assertEquals("", notes.get(0).getPassword());
    }
}
