/*
 * Stores PIN records as USER, KEYID and VALUE rows in the "pintbl" table of "pin.db" through one
 * shared helper. The constructor opens a writable connection once and keeps it in m_db, and every
 * query, update and transaction call goes through that connection. Write methods report success as
 * a boolean. Lookups return the last matching row's column, or one array entry per row. Exceptions
 * are caught and printed and then come back as false or null, never thrown to the caller.
 */
package com.alnolia.fidocombo.authenticator.pin.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class PINDBHelper extends SQLiteOpenHelper{
	private final static String TAG = "PINDBHelper";
	private final static String DB_NAME = "pin.db";
	private final static int DB_VERSION = 1;
	/**
	 * Created lazily under the class lock; the context from the first getInstance call is kept,
	 * and later contexts are ignored.
	 */
	private static PINDBHelper dbHelper;
	private final static String DATABASE_TABLE = "pintbl";

	private SQLiteDatabase m_db;


	public synchronized static PINDBHelper getInstance(Context context){
		if(dbHelper == null){
			dbHelper = new PINDBHelper(context);
		}
		return dbHelper;
	}


	private PINDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		// Opening here runs onCreate or onUpgrade at once, so the table exists before any other
		// method runs.
		this.m_db = getWritableDatabase();
		this.m_db.execSQL("PRAGMA foreign_keys=ON");
	}


	public static String getDBName(){
		return DB_NAME;
	}

	public boolean insertDB(String user, String keyID, String value) {
		ContentValues values = new ContentValues();
		long n = 0;

		values.put("USER", user);
		values.put("KEYID", keyID);
		values.put("VALUE", value);


		// Logged before the insert, so it prints even when the insert then fails.
		CustomLog.logClientLib("FIDO", "insert success PinDBHelper: " + user + " " + keyID);

		try {
			// insertOrThrow throws on a constraint failure instead of returning -1; the catch
			// turns that into false.
			n = m_db.insertOrThrow(DATABASE_TABLE, null, values);
			if(n == -1)
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deleteUser(String user)	{
		if(user == null)	{
			CustomLog.logClientLibError("FIDO", "deleteUser : user가 null임");
			return false;
		}

		int n = 0;
		try	{
			String where = "USER = ?";
			n = m_db.delete(DATABASE_TABLE, where, new String[]{user});
			// True when at least one row was removed; every row with that USER is deleted.
			return (n == 0) ? false : true;
		}	catch(Exception e)	{
			e.printStackTrace();
		}
		return false;
	}

	public boolean deleteKeyID(String keyID)	{

		if(keyID == null)	{
			CustomLog.logClientLibError("FIDO", "deleteKeyID : keyId가 null임");
			return false;
		}

		int n = 0;
		try	{
			String where = "KEYID = ?";
			n = m_db.delete(DATABASE_TABLE, where, new String[]{keyID});
			return (n == 0) ? false : true;
		}	catch(Exception e)	{
			e.printStackTrace();
		}
		return false;
	}


	public boolean updateDB(String user, String value) {
		int n = 0;

		try {
			ContentValues values = new ContentValues();
			values.put("VALUE", value);

			String where = "USER = ?";
			n = m_db.update(DATABASE_TABLE, values, where, new String[]{user});
			// True only when exactly one row changed; if several rows share the USER, all are
			// updated but false is returned.
			return (n == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean updateKeyID(String user, String keyID){
		int n = 0;

		try{
			ContentValues values = new ContentValues();
			String where = "USER = ?";
			values.put("KEYID", keyID);
			n = m_db.update(DATABASE_TABLE, values, where, new String[]{user});

			return (n==1);
		}	catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}


	public String getValue(String user,String keyId) {
		Cursor cursor = null;
		String result = null;

		try {
            // The literal "keyid" means any KEYID matches. A null keyId throws here and the method
            // returns null from the catch.
            boolean isAnonymous = keyId.equals("keyid");
            String where;
            String[] whereArgs;
            if(isAnonymous) {
                where = "USER = ?";
                whereArgs = new String[]{user};
            } else {
                where = "USER = ? and KEYID = ?";
                whereArgs = new String[]{user, keyId};
            }

			cursor = m_db.query(DATABASE_TABLE, null, where, whereArgs, null, null, null);
			if (cursor.moveToFirst() == false){
				return null;
			}

			// The loop keeps overwriting result, so with several matching rows the last one in
			// cursor order wins; the query has no ORDER BY.
			do {
				result = cursor.getString(cursor.getColumnIndex("VALUE"));
			} while (cursor.moveToNext());

			// Only whether a value was found is logged, never the value itself.
			CustomLog.logClientLib("FIDO", " getValue - value : "+(result == null ? "null" : "***"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally{
			if (cursor != null)	{
				cursor.close();
			}
		}

		return result;
	}

	public String[] getDBValue(){
		Cursor cursor = null;

		try	{
			cursor = m_db.query(DATABASE_TABLE, null, null, null, null, null, null);
			// Null when the table is empty, otherwise one entry per row; getDBValue, getDBKeyID
			// and getDBUser each run their own unordered query.
			int num = cursor.getCount();
			if (num <= 0)	{
				return null;
			}

			String[] str = new String[num];
			cursor.moveToFirst();
			int i = 0;

			do	{
				str[i++] = cursor.getString(cursor.getColumnIndex("VALUE"));
			}	while(cursor.moveToNext());

			return str;
		}	catch(Exception e)	{
			e.printStackTrace();
		}	finally{
			if (cursor != null)	{
				cursor.close();
			}
		}
		return null;
	}

	public String[] getDBKeyID(){
		Cursor cursor = null;

		try	{
			cursor = m_db.query(DATABASE_TABLE, null, null, null, null, null, null);
			int num = cursor.getCount();
			if (num <= 0)	{
				return null;
			}

			String[] str = new String[num];
			cursor.moveToFirst();
			int i = 0;

			do	{
				str[i++] = cursor.getString(cursor.getColumnIndex("KEYID"));
			}	while(cursor.moveToNext());

			return str;
		}	catch(Exception e)	{
			e.printStackTrace();
		}	finally{
			if (cursor != null)	{
				cursor.close();
			}
		}
		return null;
	}
	public String[] getDBUser(){
		Cursor cursor = null;

		try	{
			cursor = m_db.query(DATABASE_TABLE, null, null, null, null, null, null);
			int num = cursor.getCount();
			if (num <= 0)	{
				return null;
			}

			String[] str = new String[num];
			cursor.moveToFirst();
			int i = 0;

			do	{
				str[i++] = cursor.getString(cursor.getColumnIndex("USER"));
			}	while(cursor.moveToNext());

			return str;
		}	catch(Exception e)	{
			e.printStackTrace();
		}	finally{
			if (cursor != null)	{
				cursor.close();
			}
		}
		return null;
	}


	public String getUser(String keyID)	{
		Cursor cursor = null;
		String result = null;

		try {
			String where = "KEYID = ?";
			cursor = m_db.query(DATABASE_TABLE, null, where, new String[]{keyID}, null, null, null);
			if (cursor.moveToFirst() == false)
				return null;

			// As in getValue, the USER of the last matching row is returned.
			do {
				result = cursor.getString(cursor.getColumnIndex("USER"));
			} while (cursor.moveToNext());

			CustomLog.logClientLib("FIDO", " getUser - user : "+result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally	{
			if (cursor != null)	{
				cursor.close();
			}
		}

		return result;
	}



	public boolean checkDB() {
		Cursor cursor = null;

		try {
			cursor = m_db.query(DATABASE_TABLE, null, null, null, null, null, null);
			// True as soon as one row exists, so the getCount check below never decides the
			// result.
			if(cursor.moveToFirst() == false)
				return false;

			if(cursor.getCount() == 0)
				return false;

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null){
				cursor.close();
			}
		}
		return false;
	}



	public boolean checkUser(String user){
		Cursor cursor = null;

		try {
			String where = "USER = ?";
			cursor = m_db.query(DATABASE_TABLE, null, where, new String[]{user}, null, null, null);
			if (cursor.moveToFirst() == false)
				return false;

			String dbUser = null;
			do {
				dbUser = cursor.getString(cursor.getColumnIndex("USER"));
			} while (cursor.moveToNext());

			CustomLog.logClientLib("FIDO", " checkUser - dbUser : "+ dbUser);

			// Compares the last matching row's USER with the argument; a null user ends up false,
			// either through the catch or because no row matches.
			if( user.equals(dbUser) ) {
				return true;
			}
			else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	
	/**
	 * Call endTransaction in a finally block; changes are committed only if
	 * setTransactionSuccessful ran before it, and are rolled back otherwise.
	 */
	public void beginTransaction()  {
		m_db.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		m_db.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		m_db.endTransaction();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = PinDAO.getCreateStatement();
		db.execSQL(sql);
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all stored PIN rows, then recreates it empty.
		String sql = "DROP TABLE IF EXISTS " + DATABASE_TABLE;
		db.execSQL(sql);
		onCreate(db);
	}

	@Override
	public void close() {
		// Closes only the kept m_db connection.
		m_db.close();
	}
}
