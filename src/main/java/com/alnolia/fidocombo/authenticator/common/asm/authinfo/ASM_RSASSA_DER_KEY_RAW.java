/*
 * Installs and uninstalls one RSA authenticator in the authenticator and ASM databases, using
 * assets named with the Auth_Name prefix. Install loads the metadata statement, the leaf
 * attestation certificate and the attestation private key, then generates a fresh wrap key. If the
 * hardware keystore is supported, install creates a key pair under the AAID, encrypts the
 * attestation key with the wrap key, and encrypts the wrap key with the hardware public key. Both
 * transactions are opened together and marked successful only when the three writes succeed.
 * Uninstall removes the database rows first and deletes the hardware key pair after both commits.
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
import com.alnolia.fidocombo.authenticator.common.auth.utility.AssetReader;
import com.alnolia.fidocombo.authenticator.common.auth.utility.AuthInstaller;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import util.PathUtil;

import java.security.interfaces.RSAPublicKey;

public class ASM_RSASSA_DER_KEY_RAW {

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    public static final String Auth_Title = "ACME Finger Authenticator";
    public static final String Auth_Description = "ACME Finger Authenticator for RSASSA_PSS_SHA256_DER / KEY_RSA_2048_PSS_RAW";
    public static final String Auth_Name = "rsassa_der_key_raw";
    /**
     * Serves as the hardware key alias and as the key uninstall deletes by. Install links the
     * index by the AAID parsed from the metadata file, so that value must equal this one.
     */
    public static final String AAID = "0043#0011";

    public static final String File_Metadata = "rsassa_der_key_raw_metadata.txt";        // Metadata Statement 설정을 적어 놓은 파일
    public static final String File_AttestPrivateKey = "rsassa_der_key_raw_attest_privkey.bin";
    public static final String File_Attest_Cert = "rsassa_der_key_raw_attest.cer";
    public static final String File_WrapKey = "rsassa_der_key_raw_wrapkey.bin";
    public static final String File_Attest_CA_Cert1 = "rsassa_der_key_raw_ca1.cer";

    public static boolean installAuthenticatorInfo(Context context) {
        final MetadataStatement metaData = AssetReader.readMetadata(context, ASM_RSASSA_DER_KEY_RAW.File_Metadata);
        // metadata 파일 읽기 실패
        if(metaData == null) {
            CustomLog.s("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }

        // Leaf certificate에 대해서만
        byte[][] attestCert = new byte[1][];
        // A one-element chain carries only the leaf certificate; if the asset is absent, install
        // stops before generating anything.
        attestCert[0] = AssetReader.inputAsset(context, File_Attest_Cert);
        if(attestCert[0] == null)
            return false;

        byte[] attestKey = AssetReader.inputAsset(context, File_AttestPrivateKey);
        if(attestKey == null)
            return false;

        byte[] wrapKey = null;
        try {
            // A new wrap key is generated on each install; failure returns before the keystore or
            // either database is touched.
            wrapKey = CryptoHelper.generateWrapKey();
        } catch (AuthException e1) {
            e1.printStackTrace();

            return false;
        }

        // 하드웨어 키 지원시, Store에 저장
        if(AndroidKeyStore.isHWSupported()) {
            try {
                RSAPublicKey publicKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);

                // Must run while wrapKey still holds the plain key, because the next line
                // overwrites it with the version encrypted under the hardware public key.
                attestKey = CryptoHelper.encryptwithWrapKey(wrapKey, attestKey);
                wrapKey = AndroidKeyStore.encryptRawKey(publicKey, wrapKey);

                CustomLog.s("FIDO", "Android Key Store에 키 저장");
            } catch (AuthException e) {
                e.printStackTrace();
                return false;
            }
        }

        final short MaxSize = 64;
        final byte MaxKeys = 10;
        final short cntOfDBIncreaseStep = 2;

        final AuthDBHelper db_auth_helper = AuthDBHelper.getInstance(context);
        final ASMDBHelper db_auth_asm = ASMDBHelper.getInstance(context);

        // Fetched from the ASM database outside the transactions and later cast to byte, so values
        // past 127 wrap, for example 130 becomes -126.
        final short authIndex = db_auth_asm.getAuthIndex();

        db_auth_helper.beginTransaction();
        db_auth_asm.beginTransaction();

        //인증 장치 DB 저장
        if(!AuthInstaller.install(context, metaData, attestKey, attestCert, wrapKey, MaxSize, MaxKeys, cntOfDBIncreaseStep)){
            // Both transactions are still open here, so both are ended without being marked
            // successful, which drops the authenticator rows just written.
            db_auth_helper.endTransaction();
            db_auth_asm.endTransaction();
            return false;
        }
        //ASM 서비스 DB 정보 저장
        if(!ASMInstaller.install(	context,
                metaData,
                cntOfDBIncreaseStep,
                Auth_Title,
                Auth_Description )) {
            db_auth_helper.endTransaction();
            db_auth_asm.endTransaction();
            return false;
        }

        // Keyed by the AAID from the metadata rather than the AAID constant, and links the new
        // authenticator to the index read above.
        if(!db_auth_helper.updateAuthenticatorIndex(metaData.getAaid().getBytes(), (byte)authIndex)) {
            db_auth_helper.endTransaction();
            db_auth_asm.endTransaction();
            return false;
        }

        // Marking both transactions successful before ending either one means a commit only
        // happens after every write has returned true.
        db_auth_helper.setTransactionSuccessful();
        db_auth_asm.setTransactionSuccessful();
        db_auth_helper.endTransaction();
        db_auth_asm.endTransaction();

        return true;
    }

    public static boolean uninstallAuthenticatorInfo(Context context)
    {
        final AuthDBHelper db_auth_helper = AuthDBHelper.getInstance(context);
        final ASMDBHelper db_auth_asm = ASMDBHelper.getInstance(context);
        db_auth_helper.beginTransaction();
        db_auth_asm.beginTransaction();

        if(!AuthInstaller.uninstall(context, AAID.getBytes()))
        {
            // Both helpers are passed because both transactions are open at this point.
            PathUtil.rollbackWithLog("FIDO", "인증장치 DB 삭제가 실패함", db_auth_helper, db_auth_asm);
            return false;
        }

        if(!ASMInstaller.uninstall(context, AAID))
        {
            PathUtil.rollbackWithLog("FIDO", "ASM 인증장치 DB 삭제가 실패함", db_auth_helper, db_auth_asm);
            return false;
        }

        db_auth_helper.setTransactionSuccessful();
        db_auth_asm.setTransactionSuccessful();
        db_auth_helper.endTransaction();
        db_auth_asm.endTransaction();

        // 하드웨어 지원시, Store에서 삭제
        if(AndroidKeyStore.isHWSupported()) {
            // Deletion waits until the database rows are committed as removed; an exception is
            // printed only, so the method still reports success.
            try {
                AndroidKeyStore.deleteHWAuthKeyPair(AAID);
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
