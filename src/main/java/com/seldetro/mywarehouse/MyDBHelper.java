/*
 * Stores password and note entries in one SQLite table and converts between rows and Passwords
 * objects. Writes pass the password through enCryptOrDecrypt with true and reads pass it back with
 * false, so callers see the text they stored. The list queries share one pattern: a categoryId
 * above zero selects that category, anything else excludes category 100, and sortOption 0 to 3
 * picks the ORDER BY. Search, count and strength queries span every category.
 */
package com.seldetro.mywarehouse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "my_test_db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "my_password";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_CATEGORY_ID = "category_ID";
    public static final String COLUMN_SUB_CATEGORY = "sub_category";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_SECURITY_LEVEL = "level";
    /**
     * Holds the favourite flag; the favourites and search queries compare it with the string "1".
     */
    public static final String COLUMN_FAVOURITE = "favourite";
    public static final String COLUMN_NOTES = "notes";
    /**
     * Filled in by SQLite on insert and never written by updatePassword, so timestamp sorting
     * follows creation time; its YYYY-MM-DD HH:MM:SS text sorts in time order.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";

    // create table sql query
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_CATEGORY + " TEXT,"
            + COLUMN_CATEGORY_ID + " INTEGER,"
            + COLUMN_USERNAME + " TEXT,"
            + COLUMN_PASSWORD + " TEXT,"
            + COLUMN_SUB_CATEGORY + " TEXT,"
            + COLUMN_SECURITY_LEVEL + " INTEGER,"
            + COLUMN_FAVOURITE + " TEXT,"
            + COLUMN_NOTES + " TEXT,"
            + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
            + ")";
    public MyDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert; id and timestamp are left for
     * SQLite to assign, and the database is closed before returning.
     */
    public long insertPassword(Passwords passwords) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, passwords.getUsername());
        values.put(COLUMN_CATEGORY, passwords.getCategory());
        values.put(COLUMN_CATEGORY_ID, passwords.getCategoryId());
        // Only the transformed form is stored; every read path applies the reverse transform.
        values.put(COLUMN_PASSWORD,
                enCryptOrDecrypt(passwords.getPassword(),true));
        values.put(COLUMN_SUB_CATEGORY, passwords.getSubCategory());
        values.put(COLUMN_SECURITY_LEVEL, passwords.getSecurityLevel());
        values.put(COLUMN_FAVOURITE, passwords.isFavourite());
        values.put(COLUMN_NOTES, passwords.getNotes());
        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }


    /**
     * Expects id to match a row; the result is built from the first row with the password
     * transformed back to its stored text.
     */
    public Passwords getPassword(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{COLUMN_ID, COLUMN_CATEGORY, COLUMN_CATEGORY_ID,
                        COLUMN_USERNAME, COLUMN_PASSWORD, COLUMN_SUB_CATEGORY,
                        COLUMN_SECURITY_LEVEL,COLUMN_FAVOURITE, COLUMN_NOTES,
                        COLUMN_TIMESTAMP}, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // Constructor arguments run id, category, category id, username, password, sub category,
        // level, favourite, notes, timestamp; the three list queries repeat this mapping and must
        // keep the same order.
        Passwords passwords = new Passwords(
                cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY_ID)),
                cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)),
                enCryptOrDecrypt(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)),false),
                cursor.getString(cursor.getColumnIndex(COLUMN_SUB_CATEGORY)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_SECURITY_LEVEL)),
                cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)),
                cursor.getString(cursor.getColumnIndex(COLUMN_NOTES)),
                cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));
        cursor.close();

        return passwords;
    }

    /**
     * Example: categoryId 0 with sortOption 2 builds SELECT * FROM my_password WHERE category_ID
     * != '100' ORDER BY timestamp DESC, listing every non-notes row newest first, while categoryId
     * 100 returns only that category. A sortOption outside 0 to 3 adds no ORDER BY, leaving row
     * order to SQLite.
     */
    public List<Passwords> getAllPasswords(int sortOption,int categoryId) {
        List<Passwords> passwords = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        if(categoryId > 0){
            selectQuery += " WHERE " + MyDBHelper.COLUMN_CATEGORY_ID +
                    " = '" + categoryId + "'";
        }else{
            // everything except the notes category
            selectQuery += " WHERE " + MyDBHelper.COLUMN_CATEGORY_ID +
                    " != '" + 100 + "'";
        }

        // 0 and 1 sort by sub category ascending and descending, 2 puts the newest first, 3 the
        // oldest first.
        switch (sortOption){
            case 0:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " ASC";
                break;
            case 1:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " DESC";
                break;
            case 2:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " DESC";
                break;
            case 3:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty result skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Passwords password = new Passwords(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)),
                        enCryptOrDecrypt(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)),false),
                        cursor.getString(cursor.getColumnIndex(COLUMN_SUB_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_SECURITY_LEVEL)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NOTES)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));

                passwords.add(password);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return passwords;
    }

    /**
     * Same category filter and ordering as getAllPasswords, limited to rows whose favourite column
     * equals "1". The category clause is written inline, so the one bound argument stays aligned
     * with the one placeholder.
     */
    public List<Passwords> getAllFavouties(int sortOption,int categoryId) {
        List<Passwords> passwords = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                + COLUMN_FAVOURITE + " = ? ";
        if(categoryId > 0){
            selectQuery += " AND " + MyDBHelper.COLUMN_CATEGORY_ID +
                    " = '" + categoryId + "'";
        }else{
            // everything except the notes category
            selectQuery += " AND " + MyDBHelper.COLUMN_CATEGORY_ID +
                    " != '" + 100 + "'";
        }
        // Same sort mapping as getAllPasswords.
        switch (sortOption){
            case 0:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " ASC";
                break;
            case 1:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " DESC";
                break;
            case 2:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " DESC";
                break;
            case 3:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"1"});

        if (cursor.moveToFirst()) {
            do {
                Passwords password = new Passwords(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)),
                        enCryptOrDecrypt(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)),false),
                        cursor.getString(cursor.getColumnIndex(COLUMN_SUB_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_SECURITY_LEVEL)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NOTES)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));

                passwords.add(password);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return passwords;
    }

    /**
     * Prefix search over sub category, username and notes in every category; the stored password
     * column is not searched. Example: search "ba" becomes "ba%", matching "bank" but not
     * "abacus", and since SQLite LIKE ignores ASCII case, "Bank" matches too.
     */
    public List<Passwords> getSearchData(
            String search,int sortOption,boolean isFavourite) {
        List<Passwords> passwords = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME +
                " WHERE (" + MyDBHelper.COLUMN_SUB_CATEGORY
                + " LIKE  ? OR "
                + MyDBHelper.COLUMN_USERNAME
                + " LIKE  ? OR "
                + MyDBHelper.COLUMN_NOTES
                + " LIKE  ?)";
        // The favourite placeholder is appended only here, so the argument array below grows from
        // three to four in the same case.
        if(isFavourite)
            selectQuery += " AND "
                    + COLUMN_FAVOURITE + " = ? ";
        // Same sort mapping as getAllPasswords.
        switch (sortOption){
            case 0:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " ASC";
                break;
            case 1:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_SUB_CATEGORY + " DESC";
                break;
            case 2:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " DESC";
                break;
            case 3:
                selectQuery += " ORDER BY " + MyDBHelper.COLUMN_TIMESTAMP + " ASC";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor ;
        // An empty search gives "%", which matches every non-null value in the three columns.
        String pattern = search + "%";
        if(isFavourite)
            cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern, "1"});
        else
            cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern});


        if (cursor.moveToFirst()) {
            do {
                Passwords password = new Passwords(
                        cursor.getInt(cursor.getColumnIndex(COLUMN_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_CATEGORY_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)),
                        enCryptOrDecrypt(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)),false),
                        cursor.getString(cursor.getColumnIndex(COLUMN_SUB_CATEGORY)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_SECURITY_LEVEL)),
                        cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NOTES)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_TIMESTAMP)));

                passwords.add(password);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return passwords;
    }

    /**
     * Counts every row, notes included, by running the full select and reading the cursor's row
     * count.
     */
    public int getPasswordsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Adds up the level of every row in all categories; total stays 0 when the cursor has no row.
     */
    public int getPasswordsStrength() {
        String strengthQuery = "SELECT " + " SUM(" + COLUMN_SECURITY_LEVEL + ")"
                + " FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(strengthQuery, null);
        int total = 0;
        if (cursor.moveToFirst())
            total = cursor.getInt(0);


        cursor.close();
        return total;
    }

    /**
     * Changes only the favourite column and returns the number of rows updated, 0 when no row has
     * this id.
     */
    public int updateFavourite(int id, int isFavourite) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MyDBHelper.COLUMN_FAVOURITE, isFavourite);

        return db.update(MyDBHelper.TABLE_NAME,
                values, MyDBHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Rewrites every column except id and timestamp for the row matching passwords.getId() and
     * returns the updated row count. The password is transformed again, so it must be passed as
     * plain text, as the read methods return it.
     */
    public int updatePassword(Passwords passwords) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MyDBHelper.COLUMN_CATEGORY, passwords.getCategory());
        values.put(MyDBHelper.COLUMN_CATEGORY_ID, passwords.getCategoryId());
        values.put(MyDBHelper.COLUMN_USERNAME, passwords.getUsername());
        values.put(MyDBHelper.COLUMN_PASSWORD,
                enCryptOrDecrypt(passwords.getPassword(),true));
        values.put(MyDBHelper.COLUMN_SUB_CATEGORY, passwords.getSubCategory());
        values.put(MyDBHelper.COLUMN_SECURITY_LEVEL, passwords.getSecurityLevel());
        values.put(MyDBHelper.COLUMN_FAVOURITE, passwords.isFavourite());
        values.put(MyDBHelper.COLUMN_NOTES, passwords.getNotes());

        return db.update(MyDBHelper.TABLE_NAME,
                values, MyDBHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(passwords.getId())});
    }

    /**
     * Deleting an id that matches no row changes nothing.
     */
    public void deletePassword(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(MyDBHelper.TABLE_NAME,
                MyDBHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }


    // reverses the text and shifts every character by one
    private String enCryptOrDecrypt(String stringToConvert, boolean isEncrypt) {
        // stringToConvert must be non-null, since new StringBuilder(null) throws
        // NullPointerException.
        final StringBuilder input = new StringBuilder(stringToConvert);
        StringBuilder builder = new StringBuilder();

        // Example: encoding "ab" reverses it to "ba", then shifts each char up to give "cb";
        // decoding "cb" shifts down to "ba" and reverses back to "ab".
        if (isEncrypt) {
            input.reverse();
            for (char i : input.toString().toCharArray()) {
                // The char cast wraps, so char value 65535 becomes 0 and the decode cast turns 0
                // back into 65535, keeping the round trip exact for any char.
                builder.append((char) (i + 1));
            }
        } else {
            for (char i : input.toString().toCharArray()) {
                builder.append((char) (i - 1));
            }
            builder.reverse();
        }

        return builder.toString();
    }
}
