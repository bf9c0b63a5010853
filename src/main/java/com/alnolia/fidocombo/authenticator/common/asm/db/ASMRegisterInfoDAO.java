/*
 * Describes registerinfotbl, where each row ties an AAID to an app, caller, persona, key handle
 * and KeyId, and reads those columns back from a Cursor. Its aaid column is a foreign key into
 * authenticatorinfotbl, so that table must exist first, and the two index statements need this
 * table to exist, so they run after getCreateStatement.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the registrations the ASM made, in ASM DB: key handle and KeyId (Base64URL) per AAID, app, caller and persona.
 *
 * @see ASMDBHelper
 */
public class ASMRegisterInfoDAO {
    public static final String Table_Name = "registerinfotbl";
    /**
     * Declared NOT NULL, and nothing here makes it unique, so one AAID can have many registration
     * rows.
     */
    public static final String Col_AAID = "aaid";
    public static final String Col_CallerId = "callerid";
    public static final String Col_PersonaId = "personaid";
    public static final String Col_AppId = "appid";
    public static final String Col_KeyHandle = "keyhandle";
    public static final String Col_KeyId = "keyid";
    public static final String Col_CurrentTimeStamp = "currenttimestamp";

    public static String getAAID(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_AAID));
    }

    public static String getCallerId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_CallerId));
    }

    public static String getPersonaId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_PersonaId));
    }

    public static String getAppId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_AppId));
    }

    public static String getKeyHandle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_KeyHandle));
    }

    public static String getKeyId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_KeyId));
    }

    /**
     * Read as a long, covering the full 64-bit INTEGER range.
     */
    public static long getCurrentTimeStamp(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Col_CurrentTimeStamp));
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " TEXT NOT NULL" + ", ");
        builder.append(Col_CallerId + " TEXT" + ", ");
        builder.append(Col_PersonaId + " TEXT" + ", ");
        builder.append(Col_AppId + " TEXT" + ", ");
        builder.append(Col_KeyHandle + " TEXT" + ", ");
        builder.append(Col_KeyId + " TEXT" + ", ");
        builder.append(Col_CurrentTimeStamp + " INTEGER" + ", ");
        // Deleting an authenticatorinfotbl row also removes its registrations, provided SQLite
        // foreign-key enforcement is on for the connection; SQLite leaves it off unless enabled.
        builder.append("FOREIGN KEY (aaid) REFERENCES authenticatorinfotbl (aaid) ON DELETE CASCADE" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

    public static String getCreateAAIDIndexStatement() {
        return "CREATE INDEX IF NOT EXISTS registerinfo_aaid_idx ON " + Table_Name + " (" + Col_AAID + ");";
    }

    /**
     * A composite index on (appid, keyid) serves lookups by appid alone or by appid and keyid
     * together, but not by keyid alone.
     */
    public static String getCreateAppIdIndexStatement() {
        return "CREATE INDEX IF NOT EXISTS registerinfo_appid_idx ON " + Table_Name + " (" + Col_AppId + ", " + Col_KeyId + ");";
    }
}
