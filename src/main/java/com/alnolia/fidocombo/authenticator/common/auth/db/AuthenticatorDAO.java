package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.database.Cursor;

/**
 * DAO(Data Access Object) for the authenticators in the authenticator DB. Index and max key handles are one-byte blobs, the attestation flags 1 or 0.
 *
 * @see AuthDBHelper
 */
public class AuthenticatorDAO {
    public static final String Table_Name = "authenticatortbl";
    public static final String Col_AAID = "aaid";
    public static final String Col_AuthenticatorIndex = "authenticatorindex";
    public static final String Col_AttestPrivKey = "attestprivkey";
    public static final String Col_WrapKey = "wrapkey";
    public static final String Col_RegCounter = "regcounter";
    public static final String Col_AuthenticatorVersion = "authenticatorversion";
    public static final String Col_AuthenticatorType = "authenticatortype";
    public static final String Col_MaxKeyHandles = "maxkeyhandles";
    public static final String Col_UserVerification = "userverification";
    public static final String Col_KeyProtection = "keyprotection";
    public static final String Col_MatcherProtection = "matcherprotection";
    public static final String Col_TCDisplay = "tcdisplay";
    public static final String Col_AuthenticationAlg = "authenticationalg";
    public static final String Col_PublicKeyAlg = "publickeyalg";
    public static final String Col_ContentType = "contenttype";
    public static final String Col_AttestationFull = "attestfull";
    public static final String Col_AttestationSurrogate = "attestsurrogate";

    public static byte[] getAAID(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_AAID));
    }

    public static byte getAuthenticatorIndex(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_AuthenticatorIndex))[0];
    }

    public static byte[] getAttestPrivKey(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_AttestPrivKey));
    }

    public static byte[] getWrapKey(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_WrapKey));
    }

    public static int getRegCounter(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_RegCounter));
    }

    public static short getAuthenticatorVersion(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthenticatorVersion));
    }

    public static short getAuthenticatorType(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthenticatorType));
    }

    public static byte getMaxKeyHandles(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_MaxKeyHandles))[0];
    }

    public static int getUserVerification(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex(Col_UserVerification));
    }

    public static short getKeyProtection(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_KeyProtection));
    }

    public static short getMatcherProtection(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_MatcherProtection));
    }

    public static short getTCDisplay(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_TCDisplay));
    }

    public static short getAuthenticationAlg(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_AuthenticationAlg));
    }

    public static short getPublicKeyAlg(Cursor cursor) {
        return cursor.getShort(cursor.getColumnIndex(Col_PublicKeyAlg));
    }

    public static byte[] getContentType(Cursor cursor) {
        return cursor.getBlob(cursor.getColumnIndex(Col_ContentType));
    }

    public static long getAttestationFull(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Col_AttestationFull));
    }

    public static long getAttestationSurrogate(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Col_AttestationSurrogate));
    }

    public static String getCreateStatement() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(Table_Name);
        builder.append(" ( ");
        builder.append(Col_AAID + " BLOB PRIMARY KEY" + ", ");
        builder.append(Col_AuthenticatorIndex + " BLOB" + ", ");
        builder.append(Col_AttestPrivKey + " BLOB" + ", ");
        builder.append(Col_WrapKey + " BLOB" + ", ");
        builder.append(Col_RegCounter + " INTEGER DEFAULT 0" + ", ");
        builder.append(Col_AuthenticatorVersion + " INTEGER" + ", ");
        builder.append(Col_AuthenticatorType + " INTEGER" + ", ");
        builder.append(Col_MaxKeyHandles + " BLOB" + ", ");
        builder.append(Col_UserVerification + " INTEGER" + ", ");
        builder.append(Col_KeyProtection + " INTEGER" + ", ");
        builder.append(Col_MatcherProtection + " INTEGER" + ", ");
        builder.append(Col_TCDisplay + " INTEGER" + ", ");
        builder.append(Col_AuthenticationAlg + " INTEGER" + ", ");
        builder.append(Col_PublicKeyAlg + " INTEGER" + ", ");
        builder.append(Col_ContentType + " BLOB" + ", ");
        builder.append(Col_AttestationFull + " INTEGER" + ", ");
        builder.append(Col_AttestationSurrogate + " INTEGER" + ");");
        return builder.toString();
    }

    public static String getDropTableStatement() {
        return "DROP TABLE IF EXISTS " + Table_Name;
    }

}
