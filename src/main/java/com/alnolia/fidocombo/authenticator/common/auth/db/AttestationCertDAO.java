/*
 * Describes certtble, which holds each authenticator's attestation certificates one blob per row,
 * and builds its CREATE and DROP statements.
 */
package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the attestation certificates of each authenticator, in chain order (seq).
 *
 * @see AuthDBHelper
 */
public class AttestationCertDAO {
    public static final String Table_Name = "certtble";
    public static final String Col_AAID = "aaid";
    public static final String Col_Seq = "seq";
    public static final String Col_Cert = "cert";

    /**
     * The cursor must be on a row whose projection includes cert.
     */
    public static byte[] getCert(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_Cert));
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " BLOB NOT NULL" + ", ");
        builder.append(Col_Seq + " INTEGER" + ", ");
        builder.append(Col_Cert + " BLOB" + ", ");
        // The composite key allows one certificate per (aaid, seq) position, so a chain of three
        // certificates under one aaid needs three distinct seq values.
        builder.append("PRIMARY KEY (aaid, seq)" + ", ");
        // Removing the authenticatortbl row drops its certificates, when SQLite foreign-key
        // enforcement is on.
        builder.append("FOREIGN KEY (aaid) REFERENCES authenticatortbl (aaid) ON DELETE CASCADE" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
