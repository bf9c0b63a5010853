/*
 * Defines the SQLite schema for the stored PIN table and reads its columns from a Cursor by column
 * name. The create statement makes USER the primary key, so the table holds at most one row per
 * user. Each reader looks up the column index on every call, so the cursor must be positioned on a
 * row of a query that selected that column.
 */
package com.alnolia.fidocombo.authenticator.pin.local;

import android.database.Cursor;

public class PinDAO {
    public static final String Table_Name ="pintbl" ;
    public static final String Col_USER ="USER" ;
    public static final String Col_KEYID ="KEYID" ;
    public static final String Col_VALUE ="VALUE";

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS "+Table_Name;
    }

    public static String getCreateStatement() {
        // All three columns are NOT NULL text, so an insert that leaves out the key id or the
        // value is rejected by SQLite.
        return "CREATE TABLE "+Table_Name +" ( " +
                Col_USER +" TEXT NOT NULL, " +
                Col_KEYID+" TEXT NOT NULL, " +
                Col_VALUE+" TEXT NOT NULL, " +
                "CONSTRAINT sqlite_autoindex_pintbl_1 PRIMARY KEY ("+Col_USER+")" +
                ");" ;
    }

    public static String getKeyId(Cursor cursor){
        // getColumnIndex returns -1 when the query did not select KEYID, and getString then fails
        // instead of returning null.
        return cursor.getString(cursor.getColumnIndex(PinDAO.Col_KEYID));
    }

    public static String getUser(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(PinDAO.Col_USER));
    }
    public static String getValue(Cursor cursor){
        return cursor.getString(cursor.getColumnIndex(PinDAO.Col_VALUE));
    }

}
