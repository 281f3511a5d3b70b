/*
 * Stores notification messages in a "notification" table and reads or prunes them through a
 * content provider. The static createTable and recreateTable run against the raw SQLCipher
 * database during schema setup. The instance methods go only through the ContentResolver at
 * notificationUri. toContentValues and fromCursor map the message and time columns in each
 * direction.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdetec.dhl.model.Notification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class NotificationDao {

    /**
     * Every insert, query and delete in this class is routed to the provider by this URI, so it
     * must match the provider's notification path.
     */
    public static final Uri notificationUri = Uri.parse("content://com.ixdetec.dhl.provider/notification");

    private ContentResolver resolver;

    public NotificationDao(Context context) {
        resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase db) {

        final String notification = "CREATE TABLE notification(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "message TEXT," +
                "time TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
                ");";
        db.execSQL(notification);
    }

    private ContentValues toContentValues (Notification notification) {

        ContentValues values = new ContentValues();

        values.put("message", notification.getMessage());
        values.put("time", notification.getTime());

        return values;
    }

    /**
     * Drops every stored notification. Neither version is read, so any upgrade leaves the
     * table rebuilt and empty.
     */
    public static void recreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notification");
        createTable(db);
    }

    public void insert(Notification notification) {
        ContentValues values = toContentValues(notification);
        resolver.insert(notificationUri, values);
    }

    public List<Notification> getNotifications() {

        List<Notification> notifications = new ArrayList<>();

        // Sorting by _id DESC puts the most recently inserted rows first, since AUTOINCREMENT ids
        // only grow. A null or empty cursor yields an empty list.
        Cursor cursor = resolver.query(notificationUri, null, null, null, "_id DESC");

        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {

                do {
                    notifications.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }


        return notifications;
    }

    /**
     * Only message and time are copied; _id is not read, so the returned objects carry no row id.
     */
    private Notification fromCursor(Cursor cursor) {
        Notification notification = new Notification();

        notification.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        notification.setTime(cursor.getString(cursor.getColumnIndex("time")));

        return notification;
    }


    /**
     * Returns the provider's count of deleted rows. Calendar.add goes back one calendar month and
     * clamps the day, so the 31st of a month maps to the last day of a shorter previous month.
     */
    public int deleteOld() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MONTH, -1);

        // The cutoff is appended to the selection as a millisecond number rather than passed as a
        // selection argument.
        String selection  = "time <= " + calendar.getTimeInMillis();

        return resolver.delete(notificationUri, selection, null);
    }
}
