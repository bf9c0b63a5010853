/*
 * Describes the SQLite table authenticatorinfotbl, one row per authenticator keyed by AAID, and
 * reads its columns back from a Cursor. The Col_ constants name the columns both in
 * getCreateStatement and in the static getters, so a query's cursor must carry those exact names
 * for the getters to find them. getDropTableStatement pairs with getCreateStatement to rebuild the
 * table, and registerinfotbl's foreign key points at this table's aaid column.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the authenticators the ASM knows, in ASM DB (the GetInfo data of each).
 *
 * @see ASMDBHelper
 */
public class ASMAuthenticatorDAO {
    /**
     * ASMRegisterInfoDAO's foreign key spells this table name out literally rather than using this
     * constant, so renaming it here leaves that reference on the old name.
     */
    public static final String Table_Name = "authenticatorinfotbl";
    /**
     * Primary key of the table, so a second insert with an AAID already present conflicts instead
     * of adding a row.
     */
    public static final String Col_AAID = "aaid";
    public static final String Col_AuthenticatorIndex = "authenticatorindex";
    public static final String Col_ASMVersions = "asmversions";
    public static final String Col_IsUserEnrolled = "isuserenrolled";
    public static final String Col_HasSettings = "hassettings";
    public static final String Col_AssertionScheme = "assertionscheme";
    public static final String Col_AuthenticationAlg = "authenticationalg";
    public static final String Col_AttestationTypes = "attestationtypes";
    public static final String Col_UserVerification = "userverification";
    public static final String Col_KeyProtection = "keyprotection";
    public static final String Col_MatcherProtection = "matcherprotection";
    public static final String Col_AttachmentHint = "attachmenthint";
    public static final String Col_IsSecondFactorOnly = "issecondfactoronly";
    public static final String Col_IsRoamingAuthenticator = "isroamingauthenticator";
    public static final String Col_SupportedExtensionIds = "supportedextensionids";
    public static final String Col_TCDisplay = "tcdisplay";
    public static final String Col_TCContentType = "tccontenttype";
    public static final String Col_TCPNGs = "tcpngs";
    public static final String Col_Title = "title";
    public static final String Col_Description = "description";
    /**
     * Each constant names a column in both the CREATE statement and a getter; changing one renames
     * the column only in newly created tables, so an existing table keeps the old name and the
     * getter no longer finds it.
     */
    public static final String Col_Icon = "icon";

    /**
     * Every getter reads the cursor's current row, so the cursor must already be moved onto a row
     * and its projection must include the named column; getColumnIndex yields -1 when the column
     * is absent.
     */
    public static String getAAID(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_AAID));
    }

    /**
     * Stored as INTEGER but read back as a short, so the stored value must fit in 16 bits to come
     * back unchanged.
     */
    public static short getAuthenticatorIndex(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthenticatorIndex));
    }

    public static String getASMVersions(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_ASMVersions));
    }

    /**
     * Only the stored value 1 reads as true; 0 and any other number, such as 2, read as false, so
     * writers must store exactly 1 for true.
     */
    public static boolean getIsUserEnrolled(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_IsUserEnrolled)) == 1;
    }

    public static boolean getHasSettings(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_HasSettings)) == 1;
    }

    public static String getAssertionScheme(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_AssertionScheme));
    }

    public static short getAuthenticationAlg(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthenticationAlg));
    }

    public static String getAttestationTypes(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_AttestationTypes));
    }

    /**
     * Read as a full int, unlike the short-typed columns, so values beyond 16 bits come back
     * intact.
     */
    public static int getUserVerification(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_UserVerification));
    }

    public static short getKeyProtection(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_KeyProtection));
    }

    public static short getMatcherProtection(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_MatcherProtection));
    }

    public static int getAttachmentHint(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_AttachmentHint));
    }

    public static boolean getIsSecondFactorOnly(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_IsSecondFactorOnly)) == 1;
    }

    public static boolean getIsRoamingAuthenticator(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_IsRoamingAuthenticator)) == 1;
    }

    public static String getSupportedExtensionIds(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_SupportedExtensionIds));
    }

    public static short getTCDisplay(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_TCDisplay));
    }

    public static String getTCContentType(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_TCContentType));
    }

    public static String getTCPNGs(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_TCPNGs));
    }

    public static String getTitle(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_Title));
    }

    public static String getDescription(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_Description));
    }

    public static String getIcon(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Col_Icon));
    }

    /**
     * Builds the DDL by concatenation: aaid is TEXT PRIMARY KEY, the flags and numeric fields are
     * INTEGER and the rest TEXT, giving CREATE TABLE authenticatorinfotbl ( aaid TEXT PRIMARY KEY,
     * authenticatorindex INTEGER, ... icon TEXT);
     */
    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " TEXT PRIMARY KEY" + ", ");
        builder.append(Col_AuthenticatorIndex + " INTEGER" + ", ");
        builder.append(Col_ASMVersions + " TEXT" + ", ");
        builder.append(Col_IsUserEnrolled + " INTEGER" + ", ");
        builder.append(Col_HasSettings + " INTEGER" + ", ");
        builder.append(Col_AssertionScheme + " TEXT" + ", ");
        builder.append(Col_AuthenticationAlg + " INTEGER" + ", ");
        builder.append(Col_AttestationTypes + " TEXT" + ", ");
        builder.append(Col_UserVerification + " INTEGER" + ", ");
        builder.append(Col_KeyProtection + " INTEGER" + ", ");
        builder.append(Col_MatcherProtection + " INTEGER" + ", ");
        builder.append(Col_AttachmentHint + " INTEGER" + ", ");
        builder.append(Col_IsSecondFactorOnly + " INTEGER" + ", ");
        builder.append(Col_IsRoamingAuthenticator + " INTEGER" + ", ");
        builder.append(Col_SupportedExtensionIds + " TEXT" + ", ");
        builder.append(Col_TCDisplay + " INTEGER" + ", ");
        builder.append(Col_TCContentType + " TEXT" + ", ");
        builder.append(Col_TCPNGs + " TEXT" + ", ");
        builder.append(Col_Title + " TEXT" + ", ");
        builder.append(Col_Description + " TEXT" + ", ");
        // The last column closes both the parenthesis and the statement, so a new column must go
        // before this line with its own trailing comma.
        builder.append(Col_Icon + " TEXT" + ");");
        return builder.toString();
    }

    /**
     * IF EXISTS makes this a no-op rather than an error when the table is absent, so it can run
     * before getCreateStatement on any schema.
     */
    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
