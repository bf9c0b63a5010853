/*
 * Installs and uninstalls a single authenticator entry in the two databases served by AuthDBHelper
 * and ASMDBHelper. Install takes the metadata statement, attestation certificate and attestation
 * private key from assets, creates a wrap key, and when hardware support is reported, encrypts the
 * private key with it and then encrypts the wrap key with an RSA key pair stored under AAID. The
 * database writes happen inside paired transactions marked successful only after every step
 * passes. Uninstall deletes the rows under both transactions and then removes the keystore pair.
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

public class ASM_SECP256K1_RAW_KEY_DER{

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    /**
     * Prefix of every asset file name here, giving for example "secp256k1_raw_key_der_attest.cer"
     * for the certificate.
     */
    public static final String Auth_Name = "secp256k1_raw_key_der";
    public static final String Auth_Title = "Example Finger Authenticator";
    public static final String Auth_Description = "Example Finger Authenticator for SECP256K1_ECDSA_SHA256_Raw / KEY_ECC_X962_DER";
    /**
     * The alias of the keystore key pair and the identifier the uninstall path removes.
     */
    public static final String AAID = "0043#0006";

    public static final String File_Metadata = Auth_Name + "_metadata.txt";
    public static final String File_Attest_Cert = Auth_Name + "_attest.cer";
    public static final String File_Attest_CA_Cert1 = Auth_Name + "_ca1.cer";
    public static final String File_AttestPrivateKey = Auth_Name + "_attest_privkey.bin";
    public static final String File_WrapKey = Auth_Name + "_wrapkey.bin";

    public static boolean installAuthenticatorInfo(Context context) {
        MetadataStatement localMetadataStatement = AssetReader.readMetadata(context, File_Metadata);
        // A missing metadata asset ends installation before any key is generated.
        if (localMetadataStatement == null) {
            CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }
        // One certificate only; a null read at index 0 aborts.
        byte[][] arrayOfByte = new byte[][]{
                AssetReader.inputAsset(context, File_Attest_Cert)
        };
        if (arrayOfByte[0] == null) {
            return false;
        }
        byte[] localBytes = AssetReader.inputAsset(context, File_AttestPrivateKey);
        if (localBytes == null) {
            return false;
        }
        // Holds the raw wrap key, or its RSA-encrypted form once the hardware branch has run.
        byte[] keyEncrytionKey;
        try {
            keyEncrytionKey = CryptoHelper.generateWrapKey();
        } catch (AuthException localAuthException) {
            localAuthException.printStackTrace();
            return false;
        }
        // If this is false, the private key and wrap key are stored unencrypted exactly as read
        // and generated.
        if (AndroidKeyStore.isHWSupported()) {
            try {
                RSAPublicKey localRSAPublicKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);
                // encrypt the private key with the wrap key, then the wrap key with the key store key
                localBytes = CryptoHelper.encryptwithWrapKey(keyEncrytionKey, localBytes);
                // Must run after the line above, since it replaces the raw wrap key that the
                // private-key encryption needs.
                keyEncrytionKey = AndroidKeyStore.encryptRawKey(localRSAPublicKey, keyEncrytionKey);
                CustomLog.logClientLib("FIDO", "Android Key Store에 키 저장");
            } catch (AuthException localAuthException) {
                localAuthException.printStackTrace();
                return false;
            }
        }
        AuthDBHelper helperAuth = AuthDBHelper.getInstance(context);
        ASMDBHelper helperASM = ASMDBHelper.getInstance(context);
        // Fetched before the transactions open; the later byte cast turns, for example, 260 into
        // 4.
        short authIndex = helperASM.getAuthIndex();
        helperAuth.beginTransaction();
        helperASM.beginTransaction();
        // On failure of this step, the ASM install or the index update, both transactions end
        // without being marked successful.
        if (!AuthInstaller.install(context, localMetadataStatement, localBytes, arrayOfByte, keyEncrytionKey, (short) 64, (byte) 10, (short) 2)) {
            helperAuth.endTransaction();
            helperASM.endTransaction();
            return false;
        }
        if (!ASMInstaller.install(context, localMetadataStatement, 2, Auth_Title, Auth_Description))
        {
            helperAuth.endTransaction();
            helperASM.endTransaction();
            return false;
        }
        // Uses the AAID from the metadata statement, not the AAID constant.
        if (!helperAuth.updateAuthenticatorIndex(localMetadataStatement.getAaid().getBytes(), (byte) authIndex))
        {
            helperAuth.endTransaction();
            helperASM.endTransaction();
            return false;
        }
        // Reached only when all three steps returned true; both helpers are marked before either
        // transaction ends.
        helperAuth.setTransactionSuccessful();
        helperASM.setTransactionSuccessful();
        helperAuth.endTransaction();
        helperASM.endTransaction();
        return true;
    }

    public static boolean uninstallAuthenticatorInfo(Context context) {
        AuthDBHelper helperAuth = AuthDBHelper.getInstance(context);
        ASMDBHelper helperASM = ASMDBHelper.getInstance(context);
        helperAuth.beginTransaction();
        helperASM.beginTransaction();
        // A failure at either removal step leaves the keystore pair untouched and passes both open
        // transactions to PathUtil.logAndEndTransactions.
        if (!AuthInstaller.uninstall(context, AAID.getBytes()))
        {
            PathUtil.logAndEndTransactions("FIDO", "인증장치 DB 삭제가 실패함", helperAuth, helperASM);
            return false;
        }
        if (!ASMInstaller.uninstall(context, AAID))
        {
            PathUtil.logAndEndTransactions("FIDO", "ASM 인증장치 DB 삭제가 실패함", helperAuth, helperASM);
            return false;
        }
        helperAuth.setTransactionSuccessful();
        helperASM.setTransactionSuccessful();
        helperAuth.endTransaction();
        helperASM.endTransaction();
        // Runs after both transactions end; an AuthException is printed and the method still
        // returns true.
        if (AndroidKeyStore.isHWSupported())
        {
            try
            {
                AndroidKeyStore.deleteHWAuthKeyPair(AAID);
            }
            catch (AuthException localAuthException)
            {
                localAuthException.printStackTrace();
            }
        }
        return true;
    }
}
