/*
 * Opens the encrypted database file, creates all six tables on first open and rebuilds them on any
 * version change. Every upgrade, whatever the old version, drops and recreates each table, so
 * cached rows are lost and must be fetched again. Upgrades from versions below 19 also clear the
 * app preferences.
 */
package com.ixdetec.dhl.database;

import android.content.Context;

import com.ixdetec.dhl.apputil.AppPrefs;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes every table.
     */
    private static final int DATABASE_VERSION = 24;
    private static final String DATABASE_NAME = "DHL.db";
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase db) {
        CategoryDao.createTable(db);
        SiteDao.createTable(db);
        SettingsDao.createTable(db);
        FeatureDescriptionDao.createTable(db);
        HomeModuleDao.createTable(db);
        NotificationDao.createTable(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CategoryDao.recreateTable(db, oldVersion, newVersion);
        SiteDao.recreateTable(db, oldVersion, newVersion);
        SettingsDao.recreateTable(db, oldVersion, newVersion);
        FeatureDescriptionDao.recreateTable(db, oldVersion, newVersion);
        HomeModuleDao.recreateTable(db, oldVersion, newVersion);
        NotificationDao.recreateTable(db, oldVersion, newVersion);
        if (oldVersion < 19) {
            AppPrefs.clearPreferences(context);
        }
    }

}
