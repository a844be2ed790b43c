/*
 * Base for database helpers whose subclasses supply the database through openDB, and isRowExisted
 * answers whether any row's column equals a given value.
 */
package com.mobile.control.home.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDBUtil {

    /**
     * isRowExisted closes whatever this returns, so each call should hand back a newly opened
     * database.
     */
    protected abstract SQLiteDatabase openDB();

    /**
     * isRowExisted:whether the table has a row whose column equals the value. <br>
     */
    protected boolean isRowExisted(String table, String column, String value) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = openDB();
            c = db.query(table, null, column + "=?", new String[]{value}, null, null, null);
            return c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
