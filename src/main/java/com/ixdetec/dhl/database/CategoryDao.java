/*
 * Keeps a local category table in step with server change lists and answers lookups by parent and
 * child id, going only through the content provider's category URIs. The database helper runs the
 * static table methods at creation and upgrade; the instance methods need a Context to reach the
 * resolver. sync applies deletions first, then updates each changed row by cid, then bulk-inserts
 * the ones no row matched. The queries return plain id lists ordered by ordernumber, and the lists
 * are empty when nothing matches.
 */
package com.ixdetec.dhl.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdetec.dhl.webservice.response.model.Category;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CategoryDao {

    public static final Uri CONTENT_URI = Uri.parse("content://com.ixdetec.dhl.provider/category");
    /**
     * The provider routes this to the same category table but queries it with DISTINCT, so
     * repeated parent ids collapse to one row.
     */
    public static final Uri DISTINCT_CONTENT_URI = Uri.parse("content://com.ixdetec.dhl.provider/category_district");
    private ContentResolver resolver;

    public CategoryDao(Context context) {
        resolver = context.getContentResolver();
    }

    public static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE category(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pid TEXT,"
                + "cid TEXT,"
                + "cname TEXT,"
                + "cimage TEXT,"
                + "mode TEXT, "
                + "ordernumber INTEGER);");
    }

    /**
     * Both version numbers are ignored: any upgrade drops the table and its rows, and it stays
     * empty until the next sync.
     */
    public static void recreateTable(SQLiteDatabase database, int oldV, int newV) {
        database.execSQL("DROP TABLE IF EXISTS category");
        createTable(database);
    }

    public void sync(List<Category> categories) {
        List<Category> addOrUpdates = new ArrayList<>();
        List<Category> deletes = new ArrayList<>();

        for (Category category : categories) {
            String mode = category.getMode();
            if (mode.equalsIgnoreCase("ADD") || mode.equalsIgnoreCase("UPDATE")) {
                addOrUpdates.add(category);
            } else if (mode.equalsIgnoreCase("DELETE")) {
                deletes.add(category);
            }
        }

        // Deletes run before any add or update, so when one list holds both a DELETE and an ADD
        // for the same cid, the row ends up present.
        for (Category delete : deletes) {
            resolver.delete(CONTENT_URI, "cid = ?", new String[]{ delete.getcId() });
        }

        ContentValues[] contentValues = new ContentValues[addOrUpdates.size()];
        int i = 0;

        for (Category addOrUpdate : addOrUpdates) {
            contentValues[i] = toContentValues(addOrUpdate);
            i++;
        }

        List<ContentValues> inserts = new ArrayList<>();

        for (ContentValues value : contentValues) {

            // cid has no unique constraint in the table, so this update-or-insert check is what
            // keeps one row per cid; an update that matches several rows still counts as present.
            int rowsUpdated = resolver.update(CONTENT_URI, value, "cid = ?",
                    new String[]{ value.getAsString("cid") });

            if (rowsUpdated == 0) {
                //records do not exists insert them
                inserts.add(value);
            }
        }

        ContentValues[] insertValues = new ContentValues[inserts.size()];
        // The provider runs this as a single transaction; an empty array inserts nothing.
        resolver.bulkInsert(CONTENT_URI, inserts.toArray(insertValues));
    }

    /**
     * Returns the child cids of the given parent, ordered by ordernumber; the list is empty when
     * no row matches or the cursor is null.
     */
    public List<String> getCategoryIds(String pid) {
        String condition = "pid = ?";
        String[] conditionArgs = new String[] { pid };

        Cursor cursor = resolver.query(CONTENT_URI, new String[]{ "cid" }, condition, conditionArgs,
                "ordernumber");

        List<String> ids = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String cid = cursor.getString(cursor.getColumnIndex("cid"));
                ids.add(cid);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return ids;
    }

    public List<String> getParentIds(String[] cids) {
        // Builds one placeholder per id plus one for the excluded parent; for cids {"a","b"} the
        // selection is cid IN (? ,?) AND pid != ? with arguments {"a","b","0"}.
        String condition = "cid IN (";
        String[] conditionArgs = new String[cids.length + 1];

        List<String> parentIds = new ArrayList<>();

        StringBuilder cidStr = new StringBuilder();
        cidStr.append(condition);
        for (int i = 0; i < cids.length; i++) {
            if (i != 0) {
                cidStr.append(" ,");
            }
            cidStr.append("?");
            conditionArgs[i] = cids[i];
        }
        cidStr.append(")").append(" AND ").append("pid != ?");
        // Parents equal to "0" are left out of the result.
        conditionArgs[cids.length] = "0";

        Cursor cursor = resolver.query(DISTINCT_CONTENT_URI, new String[]{ "pid" },
                cidStr.toString(), conditionArgs, "ordernumber");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                parentIds.add(pid);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return parentIds;
    }

    private ContentValues toContentValues(Category category) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pid", category.getpId());
        contentValues.put("cid", category.getcId());
        contentValues.put("cname", category.getcName());
        contentValues.put("cimage", category.getcImage());
        contentValues.put("mode", category.getMode());
        // The order number must parse as an int, otherwise NumberFormatException stops sync after
        // the deletes have run but before any update or insert.
        contentValues.put("ordernumber", Integer.parseInt(category.getOrderNumber()));

        return contentValues;
    }

    public static Category fromCursor(Cursor cursor) {
        Category category = new Category();

        category.setpId(cursor.getString(cursor.getColumnIndex("pid")));
        category.setcId(cursor.getString(cursor.getColumnIndex("cid")));
        category.setcName(cursor.getString(cursor.getColumnIndex("cname")));
        category.setcImage(cursor.getString(cursor.getColumnIndex("cimage")));
        category.setMode(cursor.getString(cursor.getColumnIndex("mode")));
        // The stored integer comes back as its decimal string, so an order number sent as "07"
        // reads back as "7".
        category.setOrderNumber(String.valueOf((cursor.getInt(cursor.getColumnIndex("ordernumber")))));

        return category;
    }

    public int deleteAll() {
        return resolver.delete(CONTENT_URI, null, null);
    }
}
