/*
 * Serves the app's encrypted SQLite tables through content URIs under one authority, which every
 * DAO here reaches via its ContentResolver. onCreate loads the SQLCipher native libraries and
 * opens the database with the application's encryption key, and all operations share that one
 * connection. Each call maps the URI to a code with the matcher, then the code to a table name;
 * the category_district path reads the category table with DISTINCT. bulkInsert wraps each batch
 * in a transaction and is the only operation that calls notifyChange, while query registers the
 * returned cursor for change notifications on its URI.
 */
package com.ixdetec.dhl.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.ixdetec.dhl.mfaandroid.MFAApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class MFAContentProvider extends ContentProvider {

    /**
     * The paths registered in the constructor must match the DAO content URIs exactly, including
     * case, or calls fall to the unknown-URI branches.
     */
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * The match codes only need to differ from one another and from NO_MATCH; their numeric values
     * carry no other meaning.
     */
    private final static int CATEGORY_TABLE = 1;
    private final static int SITELIST_TABLE = 2;
    private final static int SETTINGS_TABLE = 3;
    private final static int FEATURE_DESCRIPTION_TABLE = 6;
    private final static int HOMEMODULE_TABLE = 7;
    private final static int NOTIFICATION_TABLE = 8;
    /**
     * Read-only alias of the category table: only query handles it, applying DISTINCT; insert and
     * getType throw for it, delete returns -1 and update returns 0.
     */
    private final static int CATEGORY_DISTINCT = 5;

    final private static String AUTHORITY = "com.ixdetec.dhl.provider";

    private SQLiteDatabase database;

    public MFAContentProvider() {
        uriMatcher.addURI(AUTHORITY, "category", CATEGORY_TABLE);
        uriMatcher.addURI(AUTHORITY, "category_district", CATEGORY_DISTINCT);
        uriMatcher.addURI(AUTHORITY, "siteList", SITELIST_TABLE);
        uriMatcher.addURI(AUTHORITY, "settings", SETTINGS_TABLE);
        uriMatcher.addURI(AUTHORITY, "FeatureDescription", FEATURE_DESCRIPTION_TABLE);
        uriMatcher.addURI(AUTHORITY, "homeModule", HOMEMODULE_TABLE);
        uriMatcher.addURI(AUTHORITY, "notification", NOTIFICATION_TABLE);
    }

    /**
     * Substitutes an empty set for a null argument, so insert never passes null to the database.
     */
    private ContentValues nonNullValues(ContentValues values){
        return values == null ? new ContentValues() : values;
    }

    /**
     * Tables with a case below insert all rows in one transaction; settings and unmatched URIs
     * fall to the default, which calls insert once per row.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        int uriType = uriMatcher.match(uri);
        int numInserted = 0;

        switch (uriType) {
            case CATEGORY_TABLE:

                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        // insertOrThrow raises an SQLException on a constraint failure, and a
                        // non-positive id is treated the same way, so any failed row aborts the
                        // batch.
                        long _id = database.insertOrThrow("category", null, value);
                        if (_id <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    // Reached only when every row went in; endTransaction in the finally block
                    // then commits, while on any exception it rolls the whole batch back and the
                    // exception reaches the caller.
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    database.endTransaction();
                }
                // The count is the array length, set only after the transaction succeeded; an
                // empty array gives 0.
                numInserted = values.length;
                break;

            case SITELIST_TABLE:

                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = database.insertOrThrow("siteList", null, value);
                        if (_id <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    database.endTransaction();
                }
                numInserted = values.length;
                break;

            case FEATURE_DESCRIPTION_TABLE:

                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = database.insertOrThrow("FeatureDescription", null, value);
                        if (_id <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    database.endTransaction();
                }
                numInserted = values.length;
                break;

            case HOMEMODULE_TABLE:

                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        // homeModule's moduleId uses ON CONFLICT REPLACE, so a duplicate here
                        // replaces the existing row instead of throwing.
                        long _id = database.insertOrThrow("homeModule", null, value);
                        if (_id <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    database.endTransaction();
                }
                numInserted = values.length;
                break;

            case NOTIFICATION_TABLE:

                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long _id = database.insertOrThrow("notification", null, value);
                        if (_id <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    database.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(uri, null);
                } finally {
                    database.endTransaction();
                }
                numInserted = values.length;
                break;

            default:
                return super.bulkInsert(uri, values);
        }
        return numInserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Stays -1 for URIs without a case, including category_district; a null selection deletes
        // every row of the table.
        int itemsDeleted = -1;
        int uriType = uriMatcher.match(uri);

        // Unlike insert and query, this returns a value for an unknown URI instead of throwing.
        switch (uriType) {
            case CATEGORY_TABLE:
                itemsDeleted = database.delete("category", selection, selectionArgs);
                break;

            case SITELIST_TABLE:
                itemsDeleted = database.delete("siteList", selection, selectionArgs);
                break;

            case SETTINGS_TABLE:
                itemsDeleted = database.delete("settings", selection, selectionArgs);
                break;

            case FEATURE_DESCRIPTION_TABLE:
                itemsDeleted = database.delete("FeatureDescription", selection, selectionArgs);
                break;

            case HOMEMODULE_TABLE:
                itemsDeleted = database.delete("homeModule", selection, selectionArgs);
                break;

            case NOTIFICATION_TABLE:
                itemsDeleted = database.delete("notification", selection, selectionArgs);
                break;
        }

        return itemsDeleted;
    }

    /**
     * Returns a directory MIME type for each table URI; category_district and unknown URIs throw
     * IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {

        int uriType = uriMatcher.match(uri);
        String type;
        switch (uriType) {
            case CATEGORY_TABLE:
                type = "vnd.android.cursor.dir/vnd.mastercategory.categoryRecords";
                break;
            case SITELIST_TABLE:
                type = "vnd.android.cursor.dir/vnd.mastercategory.siteList";
                break;
            case SETTINGS_TABLE:
                type = "vnd.android.cursor.dir/vnd.mastercategory.settings";
                break;
            case FEATURE_DESCRIPTION_TABLE:
                type = "vnd.android.cursor.dir/vnd.master.FeatureDescription";
                break;
            case HOMEMODULE_TABLE:
                type = "vnd.android.cursor.dir/vnd.mastercategory.homeModule";
                break;
            case NOTIFICATION_TABLE:
                type = "vnd.android.cursor.dir/vnd.mastercategory.notification";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    /**
     * Returns the table URI with the new row id appended, such as the category URI with /12 for
     * row 12, or null when the database insert fails and returns -1; no change notification is
     * sent.
     */
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues safeValues = nonNullValues(values);
        int uriType = uriMatcher.match(uri);
        long id;

        switch (uriType) {
            case CATEGORY_TABLE:
                id = database.insert("category", null, safeValues);
                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);
                break;

            case SITELIST_TABLE:
                id = database.insert("siteList", null, safeValues);

                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);
                break;

            case SETTINGS_TABLE:
                id = database.insert("settings", null, safeValues);

                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);

                break;

            case FEATURE_DESCRIPTION_TABLE:
                id = database.insert("FeatureDescription", null, safeValues);

                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);

                break;

            case HOMEMODULE_TABLE:
                id = database.insert("homeModule", null, safeValues);

                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);

                break;

            case NOTIFICATION_TABLE:
                id = database.insert("notification", null, safeValues);

                if (id > 0)
                    return ContentUris.withAppendedId(uri, id);

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return null;
    }

    /**
     * Runs before the provider serves calls: the native libraries must be loaded before the helper
     * opens the file, and opening runs the helper's onCreate or onUpgrade as needed.
     */
    public boolean onCreate() {

        SQLiteDatabase.loadLibs(getContext());

        DatabaseHelper helper = new DatabaseHelper(getContext());
        // Every open must supply the same key, since the database file is encrypted with it.
        database = helper.getWritableDatabase(MFAApplication.getEncryptionKey());

        // Returning false signals that the provider failed to start.
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // A fresh builder per call keeps one query's table and distinct settings from leaking into
        // the next.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);

        boolean distinct = false;

        switch (uriType) {
            // No break here: the distinct case falls through to the category case to pick the same
            // table, with distinct set to true.
            case CATEGORY_DISTINCT:
                distinct = true;

            case CATEGORY_TABLE:
                queryBuilder.setTables("category");

                break;

            case SITELIST_TABLE:
                queryBuilder.setTables("siteList");
                break;

            case SETTINGS_TABLE:
                queryBuilder.setTables("settings");
                break;

            case FEATURE_DESCRIPTION_TABLE:
                queryBuilder.setTables("FeatureDescription");
                break;

            case HOMEMODULE_TABLE:
                queryBuilder.setTables("homeModule");
                break;

            case NOTIFICATION_TABLE:
                queryBuilder.setTables("notification");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // This is applied after the switch, so every other table is queried without DISTINCT.
        queryBuilder.setDistinct(distinct);

        // Grouping and having are not used; projection, selection, arguments and sort order pass
        // straight from the caller.
        Cursor cursor = queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);

        // Registers the cursor for change notifications on the queried URI, which bulkInsert's
        // notifyChange triggers for the same table URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Stays 0 for URIs without a case, so an unknown URI looks like no matched rows rather
        // than an error.
        int rowUpdated = 0;
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case CATEGORY_TABLE:

                // Returns the number of rows the selection matched; the DAOs treat 0 as a missing
                // row and insert it instead.
                rowUpdated = database.update("category", values, selection, selectionArgs);
                break;

            case SITELIST_TABLE:

                rowUpdated = database.update("siteList", values, selection, selectionArgs);
                break;

            case SETTINGS_TABLE:
                rowUpdated = database.update("settings", values, selection, selectionArgs);
                break;

            case FEATURE_DESCRIPTION_TABLE:
                rowUpdated = database.update("FeatureDescription", values, selection, selectionArgs);
                break;

            case HOMEMODULE_TABLE:
                rowUpdated = database.update("homeModule", values, selection, selectionArgs);
                break;

            case NOTIFICATION_TABLE:
                rowUpdated = database.update("notification", values, selection, selectionArgs);
                break;
        }

        return rowUpdated;
    }
}
