/*
 * Installs one RSA authenticator into the authenticator database and the ASM database from
 * packaged asset files, and removes it again. Install reads the metadata statement, the leaf
 * attestation certificate and the attestation private key, then generates a wrap key. When
 * hardware keystore support is reported, install creates a key pair under the AAID and stores the
 * attestation key and wrap key only in encrypted form. Both database transactions are marked
 * successful only after all three writes succeed. Uninstall deletes the database rows under the
 * same transaction pattern and removes the hardware key pair only after both commits.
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

public class ASM_RSASSA_DER_KEY_DER {
    private static final String TAG = "ASM_RSASSA_DER_KEY_DER";

    public static final String Auth_Title = "ACME Passcode Authenticator";
    public static final String Auth_Description = "ACME Finger Authenticator for RSASSA_PSS_SHA256_DER / KEY_RSA_2048_PSS_DER";
    public static final String Auth_Name = "rsassa_der_key_der";
    /**
     * Used as the prefix of the metadata, attestation key and certificate asset names, as the
     * hardware key alias, and as the uninstall key. Install links the index by the AAID read from
     * the metadata file instead, so the two must match for uninstall to find what install wrote.
     */
    public static final String AAID = "0043#1001";

    // AAID로 파일명 사용
    public static final String File_Metadata = AAID+"_metadata.txt";     // Metadata Statement 설정을 적어 놓은 파일
    public static final String File_AttestPrivateKey = AAID+"_attest_privkey.bin";
    public static final String File_Attest_Cert = AAID+"_attest.cer";
    public static final String File_WrapKey = "rsassa_der_key_der_wrapkey.bin";
    public static final String File_Attest_CA_Cert1 = "rsassa_der_key_der_ca1.cer";

    public static boolean installAuthenticatorInfo(Context context)
    {
        final MetadataStatement metaData = AssetReader.readMetadata(context, ASM_RSASSA_DER_KEY_DER.File_Metadata);
        // metadata 파일 읽기 실패
        if(metaData == null) {
            CustomLog.s("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }

        // Leaf certificate에 대해서만
        byte[][] attestCert = new byte[1][];
        // AuthInstaller takes the certificate chain as an array of encoded certificates, so a
        // one-element array passes the leaf alone; a missing asset aborts before any key is
        // generated.
        attestCert[0] = AssetReader.inputAsset(context, File_Attest_Cert);
        if(attestCert[0] == null)
            return false;

        byte[] attestKey = AssetReader.inputAsset(context, File_AttestPrivateKey);
        if(attestKey == null)
            return false;

        byte[] wrapKey = null;
        try {
            wrapKey = CryptoHelper.generateWrapKey();
        } catch (AuthException e1) {
            e1.printStackTrace();

            return false;
        }

        // 하드웨어 키 지원시, Store에 저장
        if(AndroidKeyStore.isHWSupported()) {
            try {
                RSAPublicKey publicKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);

                // The attestation key must be encrypted with the plain wrap key before the next
                // line replaces wrapKey with its encrypted form; swapping the two lines would
                // encrypt it under the already encrypted bytes. Without hardware support, both
                // arrays reach the database exactly as read and generated.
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

        // Read before either transaction opens, then narrowed to a byte when stored, so a value
        // above 127 wraps; 200, for example, becomes -56.
        final short authIndex = db_auth_asm.getAuthIndex();

        db_auth_helper.beginTransaction();
        db_auth_asm.beginTransaction();

        //인증 장치 DB 저장
        if(!AuthInstaller.install(context, metaData, attestKey, attestCert, wrapKey, MaxSize, MaxKeys, cntOfDBIncreaseStep)){
            // Ending a transaction without setTransactionSuccessful discards the rows written so
            // far in the begin, mark, end pattern; every later failure path ends both transactions
            // the same way.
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

        if(!db_auth_helper.updateAuthenticatorIndex(metaData.getAaid().getBytes(), (byte)authIndex)) {
            db_auth_helper.endTransaction();
            db_auth_asm.endTransaction();
            return false;
        }

        // Both transactions are marked successful before either is ended, so neither commits
        // unless all three writes returned true.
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

        // 인증 장치 DB 삭제
        if(!AuthInstaller.uninstall(context, AAID.getBytes()))
        {
            PathUtil.rollbackWithLog("FIDO", "인증장치 DB 삭제가 실패함", db_auth_helper, db_auth_asm);
            return false;
        }

        // ASM 서비스 DB 삭제
        if(!ASMInstaller.uninstall(context, AAID))
        {
            PathUtil.rollbackWithLog("FIDO", "ASM 인증장치 DB 삭제가 실패함", db_auth_helper, db_auth_asm);
            return false;
        }

        db_auth_helper.setTransactionSuccessful();
        db_auth_asm.setTransactionSuccessful();
        db_auth_helper.endTransaction();
        db_auth_asm.endTransaction();

        // 하드웨어 보안 키인 경우 삭제
        if(AndroidKeyStore.isHWSupported()) {
            // Runs only after both commits, so a failed database delete leaves the key pair in
            // place; an exception here is only printed and the method still returns true.
            try {
                AndroidKeyStore.deleteHWAuthKeyPair(AAID);
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
