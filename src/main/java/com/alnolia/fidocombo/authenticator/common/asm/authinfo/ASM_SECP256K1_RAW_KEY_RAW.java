/*
 * Installs and removes one authenticator, keyed by AAID, across an authenticator database and an
 * ASM database. Install reads a metadata statement from a raw resource looked up by name, loads an
 * attestation certificate and private key from WrapKey slot 5, and generates a wrapping key. It
 * encrypts the attestation key with the wrapping key, then encrypts the wrapping key either with a
 * hardware key store RSA public key or through WrapKey. All writes happen inside transactions
 * opened on both databases, and those are marked successful only after every step returns true.
 * Uninstall deletes both database entries for the same AAID the same way, then deletes the key
 * store pair.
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

public class ASM_SECP256K1_RAW_KEY_RAW {

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    public static final String Auth_Title = "EXAMPLECO Finger / PIN Combo Authenticator";
    public static final String Auth_Description = "EXAMPLECO Finger / Pin Combo Authenticator for SECP256K1_ECDSA_SHA256_Raw / KEY_ECC_X962_RAW";
    public static final String Auth_Name = "secp256k1_raw_key_raw";

    /**
     * Serves as the database key for uninstall and as the alias of the hardware key pair.
     * Install's index update instead uses the AAID read from the metadata, so the two must match
     * for uninstall to remove what install wrote.
     */
    public static final String AAID = "0043#0005";

    /****************************************************************/
    // File Name
    /****************************************************************/
    //메타데이터 raw 리소스 ID
    public static int File_Metadata;
    public static final String File_WrapKey = "secp256k1_raw_key_raw_wrapkey.bin";
    //Attestation 키
    public static final String File_AttestPrivateKey = "secp256k1_raw_key_raw_attest_privkey.bin";
    //Attestation 인증서 (*.cert)
    public static final String File_Attest_Cert = "secp256k1_raw_key_raw_attest.cer";
    //Attestation CA 인증서 (ca-1.cer)
    public static final String File_Attest_CA_Cert1 = "secp256k1_raw_key_raw_ca1.cer";

    /**
     * Gets the certificate for slot 5 from WrapKey as a hex string and converts it to bytes. Any
     * exception is printed and becomes null, which installAuthenticatorInfo treats as a failure.
     */
    public static byte[] getAttestCerts() {
        try {
            String strCert = WrapKey.getCert(5);
            return ByteHelper.hexToByteArray(strCert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works the same way as getAttestCerts, but for the private key of slot 5, and returns null on
     * any exception.
     */
    public static byte[] getAttestPrvKey() {
        try {
            String strPrv = WrapKey.getPrivKey(5);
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

        // The resource ID is looked up by name each time install runs and kept in the static
        // field. Android's getIdentifier returns 0 when no such raw resource exists, and then
        // readRawMetadata's result decides the outcome.
        File_Metadata = context.getResources()
                .getIdentifier("secp256k1_raw_key_raw_metadata", "raw", context.getPackageName());

        //1. 메타데이터 파일 읽기
        if ((metadata = RawReader.readRawMetadata(context, File_Metadata)) == null) {
            CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }

        //2. Attestation 인증서 읽기
        attestCerts = new byte[1][];
        // The chain passed to AuthInstaller holds exactly one certificate.
        attestCerts[0] = getAttestCerts();
        CustomLog.logClientLib("FIDO", "attestCerts[0] 0005 hex : " + ByteHelper.byteArrayToHexString(attestCerts[0])+ " length : " + ByteHelper.byteArrayToHexString(attestCerts[0]).length());
        if (attestCerts[0] == null) {
            return false;
        }

        //3. Attestation 개인키 읽기
        attestPrivateKey = getAttestPrvKey();
        CustomLog.logClientLib("FIDO", "attestPrivateKey 0005 length : " + ByteHelper.byteArrayToHexString(attestPrivateKey).length());
        if (attestPrivateKey == null) {
            return false;
        }


        //4. Wrapping Key 생성
        try {
            // A new wrapping key is made on every install, and the encrypted attestation key
            // written below can be opened only with this key.
            WK = CryptoHelper.generateWrapKey();
        } catch (AuthException e) {
            e.printStackTrace();
            return false;
        }

        //5. Wrapping Key 암호화
        //5-1. Android Key Store가 가능한 경우, Key Store에 키 저장
        if (AndroidKeyStore.isHWSupported()) {
            // Hardware branch: a key pair is created under the AAID alias, and only its RSA public
            // key is used here to encrypt the wrapping key. Recovering the wrapping key therefore
            // needs the private half held in the key store.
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
            // Fallback branch: the attestation key is encrypted exactly as in the hardware branch,
            // but WrapKey encrypts the wrapping key using the context. Any exception aborts the
            // install before the database is touched.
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
        // Both transactions are open before the first write. Each failure branch below ends both
        // without marking them successful.
        asmDB.beginTransaction();
        // The numeric arguments go to AuthInstaller unchanged. The last one, 1024, is also what
        // ASMInstaller receives below, and in each of these classes the two calls carry the same
        // value.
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

        // The short index is narrowed to a byte, so any value above 127 wraps around; for example,
        // 200 is stored as -56.
        if (!authDB.updateAuthenticatorIndex(metadata.getAaid().getBytes(), (byte) authIndex)) {
            authDB.endTransaction();
            asmDB.endTransaction();
            return false;
        }

        // Both transactions are marked successful before either one is ended.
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
        // Auth rows are removed first, then the ASM entry. On a failure, PathUtil logs the message
        // and ends both transactions without marking them successful.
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

        // The key store pair is deleted only after both databases are committed. A failure here is
        // printed, and the method still returns true.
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
