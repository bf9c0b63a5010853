/*
 * Runs an authenticator's register command in two steps. preProcess decodes the command bytes,
 * finds the authenticator by its index and decrypts that authenticator's stored wrap key, keeping
 * the result in m_wrapKey. process takes a decoded RegisterCmd, such as the one preProcess
 * returns, and looks up and decrypts the authenticator again, this time also decrypting the
 * attestation private key. It then checks the config, the user-verification token and the
 * attestation type, generates a fresh key pair, and builds a signed registration assertion plus a
 * key handle wrapped with the wrap key. After the response is encoded, it raises the registration
 * counter and stores the new key's info. On failure, process returns a response encoded with only
 * a status code, and preProcess returns null.
 */
package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.assertion.RegAssertion;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.common.Tags;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.RegisterCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.RegisterCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.AndroidKeyStore;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthConfig;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.Authenticator;
import com.alnolia.fidocombo.authenticator.common.auth.db.KeyInfo;
import com.alnolia.fidocombo.authenticator.common.auth.utility.AndroidFileHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.RawKeyHandle;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.security.KeyPair;

public class Auth_Register {
    private static final String TAG = "Auth_Register";
    /**
     * Plain wrap key from the last preProcess that got past decryption; it stays null before that,
     * and a later failing preProcess leaves the earlier value in place.
     */
    private byte[] m_wrapKey = null;

    public Auth_Register() {
    }

    /**
     * Expects the authenticator's attestation private key to be decrypted already, as process does
     * before calling. The assertion gets version 1, explicit user verification, the next
     * registration counter and a sign counter of 0.
     */
    private static RegAssertion createRegAssertion(AuthDBHelper dbHelper, RegisterCmd regCmd, Authenticator authenticator, KeyPair keyPair, byte[][] attestationCerts) throws AuthException {
        RegAssertion regAssertion = new RegAssertion();
        regAssertion.setAAID(authenticator.getAAID());
        regAssertion.setAuthenticatorVersion((short) 1);
        regAssertion.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
        regAssertion.setPublicKeyAlgAndEncoding(authenticator.getPublicKeyAlgandEncoding());
        regAssertion.setSignatureAlgAndEncoding(authenticator.getAuthenticationAlg());
        regAssertion.setFinalChallenge(regCmd.getFinalChallenge());
        //KeyID는 AAID별로 Unique 해야함
        byte[] KeyId = new byte[32];
        // The key ID is 32 random bytes. The loop below draws new bytes until the database reports
        // no stored key with that ID under this AAID.
        try {
            CryptoHelper.generateRandom(KeyId);
        } catch (AuthException e) {
            throw l_2.e("FIDO", "KeyId 생성에 실패함", "KeyId 생성에 실패함");
        }
        while (dbHelper.isKeyIdAlreadlyExist(authenticator.getAAID(), KeyId)) {//이미 존재하는지 체크
            try {
                CryptoHelper.generateRandom(KeyId);
            } catch (AuthException e) {
                throw l_2.e("FIDO", "KeyId 생성에 실패함", "KeyId 생성에 실패함");
            }
        }
        regAssertion.setKeyId(KeyId);
        // Current counter plus one; updateDBInfo later writes the same value, so the assertion and
        // the stored counter match after a successful registration.
        regAssertion.setRegCounter(authenticator.getRegCounter() + 1);
        regAssertion.setSignCounter(0);

        byte[] publicKeyEncoded = null;
        try {
            // The new public key is encoded in the form named by the authenticator's public-key
            // algorithm and encoding.
            publicKeyEncoded = CryptoHelper.getPublicKeyBytesfromPublicKey(keyPair.getPublic(), authenticator.getPublicKeyAlgandEncoding(), authenticator.getAuthenticationAlg());
        } catch (AuthException e) {
            throw l_2.e("FIDO", "공개키 생성에 실패함", "공개키 생성에 실패함");
        }
        regAssertion.setPublicKey(publicKeyEncoded);
        //서명값 생성

        try {
            // KRD is encoded once every field up to the public key is set, so the signature covers
            // them; a field changed after this line would not be signed.
            byte[] KRD = regAssertion.encode_KRD();
            short alg = authenticator.getAuthenticationAlg();
            // 15879 (0x3E07): Basic Full attestation
            if (regCmd.getAttestationType().shortValue() == 15879) {
                regAssertion.setAttestationBasicFull(true);
                //서명값 생성
                byte[] signature = CryptoHelper.sign(CryptoHelper.getPrivateKeyfromBytes(authenticator.getAttestPrivKey(), alg), KRD, alg);
                CustomLog.logClientLib("FIDO","Auth_Register 원본값"+ByteHelper.byteArrayToHexString(KRD));
                CustomLog.logClientLib("FIDO","Auth_Register 서명값"+ByteHelper.byteArrayToHexString(signature));
                regAssertion.setSignature(signature);
                regAssertion.setCertificates(attestationCerts);
            } else {
                // Any other type signs KRD with the newly generated private key itself and
                // attaches no certificates; in process this branch is reached only for the
                // surrogate type, because the type was checked earlier.
                regAssertion.setAttestationBasicFull(false);
                regAssertion.setSignature(CryptoHelper.sign(keyPair.getPrivate(), KRD, alg));
            }
        } catch (AuthException e) {
            throw l_2.e("FIDO", "서명 값 생성에 실패함", "서명 값 생성에 실패함");
        }
        return regAssertion;
    }

    /**
     * Writes the encoded assertion twice, as raw bytes in suffix.bin and as Base64URL text in
     * suffix.txt. An encoding failure is only printed.
     */
    private static void debugWriteAssertion(RegAssertion regAssertion, String suffix) {
        try {
            byte[] assertionByte = regAssertion.encode();
            AndroidFileHelper.outputSDFile(assertionByte, suffix + ".bin");
            AndroidFileHelper.writeSDFile(Base64URLHelper.encodeToString(assertionByte), suffix + ".txt", "UTF-8");
        } catch (AuthException e1) {
            e1.printStackTrace();
        }
    }

    //Auth_Register에서 에러가 날 경우 이 에러 메시지를 보냄
    public static byte[] getErrorTLV(short statusCode) {
        // The response carries only the status code; if encoding throws, the method returns null.
        RegisterCmdResp regCmdResp = new RegisterCmdResp();
        regCmdResp.setStatusCode(statusCode);
        byte[] RegCmdResp = null;
        try {
            RegCmdResp = regCmdResp.encode();
        } catch (AuthException e) {
        }
        return RegCmdResp;
    }

    // 15879 (0x3E07): Basic Full, 15880 (0x3E08): Basic Surrogate
    private static boolean isAttestationTypeSupported(short reqAttestationType, Authenticator authenticator) {
        // True only when the requested type is one of the two known values and the authenticator
        // enables that mode. For example, 15880 with surrogate disabled returns false, and any
        // other value also returns false.
        boolean isSupported = false;
        if (reqAttestationType == 15879) {
            if (authenticator.isAttestationFull()) {
                isSupported = true;
            }
        } else if (reqAttestationType == 15880) {
            if (authenticator.isAttestationSurrogate()) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    //FIDO DBInfo를 갱신하는 함수
    private static boolean updateDBInfo(AuthDBHelper db, Authenticator authenticator, byte[] khAccessToken, byte[] KeyId) {
        // The counter is updated before the key info is inserted; each failure is logged and
        // reported as false.
        if (!db.updateRegCounter(authenticator.getAAID(), authenticator.getRegCounter() + 1)) {
            CustomLog.logClientLibError("FIDO", "등록 카운터 1 증가에 실패함 : " + authenticator.getRegCounter());
            return false;
        }
        //KeyInfo를 저장한다
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setAAID(authenticator.getAAID());
        keyInfo.setkHAccessToken(khAccessToken);
        keyInfo.setKeyId(KeyId);
        // A new key starts at sign counter 0, matching the assertion.
        keyInfo.setSignCounter(0);
        if (!db.insertKeyInfo(keyInfo)) {
            CustomLog.logClientLibError("FIDO", "키 정보를 DB에 삽입하는데 실패함 " + keyInfo.toString());
            return false;
        }
        return true;

    }

    /**
     * Returns null until a preProcess call has decrypted the wrap key.
     */
    public byte[] getWrapKey() {
        return m_wrapKey;
    }

    /**
     * Each failure logs an error TLV with status 1 and returns null instead of those bytes, so the
     * caller only sees null.
     */
    public RegisterCmd preProcess(Context context, byte[] regCmdByte) {
        CustomLog.logClientLib("FIDO","Auth_Register 요청 메시지: "+ByteHelper.byteArrayToHexString(regCmdByte) );
        CustomLog.logClientLib("FIDO","AuthnrRegReq:"+Base64URLHelper.encodeToString2(regCmdByte));

        RegisterCmd regCmd = null;
        try {
            regCmd = RegisterCmd.decode(regCmdByte);
        } catch (AuthException e) {
            l_2.v(getErrorTLV((short) 1), new StringBuilder("Auth_Register 응답 메시지(명령어 디코딩에 실패함): "), "FIDO");
            return null;
        }
        AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
        // The authenticator index from the command is narrowed to a byte for the lookup.
        Authenticator authenticator = dbHelper.getAuthenticator(regCmd.getAuthenticatorIndex().byteValue());
        if (authenticator == null) {
            l_2.v(getErrorTLV((short) 1), new StringBuilder("Auth_Register 응답 메시지(" + regCmd.getAuthenticatorIndex() + " 인증장치가 존재하지 않음): "), "FIDO");
            return null;
        }

        // With hardware support, the keystore key pair found by AAID decrypts the stored wrap key;
        // otherwise WrapKey decrypts it using the context. The hardware branch catches only
        // AuthException, while the fallback catches any Exception.
        if(AndroidKeyStore.isHWSupported())
        {
            try {
                // The AAID bytes become a String in the platform default charset, and that string
                // selects the hardware key pair.
                final String aaidStr = new String(authenticator.getAAID());
                CustomLog.logClientLib("FIDO","Auth_Register WrapKey 빼내기 - aAID : ".concat(aaidStr));
                byte[] key = AndroidKeyStore.decryptEncryptedKeyData(AndroidKeyStore.getHWAuthKeyPair(aaidStr)
                        , authenticator.getWrapKey());
                m_wrapKey = key;
                CustomLog.logClientLib("FIDO","Android Key Store를 이용하여 복호");
            } catch (AuthException e1) {
                l_2.v(getErrorTLV((short) 1), new StringBuilder("Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): "), "FIDO");
                return null;
            }
        }else{
            try {
                m_wrapKey = WrapKey.decryptWithWrapkey(context, authenticator.getWrapKey());
                CustomLog.logClientLib("FIDO","Wrap Key 디바이스 정보로 복호화");
            } catch (Exception e1) {
                l_2.v(getErrorTLV((short) 1), new StringBuilder("Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key를 복호화하는데 실패함): "), "FIDO");
                return null;
            }
        }
        return regCmd;
    }

    /**
     * Returns the encoded response. Errors use status 1, except status 2 for a failed
     * user-verification token and status 7 for an unsupported attestation type. bioKey may be
     * null.
     */
    public byte[] process(Context context, RegisterCmd regCmd, byte[] bioKey) {
        RegisterCmdResp regCmdResp = new RegisterCmdResp();
        AuthDBHelper dbHelper = AuthDBHelper.getInstance(context);
        // Like preProcess, this re-reads the authenticator and rejects a missing one explicitly.
        Authenticator authenticator = dbHelper.getAuthenticator(regCmd.getAuthenticatorIndex().byteValue());
        if (authenticator == null) {
            byte[] errorTLV = getErrorTLV((short) 1);
            CustomLog.logClientLibError("FIDO","Auth_Register 응답 메시지(" + regCmd.getAuthenticatorIndex() + " 인증장치가 존재하지 않음)" +
                    ByteHelper.byteArrayToHexString(errorTLV));
            return errorTLV;
        }
        // The decrypted wrap key and attestation private key replace the encrypted values in this
        // in-memory authenticator, so createRegAssertion signs and generateKeyHandle wraps with
        // plain keys.
        if(AndroidKeyStore.isHWSupported()) {
            try {
                byte[] wrapKey = AndroidKeyStore.decryptEncryptedKeyData(AndroidKeyStore.getHWAuthKeyPair(new String(authenticator.getAAID())), authenticator.getWrapKey());
                byte[] privKey = CryptoHelper.decryptwithWrapKey(wrapKey, authenticator.getAttestPrivKey());
                authenticator.setWrapKey(wrapKey);
                authenticator.setAttestPrivKey(privKey);
                CustomLog.logClientLib("FIDO","Android Key Store를 이용하여 복호");
            } catch (AuthException e) {
                byte[] errorTLV = getErrorTLV((short) 1);
                l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): "), "FIDO");
                return errorTLV;
            }
        }else {
            try {
                byte[] wrapKey = WrapKey.decryptWithWrapkey(context, authenticator.getWrapKey());
                CustomLog.logClientLib("FIDO","encData : " + WrapKey.toHex(authenticator.getWrapKey()));
                byte[] privKey = CryptoHelper.decryptwithWrapKey(wrapKey, authenticator.getAttestPrivKey());
                authenticator.setWrapKey(wrapKey);
                authenticator.setAttestPrivKey(privKey);
                CustomLog.logClientLib("FIDO","Wrap Key 디바이스 정보로 복호화");
            } catch (Exception e1) {
                byte[] errorTLV = getErrorTLV((short) 1);
                l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key를 복호화하는데 실패함): "), "FIDO");
                return errorTLV;
            }
        }
        // The config is fetched first because the token check below needs it.
        AuthConfig authConfig = dbHelper.getAuthConfig();
        if (authConfig == null) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(authConfig를 조회하지 못 함): "), "FIDO");
            return errorTLV;
        }
        // The token is checked before the attestation check and key generation, so a failed
        // verification creates no key.
        if (!Auth_Verify.isUVTokenOk(authConfig, regCmd.getUserVerifyToken())) {
            byte[] errorTLV = getErrorTLV((short) 2);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(UserVerificationToken 검증에 실패함): "), "FIDO");
            return errorTLV;
        }
        if (!isAttestationTypeSupported(regCmd.getAttestationType(), authenticator)) {
            byte[] errorTLV = getErrorTLV((short) 7);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(AttestationType이 지원되지 않음): "), "FIDO");
            return errorTLV;
        }
        KeyPair keyPair = null;
        try {
            // The key pair uses the authenticator's authentication algorithm, the same algorithm
            // used for signing in createRegAssertion.
            keyPair = CryptoHelper.generateKeyPair(authenticator.getAuthenticationAlg());
        } catch (Exception e) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(키 쌍 생성에 실패함): "), "FIDO");
            return errorTLV;
        }

        // Certificates are looked up by AAID, but createRegAssertion attaches them only for full
        // attestation.
        byte[][] attestationCerts = dbHelper.getAttestationCerts(authenticator.getAAID());
        RegAssertion regAssertion = null;
        try {
            regAssertion = createRegAssertion(dbHelper, regCmd, authenticator, keyPair, attestationCerts);
        } catch (AuthException e) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(등록 assertion 생성에 실패함): "), "FIDO");
            return errorTLV;
        }

        //KeyHandle을 생성
        RawKeyHandle rawKeyHandle = new RawKeyHandle();
        rawKeyHandle.setKHAccessToken(regCmd.getKHAccessToken());
        // The new private key's encoded bytes go into the handle, which is then wrapped with the
        // decrypted wrap key.
        rawKeyHandle.setEncPrivKey(keyPair.getPrivate().getEncoded());
        // The bio key is stored in the handle only when one is supplied.
        if (bioKey != null)
            rawKeyHandle.setBioKey(bioKey); //BioKey를 Private Key와 함께 넣어준다
        rawKeyHandle.setUserName(regCmd.getUserName());
        // The handle gets the same key ID as the assertion, and updateDBInfo later stores that ID.
        rawKeyHandle.setKeyId(regAssertion.getKeyId());
        byte[] keyHandleBytes = null;
        try {
            keyHandleBytes = rawKeyHandle.generateKeyHandle(authenticator.getWrapKey());
        } catch (AuthException e) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(KeyHandle 생성에 실패함): "), "FIDO");
            return errorTLV;
        }

        // Status 0 marks success; the response holds both the assertion and the wrapped key
        // handle.
        regCmdResp.setStatusCode((short) 0);
        regCmdResp.setRegAssertion(regAssertion);
        regCmdResp.setKeyHandle(keyHandleBytes);

        byte[] regCmdRespByte = null;
        try {
            regCmdRespByte = regCmdResp.encode();
        } catch (AuthException e) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(응답 TLV 생성에 실패함): "), "FIDO");
            return errorTLV;
        }

        //dbinfo 갱신
        if (!updateDBInfo(dbHelper, authenticator, regCmd.getKHAccessToken(), regAssertion.getKeyId())) {
            byte[] errorTLV = getErrorTLV((short) 1);
            l_2.v(errorTLV, new StringBuilder("Auth_Register 응답 메시지(DB 정보 갱신에 실패함): "), "FIDO");
            return errorTLV;
        }

        // The success response is logged in hex and Base64URL before it is returned.
        CustomLog.logClientLib("FIDO","Auth_Register 응답 메시지(성공): " + ByteHelper.byteArrayToHexString(regCmdRespByte));
        CustomLog.logClientLib("FIDO","AuthnrRegResp:"+Base64URLHelper.encodeToString2(regCmdRespByte));
        CustomLog.logClientLib("FIDO","");
        return regCmdRespByte;
    }
}
