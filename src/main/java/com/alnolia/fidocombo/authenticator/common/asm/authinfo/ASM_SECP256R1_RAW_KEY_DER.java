/*
 * Installs and removes one authenticator's records in two databases. Installing reads its metadata
 * from a raw resource, takes its attestation certificate and private key from WrapKey slot 2, and
 * encrypts that private key with a newly generated wrap key. The wrap key itself is then encrypted
 * either by an Android Key Store RSA key tied to AAID or by WrapKey's device-based encryption. The
 * results are written inside paired transactions on AuthDBHelper and ASMDBHelper, and both are
 * committed only after all three writes succeed. Uninstalling deletes both records by AAID under
 * the same paired transactions, then drops the hardware key pair.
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

public class ASM_SECP256R1_RAW_KEY_DER {
	private static final String TAG = "ASM_SECP256R1_RAW_KEY_DER";
	
	public static final String AAID = "0043#0002";
	public static final String Auth_Title = "ACME PIN Authenticator";
	public static final String Auth_Name = "secp256r1_raw_key_der";
	public static final String Auth_Description = "ACME Finger Authenticator for SECP256R1_ECDSA_SHA256_Raw / KEY_ECC_X962_DER";
	
	/**
	 * Resource id set on each install call and read by nothing else here; it is 0 before the first
	 * install, and also when no raw resource of that name exists.
	 */
	public static int File_Metadata;
	public static final String File_WrapKey = "secp256r1_raw_key_der_wrapkey.bin";
	public static final String File_Attest_Cert = "secp256r1_raw_key_der_attest.cer";
	public static final String File_Attest_CA_Cert1 = "secp256r1_raw_key_der_ca1.cer";
	public static final String File_AttestPrivateKey = "secp256r1_raw_key_der_attest_privkey.bin";
	
	/**
	 * Hex-decodes the certificate WrapKey keeps in slot 2, which belongs to this class; the RAW
	 * class uses slot 1. Any exception is printed and turns into null, which install treats as
	 * failure.
	 */
	public static byte[] getAttestCerts() {
		try {
			return ByteHelper.hexToByteArray(WrapKey.getCert(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pattern as getAttestCerts for the attestation private key in slot 2: it returns the
	 * decoded bytes, or null after printing the exception.
	 */
	public static byte[] getAttestPrvKey() {
		try {
			return ByteHelper.hexToByteArray(WrapKey.getPrivKey(2));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only after every step has passed and both transactions have been marked
	 * successful and ended. Each failing step returns false at once.
	 */
	public static boolean installAuthenticatorInfo(Context context) {
		// 1. Read Metadata
		short authIndex;

		File_Metadata = context.getResources().getIdentifier("secp256r1_raw_key_der_metadata", "raw", context.getPackageName());
		
		MetadataStatement metaData = RawReader.readRawMetadata(context, File_Metadata);
		if(metaData == null) {
			CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
			return false;
		}
		
		// 2. input attest cert
		byte[][] attestCerts = new byte[1][];
		attestCerts[0] = getAttestCerts();
		CustomLog.logClientLib("FIDO", "attestCerts hex - pin combo : " + ByteHelper.byteArrayToHexString(attestCerts[0]) + " length : " + ByteHelper.byteArrayToHexString(attestCerts[0]).length());
		// A missing certificate stops the install before any key is generated or any database is
		// touched.
		if (attestCerts[0] == null) {
			return false;
		}
		
		// 3. Read attest private key
		byte[] attestPrivateKey = getAttestPrvKey();
		CustomLog.logClientLib("FIDO", "attestPrivateKey - pin combo length : " + ByteHelper.byteArrayToHexString(attestPrivateKey).length());
		if (attestPrivateKey == null) {
			return false;
		}
		
		// 4. Generate Wrap Key
		byte[] wrapKey = null;
		try {
			// A new wrap key is made on every call, so each install stores its own wrapped private
			// key and its own protected wrap key.
			wrapKey = CryptoHelper.generateWrapKey();
		} catch (AuthException e) {
			e.printStackTrace();
			return false;
		}
		
		// 5. Encrypt
		byte[] wkStore = null;
		byte[] wrapped = null;
		
		// Both branches wrap the attestation private key the same way; they differ only in how the
		// wrap key is protected. With hardware support, the RSA public key of the key pair set
		// under AAID encrypts the wrap key; without it, WrapKey.encryptWithWrapkey uses the
		// context.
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
		// Both transactions are opened before any write. Every failure branch below ends both
		// without setTransactionSuccessful, so neither is marked for commit.
		asmDbHelper.beginTransaction();

		// 6. Install to DB
		if (AuthInstaller.install(context, metaData, wrapped, attestCerts, wkStore, (short) 64, (byte) 10, (short) 4) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}
		
		// The 4 passed here matches the last argument given to AuthInstaller.install; the RAW
		// class uses 2 in both places.
		if (ASMInstaller.install(context, metaData, 4, Auth_Title, Auth_Description) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}

		// Records authIndex, which was read before the transactions, against the AAID from the
		// metadata. The byte cast keeps only the low 8 bits, so 300 would be stored as 44.
		if (authDbHelper.updateAuthenticatorIndex(metaData.getAaid().getBytes(), (byte) authIndex) == false) {
			authDbHelper.endTransaction();
			asmDbHelper.endTransaction();
			return false;
		}
		
		// Both helpers are marked successful before either transaction ends, so neither commit
		// depends on the other's outcome.
		authDbHelper.setTransactionSuccessful();
		asmDbHelper.setTransactionSuccessful();
		authDbHelper.endTransaction();
		asmDbHelper.endTransaction();

		return true;
	}

	/**
	 * Deletes by the AAID constant instead of reading metadata. The hardware key pair is removed
	 * only after both database transactions have ended. A failure there is printed but still
	 * returns true.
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
