package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the tcDisplayPNGCharacteristics of each authenticator. The one-byte fields are one-byte blobs.
 *
 * @see AuthDBHelper
 */
public class PNGDAO {
    public static final String Table_Name = "pngtbl";
    public static final String Col_AAID = "aaid";
    public static final String Col_Seq = "seq";
    public static final String Col_Width = "width";
    public static final String Col_Height = "height";
    public static final String Col_BitDepth = "bitdepth";
    public static final String Col_ColorType = "colortype";
    public static final String Col_Compression = "compression";
    public static final String Col_Filter = "filter";
    public static final String Col_Interlace = "interlace";

    public static int getSeq(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_Seq));
    }

    public static int getWidth(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_Width));
    }

    public static int getHeight(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_Height));
    }

    public static byte getBitDepth(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_BitDepth))[0];
    }

    public static byte getColorType(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_ColorType))[0];
    }

    public static byte getCompression(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_Compression))[0];
    }

    public static byte getFilter(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_Filter))[0];
    }

    public static byte getInterlace(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_Interlace))[0];
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " BLOB NOT NULL" + ", ");
        builder.append(Col_Seq + " INTEGER" + ", ");
        builder.append(Col_Width + " INTEGER" + ", ");
        builder.append(Col_Height + " INTEGER" + ", ");
        builder.append(Col_BitDepth + " BLOB" + ", ");
        builder.append(Col_ColorType + " BLOB" + ", ");
        builder.append(Col_Compression + " BLOB" + ", ");
        builder.append(Col_Filter + " BLOB" + ", ");
        builder.append(Col_Interlace + " BLOB" + ", ");
        builder.append("PRIMARY KEY (aaid, seq)" + ", ");
        builder.append("FOREIGN KEY (aaid) REFERENCES authenticatortbl (aaid) ON DELETE CASCADE" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
