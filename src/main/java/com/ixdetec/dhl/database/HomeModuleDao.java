/*
 * Caches module records in the homeModule table through the content provider and returns them
 * sorted by position. sync takes a server change list and removes DELETE entries at once. It then
 * updates ADD and UPDATE entries in place by moduleId and bulk-inserts the ones that match no row.
 * moduleId is declared UNIQUE ON CONFLICT REPLACE, so an insert that carries an existing moduleId
 * replaces that row instead of failing.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdetec.dhl.webservice.response.model.HomeModule;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class HomeModuleDao {

    public static final Uri CONTENT_URI = Uri.parse("content://com.ixdetec.dhl.provider/homeModule");
    private ContentResolver resolver;

    public HomeModuleDao(Context context) {
        resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase database) {
        // On insert, a duplicate moduleId deletes the old row and writes the new one under a fresh
        // _id rather than raising a constraint error.
        database.execSQL("CREATE TABLE homeModule(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "moduleId TEXT UNIQUE ON CONFLICT REPLACE,"
                + "type TEXT,"
                + "siteDetailId TEXT,"
                + "logoImage TEXT,"
                + "bannerImage TEXT,"
                + "position INTEGER,"
                + "mode TEXT);");
    }

    /**
     * Ignores the versions and drops all rows; the table stays empty until the next sync.
     */
    public static void recreateTable(SQLiteDatabase database, int oldV, int newV) {
        database.execSQL("DROP TABLE IF EXISTS homeModule");
        createTable(database);
    }

    /**
     * Returns an empty list when the cursor is null or has no rows.
     */
    public List<HomeModule> getAll() {
        List<HomeModule> modules = new ArrayList<>();
        Cursor cursor = resolver.query(CONTENT_URI, null, null, null, "position");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    modules.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return modules;
    }

    public void sync(List<HomeModule> modules) {
        List<HomeModule> addOrUpdates = new ArrayList<>();

        /*Remove deleted modules from table and prepare list of newly added or updated modules*/
        for (HomeModule module : modules) {
            String mode = module.getMode();
            // The constants come first, so a module with a null mode is skipped rather than
            // throwing; unknown modes are skipped too.
            if ("ADD".equalsIgnoreCase(mode) || "UPDATE".equalsIgnoreCase(mode)) {
                addOrUpdates.add(module);
            } else if ("DELETE".equalsIgnoreCase(mode)) {
                // Deletes run during this first pass, before any update or insert, so an ADD and a
                // DELETE for the same moduleId in one list leave the module present.
                resolver.delete(CONTENT_URI, "moduleId = ?", new String[]{module.getModuleId()});
            }
        }

        ContentValues[] contentValues = new ContentValues[addOrUpdates.size()];
        int i = 0;

        /*convert into content-values*/
        for (HomeModule addOrUpdate : addOrUpdates) {
            contentValues[i] = toContentValues(addOrUpdate);
            i++;
        }

        List<ContentValues> inserts = new ArrayList<>();

        /*Update existing modules*/
        for (ContentValues contentValue : contentValues) {
            int rowsUpdated = resolver.update(CONTENT_URI, contentValue, "moduleId = ?",
                    new String[]{contentValue.getAsString("moduleId")});

            // No row has this moduleId, so the module is new and is queued for insertion.
            if (rowsUpdated == 0) {
                inserts.add(contentValue);
            }
        }

        /*Insert new modules*/
        resolver.bulkInsert(CONTENT_URI, inserts.toArray(new ContentValues[inserts.size()]));
    }

    private ContentValues toContentValues(HomeModule module) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("moduleId", module.getModuleId());
        contentValues.put("type", module.getType());
        contentValues.put("siteDetailId", module.getSiteDetailId());
        contentValues.put("logoImage", module.getLogoImage());
        contentValues.put("bannerImage", module.getBannerImage());
        contentValues.put("mode", module.getMode());
        // Position is stored as an INTEGER, so getAll's ORDER BY position sorts numerically,
        // putting 2 before 10.
        contentValues.put("position", module.getPosition());

        return contentValues;
    }

    private HomeModule fromCursor(Cursor cursor) {
        HomeModule module = new HomeModule();

        module.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
        module.setType(cursor.getString(cursor.getColumnIndex("type")));
        module.setSiteDetailId(cursor.getString(cursor.getColumnIndex("siteDetailId")));
        module.setLogoImage(cursor.getString(cursor.getColumnIndex("logoImage")));
        module.setBannerImage(cursor.getString(cursor.getColumnIndex("bannerImage")));
        module.setMode(cursor.getString(cursor.getColumnIndex("mode")));
        module.setPosition(cursor.getInt(cursor.getColumnIndex("position")));

        return module;
    }

    public int deleteAll() {
        return resolver.delete(CONTENT_URI, null, null);
    }
}
