/*
 * Keeps authenticator-side FIDO data in one SQLite database, accessed through a process-wide
 * singleton. The database holds one configuration row with tokens and an authentication index, one
 * row per registered key, and one row per known authenticator. getInstance creates the helper
 * once, and the constructor opens a single writable connection with foreign keys on, which every
 * method then shares through m_db. Schema creation, seeding of the configuration row and reading
 * columns back out of cursors are delegated to the DAO classes. Lookups return null, -1 or false
 * on missing data and on caught exceptions, so callers must check results rather than expect
 * exceptions. Multi-step changes that must be atomic go between beginTransaction,
 * setTransactionSuccessful and endTransaction, called in that order.
 */
package com.alnolia.fidocombo.authenticator.common.asm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;

public class ASMDBHelper extends SQLiteOpenHelper {

	
    private static final String TAG = "ASMDBHelper";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops and recreates every
     * table.
     */
    private static final int DB_VERSION = 1;
    /**
     * File name within the app's database directory; getDBName also returns it.
     */
    private static final String DB_NAME = "asm.db";
    
    /**
     * Single connection opened in the constructor and shared by every query, update and
     * transaction method below; close() closes it.
     */
    private SQLiteDatabase m_db;
    
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static ASMDBHelper dbHelper = null;
    
    
    /**
     * Database file name 을 반환하는 메서드
     * @return 데이터베이스 파일 이름
     */
    public static String getDBName(){
        return DB_NAME;
    }
    
    /**
     * Synchronized so that concurrent first calls create only one helper and therefore one open
     * connection; later calls ignore the context argument and return the existing instance.
     */
    public static synchronized ASMDBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new ASMDBHelper(context);
            CustomLog.s("FIDO", "ASM Auth DB");
        }
        return dbHelper;
    }
    
    private ASMDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the database here, rather than on the first query, runs onCreate or onUpgrade at
        // once, so schema work happens on the thread that first calls getInstance.
        m_db = getWritableDatabase();
        // SQLite enforces foreign keys per connection and has them off by default, so they are
        // switched on for the one connection that all methods share.
        m_db.execSQL("PRAGMA foreign_keys=ON;");
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        CustomLog.s("FIDO", "ASM DB onCreate");
		
		// Each index is created after the table it indexes, and the config table is created before
		// its seed row is inserted below.
		db.execSQL(ASMAuthenticatorDAO.getCreateStatement());
		db.execSQL(ASMRegisterInfoDAO.getCreateStatement());
		db.execSQL(ASMRegisterInfoDAO.getCreateAAIDIndexStatement());
		db.execSQL(ASMRegisterInfoDAO.getCreateAppIdIndexStatement());
		db.execSQL(ASMConfigDAO.getCreateStatement());
		
		// Seeds the configuration row that getAuthIndex, getASMConfig and the token readers need;
		// without it those readers find zero rows and return -1 or null, and the config update
		// methods return false.
		db.execSQL(ASMConfigDAO.getInsertASMTokenSQL());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored registrations, authenticators and config, then rebuilds
		// the schema and the seed row through onCreate; no data is migrated.
		db.execSQL("DROP TABLE IF EXISTS authenticatorinfotbl");
		db.execSQL("DROP TABLE IF EXISTS registerinfotbl");
		db.execSQL("DROP TABLE IF EXISTS configtbl");
		onCreate(db);
	}
	
	@Override
	public void close() {
		// Only the shared connection is closed; dbHelper still refers to this instance afterwards.
		m_db.close();
	}
	
    public void beginTransaction() {
    	// Starts a transaction on the shared connection; pair every call with endTransaction in a
    	// finally block, and call setTransactionSuccessful before it, or the changes are rolled
    	// back.
    	m_db.beginTransaction();
    }
    
    
    public void endTransaction() {
    	// Exceptions here, such as ending with no open transaction, are printed and swallowed, so
    	// the caller cannot tell whether the end failed.
    	try {
    		m_db.endTransaction();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void setTransactionSuccessful() {
    	try {
    		// Marks the current transaction for commit at endTransaction; a failure, for example
    		// with no transaction open, is only printed.
    		m_db.setTransactionSuccessful();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**********************************************************************************
     Aut index 관련 관리 
     **********************************************************************************/

	public short getAuthIndex() {
		Cursor cursor = null;
		try {
			// configtbl is expected to hold exactly one row, so the whole table is read without a
			// filter.
			cursor = m_db.query("configtbl", null, null, null, null, null, null);
			// Zero rows and more than one row are both treated as missing config and fall through
			// to -1.
			if(cursor.getCount() == 1) {
				cursor.moveToFirst();
				return ASMConfigDAO.getAuthIndex(cursor);
			} else {
                CustomLog.e("FIDO", "getASMConfig : asmconfig 정보가 없음");
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		
		// -1 is returned when the config row is not exactly one or reading it throws.
		return -1;
	}
	
	
    public boolean updateNextAuthIndex(short nextAuthIndex) {
    	try {
    		ContentValues updateValues = new ContentValues();
    		
    		updateValues.put("authindex", nextAuthIndex);
    		
    		// A null where clause updates every row of configtbl; the result is true only when
    		// exactly one row changed, which is the case with the single seeded row.
    		return m_db.update("configtbl", updateValues, null, null) == 1;
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
    }
	
    
    /*****************************************************************************************
     * ASMConfig 관련 
     ******************************************************************************************/
	
	
    public ASMConfig getASMConfig() {
    	
    	// Builds an ASMConfig from the token, index and UV token columns of the single config row;
    	// returns null when the row count isn't exactly one or reading throws.
    	Cursor cursor = null;
    	try{
    		 cursor = m_db.query("configtbl", null, null, null, null, null, null);
    		 
    		 if(cursor.getCount() == 1) {
    			 ASMConfig asmConfig = new ASMConfig();
    			 
    			 cursor.moveToFirst();
    			 asmConfig.setAsmToken(ASMConfigDAO.getAsmToken(cursor));
    			 asmConfig.setAuthIndex(ASMConfigDAO.getAuthIndex(cursor));
    			 asmConfig.setUvToken(ASMConfigDAO.getUVToken(cursor));
    			 return asmConfig;
    		 } else {
                 CustomLog.e("FIDO", "getASMConfig : asmconfig 정보가 없음");
    		 }
    		 
    		
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if(cursor != null) {
    			cursor.close();
    		}
		}
    	
    	
    	return null;
    	
    	
    }
    
    /**
     * Reads only the ASM token column of the single config row, with the same exactly-one-row
     * rule; null on a missing row or any exception.
     */
    public byte[] getASMToken() {
    	
    	Cursor cursor = null;
    	try{
    		 cursor = m_db.query("configtbl", null, null, null, null, null, null);
    		 
    		 if(cursor.getCount() == 1) {
    			 cursor.moveToFirst();
    			 return ASMConfigDAO.getAsmToken(cursor);
    		 } else {
                 CustomLog.e("FIDO", "getASMConfig : asmconfig 정보가 없음");
    		 }
    		    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if(cursor != null) {
    			cursor.close();
    		}
		}
    	return null;
    	
    }
    
    
    /**
     * Reads only the UV token column of the single config row; null when the row count isn't one
     * or reading throws.
     */
    public byte[] getUVToken() {
    	
    	Cursor cursor = null;
    	try{
    		 cursor = m_db.query("configtbl", null, null, null, null, null, null);
    		 if(cursor.getCount() == 1) {
    			 cursor.moveToFirst();
    			 return ASMConfigDAO.getUVToken(cursor);
    		 } else {
                 CustomLog.e("FIDO", "getASMConfig : asmconfig 정보가 없음");
    		 }
    		 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}finally {
    		if(cursor != null) {
    			cursor.close();
    		}
		}
    	return null;
    }
    
    
    public boolean updateUVToken(byte[] uvToken) {
    	
    	try {
    		ContentValues updateValues = new ContentValues();
    		
    		updateValues.put("uvtoken", uvToken);
    		
    		// Replaces the UV token in every config row; true only when exactly one row was
    		// updated, false on zero rows or an exception.
    		return m_db.update("configtbl", updateValues, null, null) == 1;
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return false;
    	
    }
    
	
	/*****************************************************************************************
	 * ASMRegisterInfo 관련
	 ******************************************************************************************/
	
    public ASMRegisterInfo getASMRegisterInfo(String appIdHash, String keyIdHash) {

        Cursor cursor = null;

        // Both hashes become bound query arguments, so nulls are rejected with a log line before
        // any query runs.
        if(appIdHash == null) {
            CustomLog.e("FIDO", "getASMRegisterInfo : appId가 null임");
            return null;
        }

        if(keyIdHash == null) {
            CustomLog.e("FIDO", "getASMRegisterInfo : keyId가 null임");
            return null;
        }

        String whereClause = "appid = ? and keyid = ?";
        String[] whereArgs = { appIdHash, keyIdHash };

        try{
            // The pair appid plus keyid is treated as identifying one registration.
            cursor = m_db.query("registerinfotbl", null, whereClause, whereArgs, null, null, null);

            int count = cursor.getCount();

            // Exactly one row builds the result; zero returns null without logging; two or more
            // log both hashes and fall through to null.
            if(count == 1) {
                ASMRegisterInfo registerInfo = new ASMRegisterInfo();

                cursor.moveToFirst();

                registerInfo.setAAID(ASMRegisterInfoDAO.getAAID(cursor));
                registerInfo.setCallerId(ASMRegisterInfoDAO.getCallerId(cursor));
                registerInfo.setPersonaId(ASMRegisterInfoDAO.getPersonaId(cursor));
                registerInfo.setAppId(ASMRegisterInfoDAO.getAppId(cursor));
                registerInfo.setKeyHandle(ASMRegisterInfoDAO.getKeyHandle(cursor));
                registerInfo.setKeyId(ASMRegisterInfoDAO.getKeyId(cursor));
                registerInfo.setCurrentTimeStamp(ASMRegisterInfoDAO.getCurrentTimeStamp(cursor));

                return registerInfo;
            } else if(count == 0){
                return null;
            } else {
                CustomLog.e("FIDO", "getASMRegisterInfo :  AppId (" + appIdHash + "), KeyId (" + keyIdHash + ")에 해당하는 RegisterInfo가 없거나 또는 2개 이상임");
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Removes every registration recorded for one authenticator; true when at least one row was
     * deleted, false for a null aaid, no matches or a database error.
     */
    public boolean deleteASMRegisterInfo(String aaid) {
        if( aaid == null) {
            CustomLog.e("FIDO", "deleteASMRegisterInfo : AAID가 null임");
            return false;
        }

        int count =0;

        try{
            String whereClause = "aaid = ?";

            count = m_db.delete("registerinfotbl", whereClause, new String[] { aaid });
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return count!=0;

    }
	
	
	/**
	 * Deletes the registration matching both appId and keyId; false is returned both when nothing
	 * matched and when the delete throws, so callers can't tell those apart.
	 */
	public boolean deleteASMRegisterInfo(String appId, String keyId) {
		
		if(appId == null) {
            CustomLog.e("FIDO", "deleteASMRegisterInfo : appId가 null임");
			return false;
		}
		
		if(keyId == null) {
            CustomLog.e("FIDO", "deleteASMRegisterInfo : keyId가 null임");
			return false;
		}
		
		int count =0;
		
		try{
			String whereClause = "appid = ? and keyid = ?";
			
			count = m_db.delete("registerinfotbl", whereClause, new String[] { appId, keyId });
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return count!=0;
		
	}
	
	/**
	 * 모든 등록 정보를 삭제
	 * @return 삭제된 행의 수, 실패 시 0
	 */
	public int deleteASMRegisterInfo() {
		try {
			// A null where clause makes SQLiteDatabase.delete remove all rows and return how many
			// it removed.
			return m_db.delete("registerinfotbl", null, null);
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
    /**
     * Copies every field of the registration into a new registerinfotbl row. The getters run
     * outside the try, so a null registerInfo throws NullPointerException to the caller.
     */
    public boolean insertRegisterInfo(ASMRegisterInfo registerInfo) {
    	
    	ContentValues values = new ContentValues();
    	
    	values.put("aaid", registerInfo.getAAID());
    	values.put("callerid", registerInfo.getCallerId());
    	values.put("personaid", registerInfo.getPersonaId());
    	values.put("appid", registerInfo.getAppId());
    	values.put("keyhandle", registerInfo.getKeyHandle());
    	values.put("keyid", registerInfo.getKeyId());
    	values.put("currenttimestamp", registerInfo.getCurrentTimeStamp());
    	
    	long rowId = -1;
    	try{
    		// insertOrThrow raises on a constraint violation instead of returning -1; the
    		// exception is caught and reported as false.
    		rowId = m_db.insertOrThrow("registerinfotbl", null, values);
    	} catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    	
    	return rowId != -1;
    }	
    
    /**
     * Checks that each entry of regIdList matches a stored registration written as aaid + "." +
     * keyid. Rows are selected where the appid column equals the first argument, and each row is
     * compared against every list entry, adding one to count per match. Example: list
     * ["A.1","A.2"] with rows (A,1) and (A,2) gives count 2 and true; with only row (A,1) count is
     * 1 and the result is false. No matching rows returns false early.
     */
    public boolean getAppIdInfo(String aaid, ArrayList<String> regIdList) {
    	
    	String whereClause = null;
    	Cursor cursor = null;
    	int count =0;
    	
    	try{
    		whereClause = "appid = ?";
    		// String.valueOf turns a null argument into the text "null", so the query runs instead
    		// of passing a null bind argument, which Android's SQLite bindings reject.
    		cursor = m_db.query("registerinfotbl",null, whereClause, new String[] { String.valueOf(aaid) }, null, null, null);
    		
    		int regIdLength = regIdList.size();
            CustomLog.s("FIDO", "regIdLength" + " : " + regIdLength);
    		
    		String regAAID = null;
    		String regKeyID = null;

    		if(cursor.moveToFirst()) 
    		{
				do{
    				regAAID = ASMRegisterInfoDAO.getAAID(cursor);
    				regKeyID = ASMRegisterInfoDAO.getKeyId(cursor);
                    CustomLog.s("FIDO", "Reg AAID " + " : " + regAAID  +" , Reg KeyID : " + regKeyID );
    				
    				for(int i=0; i<regIdLength; i++)
    				{
    					if( regIdList.get(i).equals(regAAID+"."+regKeyID) )  {
    						count++;
    					}
    				}

    			} while (cursor.moveToNext());
    		}
    		else {
    			return false;
    		}
    		
     		
    	}catch (Exception e) {
    		e.printStackTrace();
            return false;
    	}
    	finally
    	{
            if(cursor != null) cursor.close();
    	}
    	
    	// An empty regIdList gives count 0 and so false. Duplicate list entries each count
    	// separately, so ["A.1","A.1"] against one row (A,1) gives count 2, equal to the size, and
    	// true.
    	if(count == regIdList.size() && count != 0)
    		return true;
    	else
    		return false;

    }
    
    
    
	/**
	 * Walks all rows for the aaid and overwrites appId each time, so the result is the appid of
	 * the last row the cursor yields; with no ORDER BY, that row follows SQLite's scan order.
	 * Returns null when no row matches or the query throws.
	 */
	public String getAppIDWithAAID(String aaid) {
		
		String whereClause = null;
		Cursor cursor = null;
		
		try{	
			whereClause = "aaid = ?";
			cursor = m_db.query("registerinfotbl",null, whereClause, new String[] { String.valueOf(aaid) }, null, null, null);
			
			if(cursor.moveToFirst()) 
			{
				 // 마지막 행의 appId 가 반환됨
				 String appId = null;
				 do{
					 appId = ASMRegisterInfoDAO.getAppId(cursor);
				 
				 } while (cursor.moveToNext());
				 return appId;
			}
			
	     }catch(Exception e) {
	    	 e.printStackTrace();
	     }finally { 
	    	 if(cursor != null) cursor.close();
	     }

			return null;
		}
	
	public String[] getAppIds(String aaid, String callerId, String personaId) {
		String whereClause = null;
		Cursor cursor = null;
		
		try{
			whereClause = "aaid = ? and callerid = ? and personaid = ?";
			String[] whereArgs = { String.valueOf(aaid), String.valueOf(callerId), String.valueOf(personaId) };
			String[] columns = { "appid" };
			
			// 중복 제거된 appId 목록 조회
			cursor = m_db.query(true, "registerinfotbl", columns, whereClause, whereArgs, null, null, null, null);
			// The leading true argument requests DISTINCT, so an appid registered with several
			// keys appears once; the array is sized from that de-duplicated count, and no match
			// gives null rather than an empty array.
			int i=0;
			
			if(cursor.moveToFirst()) 
			{
				String[] appIds = new String[cursor.getCount()];
				do{
					appIds[i] = ASMRegisterInfoDAO.getAppId(cursor);
					i++;
				} while (cursor.moveToNext());
				return appIds;
			} else {
				return null;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
            if(cursor != null) cursor.close();
		}
		return null;
	}
	
	
    /*****************************************************************************************
     * Authenticator 관련 
     ******************************************************************************************/
    
    private ASMAuthenticator getASMAuthenticator(Cursor cursor) {
    	// Maps the row the cursor currently points at; callers must position the cursor first, as
    	// their moveToFirst and moveToNext loops do, and keep it open until this returns.
    	ASMAuthenticator authenticator = new ASMAuthenticator();
    	
    	
    	authenticator.setAAID(ASMAuthenticatorDAO.getAAID(cursor));
    	authenticator.setAuthenticatorIndex(ASMAuthenticatorDAO.getAuthenticatorIndex(cursor));
    	authenticator.setAsmVersions(ASMAuthenticatorDAO.getASMVersions(cursor));
    	authenticator.setUserEnrolled(ASMAuthenticatorDAO.getIsUserEnrolled(cursor));
    	authenticator.setHasSettings(ASMAuthenticatorDAO.getHasSettings(cursor));
    	authenticator.setAssertionscheme(ASMAuthenticatorDAO.getAssertionScheme(cursor));
    	authenticator.setAuthenticationAlg(ASMAuthenticatorDAO.getAuthenticationAlg(cursor));
    	authenticator.setAttestationTypes(ASMAuthenticatorDAO.getAttestationTypes(cursor));
    	authenticator.setUserVerification(ASMAuthenticatorDAO.getUserVerification(cursor));
    	authenticator.setKeyProtection(ASMAuthenticatorDAO.getKeyProtection(cursor));
    	authenticator.setMatcherProtection(ASMAuthenticatorDAO.getMatcherProtection(cursor));
    	authenticator.setAttachmentHint(ASMAuthenticatorDAO.getAttachmentHint(cursor));
    	authenticator.setSecondFactorOnly(ASMAuthenticatorDAO.getIsSecondFactorOnly(cursor));
    	authenticator.setRoamingAuthenticator(ASMAuthenticatorDAO.getIsRoamingAuthenticator(cursor));
    	authenticator.setSupportedExtensionIds(ASMAuthenticatorDAO.getSupportedExtensionIds(cursor));
    	authenticator.setTCDisplay(ASMAuthenticatorDAO.getTCDisplay(cursor));
    	authenticator.setTCContentType(ASMAuthenticatorDAO.getTCContentType(cursor));
    	authenticator.setTCPNGs(ASMAuthenticatorDAO.getTCPNGs(cursor));
    	authenticator.setTitle(ASMAuthenticatorDAO.getTitle(cursor));
    	authenticator.setDescription(ASMAuthenticatorDAO.getDescription(cursor));
    	authenticator.setIcon(ASMAuthenticatorDAO.getIcon(cursor));
    	
    	return authenticator;
    	
    }
	
    /**
     * Returns the key handles of every registration matching all four fields, in cursor order, or
     * null when none match or an error occurs; an empty array is never returned.
     */
    public String[] getKeyHandles(String aaid, String appId,String callerId, String personaId) {
    	String whereClause = null;
    	Cursor cursor = null;
    	
    	try{	
    		whereClause = "aaid = ? and appid = ? and callerid = ? and personaid = ?";
    		String[] whereArgs = { String.valueOf(aaid), String.valueOf(appId), String.valueOf(callerId), String.valueOf(personaId) };
    		
    		
    		cursor = m_db.query("registerinfotbl",null, whereClause, whereArgs, null, null, null);
    		int i=0;
    		 if(cursor.moveToFirst()) 
    		 {
    			 String[] keyHandles = new String[cursor.getCount()];
    			 do{
    				 keyHandles[i] = ASMRegisterInfoDAO.getKeyHandle(cursor);
    				 i++;
    			 } while (cursor.moveToNext());
    			 return keyHandles;
    		 }else {
    			 return null;
    		 }
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}finally {
            if(cursor != null) cursor.close();
    	}
    	return null;
    }
    
	/**
	 * Collects the keyid column, not the key handle, of each registration for the aaid; null when
	 * none match or the query throws.
	 */
	public String[] getKeyIdsWithAAID(String aaid) {
    	String whereClause = null;
    	Cursor cursor = null;
    	
    	try{	
    		whereClause = "aaid = ?";
    		
    		cursor = m_db.query("registerinfotbl",null, whereClause, new String[] { String.valueOf(aaid) }, null, null, null);
    		int i=0;
    		 if(cursor.moveToFirst()) 
    		 {
    			 String[] keyHandles = new String[cursor.getCount()];
    			 do{
    				 keyHandles[i] = ASMRegisterInfoDAO.getKeyId(cursor);
    				 i++;
    			 } while (cursor.moveToNext());
    			 return keyHandles;
    		 }else {
    			 return null;
    		 }
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}finally {
            if(cursor != null) cursor.close();
    	}
    	return null;
    }
    
	/**
	 * Same pattern narrowed to aaid plus appid: the keyids of all matching registrations, or null
	 * when there are none.
	 */
	public String[] getKeyIds(String aaid, String appId) {
    	String whereClause = null;
    	Cursor cursor = null;
    	
    	
    	try{	
    		whereClause = "aaid = ? and appid = ?";
    		cursor = m_db.query("registerinfotbl",null, whereClause, new String[] { String.valueOf(aaid), String.valueOf(appId) }, null, null, null);
    		int i=0;
    		
    		if(cursor.moveToFirst()) 
    		{
    			String[] keyIds = new String[cursor.getCount()];
    			do{
    				keyIds[i] = ASMRegisterInfoDAO.getKeyId(cursor);
    				i++;
    			} while (cursor.moveToNext());
    			return keyIds;
    		} else {
    			return null;
    		}
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}finally {
            if(cursor != null) cursor.close();
    	}
    	return null;
    }
    
	/**
	 * Looks up one key handle by all five fields. Zero matches return null without logging; more
	 * than one is logged and also yields null, so duplicates are never resolved by picking one.
	 */
	public String getKeyHandle(String aaid, String appId,String callerId, String personaId, String keyId) {
    	String whereClause = null;
    	Cursor cursor = null;
    	
    	
    	try{	
    		whereClause = "aaid = ? and appid = ? and callerid = ? and personaid = ? and keyid = ?";
    		String[] whereArgs = { String.valueOf(aaid), String.valueOf(appId), String.valueOf(callerId),
    							String.valueOf(personaId), String.valueOf(keyId) };
    		cursor = m_db.query("registerinfotbl",null, whereClause, whereArgs, null, null, null);
    		
    		int count = cursor.getCount();
    		if(count == 0) 
    		{
    			return null;
    		}
    		else if(count == 1) {
    			 cursor.moveToFirst();
    			 return ASMRegisterInfoDAO.getKeyHandle(cursor);
    		} else {
                CustomLog.e("FIDO", "getASMRegisterInfo :  AppId (" + appId + "), KeyId (" + keyId + ")에 해당하는 KeyHandle이 2개 이상임");
    		}
    		
    	}catch (Exception e) {
    		e.printStackTrace();
    	}finally {
            if(cursor != null) cursor.close();
    	}
    	return null;
    }
    
	public ASMAuthenticator getASMAuthenticator(short authenticationIndex) {
	 	String whereClause = null;
    	Cursor cursor = null;
    	
    	ASMAuthenticator asmAuth = null;
    	try {
    		// The index is a short, so concatenating it yields a plain number, for example
    		// authenticatorindex = 3, and no bound argument is needed.
    		whereClause = "authenticatorindex = " + authenticationIndex;
    		
    		cursor = m_db.query("authenticatorinfotbl", null, whereClause, null, null, null, null);
    		
    		// Anything but exactly one matching authenticator returns null; an exception leaves
    		// asmAuth null as well.
    		if(cursor.getCount() == 1) {    			
    			cursor.moveToFirst();
    	    	asmAuth = getASMAuthenticator(cursor); 
    		} else {
                CustomLog.e("FIDO", "getAuthenticator : " + authenticationIndex + "인덱스 인증장치가 조회되지 않음");
    			return null;
    		}
    	    	
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
            if(cursor != null) cursor.close();
    	}
    	
    	return asmAuth;
	}
    
	/**
	 * Same lookup keyed by aaid, bound as an argument; returns null unless exactly one row
	 * matches.
	 */
	public ASMAuthenticator getASMAuthenticator(String aaid) {
		String whereClause = null;
    	Cursor cursor = null;
    	
    	ASMAuthenticator asmAuth = null;
    	
    	try {
    		whereClause = "aaid = ?";
    		
    		cursor = m_db.query("authenticatorinfotbl", null, whereClause, new String[] { String.valueOf(aaid) }, null, null, null);
    		
    		if(cursor.getCount() == 1) {    			
    			cursor.moveToFirst();
    	    	asmAuth = getASMAuthenticator(cursor); 
    		} else {
                CustomLog.e("FIDO", "getAuthenticator : " + aaid + " 인증장치가 조회되지 않음");
    			return null;
    		}
    	    	
    	} catch(Exception e) {
    		e.printStackTrace();
    	} finally {
            if(cursor != null) cursor.close();
    	}

    	return asmAuth;
	}
    
    
	public ASMAuthenticator[] getAllAuthenticators() {
    	
		// Sorting by aaid keeps the returned order the same from call to call.
		String orderBy = "aaid";	
		
		Cursor cursor = null;
		try {
	    	
	    	cursor = m_db.query("authenticatorinfotbl", null, null, null, null, null, orderBy);
	    	
	    	int length = cursor.getCount();
	    	

	    	// An empty table returns null, not an empty array, so callers must null-check.
	    	if(length > 0) {
		    	ArrayList<ASMAuthenticator> authList = new ArrayList<ASMAuthenticator>();
		    	cursor.moveToFirst();
	    		
		    	do {
		    		
		    		ASMAuthenticator authenticator = getASMAuthenticator(cursor);
		    		
		    		authList.add(authenticator);
		    		
		    	} while(cursor.moveToNext());
		    	
	    		// length comes from the cursor count and one authenticator is added per row, so
	    		// the presized array fits the list exactly.
	    		return authList.toArray(new ASMAuthenticator[length]);
	    	}else {
                CustomLog.e("FIDO", "getAllAuthenticators : 등록된 인증장치가 없음");
	    	}
		
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
            if(cursor != null) cursor.close();
		}
		return null;
    	
    }
	
    /**
     * Flattens the authenticator into one authenticatorinfotbl row, storing its boolean fields as
     * the integers 1 and 0. The getters run before the try, so a null argument throws
     * NullPointerException.
     */
    public boolean insertASMAuthenticator(ASMAuthenticator asmAuthenticator) {
    	ContentValues values = new ContentValues();
    	
    	values.put("aaid", asmAuthenticator.getAAID());
    	values.put("authenticatorindex", asmAuthenticator.getAuthenticatorIndex());
    	values.put("asmversions", asmAuthenticator.getAsmVersions());
    	
    	if(asmAuthenticator.isUserEnrolled()) values.put("isuserenrolled", 1);
    	else values.put("isuserenrolled", 0);

    	if(asmAuthenticator.isHasSettings()) values.put("hassettings", 1);
    	else values.put("hassettings", 0);
    	
    	values.put("assertionscheme", asmAuthenticator.getAssertionscheme());
    	values.put("authenticationalg", asmAuthenticator.getAuthenticationAlg());
    	values.put("attestationtypes", asmAuthenticator.getAttestationTypes());
    	values.put("userverification", asmAuthenticator.getUserVerification());
    	values.put("keyprotection", asmAuthenticator.getKeyProtection());
    	values.put("matcherprotection", asmAuthenticator.getMatcherProtection());
    	values.put("attachmenthint", asmAuthenticator.getAttachmentHint());

    	if(asmAuthenticator.isSecondFactorOnly()) values.put("issecondfactoronly", 1);
    	else values.put("issecondfactoronly", 0);
    	
    	if(asmAuthenticator.isRoamingAuthenticator()) values.put("isroamingauthenticator", 1);
    	else values.put("isroamingauthenticator", 0);
    	
    	values.put("supportedextensionids", asmAuthenticator.getSupportedExtensionIds());
        values.put("tcdisplay", asmAuthenticator.getTCDisplay());
        values.put("tccontenttype", asmAuthenticator.getTCContentType());
        values.put("tcpngs", asmAuthenticator.getTCPNGs());
        values.put("title", asmAuthenticator.getTitle());
        values.put("description", asmAuthenticator.getDescription());
        values.put("icon", asmAuthenticator.getIcon());
    	
    	
    	long rowId = -1;
    	try{
    		// Constraint violations raise from insertOrThrow and are reported as false.
    		rowId = m_db.insertOrThrow("authenticatorinfotbl", null, values);
    	} catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}

    	return rowId != -1;
    }
	
	/**
	 * Changes the stored index of the authenticator with this aaid; true only when exactly one row
	 * was updated, so an unknown aaid gives false.
	 */
	public boolean updateAuthenticatorIndex(String aaid, short authenticatorIndex) {
		
		try {
			ContentValues updateValues = new ContentValues();
			
			String whereClause = "aaid = ?";
			
			updateValues.put("authenticatorindex", authenticatorIndex);
			
			return m_db.update("authenticatorinfotbl", updateValues, whereClause, new String[] { String.valueOf(aaid) }) == 1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Returns true whenever the delete does not throw, even when no row had that aaid; the
	 * deleted-row count is not checked.
	 */
	public boolean deleteAuthenticator(String aaid) {
		
		try {
			
			String whereClause = "aaid = ?";
			
			m_db.delete("authenticatorinfotbl", whereClause, new String[] { String.valueOf(aaid) });
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
