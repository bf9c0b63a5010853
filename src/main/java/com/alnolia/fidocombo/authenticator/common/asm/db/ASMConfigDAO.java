/*
 * Names the configtbl table and its three columns, builds the SQL that creates, drops and seeds
 * it, and reads single column values from a Cursor already positioned on one of its rows. Seeding
 * inserts only the ASM token, so the new row takes authindex 81 and a null uvtoken from the column
 * defaults.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

import android.database.Cursor;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;

/**
 * DAO(Data Access Object) for ASM Config in ASM DB.
 *
 * @see ASMDBHelper
 */
public class ASMConfigDAO {
    public static final String Table_Name = "configtbl";
    public static final String Col_AsmToken = "asmtoken";
    public static final String Col_AuthIndex = "authindex";
    public static final String Col_UVToken = "uvtoken";

    public static byte[] getAsmToken(Cursor cursor) {
        // The column is looked up by name on each call, so the cursor's query must have selected
        // it.
        return cursor.getBlob(cursor.getColumnIndex(Col_AsmToken));
    }

    public static short getAuthIndex(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthIndex));
    }
    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AsmToken + " BLOB(32), ");       // Random(32 bytes)
        builder.append(Col_AuthIndex + " INTEGER DEFAULT 81, "); //  Authenticator Index
        builder.append(Col_UVToken + " BLOB);");           //  uv token
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

    public static String getInsertASMTokenSQL() {
        // Thirty-two bytes, matching the BLOB(32) size declared for the token column.
        byte[] random = new byte[32];
        try {
            CryptoHelper.generateRandom(random);
        } catch (AuthException e) {
            // When random generation fails, no statement is built and the caller receives null
            // instead of SQL.
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ");
        builder.append(Table_Name);
        builder.append(" (");
        builder.append(Col_AsmToken);
        builder.append(") VALUES (");
        // Wrapping the hex string in x'...' makes SQLite store the token as a blob rather than as
        // text.
        builder.append("x'" + ByteHelper.byteArrayToHexString(random) + "'");
        builder.append(");");

        return builder.toString();
    }

    public static byte[] getUVToken(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_UVToken));
    }

}
