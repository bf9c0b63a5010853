/*
 * Registers and removes the slot-1 authenticator with the same steps as the DER class. It reads
 * metadata from its own raw resource, takes its attestation certificate and private key from
 * WrapKey slot 1, and wraps that key with a fresh wrap key. The wrap key is protected by the
 * AAID-bound hardware RSA key or by WrapKey's device encryption. Everything is written through
 * paired AuthDBHelper/ASMDBHelper transactions that commit only if all three writes succeed.
 */
package com.alnolia.fidocombo.authenticator.common.asm.authinfo;

import android.content.Context;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.utility.ASMInstaller;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.AndroidKeyStore;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.AuthInstaller;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.RawReader;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import util.PathUtil;

import java.security.interfaces.RSAPublicKey;

public class ASM_SECP256R1_RAW_KEY_RAW {
	private static final String TAG = "ASM_SECP256R1_RAW_KEY_RAW";

	public static final String AAID = "0043#0001";
	public static final String Auth_Title = "ACME Finger Authenticator";
	public static final String Auth_Name = "secp256r1_raw_key_raw";
	public static final String Auth_Description = "ACME Finger Authenticator for SECP256R1_ECDSA_SHA256_Raw / KEY_ECC_X962_RAW";
	
	/**
	 * Set from the raw resource name on each install; it stays 0 until then, or if that resource
	 * is absent.
	 */
	public static int File_Metadata;
	
	public static final String File_WrapKey = "secp256r1_raw_key_raw_wrapkey.bin";
	public static final String File_Attest_Cert = "secp256r1_raw_key_raw_attest.cer";
	public static final String File_Attest_CA_Cert1 = "secp256r1_raw_key_raw_ca1.cer";
	public static final String File_AttestPrivateKey = "secp256r1_raw_key_raw_attest_privkey.bin";
	
	/**
	 * Decodes the slot-1 certificate hex. A failure prints the exception and yields null, which
	 * stops the install.
	 */
	public static byte[] getAttestCerts() {
		try {
			return ByteHelper.hexToByteArray(WrapKey.getCert(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes the slot-1 private key hex, with the same null result on any exception.
	 */
	public static byte[] getAttestPrvKey() {
		try {
			return ByteHelper.hexToByteArray(WrapKey.getPrivKey(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns false at the first failing step and true only after both databases have their
	 * records and the index update.
	 */
	public static boolean installAuthenticatorInfo(Context context) {
		// 1. Read Metadata
		short authIndex;

		File_Metadata = context.getResources().getIdentifier("secp256r1_raw_key_raw_metadata", "raw", context.getPackageName());
		
		MetadataStatement metaData = RawReader.readRawMetadata(context, File_Metadata);
		if(metaData == null) {
			CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
			return false;
		}
		
		// 2. input attest cert
		byte[][] attestCerts = new byte[1][];
		attestCerts[0] = getAttestCerts();
		CustomLog.logClientLib("FIDO", "attestCerts hex - finger combo : " + ByteHelper.byteArrayToHexString(attestCerts[0]) + " length : " + ByteHelper.byteArrayToHexString(attestCerts[0]).length());
		// Checked before generating any key or opening any transaction, so an early return leaves
		// nothing to undo.
		if (attestCerts[0] == null) {
			return false;
		}
		
		// 3. Read attest private key
		byte[] attestPrivateKey = getAttestPrvKey();
		CustomLog.logClientLib("FIDO", "attestPrivateKey - finger combo length : " + ByteHelper.byteArrayToHexString(attestPrivateKey).length());
		if (attestPrivateKey == null) {
			return false;
		}
		
		// 4. Generate Wrap Key
		byte[] wrapKey = null;
		try {
			wrapKey = CryptoHelper.generateWrapKey();
		} catch (AuthException e) {
			e.printStackTrace();
			return false;
		}
		
		// 5. Encrypt
		byte[] wkStore = null;
		byte[] wrapped = null;
		
		// In either branch, wrapped holds the attestation private key encrypted under wrapKey, and
		// wkStore holds wrapKey encrypted either by the hardware RSA public key for AAID or by
		// WrapKey's device-based method.
		if(AndroidKeyStore.isHWSupported()){
			try {
				RSAPublicKey cert = AndroidKeyStore.setHWAuthKeyPair(context, AAID);
				wrapped = CryptoHelper.encryptwithWrapKey(wrapKey, attestPrivateKey);
				wkStore = AndroidKeyStore.encryptRawKey(cert, wrapKey);
				CustomLog.logClientLib("FIDO", "Android Key Store에 키 저장");
			} catch (AuthException e) {
				e.printStackTrace();
				return false;
			}
		}
		else{
			try {
				wrapped = CryptoHelper.encryptwithWrapKey(wrapKey, attestPrivateKey);
				CustomLog.logClientLib("FIDO", "Data length : " + WrapKey.toHex(wrapKey).length());
				wkStore = WrapKey.encryptWithWrapkey(context, wrapKey);
				CustomLog.logClientLib("FIDO", "encData : " + WrapKey.toHex(wkStore));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			CustomLog.logClientLib("FIDO", "Wrap Key 디바이스 정보로 암호화");
		}
		
		AuthDBHelper authDbHelper = AuthDBHelper.getInstance(context);
		ASMDBHelper asmDbHelper = ASMDBHelper.getInstance(context);
		
		// get Auth Index
		authIndex = asmDbHelper.getAuthIndex();
		
		// Do transaction
		authDbHelper.beginTransaction();
		// Opened as a pair; each failure branch ends both without marking them successful.
		asmDbHelper.beginTransaction();

		// 6. Install to DB
		if (AuthInstaller.install(context, metaData, wrapped, attestCerts, wkStore, (short) 64, (byte) 10, (short) 2) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}
		
		// The 2 here matches the last argument of AuthInstaller.install above; the DER class uses
		// 4.
		if (ASMInstaller.install(context, metaData, 2, Auth_Title, Auth_Description) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}

		// Stores the index fetched before the transactions under the metadata's AAID. The byte
		// cast keeps only the low 8 bits, so 256 becomes 0.
		if (authDbHelper.updateAuthenticatorIndex(metaData.getAaid().getBytes(), (byte) authIndex) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}
		
		// Both transactions are committed only after all three writes above have passed.
		authDbHelper.setTransactionSuccessful();
		asmDbHelper.setTransactionSuccessful();
		authDbHelper.endTransaction();
		asmDbHelper.endTransaction();

		return true;
	}

	/**
	 * Removes by the AAID constant from both databases and then deletes the hardware key pair. An
	 * exception from that last step is printed and ignored, so the method still returns true.
	 */
	public static boolean uninstallAuthenticatorInfo(Context context) {
		AuthDBHelper authDbHelper = AuthDBHelper.getInstance(context);
		ASMDBHelper asmDbHelper = ASMDBHelper.getInstance(context);

		authDbHelper.beginTransaction();
		asmDbHelper.beginTransaction();

		if (!AuthInstaller.uninstall(context, AAID.getBytes())) {
			PathUtil.logAndEndTransactions("FIDO", "인증장치 DB 삭제가 실패함", authDbHelper, asmDbHelper);
			return false;
		}

		if (!ASMInstaller.uninstall(context, AAID)) {
			PathUtil.logAndEndTransactions("FIDO", "ASM 인증장치 DB 삭제가 실패함", authDbHelper, asmDbHelper);
			return false;
		}
		
		authDbHelper.setTransactionSuccessful();
		asmDbHelper.setTransactionSuccessful();
		authDbHelper.endTransaction();
		asmDbHelper.endTransaction();		
		
		if(AndroidKeyStore.isHWSupported()){
			try {
				AndroidKeyStore.deleteHWAuthKeyPair(AAID);
			} catch (AuthException e) {
				e.printStackTrace();
			}
		}
		
		return true;
	}	
}
