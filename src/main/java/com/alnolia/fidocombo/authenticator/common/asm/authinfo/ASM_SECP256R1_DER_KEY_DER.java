/*
 * Registers and unregisters a single authenticator, identified by AAID, in an authenticator
 * database and an ASM database. To install, it loads metadata from a raw resource found by name
 * and takes the attestation certificate and private key from WrapKey slot 4. It then creates a
 * wrapping key, encrypts the attestation key with that wrapping key, and encrypts the wrapping key
 * with a hardware key store public key when one is available, or through WrapKey when it is not.
 * The results are written by AuthInstaller and ASMInstaller within transactions on both databases,
 * which are marked successful together at the end. Uninstall removes both entries under the same
 * transaction pattern, then drops the key store pair.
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

public class ASM_SECP256R1_DER_KEY_DER {

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    public static final String Auth_Title = "EXAMPLECO Combo Authenticator";
    public static final String Auth_Description = "EXAMPLECO Combo Authenticator for SECP256R1_ECDSA_SHA256_DER / KEY_ECC_X962_DER";
    public static final String Auth_Name = "secp256r1_der_key_der";

    /**
     * Uninstall looks up rows and the key store alias with this constant, while install writes its
     * index using the AAID from metadata. The metadata resource must therefore carry this same
     * value.
     */
    public static final String AAID = "0043#0004";

    /****************************************************************/
    // File Name
    /****************************************************************/
    //메타데이터 raw 리소스 ID
    public static int File_Metadata;
    public static final String File_WrapKey = "secp256r1_der_key_der_wrapkey.bin";
    //Attestation 키
    public static final String File_AttestPrivateKey = "secp256r1_der_key_der_attest_privkey.bin";
    //Attestation 인증서 (*.cert)
    public static final String File_Attest_Cert = "secp256r1_der_key_der_attest.cer";
    //Attestation CA 인증서 (ca-1.cer)
    public static final String File_Attest_CA_Cert1 = "secp256r1_der_key_der_ca1.cer";

    /**
     * Converts the slot 4 certificate hex string from WrapKey into bytes. Any exception is printed
     * and yields null, which stops the install.
     */
    public static byte[] getAttestCerts() {
        try {
            String strCert = WrapKey.getCert(4);
            return ByteHelper.hexToByteArray(strCert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getAttestCerts, but for slot 4's private key, with null on any exception.
     */
    public static byte[] getAttestPrvKey() {
        try {
            String strPrv = WrapKey.getPrivKey(4);
            return ByteHelper.hexToByteArray(strPrv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 인증장치 설치하기
     */
    public static boolean installAuthenticatorInfo(Context context) {
        MetadataStatement metadata;
        byte[] attestPrivateKey;
        byte[][] attestCerts;
        byte[] WK; //Wrappping Key
        byte[] encWK; //암호화된 Wrapping Key
        byte[] encTC; //Wrapping Key로 암호화된 Attestation 개인키

        // The resource ID is resolved by name on each install and stored in the static field. If
        // no raw resource has that name, Android returns 0.
        File_Metadata = context.getResources()
                .getIdentifier("secp256r1_der_key_der_metadata", "raw", context.getPackageName());

        //1. 메타데이터 파일 읽기
        if ((metadata = RawReader.readRawMetadata(context, File_Metadata)) == null) {
            CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }

        //2. Attestation 인증서 읽기
        attestCerts = new byte[1][];
        // Only one certificate makes up the chain handed to AuthInstaller.
        attestCerts[0] = getAttestCerts();
        CustomLog.logClientLib("FIDO", "attestCerts[0] hex : " + ByteHelper.byteArrayToHexString(attestCerts[0])+ " length : " + ByteHelper.byteArrayToHexString(attestCerts[0]).length());
        if (attestCerts[0] == null) {
            return false;
        }

        //3. Attestation 개인키 읽기
        attestPrivateKey = getAttestPrvKey();
        CustomLog.logClientLib("FIDO", "attestPrivateKey length : " + ByteHelper.byteArrayToHexString(attestPrivateKey).length());
        if (attestPrivateKey == null) {
            return false;
        }


        //4. Wrapping Key 생성
        try {
            // Each install produces a fresh wrapping key, and only that key decrypts the
            // attestation key stored by this run.
            WK = CryptoHelper.generateWrapKey();
        } catch (AuthException e) {
            e.printStackTrace();
            return false;
        }

        //5. Wrapping Key 암호화
        //5-1. Android Key Store가 가능한 경우, Key Store에 키 저장
        if (AndroidKeyStore.isHWSupported()) {
            // With hardware support, a key pair is generated under the AAID alias. Its RSA public
            // key encrypts the wrapping key, so reading the wrapping key back requires the key
            // store's private key.
            RSAPublicKey pubKey;
            try {
                //5-1.1 하드웨어 보안모듈에 대한 공개키,개인키 쌍을 생성한다.
                pubKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);
                //5-1.2 Attestation 개인키를 Wrapping Key로, Wrapping Key를 공개키로 암호화
                encTC = CryptoHelper.encryptwithWrapKey(WK, attestPrivateKey);
                encWK = AndroidKeyStore.encryptRawKey(pubKey, WK);
                CustomLog.logClientLib("FIDO", "Android Key Store에 키 저장");

            } catch (AuthException e) {
                e.printStackTrace();
                return false;
            }
            //5-2. Android Key Store가 없는 경우, Wrapping Key를 디바이스 정보로 암호화
        } else {
            // Without hardware support, the attestation key is encrypted identically, and WrapKey
            // encrypts the wrapping key using the context. Any exception returns false before any
            // database work.
            try {
                encTC = CryptoHelper.encryptwithWrapKey(WK, attestPrivateKey);
                CustomLog.logClientLib("FIDO", "Data length : " + WrapKey.toHex(WK).length());
                encWK = WrapKey.encryptWithWrapkey(context, WK);
                CustomLog.logClientLib("FIDO", "encData : " + WrapKey.toHex(encWK));

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            CustomLog.logClientLib("FIDO", "Wrap Key 디바이스 정보로 암호화");
        }

        //6. 이하 Transaction으로 처리
        AuthDBHelper authDB = AuthDBHelper.getInstance(context);
        ASMDBHelper asmDB = ASMDBHelper.getInstance(context);

        //6-1. 인증장치인덱스 가져오기
        short authIndex = asmDB.getAuthIndex();

        //7. Auth_Authenticator 등록하기
        authDB.beginTransaction();
        // Both transactions start before the first write. On every failure path below, both are
        // ended without being marked successful.
        asmDB.beginTransaction();
        // These numeric arguments are forwarded to AuthInstaller as they are. The final 1024
        // matches the value given to ASMInstaller in the next step.
        if (!AuthInstaller.install(context, metadata, encTC, attestCerts, encWK, (short) 64, (byte) 10, (short) 1024)) {
            authDB.endTransaction();
            asmDB.endTransaction();
            return false;
        }

        //8. ASM_AuthInfo 저장하기
        if (!ASMInstaller.install(context, metadata, 1024, Auth_Title, Auth_Description)) {
            authDB.endTransaction();
            asmDB.endTransaction();
            return false;
        }

        // Casting the short index to a byte wraps values above 127; for example, an index of 130
        // becomes -126.
        if (!authDB.updateAuthenticatorIndex(metadata.getAaid().getBytes(), (byte) authIndex)) {
            authDB.endTransaction();
            asmDB.endTransaction();
            return false;
        }

        // Success is marked on both transactions before either one is ended.
        authDB.setTransactionSuccessful();
        asmDB.setTransactionSuccessful();
        authDB.endTransaction();
        asmDB.endTransaction();
        return true;
    }

    /**
     * 인증장치 제거하기
     */
    public static boolean uninstallAuthenticatorInfo(Context context) {
        AuthDBHelper authDB = AuthDBHelper.getInstance(context);
        ASMDBHelper asmDB = ASMDBHelper.getInstance(context);

        authDB.beginTransaction();
        asmDB.beginTransaction();
        // Entries are removed from the auth database first, then from the ASM database. If either
        // step fails, PathUtil logs the message and closes both transactions without marking
        // success.
        if (!AuthInstaller.uninstall(context, AAID.getBytes())) {
            PathUtil.logAndEndTransactions("FIDO", "인증장치 DB 삭제가 실패함", authDB, asmDB);
            return false;
        }
        if (!ASMInstaller.uninstall(context, AAID)) {
            PathUtil.logAndEndTransactions("FIDO", "ASM 인증장치 DB 삭제가 실패함", authDB, asmDB);
            return false;
        }

        authDB.setTransactionSuccessful();
        asmDB.setTransactionSuccessful();
        authDB.endTransaction();
        asmDB.endTransaction();

        // Deleting the hardware pair comes after both commits. Its exception is only printed, so
        // the method returns true even if this deletion fails.
        if (AndroidKeyStore.isHWSupported()) {
            try {
                AndroidKeyStore.deleteHWAuthKeyPair(AAID);
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
