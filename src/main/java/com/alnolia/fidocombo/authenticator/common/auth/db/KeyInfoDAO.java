package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the registered keys: KeyId per AAID, its KHAccessToken and sign counter.
 *
 * @see AuthDBHelper
 */
public class KeyInfoDAO {
    public static final String Table_Name = "keyinfotbl";
    public static final String Col_AAID = "aaid";
    public static final String Col_KeyId = "keyid";
    public static final String Col_KHAccessToken = "khaccesstoken";
    public static final String Col_SignCounter = "signcounter";

    public static byte[] getKHAccessToken(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_KHAccessToken));
    }

    public static int getSignCounter(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_SignCounter));
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " BLOB NOT NULL" + ", ");
        builder.append(Col_KeyId + " BLOB NOT NULL" + ", ");
        builder.append(Col_KHAccessToken + " BLOB" + ", ");
        builder.append(Col_SignCounter + " INTEGER DEFAULT 0" + ", ");
        builder.append("PRIMARY KEY (aaid, keyid)" + ", ");
        builder.append("FOREIGN KEY (aaid) REFERENCES authenticatortbl (aaid) ON DELETE CASCADE" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
