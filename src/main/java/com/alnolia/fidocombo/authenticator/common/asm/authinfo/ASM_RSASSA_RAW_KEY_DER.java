/*
 * Installs one RSA authenticator into the authenticator and ASM databases from asset files
 * prefixed with Auth_Name, and uninstalls it again. The metadata statement, the leaf attestation
 * certificate and the attestation private key are read first, then a wrap key is generated. With
 * hardware keystore support, a key pair is created under the AAID; the attestation key is
 * encrypted with the wrap key, which is then encrypted with the hardware public key. Both database
 * transactions commit only when all three writes succeed. Uninstall removes the rows from both
 * databases, then deletes the hardware key pair once both commits are done.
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

public class ASM_RSASSA_RAW_KEY_DER {

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    public static final String Auth_Title = "ACME Finger Authenticator";
    public static final String Auth_Description = "ACME Finger Authenticator for RSASSA_PSS_SHA256_RAW / KEY_RSA_2048_PSS_DER";
    public static final String Auth_Name = "rsassa_raw_key_der";
    /**
     * Used as the hardware key alias and the uninstall key. Install indexes by the AAID read from
     * the metadata asset, so keep the two equal or uninstall will miss the installed rows.
     */
    public static final String AAID = "0043#0010";

    public static final String File_Metadata = "rsassa_raw_key_der_metadata.txt";        // Metadata Statement 설정을 적어 놓은 파일
    public static final String File_AttestPrivateKey = "rsassa_raw_key_der_attest_privkey.bin";
    public static final String File_Attest_Cert = "rsassa_raw_key_der_attest.cer";
    public static final String File_WrapKey = "rsassa_raw_key_der_wrapkey.bin";
    public static final String File_Attest_CA_Cert1 = "rsassa_raw_key_der_ca1.cer";

    public static boolean installAuthenticatorInfo(Context context) {
        final MetadataStatement metaData = AssetReader.readMetadata(context, ASM_RSASSA_RAW_KEY_DER.File_Metadata);
        // metadata 파일 읽기 실패
        if(metaData == null) {
            CustomLog.s("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }

        // Leaf certificate에 대해서만
        byte[][] attestCert = new byte[1][];
        // AuthInstaller expects a certificate chain as an array; here it holds only the leaf. A
        // null read aborts before anything else happens.
        attestCert[0] = AssetReader.inputAsset(context, File_Attest_Cert);
        if(attestCert[0] == null)
            return false;

        byte[] attestKey = AssetReader.inputAsset(context, File_AttestPrivateKey);
        if(attestKey == null)
            return false;

        byte[] wrapKey = null;
        try {
            // Any failure to generate the wrap key returns false before the keystore or the
            // databases change.
            wrapKey = CryptoHelper.generateWrapKey();
        } catch (AuthException e1) {
            e1.printStackTrace();

            return false;
        }

        // 하드웨어 키 지원시, Store에 저장
        if(AndroidKeyStore.isHWSupported()) {
            try {
                RSAPublicKey publicKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);

                // Order is required: encrypt the attestation key with the plain wrap key first,
                // because the following line replaces wrapKey with its hardware-encrypted bytes.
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

        // Obtained before the transactions open and cast to byte when stored, so, for example, 128
        // would be written as -128.
        final short authIndex = db_auth_asm.getAuthIndex();

        db_auth_helper.beginTransaction();
        db_auth_asm.beginTransaction();

        //인증 장치 DB 저장
        if(!AuthInstaller.install(context, metaData, attestKey, attestCert, wrapKey, MaxSize, MaxKeys, cntOfDBIncreaseStep)){
            // Neither transaction is marked successful on this path, so ending them discards the
            // partial install; the two later failure paths do the same.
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

        // Uses the AAID from the metadata rather than the constant, linking the new authenticator
        // to the index read earlier.
        if(!db_auth_helper.updateAuthenticatorIndex(metaData.getAaid().getBytes(), (byte)authIndex)) {
            db_auth_helper.endTransaction();
            db_auth_asm.endTransaction();
            return false;
        }

        // Both transactions are marked successful before either ends, so neither commits unless
        // all three writes have returned true.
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
            // Hands over both helpers because both transactions remain open until this point.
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
            // Runs only after the row deletions are committed; an exception is printed and
            // ignored, so the result stays true.
            try {
                AndroidKeyStore.deleteHWAuthKeyPair(AAID);
            } catch (AuthException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
