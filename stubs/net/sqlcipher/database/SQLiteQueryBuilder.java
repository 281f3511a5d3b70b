package net.sqlcipher.database;

import android.database.Cursor;

// Stand-in for SQLCipher's SQLiteQueryBuilder: android's builder, querying the stand-in database.
public class SQLiteQueryBuilder extends android.database.sqlite.SQLiteQueryBuilder {
    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder) {
        return query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
