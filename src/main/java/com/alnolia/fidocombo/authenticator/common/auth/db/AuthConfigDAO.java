/*
 * Describes configtble, the authenticator's settings table, reads its five columns from a Cursor
 * and supplies the statements to create, drop and seed it. getInsertDefaultConfig writes the
 * starting row after getCreateStatement has run; nothing in the schema itself limits the table to
 * one row.
 */
package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the authenticator settings, one row: user verification on/off, passcode, and the user-verification token with its creation time (ms) and lifetime (s).
 *
 * @see AuthDBHelper
 */
public class AuthConfigDAO {
    public static final String Table_Name = "configtble";
    public static final String Col_UserVerify = "userverify";
    public static final String Col_TokenLifeTime = "tokenlifetime";
    public static final String Col_PassCode = "passcode";
    public static final String Col_TokenCreationTime = "tokencreationtime";
    public static final String Col_TokenValue = "tokenvalue";

    /**
     * Read as an int; the seeded row stores 1.
     */
    public static int getUserVerify(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_UserVerify));
    }

    public static int getTokenLifeTime(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_TokenLifeTime));
    }

    /**
     * NULL in the seeded row, since getInsertDefaultConfig sets no passcode.
     */
    public static byte[] getPassCode(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_PassCode));
    }

    /**
     * Read as a long so millisecond times fit; the seeded row stores 0.
     */
    public static long getTokenCreationTime(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Col_TokenCreationTime));
    }

    public static byte[] getTokenValue(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_TokenValue));
    }

    /**
     * No primary key or unique column, so running the default insert twice leaves two rows.
     */
    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_UserVerify + " INTEGER" + ", ");
        builder.append(Col_TokenLifeTime + " INTEGER" + ", ");
        builder.append(Col_PassCode + " BLOB" + ", ");
        builder.append(Col_TokenCreationTime + " INTEGER" + ", ");
        builder.append(Col_TokenValue + " BLOB" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

    /**
     * The one config row: user verification on, and a user-verification token valid for
     * DEFAULT_TOKEN_LIFETIME seconds after each verification.
     */
    public static final int DEFAULT_TOKEN_LIFETIME = 30;

    /**
     * Sets userverify 1, tokenlifetime 30 and tokencreationtime 0, leaving passcode and tokenvalue
     * NULL until written, giving INSERT INTO configtble (userverify, tokenlifetime,
     * tokencreationtime) VALUES (1, 30, 0); it must run after the table exists.
     */
    public static String getInsertDefaultConfig() {
        return "INSERT INTO " + Table_Name + " (" + Col_UserVerify + ", " + Col_TokenLifeTime + ", " + Col_TokenCreationTime
                + ") VALUES (1, " + DEFAULT_TOKEN_LIFETIME + ", 0);";
    }
}
