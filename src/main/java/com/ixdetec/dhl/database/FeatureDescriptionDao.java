/*
 * Stores per-site description messages keyed by site detail id and country id, reached through the
 * provider's FeatureDescription URI. insertDescriptions writes lists of parsed Description
 * objects, updateDescription overwrites them, and deleteBySiteId removes them per site.
 * getDescription reads back the message for one site and country. Rows carry no unique constraint,
 * so calling deleteBySiteId before insertDescriptions is what replaces a site's set rather than
 * adding duplicates.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdetec.dhl.apputil.DebugLog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FeatureDescriptionDao {

    public static final Uri CONTENT_URI = Uri.parse("content://com.ixdetec.dhl.provider/FeatureDescription");
    private ContentResolver resolver;

    public FeatureDescriptionDao(Context context) {
        resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE FeatureDescription(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "SITE_DETAIL_ID TEXT, "
                + "COUNTRY_ID TEXT, "
                + "DESCRIPTION TEXT);");
    }

    /* Updates the rows of the site with the first description only */
    public int updateDescription(String siteDetailId, List<Description> descriptions) {
        // A null or empty list skips the query and returns 0.
        if (descriptions != null && !descriptions.isEmpty() && descriptions.size() > 0) {
            // Every row of the site, whatever its country, receives the first entry's country id
            // and message.
            ContentValues values = toContentValues(siteDetailId, descriptions.get(0));
            int updated = resolver.update(CONTENT_URI, values, "SITE_DETAIL_ID = ?",
                    new String[] { siteDetailId });
            DebugLog.logVerbose("tag", "Update count : " + updated);
            return updated;
        }
        return 0;
    }

    /**
     * The version arguments are ignored; the table is always dropped and recreated empty.
     */
    public static void recreateTable(SQLiteDatabase database, int oldV, int newV) {
        database.execSQL("DROP TABLE IF EXISTS FeatureDescription");
        createTable(database);
    }

    /**
     * Returns 0 for a null or empty list; otherwise all rows go in one provider transaction and
     * the count equals the list size.
     */
    public int insertDescriptions(String siteDetailId, List<Description> descriptions) {
        if (descriptions == null || descriptions.isEmpty()) {
            return 0;
        }

        ContentValues[] values = new ContentValues[descriptions.size()];

        for (int i = 0; i < descriptions.size(); i++) {
            values[i] = toContentValues(siteDetailId, descriptions.get(i));
        }

        int inserted = resolver.bulkInsert(CONTENT_URI, values);
        DebugLog.logVerbose("tag", "inserted records : " + inserted);

        return inserted;
    }

    public int deleteBySiteId(String siteDetailId) {
        String where = "SITE_DETAIL_ID = ?";
        String[] whereArgs = new String[] { siteDetailId };

        int deleted = resolver.delete(CONTENT_URI, where, whereArgs);

        DebugLog.logVerbose("tag", "Deleted Records : " + deleted);

        return deleted;
    }

    /**
     * Returns the message of the first matching row, or an empty string when no row matches or the
     * cursor is null; each path closes the cursor before returning.
     */
    public String getDescription(String siteDetailId, String countryId) {
        String where = "SITE_DETAIL_ID = ? AND COUNTRY_ID = ?";
        String[] whereArgs = new String[] { siteDetailId, countryId };

        Cursor cursor = resolver.query(CONTENT_URI, null, where, whereArgs, null);

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Description description = fromCursor(cursor);
                cursor.close();
                return description.getMessage();
            } else {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return "";
    }

    /**
     * The Description's message is stored under the DESCRIPTION column, which fromCursor reads
     * back.
     */
    private ContentValues toContentValues(String siteDetailId, Description description) {
        ContentValues values = new ContentValues();
        values.put("SITE_DETAIL_ID", siteDetailId);
        values.put("COUNTRY_ID", description.getCountryId());
        values.put("DESCRIPTION", description.getMessage());
        return values;
    }

    private Description fromCursor(Cursor cursor) {
        Description description = new Description();
        description.setCountryId(cursor.getString(cursor.getColumnIndex("COUNTRY_ID")));
        description.setMessage(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
        return description;
    }

    /**
     * A null selection removes every row of the table.
     */
    public int deleteAll() {
        return resolver.delete(CONTENT_URI, null, null);
    }
}
