/*
 * Installs and removes the registration of one authenticator in two databases, one reached through
 * AuthDBHelper and one through ASMDBHelper. Installation reads a metadata statement, one
 * attestation certificate and an attestation private key from app assets, then generates a fresh
 * wrap key. When AndroidKeyStore reports hardware support, it encrypts the private key with the
 * wrap key and then the wrap key with an RSA key pair created under this class's AAID. Both
 * databases are written inside transactions that begin together and are marked successful
 * together, and only when every install step succeeds. Uninstall reverses this and deletes the
 * keystore pair last.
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

public class ASM_SECP256K1_DER_KEY_DER {

    private static final String TAG = "ASM_RSASSA_DER_KEY_RAW";

    /**
     * Auth_Name is the prefix of every asset file name below, so File_Metadata resolves to
     * "secp256k1_der_key_der_metadata.txt".
     */
    public static final String Auth_Name = "secp256k1_der_key_der";
    /**
     * The title and description are passed to ASMInstaller.install during installation.
     */
    public static final String Auth_Title = "Example Finger Authenticator";
    public static final String Auth_Description = "Example Finger Authenticator for SECP256K1_ECDSA_SHA256_DER / KEY_ECC_X962_DER";
    //각 기능별 유일한값 
    public static final String AAID = "0043#1001";

    public static final String File_Metadata = Auth_Name + "_metadata.txt";
    public static final String File_Attest_Cert = Auth_Name + "_attest.cer";
    public static final String File_Attest_CA_Cert1 = Auth_Name + "_ca1.cer";
    public static final String File_AttestPrivateKey = Auth_Name + "_attest_privkey.bin";
    public static final String File_WrapKey = Auth_Name + "_wrapkey.bin";


    //authenticator Install
    public static boolean installAuthenticatorInfo(Context context) {
        //////////////////////////////////////////////////////////
        //// Read Metadata statement file
        //////////////////////////////////////////////////////////
        MetadataStatement metaStmt = null;

        // Read metadata file
        metaStmt = AssetReader.readMetadata(context, File_Metadata);
        // A null statement means the metadata asset could not be read; nothing has been generated
        // or written yet, so returning false leaves no state behind.
        if (metaStmt == null) {
            CustomLog.logClientLib("FIDO", "메타데이타 파일 읽기가 실패함");
            return false;
        }
        //////////////////////////////////////////////////////////
        //// Read Attestation certificate file
        //////////////////////////////////////////////////////////
        byte[][] attestCerts = new byte[][]{
                AssetReader.inputAsset(context, File_Attest_Cert),
        };
        // The chain array holds a single certificate, and installation stops if reading that asset
        // returned null.
        if (attestCerts[0] == null) return false;

        //////////////////////////////////////////////////////////
        //// Read Attestation Private Key file
        //////////////////////////////////////////////////////////
        byte[] attestPrivateKey = AssetReader.inputAsset(context, File_AttestPrivateKey);
        if (attestPrivateKey == null) return false;

        // Holds the key-encryption key; after the hardware branch it holds the RSA-encrypted form
        // of the wrap key instead of its raw bytes.
        byte[] wrapKey = null;

        //////////////////////////////////////////////////////////
        //// Generate KeyEncyptionKey(KEK)
        //////////////////////////////////////////////////////////
        try {
            wrapKey = CryptoHelper.generateWrapKey();
        } catch (AuthException e) {
            e.printStackTrace();
            return false;
        }

        //////////////////////////////////////////////////////////
        //// If HWSupported, Use HW-Backed KeyStore for wrapKey
        //////////////////////////////////////////////////////////
        if (AndroidKeyStore.isHWSupported()) {
            // Without hardware support this block is skipped, so the private key reaches
            // AuthInstaller.install exactly as read from assets and the wrap key exactly as
            // generated.
            RSAPublicKey publicKey = null;
            try {
                // The key pair is keyed by AAID, the same value uninstall later passes to
                // deleteHWAuthKeyPair.
                publicKey = AndroidKeyStore.setHWAuthKeyPair(context, AAID);

                // encrypt the private key with the wrap key, then the wrap key with the key store key
                attestPrivateKey = CryptoHelper.encryptwithWrapKey(wrapKey, attestPrivateKey);
                // This must come after the private key is encrypted, because from this assignment
                // on wrapKey holds ciphertext and can no longer act as the symmetric key.
                wrapKey = AndroidKeyStore.encryptRawKey(publicKey, wrapKey);

                CustomLog.logClientLib("FIDO", "Android Key Store에 키 저장");
            } catch (AuthException e) {
                e.printStackTrace();
                return false;
            }
        }

        AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
        ASMDBHelper asmDBHelper = ASMDBHelper.getInstance(context);

        // The index is read before either transaction begins and is later stored against this
        // authenticator's AAID.
        short authIndex = asmDBHelper.getAuthIndex();
        authDBHelper.beginTransaction();
        asmDBHelper.beginTransaction();

        // The three numeric arguments are passed through unchanged; this step, the ASM install and
        // the index update all share the open transactions, so a failure in any of them ends both
        // transactions without marking them successful.
        if (!AuthInstaller.install(context, metaStmt, attestPrivateKey, attestCerts, wrapKey, (short) 64, (byte) 10, (short) 2)) {
            authDBHelper.endTransaction();
            asmDBHelper.endTransaction();
            return false;
        }

        if (!ASMInstaller.install(context, metaStmt, 2, Auth_Title, Auth_Description)) {
            authDBHelper.endTransaction();
            asmDBHelper.endTransaction();
            return false;
        }

        // The cast keeps only the low eight bits of the short index, so 5 stays 5 while 300
        // becomes 44; the AAID used here is the one read from the metadata statement, not the AAID
        // constant.
        if (!authDBHelper.updateAuthenticatorIndex(metaStmt.getAaid().getBytes(), (byte) authIndex)) {
            authDBHelper.endTransaction();
            asmDBHelper.endTransaction();
            return false;
        }

        // Both helpers are marked successful before either transaction ends, and only after all
        // three steps above returned true.
        authDBHelper.setTransactionSuccessful();
        asmDBHelper.setTransactionSuccessful();
        authDBHelper.endTransaction();
        asmDBHelper.endTransaction();

        return true;
    }

    /**
     * Removes the rows for AAID from both databases in paired transactions and then deletes the
     * keystore pair; returns false if either database removal fails, in which case the keystore
     * pair is left in place.
     */
    public static boolean uninstallAuthenticatorInfo(Context context) {
        AuthDBHelper authDBHelper = AuthDBHelper.getInstance(context);
        ASMDBHelper asmDBHelper = ASMDBHelper.getInstance(context);

        authDBHelper.beginTransaction();
        asmDBHelper.beginTransaction();

        if (!AuthInstaller.uninstall(context, AAID.getBytes())) {
            String tag = "FIDO";
            String str = "인증장치 DB 삭제가 실패함";
            // The tag, message and both helpers go to PathUtil.logAndEndTransactions;
            // setTransactionSuccessful has not been called at this point.
            PathUtil.logAndEndTransactions(tag, str, authDBHelper, asmDBHelper);
            return false;
        }

        if (!ASMInstaller.uninstall(context, AAID)) {
            PathUtil.logAndEndTransactions("FIDO", "ASM 인증장치 DB 삭제가 실패함", authDBHelper, asmDBHelper);
            return false;
        }

        authDBHelper.setTransactionSuccessful();
        asmDBHelper.setTransactionSuccessful();

        authDBHelper.endTransaction();
        asmDBHelper.endTransaction();

        // Key deletion runs only after both transactions have ended; a failure here is only
        // printed and the method still returns true.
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
