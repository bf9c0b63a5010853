/*
 * Stores per-key OTP material in one SQLite table, otp_key, keyed by keyname. insertWrapKey is the
 * only method that creates a row, while insertOtpKey and insertOtpRSAKey update an existing one,
 * so for a new key name insertWrapKey must run first or the updates touch no rows. Every method
 * opens the database into the shared database field and closes both helper and database before
 * returning, so no connection stays open between calls. deleteOtpDB ties into FIDO deregistration
 * by removing both the row and the keystore entry of each deregistered authenticator.
 */
package com.alnolia.biotp.otp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.UAFMessage;
import com.alnolia.fido.uaf.protocol.DeregisterAuthenticator;
import com.alnolia.fido.uaf.protocol.DeregistrationRequest;

public class OTPDBHelper extends SQLiteOpenHelper {
    /**
     * Lazily created singleton; the first caller's Context builds it, with database name otp_db at
     * schema version 1.
     */
    public static OTPDBHelper instance;
    public SQLiteDatabase database;

    public static OTPDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OTPDBHelper(context, "otp_db", null, 1);
        }
        return instance;
    }

    public OTPDBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE otp_key").append("(");
        sb.append("keyname TEXT NOT NULL").append(", ");
        sb.append("otptoken TEXT, ");
        sb.append("otpkey BLOB, ");
        sb.append("otppriv BLOB, ");
        sb.append("wrapkey BLOB, ");
        // The primary key keeps keyname unique, so each lookup below finds at most one row.
        sb.append("CONSTRAINT sqlite_autoindex_signcountertbl_1 PRIMARY KEY (keyname)");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    public void insertWrapKey(String keyname, byte[] wrapKey) {
        database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("keyname", keyname);
        values.put("wrapkey", wrapKey);
        // insert returns -1 on failure, for example when the keyname already exists, instead of
        // throwing; the result is only logged.
        long result = database.insert("otp_key", null, values);
        Log.d("OTPDBHelper", "MIRAE_BIOTP_LIB_KEYSTORE.insertAlias : " + result);
        close();
        database.close();
    }

    public void insertOtpKey(String keyname, byte[] otpkey, String token) {
        database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("otpkey", otpkey);
        values.put("otptoken", token);
        // Updates only: the logged count is 0 when no row with this keyname exists yet.
        int result = database.update("otp_key", values, "keyname = ?", new String[] { keyname });
        Log.d("OTPDBHelper", "MIRAE_BIOTP_LIB_KEYSTORE.insertOtpKey : " + result);
        close();
        database.close();
    }

    public void insertOtpRSAKey(String keyname, byte[] priv) {
        database = getWritableDatabase();
        ContentValues values = new ContentValues();

        // Passing null clears the column, which onChangeKeypairStore in KeyDownload does after
        // moving the key into the keystore.
        values.put("otppriv", priv);
        int result = database.update("otp_key", values, "keyname = ?", new String[] { keyname });
        Log.d("OTPDBHelper", "MIRAE_BIOTP_LIB_KEYSTORE.insertOtpRSAKey : " + result);
        close();
        database.close();
    }

    /**
     * Returns the column's blob from the matching row, or null when there is no row or the column
     * is null; the loop keeps the last row read, which with a unique keyname is the only one.
     */
    public final byte[] getBlob(String keyname, String column) {
        byte[] data = null;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM otp_key WHERE keyname = ?", new String[] { keyname });
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // getColumnIndex gives -1 for an unknown name, so column must be one of those
                    // created in onCreate.
                    data = cursor.getBlob(cursor.getColumnIndex(column));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        close();
        database.close();
        return data;
    }

    public byte[] getWrapKey(String keyname) {
        return getBlob(keyname, "wrapkey");
    }

    public byte[] getOtpKey(String keyname) {
        return getBlob(keyname, "otpkey");
    }

    public byte[] getOtpPrivKey(String keyname) {
        return getBlob(keyname, "otppriv");
    }

    /**
     * Same lookup as getBlob, reading otptoken as text.
     */
    public String getOtpToken(String keyname) {
        String data = null;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM otp_key WHERE keyname = ?", new String[] { keyname });
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    data = cursor.getString(cursor.getColumnIndex("otptoken"));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        close();
        database.close();
        return data;
    }

    /**
     * Yields 0 or 1 because keyname is the primary key.
     */
    public int getCount(String keyname) {
        int rows = 0;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM otp_key WHERE keyname = ?", new String[] { keyname });
        if (cursor != null) {
            rows = cursor.getCount();
            cursor.close();
        }
        close();
        database.close();
        return rows;
    }

    /**
     * Returns null rather than an empty array when the table has no rows.
     */
    public String[] getKeyname() {
        String[] result = null;
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM otp_key", null);
        if (cursor != null) {
            int rows = cursor.getCount();
            if (rows > 0) {
                result = new String[rows];
                cursor.moveToFirst();
                int i = 0;
                while (!cursor.isAfterLast()) {
                    result[i++] = cursor.getString(cursor.getColumnIndex("keyname"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        close();
        database.close();
        return result;
    }

    /**
     * Unwraps the deregistration message in three steps: ReturnUAFRequest, then its UAF request,
     * then the protocol message. For each authenticator it deletes the row and the keystore entry
     * named by aaid, a dot and the key ID, so "A" and "K" give "A.K". Any exception is printed and
     * stops the loop, leaving earlier authenticators already removed.
     */
    public void deleteOtpDB(String reg_request) {
        try  {
            ReturnUAFRequest deregrequest = ReturnUAFRequest.fromJSON(reg_request);
            UAFMessage uafmessages = UAFMessage.fromJSON(deregrequest.getUafRequest());
            String uafprotocol = uafmessages.getUafProtocolMessage();

            DeregistrationRequest message = new DeregistrationRequest();
            message.fromJSON(uafprotocol);
            DeregisterAuthenticator deregisterauth[] = message.getAuthenticators();
            if (null != deregisterauth) {
                for (int i = 0; i < deregisterauth.length; i++) {
                    String aaid = deregisterauth[i].getAAID();
                    String keyid = deregisterauth[i].getKeyID();
                    // OTP 클래스 초기화(네이티브 라이브러리 로드)
                    int otpInit = OTP.DEFAULT_VALUE;

                    String tokenKeyName = aaid+"."+keyid;
                    delete(tokenKeyName);
                    // The keystore entry is removed through KeyDownload, which maps the name to
                    // its alias before the lookup.
                    KeyDownload.deleteKeystoreEntry(tokenKeyName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String keyname) {
        database = getWritableDatabase();
        int arrDeleteIdx = database.delete("otp_key", "keyname = ?", new String[] { keyname });
        Log.d("OTPDBHelper", "MIRAE_BIOTP_LIB_KEYSTORE.delete : " + arrDeleteIdx);
        close();
        database.close();
    }

    /**
     * Deletes every row and returns how many were removed.
     */
    public int delete() {
        database = getWritableDatabase();
        int arrDeleteIdx = database.delete("otp_key", null, null);
        Log.d("OTPDBHelper", "MIRAE_BIOTP_LIB_KEYSTORE.delete() : " + arrDeleteIdx);
        close();
        database.close();
        return arrDeleteIdx;
    }

    /**
     * getInstance always opens version 1, so this empty hook is never invoked.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }
}
