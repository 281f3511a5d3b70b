/*
 * Keeps a serverUpdatedT value in a "settings" table, read and written through a content provider
 * rather than the database directly. createTable and recreateTable run against the raw SQLCipher
 * database during schema setup. getSettings, save and deleteAll go through the ContentResolver at
 * settingsUri.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdetec.dhl.webservice.response.model.Settings;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingsDao {

    public static final Uri settingsUri = Uri.parse("content://com.ixdetec.dhl.provider/settings");

    private ContentResolver resolver;

    public SettingsDao (Context context) {
        resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase db){

        final String settings = "CREATE TABLE settings(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "serverUpdatedT TEXT" +
                ");";
        db.execSQL(settings);
    }

    private ContentValues toContentValues (Settings settings) {

        ContentValues values = new ContentValues();

        values.put("serverUpdatedT", settings.getServerupdatedt());

        return values;
    }

    /**
     * Drops the stored settings. oldVersion and newVersion are not read.
     */
    public static void recreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS settings");
        createTable(db);
    }

    /**
     * Only the first row of the cursor is read, and no sort order is requested. When the cursor is
     * null or empty, the caller still gets a Settings object with serverupdatedt set to an empty
     * string, so this never returns null.
     */
    public Settings getSettings() {
        Cursor cursor = resolver.query(settingsUri, null, null, null, null);

        Settings settings;

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            settings = fromCursor(cursor);

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }

            settings = new Settings();

            settings.setServerupdatedt("");
        }

        return settings;
    }

    /**
     * Inserts a new row on each call without removing earlier ones; deleteAll clears the table and
     * returns the number of rows removed.
     */
    public void save(Settings settings) {

        ContentValues values = toContentValues(settings);

        resolver.insert(settingsUri, values);
    }

    public int deleteAll() {
        return resolver.delete(settingsUri, null, null);
    }

    private Settings fromCursor(Cursor cursor) {
        Settings settings = new Settings();

        settings.setServerupdatedt(cursor.getString(cursor.getColumnIndex("serverUpdatedT")));

        return settings;
    }

}
