package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the palette entries of each PNG entry (seq) of an authenticator.
 *
 * @see AuthDBHelper
 */
public class PalletteDAO {
    public static final String Table_Name = "pallettetbl";
    public static final String Col_AAID = "aaid";
    public static final String Col_Seq = "seq";
    public static final String Col_R = "r";
    public static final String Col_G = "g";
    public static final String Col_B = "b";

    public static int getSeq(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_Seq));
    }

    public static short getR(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_R));
    }

    public static short getG(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_G));
    }

    public static short getB(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_B));
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " BLOB NOT NULL" + ", ");
        builder.append(Col_Seq + " INTEGER" + ", ");
        builder.append(Col_R + " INTEGER" + ", ");
        builder.append(Col_G + " INTEGER" + ", ");
        builder.append(Col_B + " INTEGER" + ", ");
        builder.append("FOREIGN KEY (aaid) REFERENCES authenticatortbl (aaid) ON DELETE CASCADE" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
