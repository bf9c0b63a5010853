/*
 * Keeps a software authenticator's records in one SQLite database: authenticator rows, attestation
 * certificates, PNG display characteristics with their palette entries, per-key information and a
 * single configuration row. A single process-wide helper opens the writable database once and
 * every public method queries or updates that shared handle. Registration goes through
 * insertAuthenticatorInfo, which derives an authenticator row from a metadata statement and then
 * writes its certificates and PNG rows. Rows are selected by aaid, key id or index, compared as
 * hex blob literals. Callers that need several writes to succeed or fail together must bracket
 * them with beginTransaction, setTransactionSuccessful and endTransaction, in that order.
 */
package com.alnolia.fidocombo.authenticator.common.auth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fido.uaf.metadata.rgbPalletteEntry;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;

public class AuthDBHelper extends SQLiteOpenHelper{
    private static final String TAG = "AuthDBHelper";

	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls still build
	 * only one helper and one open database.
	 */
	private static AuthDBHelper dbHelper;
	
	/**
	 * Writable handle opened in the constructor and used by every public query, update and
	 * transaction method until close() is called.
	 */
	private SQLiteDatabase m_db;

	private static final String DB_NAME = "auth_sw.db";
	
	/**
	 * Raising this number makes the framework call onUpgrade, which drops every table and
	 * recreates them empty.
	 */
	private static final int DB_VERSION = 1;
	
	public static String getDBName() {
		return DB_NAME;
	}
	
	/**
	 * The context passed on the first call is the one the helper is built with; later calls ignore
	 * their argument and return the existing instance.
	 */
	public static synchronized AuthDBHelper getInstance(final Context context) {
		if (dbHelper == null)
			dbHelper = new AuthDBHelper(context);
		return dbHelper;
	}
	
	private AuthDBHelper(final Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		// Opening the database here runs onCreate on first use, so the tables exist before any
		// other method runs.
		m_db = getWritableDatabase();
		// SQLite leaves foreign key enforcement off per connection, so it is switched on for this
		// shared handle.
		m_db.execSQL("PRAGMA foreign_keys=ON;");
	}

    /**
     * Builds the in-memory authenticator that insertAuthenticatorInfo stores, combining
     * caller-supplied keys and flags with fields copied from the metadata statement; returns null
     * when the attestation type list is missing or holds an unsupported value.
     */
    private Authenticator createAuthenticator(MetadataStatement metadataStatement, byte[] attestPrivKey, byte[] wrapKey, short userPresence, byte maxKeyHandles, short verificationMethod) {
        Authenticator authenticator = new Authenticator();

        // The aaid string's bytes become the key that every other table and lookup in this helper
        // uses.
        byte[] aaid = metadataStatement.getAaid().getBytes();
        authenticator.setAAID(aaid);
        authenticator.setAttestPrivKey(attestPrivKey);
        authenticator.setWrapKey(wrapKey);
        // A new authenticator starts with no registrations; updateRegCounter changes it later. The
        // authenticator index is not set here, so insertAuthenticator stores whatever
        // getAuthenticatorIndex returns by default until updateAuthenticatorIndex assigns one.
        authenticator.setRegCounter(0);

        // The userPresence argument is stored as the authenticator type.
        authenticator.setAuthenticatorType(userPresence);
        authenticator.setMaxKeyHandles(maxKeyHandles);
        authenticator.setUserVerification(verificationMethod);

        authenticator.setKeyProtection(metadataStatement.getKeyProtection());
        authenticator.setMatcherProtection(metadataStatement.getMatcherProtection());
        authenticator.setAuthenticatorVersion(metadataStatement.getAuthenticatorVersion());
        authenticator.setTCDisplay(metadataStatement.getTcDisplay());
        authenticator.setAuthenticationAlg(metadataStatement.getAuthenticationAlgorithm());
        authenticator.setPublicKeyAlgandEncoding(metadataStatement.getPublicKeyAlgAndEncoding());
        authenticator.setContentType(metadataStatement.getTcDisplayContentType().getBytes());

        final short[] attestationType = metadataStatement.getAttestationTypes();
        // Without attestation types the authenticator cannot say how it attests, so creation fails
        // and nothing is inserted.
        if (attestationType == null)
        {
            CustomLog.e("FIDO", "createAuthenticator : AttestationType이 null임");
            return null;
        }
        // Each listed type sets its own flag, so {0x3E07, 0x3E08} sets both; an empty array passes
        // with neither flag set.
        for(int i =0; i<attestationType.length; i++)
        {
            // 0x3E07: full (basic) attestation, 0x3E08: surrogate attestation
            if (attestationType[i] == 0x3E07)
            {
                authenticator.setAttestationFull(true);
            }
            else if (attestationType[i] == 0x3E08)
            {
                authenticator.setAttestationSurrogate(true);
            }
            else
            {
                // A single unknown type rejects the whole authenticator, even if the other entries
                // were valid.
                CustomLog.e("FIDO", "createAuthenticator : AttestationType이 정의되지 않은 값임 : " + attestationType[i]);
                return null;
            }

        }

        return authenticator;
    }
	
	/**
	 * Runs only when the database file is first created (and again from onUpgrade); it creates
	 * each table from its DAO statement and then inserts the default configuration row.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		CustomLog.s("FIDO", "SW Auth DB onCreate");
		
		String sql;
		
		// The authenticator table is created before the tables whose rows carry an aaid.
		sql = AuthenticatorDAO.getCreateStatement();
		db.execSQL(sql);
		
		sql = AttestationCertDAO.getCreateStatement();
		db.execSQL(sql);
		
		sql = PNGDAO.getCreateStatement();
		db.execSQL(sql);
		
		sql = PalletteDAO.getCreateStatement();
		db.execSQL(sql);
		
		sql = KeyInfoDAO.getCreateStatement();
		db.execSQL(sql);

		sql = AuthConfigDAO.getCreateStatement();
		db.execSQL(sql);

		// getAuthConfig and the config update methods expect exactly one row, and this insert
		// supplies it.
		sql = AuthConfigDAO.getInsertDefaultConfig();
		db.execSQL(sql);
	}

	/**
	 * Any version change discards all stored authenticators, keys and configuration and rebuilds
	 * the schema from scratch, including a fresh default config row.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS authenticatortbl");
		db.execSQL("DROP TABLE IF EXISTS certtble");
		db.execSQL("DROP TABLE IF EXISTS pngtbl");
		db.execSQL("DROP TABLE IF EXISTS pallettetbl");
		db.execSQL("DROP TABLE IF EXISTS keyinfotbl");
		db.execSQL("DROP TABLE IF EXISTS configtble");
		
		onCreate(db);
	}
	
	/**
	 * Starts a transaction on the shared handle; the work is committed only if
	 * setTransactionSuccessful is called before endTransaction.
	 */
	public void beginTransaction()
	{
		m_db.beginTransaction();
	}
	
	/**
	 * Commits or rolls back depending on whether setTransactionSuccessful was called; errors, for
	 * example when no transaction is open, are printed and not rethrown.
	 */
	public void endTransaction()
	{
		try
		{
			m_db.endTransaction();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the current transaction for commit; any exception is printed and swallowed, so the
	 * caller does not learn that it failed.
	 */
	public void setTransactionSuccessful()
	{
		try {
			m_db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the shared handle held by the singleton; the singleton itself is kept.
	 */
	@Override
	public void close()
	{
		m_db.close();
	}
	
	/**
	 * Maps each authenticator field to a column of authenticatortbl and inserts one row; returns
	 * false on any insert error.
	 */
	private boolean insertAuthenticator(final SQLiteDatabase db, final Authenticator authenticator)
	{
		long result = -1;
		ContentValues values = new ContentValues();
		
		values.put("aaid", authenticator.getAAID());

		// Single-byte fields such as the index and the maximum key handle count are stored as
		// one-byte blobs, so lookups by index compare against a blob literal.
		byte[] val = new byte[1];
		val[0] =  authenticator.getAuthenticatorIndex();
		values.put("authenticatorindex", val);

		values.put("attestprivkey", authenticator.getAttestPrivKey());
		values.put("wrapkey", authenticator.getWrapKey());
		values.put("regcounter", authenticator.getRegCounter());
		
		values.put("authenticatorversion", authenticator.getAuthenticatorVersion());

		values.put("authenticatortype", authenticator.getAuthenticatorType());

		val = new byte[]{authenticator.getMaxKeyHandles()};
		values.put("maxkeyhandles", val);

		// The user verification value is widened to an integer column value.
		values.put("userverification", Integer.valueOf(authenticator.getUserVerification()));
		values.put("keyprotection", authenticator.getKeyProtection());
		values.put("matcherprotection", authenticator.getMatcherProtection());
		
		values.put("tcdisplay", authenticator.getTCDisplay());
		values.put("authenticationalg", authenticator.getAuthenticationAlg());
		values.put("publickeyalg", authenticator.getPublicKeyAlgandEncoding());
		values.put("contenttype", authenticator.getContentType());
		
		// Booleans are stored as 1 or 0; getAuthenticator(Cursor) reads back only 1 as true.
		if (authenticator.isAttestationFull()) values.put("attestfull", 1);
		else values.put("attestfull", 0);
		
		if (authenticator.isAttestationSurrogate()) values.put("attestsurrogate", 1);
		else values.put("attestsurrogate", 0);
		
		// insertOrThrow raises on a constraint failure instead of returning -1, so both catch
		// blocks turn that into false.
		try
		{
            result = db.insertOrThrow("authenticatortbl", null, values);
        }
		catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		// Kept alongside the catch blocks so a -1 result is also reported as failure.
		if (result == -1) return false;
			
		return true;
	}
	
	/**
	 * Writes one certtble row per certificate, numbered by array position; stops at the first
	 * failed insert, leaving earlier rows written unless a caller's transaction rolls them back.
	 */
	private boolean insertAttestationCerts(final SQLiteDatabase db, final byte[] aaid, final byte[][] attestationCerts)
	{
		for (int i = 0; i < attestationCerts.length; ++i)
		{
			long result = -1;
			ContentValues values = new ContentValues();

			values.put("aaid", aaid);
			// The array position becomes seq, which getAttestationCerts orders by to return the
			// chain in the same order.
			values.put("seq", i);
			values.put("cert", attestationCerts[i]);

			try
			{
                result = db.insertOrThrow("certtble", null, values);
            }
			catch (SQLException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			if (result == -1) return false;
		}
		
		return true;
	}
	
	/**
	 * Returns all certificates stored for the aaid, ordered by seq; returns null for a null aaid,
	 * when no certificate rows exist, or on any error.
	 */
	public byte[][] getAttestationCerts(final byte[] aaid)
	{
		if (aaid == null)
		{
			CustomLog.e("FIDO", "getAttestationCerts : aaid가 null임");
			return null;
		}
		
		Cursor cursor = null;
	
		try
		{
			// The aaid is matched as a hex blob literal, the same encoding used by every aaid
			// lookup in this helper.
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("certtble", null, where, null, null, null, "seq");
			
			// The count sizes the result array before the cursor is walked, so the array has
			// exactly one slot per row.
			int numCerts = cursor.getCount();
			if (numCerts > 0)
			{
				byte[][] certs = new byte[numCerts][];

				cursor.moveToFirst();
				
				int index = 0;
				// The do-while reads the first row positioned by moveToFirst and stops when
				// moveToNext finds no more rows.
				do
				{
					byte[] cert = AttestationCertDAO.getCert(cursor);
					certs[index++] = cert;
				} while (cursor.moveToNext());

				return certs;
			}
			
			CustomLog.e("FIDO", "getAttestationCerts : " + ByteHelper.byteArrayToHexString(aaid) + " 인증장치가 없음");
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Writes one pngtbl row per descriptor and, after each, its palette entries; stops at the
	 * first failed insert and returns false.
	 */
	private boolean insertPNGs(final SQLiteDatabase db, final byte[] aaid, final DisplayPNGCharacteristicsDescriptor[] pngCharacteristics)
	{
		for (int i = 0; i < pngCharacteristics.length; ++i)
		{
			long result = -1;
			ContentValues values = new ContentValues();
			
			values.put("aaid", aaid);
			// Descriptor position i is both the PNG's seq and the seq of each of its palette rows;
			// for two PNGs where the first has 3 palette entries, pngtbl gets seq 0 and 1 and
			// pallettetbl gets three rows with seq 0.
			values.put("seq", i);
			values.put("width", pngCharacteristics[i].getWidth());
			values.put("height", pngCharacteristics[i].getHeight());
			// The byte-sized PNG fields are wrapped into one-byte blobs, matching how the other
			// single-byte columns in this helper are stored.
			values.put("bitdepth", new byte[]{pngCharacteristics[i].getBitDepth()});
			values.put("colortype", new byte[]{pngCharacteristics[i].getColorType()});
			values.put("compression", new byte[]{pngCharacteristics[i].getCompression()});
			values.put("filter", new byte[]{pngCharacteristics[i].getFilter()});
			values.put("interlace", new byte[]{pngCharacteristics[i].getInterlace()});
			
			try
			{
                result = db.insertOrThrow("pngtbl", null, values);
            }
			catch (SQLException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			if (result == -1) return false;
			
			// A descriptor without palettes writes only its PNG row and the loop moves on.
			rgbPalletteEntry[] pallettes = pngCharacteristics[i].getPallettes();
			
			if (pallettes == null) continue;
			
			for (int j = 0; j < pallettes.length; ++j)
			{
				result = -1;
				values = new ContentValues();
				
				values.put("aaid", aaid);
				values.put("seq", i);
				values.put("r", pallettes[j].getR());
				values.put("g", pallettes[j].getG());
				values.put("b", pallettes[j].getB());

				try
				{
                    result = db.insertOrThrow("pallettetbl", null, values);
                }
				catch (SQLException e)
				{
					e.printStackTrace();
					return false;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return false;
				}
				
				if (result == -1) return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Loads the PNG rows for an aaid in seq order without their palettes; getPallettes fetches
	 * those with the same seq. Returns null when none exist, throws on a null aaid, and wraps any
	 * query error in an AuthException.
	 */
	public PNG[] getPNGs(final byte[] aaid) throws AuthException
	{
		if (aaid == null)
			throw l_2.e("FIDO", "getPNGs : aaid가 null임", "aaid가 null임");
		
		Cursor cursor = null;
	
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("pngtbl", null, where, null, null, null, "seq");
			
			// An aaid with no PNG rows yields null rather than an empty array, so callers must
			// check for null.
			int numPNGs = cursor.getCount();
			if (numPNGs > 0)
			{
				PNG[] pngs = new PNG[numPNGs];

				cursor.moveToFirst();
				
				int index = 0;
				do
				{
					PNG png = new PNG();
					
					png.setAAID(aaid);
					png.setSeq(PNGDAO.getSeq(cursor));
					png.setWidth(PNGDAO.getWidth(cursor));
					png.setHeight(PNGDAO.getHeight(cursor));
					png.setBitDepth(PNGDAO.getBitDepth(cursor));
					png.setColorType(PNGDAO.getColorType(cursor));
					png.setCompression(PNGDAO.getCompression(cursor));
					png.setFilter(PNGDAO.getFilter(cursor));
					png.setInterlace(PNGDAO.getInterlace(cursor));

					pngs[index++] = png;	
				} while (cursor.moveToNext());

				return pngs;
			}
			
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while reading rows is replaced by a generic AuthException, so the
			// original cause appears only in the printed stack trace.
			throw new AuthException("에러가 발생함");
		}
		finally
		{
			if (cursor != null) cursor.close();
		}	
	}
	
	/**
	 * Returns the palette entries of one PNG, chosen by aaid and the PNG's seq; null when it has
	 * none, an AuthException on a null aaid or a query error.
	 */
	public Pallette[] getPallettes(final byte[] aaid, final int seq) throws AuthException
	{
		if (aaid == null)
			throw l_2.e("FIDO", "getPallettes : aaid가 null임", "aaid가 null임");
		
		Cursor cursor = null;
	
		try
		{
			// For aaid bytes {0x01,0x02} and seq 1 this selects rows whose aaid blob equals those
			// bytes and whose seq is 1, which are the palette entries insertPNGs wrote for the
			// second PNG.
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "' and seq = " + seq;
			cursor = m_db.query("pallettetbl", null, where, null, null, null, "seq");
			
			int numPallettes = cursor.getCount();
			if (numPallettes > 0)
			{
				Pallette[] pallettes = new Pallette[numPallettes];

				cursor.moveToFirst();
				
				int index = 0;
				do
				{
					Pallette pallette = new Pallette();

					pallette.setAAID(aaid);
					pallette.setSeq(PalletteDAO.getSeq(cursor));
					pallette.setR(PalletteDAO.getR(cursor));
					pallette.setG(PalletteDAO.getG(cursor));
					pallette.setB(PalletteDAO.getB(cursor));

					pallettes[index++] = pallette;	
				} while (cursor.moveToNext());

				return pallettes;
			}
			
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AuthException("에러가 발생함");
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Deletes the authenticator row for the aaid and returns true even when no row matched; only
	 * an exception gives false.
	 */
	public boolean deleteAuthenticator(final byte[] aaid)
	{
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
			m_db.delete("authenticatortbl", where, null);			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

    /**
     * Replaces only the wrap key column; succeeds only when exactly one authenticator row matched
     * the aaid.
     */
    public boolean updateAuthenticatorWrapKey(final byte[] aaid, final byte[] wrapKey) {
        int count = 0;
        String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
        try
        {
            ContentValues values = new ContentValues();
            values.put("wrapkey", wrapKey);

            count = m_db.update("authenticatortbl", values, where, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        // Zero matching rows, or more than one, is reported as failure.
        return (count == 1);
    }
	
	/**
	 * Overwrites the registration counter with the given value; the caller computes the new count,
	 * and the result is true only when exactly one row was updated.
	 */
	public boolean updateRegCounter(final byte[] aaid, final int regCounter)
	{
		int count = 0;
		String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
		
		try
		{
            ContentValues values = new ContentValues();
            values.put("regcounter", regCounter);

            count = m_db.update("authenticatortbl", values, where, null);
        }
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return (count == 1);
	}
	
	/**
	 * Sets the one-byte index that getAuthenticator(byte) later searches by; true only for exactly
	 * one updated row.
	 */
	public boolean updateAuthenticatorIndex(final byte[] aaid, final byte index)
	{
		int count = 0;
		String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
		
		try
		{
            ContentValues values = new ContentValues();
            // The index is stored as a one-byte blob so it matches the blob literal built in
            // getAuthenticator(byte).
            values.put("authenticatorindex", new byte[]{index});

            count = m_db.update("authenticatortbl", values, where, null);
        }
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return (count == 1);
	}
	
	/**
	 * Finds the authenticator whose stored index blob equals the given byte; returns null unless
	 * exactly one row matches or if the query fails.
	 */
	public Authenticator getAuthenticator(final byte autenticatorIndex)
	{
		Cursor cursor = null;
		
		try
		{
			// An index of 5 is wrapped as the one-byte array {5} and compared as a blob, the same
			// form insertAuthenticator and updateAuthenticatorIndex write.
			String where = "authenticatorindex = x'" + ByteHelper.byteArrayToHexString(new byte[] {autenticatorIndex}) + "'";
			cursor = m_db.query("authenticatortbl", null, where, null, null, null, null);
			
			// Both a missing index and an index shared by several rows count as not found.
			if ((cursor.getCount() != 1))
			{
				CustomLog.e("FIDO", "getAuthenticator : " + autenticatorIndex + "인덱스 인증장치가 조회되지 않음");
				return null;	
			}
			
			cursor.moveToFirst();
			
			return getAuthenticator(cursor);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Looks up one authenticator by aaid; null for a null aaid, no match, several matches or an
	 * error.
	 */
	public Authenticator getAuthenticator(final byte[] aaid)
	{
		if (aaid == null) return null;
		
		Cursor cursor = null;
		
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "'";
			cursor = m_db.query("authenticatortbl", null, where, null, null, null, null);
			
			if ((cursor.getCount() != 1))
				return null;
			
			cursor.moveToFirst();
	
			return getAuthenticator(cursor);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Loads every authenticator row, ordered by aaid; returns null rather than an empty array when
	 * the table is empty or a query fails.
	 */
	public Authenticator[] getAllAuthenticators()
	{
		Cursor cursor = null;

		try
		{
			cursor = m_db.query("authenticatortbl", null, null, null, null, null, "aaid");
			
			int count = cursor.getCount();
			if (count > 0)
			{
				ArrayList<Authenticator> arrayList = new ArrayList<Authenticator>();

				cursor.moveToFirst();

				do
				{
					arrayList.add(getAuthenticator(cursor));
				} while (cursor.moveToNext());

				// Sizing the target array with the cursor count lets toArray fill it directly.
				return arrayList.toArray(new Authenticator[count]);
			}
			
			CustomLog.e("FIDO", "getAllAuthenticators : 인증장치가 조회되지 않음");
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Builds an authenticator from the cursor's current row through the DAO column readers; the
	 * cursor must already be positioned on a row and stays open for the caller to close.
	 */
	private Authenticator getAuthenticator(final Cursor cursor)
	{
		Authenticator authenticator = new Authenticator();
		
		authenticator.setAAID(AuthenticatorDAO.getAAID(cursor));
		authenticator.setAttestPrivKey(AuthenticatorDAO.getAttestPrivKey(cursor));
		authenticator.setWrapKey(AuthenticatorDAO.getWrapKey(cursor));

		authenticator.setRegCounter(AuthenticatorDAO.getRegCounter(cursor));
		
		authenticator.setAuthenticatorIndex(AuthenticatorDAO.getAuthenticatorIndex(cursor));
		
		authenticator.setAuthenticatorVersion(AuthenticatorDAO.getAuthenticatorVersion(cursor));

		authenticator.setAuthenticatorType(AuthenticatorDAO.getAuthenticatorType(cursor));
		authenticator.setMaxKeyHandles(AuthenticatorDAO.getMaxKeyHandles(cursor));
		authenticator.setUserVerification(AuthenticatorDAO.getUserVerification(cursor));
		
		authenticator.setKeyProtection(AuthenticatorDAO.getKeyProtection(cursor));
		authenticator.setMatcherProtection(AuthenticatorDAO.getMatcherProtection(cursor));
		
		authenticator.setTCDisplay(AuthenticatorDAO.getTCDisplay(cursor));
		authenticator.setAuthenticationAlg(AuthenticatorDAO.getAuthenticationAlg(cursor));
		authenticator.setPublicKeyAlgandEncoding(AuthenticatorDAO.getPublicKeyAlg(cursor));
		authenticator.setContentType(AuthenticatorDAO.getContentType(cursor));
		
		// Any stored value other than 1 reads back as false.
		long attestFull = AuthenticatorDAO.getAttestationFull(cursor);
		if (attestFull == 1)
			authenticator.setAttestationFull(true);
		else
			authenticator.setAttestationFull(false);

		long attestSurrogate = AuthenticatorDAO.getAttestationSurrogate(cursor);
		if (attestSurrogate == 1)
			authenticator.setAttestationSurrogate(true);
		else
			authenticator.setAttestationSurrogate(false);

		return authenticator;
	}
	
	/**
	 * Registers a software authenticator: builds it from the metadata, inserts its row, then its
	 * certificates when full attestation is set, then any PNG characteristics. The
	 * keyDerivationKey is stored as the wrap key. There is no transaction here, so a failure after
	 * the first insert leaves earlier rows unless the caller wraps the call in one.
	 */
	public boolean insertAuthenticatorInfo(final MetadataStatement metadataStatement, final byte[] attestPrivKey, final byte[][] attestationCerts, final byte[] keyDerivationKey, final short userPresence, final byte maxKeyHandles, final short verificationMethod)
	{
		// A null result means the metadata's attestation types were missing or unsupported, and
		// nothing has been written yet.
		Authenticator authenticator = createAuthenticator(metadataStatement, attestPrivKey, keyDerivationKey, userPresence, maxKeyHandles, verificationMethod);
		if (authenticator == null) return false;
		
		if (!insertAuthenticator(m_db, authenticator)) return false;
		
		byte[] aaid = authenticator.getAAID();
		
		// Certificates are required only for full attestation; with that flag set, a null
		// certificate array fails the call after the authenticator row already exists.
		if (authenticator.isAttestationFull())
		{
			if (attestationCerts == null) return false;
			if (!insertAttestationCerts(m_db, aaid, attestationCerts))
				return false;
		}
		
		// PNG characteristics are optional; without them registration succeeds after the
		// authenticator row and certificates.
		if (metadataStatement.getTcDisplayPNGCharacteristics() != null)
		{
			if (!insertPNGs(m_db, aaid, metadataStatement.getTcDisplayPNGCharacteristics()))
				return false;
		}
		
		return true;
	}
	
	/**
	 * Reads the single configuration row; returns null if the table does not hold exactly one row
	 * or if reading fails.
	 */
	public AuthConfig getAuthConfig()
	{
		Cursor cursor = null;
		
		try
		{
			cursor = m_db.query("configtble", null, null, null, null, null, null);
			
			// The default row inserted by onCreate normally satisfies this check.
			if ((cursor.getCount() != 1))
			{
				CustomLog.e("FIDO", "getAuthConfig : authconfig 정보가 없음");
				return null;
			}
			
			AuthConfig authConfig = new AuthConfig();
			
			cursor.moveToFirst();
			
			authConfig.setUserVerify(AuthConfigDAO.getUserVerify(cursor));
			authConfig.setTokenLifeTime(AuthConfigDAO.getTokenLifeTime(cursor));
			authConfig.setPassCode(AuthConfigDAO.getPassCode(cursor));
			authConfig.setTokenCreationTime(AuthConfigDAO.getTokenCreationTime(cursor));
			authConfig.setTokenValue(AuthConfigDAO.getTokenValue(cursor));
	
			return authConfig;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Writes the user verification flag as 1 or 0 into the configuration row.
	 */
	public boolean updateUserVerify(boolean userVerify)
	{
		int numRows = 0;
		
		try
		{
            ContentValues values = new ContentValues();

            if (userVerify)
                values.put("userverify", 1);
			else
                values.put("userverify", 0);

            // No where clause, so every row in configtble is updated; success requires that
            // exactly one row existed.
            numRows = m_db.update("configtble", values, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return (numRows == 1);
	}
	
	/**
	 * Overwrites all five configuration columns from the given object; true only when exactly one
	 * configuration row was updated.
	 */
	public boolean updateAuthConfig(final AuthConfig authConfig)
	{
		int numRows = 0;
		
		try
		{
            ContentValues values = new ContentValues();
            values.put("userverify", authConfig.getUserVerify());
            values.put("tokenlifetime", authConfig.getTokenLifeTime());
            values.put("passcode", authConfig.getPassCode());
            values.put("tokencreationtime", authConfig.getTokenCreationTime());
            values.put("tokenvalue", authConfig.getTokenValue());

            numRows = m_db.update("configtble", values, null, null);
        }
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return (numRows == 1);
	}
	
	/**
	 * Changes only the token lifetime in the configuration row, with the same exactly-one-row
	 * success rule.
	 */
	public boolean updateTokenLifeTime(final int tokenLifeTime)
	{
		int numRows = 0;
		
		try
		{
            ContentValues values = new ContentValues();
            values.put("tokenlifetime", tokenLifeTime);

            numRows = m_db.update("configtble", values, null, null);
        }
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		return (numRows == 1);
	}
	
	/**
	 * Reports whether any keyinfotbl row has this aaid and key id.
	 */
	public boolean isKeyIdAlreadlyExist(final byte[] aaid, final byte[] keyId)
	{
		Cursor cursor = null;
		
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "' and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			cursor = m_db.query("keyinfotbl", null, where, null, null, null, null);
			int count = cursor.getCount();
			if (count == 0) return false;

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed query is reported as an existing key, so callers checking before an insert
			// treat errors as a conflict.
			return true;
		}
		finally
		{
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Inserts one key record from the given object; returns false on any insert error.
	 */
	public boolean insertKeyInfo(final KeyInfo keyInfo)
	{
		long result = -1;
		ContentValues values = new ContentValues();
		values.put("aaid", keyInfo.getAAID());
		values.put("keyid", keyInfo.getKeyId());
		values.put("khaccesstoken", keyInfo.getkHAccessToken());
		values.put("signcounter", keyInfo.getSignCounter());
		
		try
		{
            result = m_db.insertOrThrow("keyinfotbl", null, values);
        }
		catch (SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		if (result == -1) return false;
		
		return true;
	}
	
	/**
	 * Fetches the key record for an aaid and key id; null for null arguments, no match, duplicate
	 * matches or a query error.
	 */
	public KeyInfo getKeyInfo(final byte[] aaid, final byte[] keyId)
	{
		if (aaid == null)
		{
			CustomLog.e("FIDO", "getKeyInfo : aaid가 null임");
			return null;
		}
		
		if (keyId == null)
		{
			CustomLog.e("FIDO", "getKeyInfo : keyId가 null임");
			return null;
		}
		
		Cursor cursor = null;
		
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "' and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			cursor = m_db.query("keyinfotbl", null, where, null, null, null, null);
			
			// Duplicate rows for one aaid and key id are treated like a missing record.
			if ((cursor.getCount() != 1))
			{
				CustomLog.e("FIDO", "getKeyInfo :  AAID (" + ByteHelper.byteArrayToHexString(aaid) + "), KeyId (" + ByteHelper.byteArrayToHexString(keyId) + ")에 해당하는 KeyInfo가 없거나 또는 2개 이상임");
				return null;
			}
			
			KeyInfo keyInfo = new KeyInfo();
			
			cursor.moveToFirst();
			
			// The aaid and key id come from the arguments, which equal the row's values because
			// the where clause matched them.
			keyInfo.setAAID(aaid);
			keyInfo.setKeyId(keyId);
			keyInfo.setkHAccessToken(KeyInfoDAO.getKHAccessToken(cursor));
			keyInfo.setSignCounter(KeyInfoDAO.getSignCounter(cursor));
	
			return keyInfo;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (cursor != null)
                cursor.close();
		}
	}
	
	/**
	 * Rewrites the key record matched by the object's own aaid and key id; true only when exactly
	 * one row changed.
	 */
	public boolean updateKeyInfo(final KeyInfo keyInfo)
	{
		int count = 0;
		String where = "aaid = x'" + ByteHelper.byteArrayToHexString(keyInfo.getAAID()) + "' and keyid = x'" + ByteHelper.byteArrayToHexString(keyInfo.getKeyId()) + "'";

		try
		{
			ContentValues values = new ContentValues();
			
			// The aaid and key id are written back with the same values used to select the row, so
			// the record's identity does not change.
			values.put("aaid", keyInfo.getAAID());
			values.put("keyid", keyInfo.getKeyId());
			values.put("khaccesstoken", keyInfo.getkHAccessToken());
			values.put("signcounter", keyInfo.getSignCounter());
			
			count = m_db.update("keyinfotbl", values, where, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
		return (count == 1);
	}
	
	/**
	 * Deletes the key record for an aaid and key id; returns false for null arguments or an error,
	 * and true even when nothing matched.
	 */
	public boolean deleteKeyInfo(final byte[] aaid, final byte[] keyId)
	{
		if (aaid == null)
		{
			CustomLog.e("FIDO", "deleteKeyInfo : aaid가 null임");
			return false;
		}
		
		if (keyId == null)
		{
			CustomLog.e("FIDO", "deleteKeyInfo : keyId가 null임");
			return false;
		}
		
		try
		{
			String where = "aaid = x'" + ByteHelper.byteArrayToHexString(aaid) + "' and keyid = x'" + ByteHelper.byteArrayToHexString(keyId) + "'";
			m_db.delete("keyinfotbl", where, null);			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
