/*
 * Runs one ASM registration request as a chain of Handler messages, where each stage stores its
 * output in fields and posts the next stage. The stages run in this order: parse the request, make
 * a temporary user-verification token, build the RegisterCmd TLV, then hand it to the activity for
 * local verification. When the Stage4 message arrives with the verification result, the handler
 * decodes the authenticator response and builds RegisterOut. Both database transactions open at
 * Start and are marked successful only when the final stage stores the registration record. Any
 * failure jumps to Stage9 with a non-zero status, and Stage9 returns the JSON RegisterResponse as
 * the activity result.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.asm.command.RegisterIn;
import com.alnolia.fidocombo.authenticator.common.asm.command.RegisterOut;
import com.alnolia.fidocombo.authenticator.common.asm.command.RegisterRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.RegisterResponse;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMRegisterInfo;
import com.alnolia.fidocombo.authenticator.common.asm.utility.ASMUtility;
import com.alnolia.fidocombo.authenticator.common.auth.command.RegisterCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.RegisterCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ASMRegisterHandler extends Handler {

    private static final String TAG = ASMRegisterHandler.class.getSimpleName();

    /**
     * These are the Message.what codes, but the stages do not run in numeric order: they run 1, 2,
     * 5, 3, 4, 7, 8, 9.
     */
    public static final int Stage1_Start = 1;
    public static final int Stage2_createTempUVToken = 2;
    public static final int Stage3_VerifyUser = 3;
    public static final int Stage4_CheckUserVerification = 4;
    public static final int Stage5_GenerateRegisterCmd = 5;
    public static final int Stage7_CheckRegisterCmdResp = 7;
    public static final int Stage8_GenerateRegisterOut = 8;
    public static final int Stage9_ReturnRegisterResponse = 9;


    /**
     * Set on entry to every stage; nothing in this class reads it.
     */
    int m_currentStage;
    /**
     * Holds the request's authenticator index so that Stage3 can pass it to the verification
     * activity.
     */
    private short authIndex = 0;

    ASMDBHelper m_asmDbHelper;
    AuthDBHelper m_authDbHelper;

    RegisterRequest      m_request;
    RegisterIn           m_registerIn;
    ASMAuthenticator     m_authenticator;
    byte[]               m_registerCmdTLV;
    RegisterCmdResp      m_registerResp;
    byte[]               m_registerRespTLV;
    /**
     * Filled by createKHAccessToken in Stage5 and reused by createASMRegisterInfo in Stage9, so a
     * successful reply depends on Stage5 having run.
     */
    byte[]               m_callerId, m_personaId;

    private ASMProcessorActivity m_activity;
    private String m_strRequest;
    private RegisterOut m_registerOut;

    /**
     * Status sent in the response: 0 on success, 3 on user cancel, 2 when the user is not
     * verified, otherwise the mapped authenticator code or 1.
     */
    private short m_statusCode;
    /**
     * Generated in Stage2, embedded in the command, passed to the activity, and compared in Stage4
     * with the token the activity hands back.
     */
    byte[] m_tmpUVToken;

    public ASMRegisterHandler(ASMProcessorActivity activity, String strRequest, ASMDBHelper asmHelper, AuthDBHelper authHelper) {
        m_activity = activity;
        m_strRequest = strRequest;
        m_asmDbHelper = asmHelper;
        m_authDbHelper = authHelper;
    }

    /**
     * Parse errors are swallowed, and Stage1 turns the resulting null into status 1.
     */
    private RegisterRequest createRegisterRequest() {
        try {
            RegisterRequest req = RegisterRequest.fromJSON(m_strRequest);
            return req;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // Maps an authenticator status code to an ASM status code
    private short getASMErrorCode(Short forASMCode) {
        // For example, authenticator status 5 yields 3, the same code Stage4 uses for a user
        // cancel, and any code other than 2 or 5 yields 1.
        if(forASMCode.shortValue() == 2)
            return 2;
        if(forASMCode.shortValue() == 5)
            return 3;

        return 1;
    }

    /**
     * Derives the token from the app ID bytes, the token stored in the ASM database, the persona
     * ID and the caller ID, and keeps the last two in fields for the stored record.
     */
    private byte[] createKHAccessToken() {
        // getBytes() without an argument uses the platform default charset.
        byte[] AppID = m_registerIn.getAppID().getBytes();
        byte[] accessToken = m_asmDbHelper.getASMToken();
        m_personaId = ASMUtility.getPersonaId(m_activity);
        m_callerId = ASMUtility.getCallerID(m_activity);

        return ASMUtility.generateKHAccessToken(AppID, accessToken, m_personaId, m_callerId);
    }

    /**
     * Assembles the command from the request arguments, the hashed challenge, the access token and
     * m_tmpUVToken, so Stage2 must already have run; returns null if encoding throws.
     */
    private byte[] createRegisterCmdTLV(byte[] hashedFinalChallenge, byte[] khAccessToken) {
        RegisterCmd cmd = new RegisterCmd();

        // Only the low 8 bits of the index survive the cast, so 200 becomes the byte -56.
        cmd.setAuthenticatorIndex((byte)m_request.getAuthenticatorIndex().shortValue());
        cmd.setAppId(m_registerIn.getAppID().getBytes());
        cmd.setAttestationType(m_registerIn.getAttestationType());
        cmd.setFinalChallenge(hashedFinalChallenge);
        cmd.setKHAccessToken(khAccessToken);
        cmd.setUserName(m_registerIn.getUsername().getBytes());
        cmd.setUserVerifyToken(m_tmpUVToken);

        try {
            m_request.getExts();
            return cmd.encode();
        } catch (AuthException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the database row from the authenticator entry, the request arguments and the decoded
     * response, with binary values Base64URL-encoded; it needs Stage5 and Stage7 to have filled
     * their fields.
     */
    private ASMRegisterInfo createASMRegisterInfo() {
        ASMRegisterInfo info = new ASMRegisterInfo();

        info.setAAID(m_authenticator.getAAID());
        info.setAppId(m_registerIn.getAppID());
        info.setCallerId(Base64URLHelper.encodeToString(m_callerId));
        info.setCurrentTimeStamp(System.currentTimeMillis());
        info.setKeyHandle(Base64URLHelper.encodeToString(m_registerResp.getKeyHandle()));
        byte[] keyID = m_registerResp.getRegAssertion().getKeyId();
        info.setKeyId(Base64URLHelper.encodeToString(keyID));

        // For these two AAIDs, the key ID is also written to the PIN database under the username.
        if(m_authenticator.getAAID().equals("0043#0002") || m_authenticator.getAAID().equals("0043#0005")) {
        	PINDBHelper pinDbHelper = PINDBHelper.getInstance(m_activity);
        	CustomLog.s("FIDO", " pin db update? : "+ Base64URLHelper.encodeToString(keyID));
        	pinDbHelper.updateKeyID(m_registerIn.getUsername(), Base64URLHelper.encodeToString(keyID));
        }

        info.setPersonaId(Base64URLHelper.encodeToString(m_personaId));

        return info;
    }

    /**
     * Hashes the UTF-8 bytes of the challenge with SHA-256 and returns null if either step fails,
     * which Stage5 treats as status 1.
     */
    private byte[] hashFinalChallenge(String originalFinalChallenge) {
        byte[] bytesOriginal;
        try {
            bytesOriginal = originalFinalChallenge.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return null;
        }

        byte[] hashedFinalChallenge = null;
        try {
            hashedFinalChallenge = CryptoHelper.hashWithSHA256(bytesOriginal);
        } catch (AuthException e1) {
            hashedFinalChallenge = null;
        }

        return hashedFinalChallenge;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Stage1_Start:
                CustomLog.e("FIDO", "handleMessage : Stage1_Start");
                m_currentStage = Stage1_Start;
                // Both transactions stay open across the asynchronous user verification and are
                // ended only in Stage9.
                m_authDbHelper.beginTransaction();
                m_asmDbHelper.beginTransaction();

                m_request = createRegisterRequest();
                if(m_request == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                m_registerIn = m_request.getArgs();
                short index = m_request.getAuthenticatorIndex().shortValue();

                // A null result means no authenticator has this index, and the handler replies
                // with status 1.
                m_authenticator = m_asmDbHelper.getASMAuthenticator(index); // getAuthenticator by AuthenticatorIndex
                authIndex = index;

                if(m_authenticator == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }
                sendEmptyMessage(Stage2_createTempUVToken);
                break;
            case Stage2_createTempUVToken:
                CustomLog.e("FIDO", "handleMessage : Stage2_createTempUVToken");
                m_currentStage = Stage2_createTempUVToken;
                try {
                    m_tmpUVToken = CryptoHelper.generateUserVerificationToken();
                } catch (AuthException e) {
                    e.printStackTrace();
                    CustomLog.e("FIDO", "사용자 검증 토큰 생성에 실패함");
                    m_authDbHelper.endTransaction();

                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }
                // Goes to Stage5 next because the verification activity in Stage3 needs the
                // finished command TLV.
                sendEmptyMessage(Stage5_GenerateRegisterCmd);

                break;
            case Stage3_VerifyUser:
                CustomLog.e("FIDO", "handleMessage : Stage3_VerifyUser");
                m_currentStage = Stage3_VerifyUser;
                CustomLog.s("FIDO", "authenticator authIndex startLocalVerificationActivity전 : "+authIndex);
                // Posts no follow-up message; the flow resumes only when a Stage4 message carrying
                // the verification result reaches this handler.
                m_activity.startLocalVerificationActivity(0, m_registerCmdTLV, m_tmpUVToken, authIndex, null);
                break;
            case Stage4_CheckUserVerification:
                CustomLog.e("FIDO", "handleMessage : Stage4_CheckUserVerification");
                m_currentStage = Stage4_CheckUserVerification;

                // The flags are checked in the order cancel, internal error, verification, and the
                // first that fires decides the status; getBoolean returns false for a missing key.
                Bundle bundle = msg.getData();

                boolean isCancel = bundle.getBoolean("usercancel");
                if(isCancel) {
                    m_statusCode = 3;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                boolean isError = bundle.getBoolean("internalerror");
                if(isError) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                boolean isUserVerification = bundle.getBoolean("userverification");
                if(!isUserVerification) {
                    m_statusCode = 2;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                byte[] uvToken = bundle.getByteArray("uvtoken");

                // If the activity returns no token or a different token, the values do not match
                // and the reply carries status 1.
                if(!Arrays.equals(m_tmpUVToken, uvToken)) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                // The token is stored inside the open ASM transaction, so it is kept only if
                // Stage9 later marks that transaction successful.
                boolean updateUVToken = m_asmDbHelper.updateUVToken(m_tmpUVToken);

                if(!updateUVToken) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                // This is the authenticator response TLV produced during verification, which
                // Stage7 decodes.
                m_registerRespTLV = bundle.getByteArray("bundle_respTLV");

                sendEmptyMessage(Stage7_CheckRegisterCmdResp);
                break;
            case Stage5_GenerateRegisterCmd:
                CustomLog.e("FIDO", "handleMessage : Stage5_GenerateRegisterCmd");
                m_currentStage = Stage5_GenerateRegisterCmd;
                byte[] khAccessToken = createKHAccessToken();

                if(khAccessToken == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                byte[] hashedFinalChallenge = hashFinalChallenge(m_registerIn.getFinalChallenge());
                if(hashedFinalChallenge == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }


                m_registerCmdTLV = createRegisterCmdTLV(hashedFinalChallenge, khAccessToken);
                if(m_registerCmdTLV == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }


                sendEmptyMessage(Stage3_VerifyUser);
                break;
            case Stage7_CheckRegisterCmdResp:
                CustomLog.e("FIDO", "handleMessage : Stage7_CheckRegisterCmdResp");
                m_currentStage = Stage7_CheckRegisterCmdResp;

                try {
                    // A TLV that cannot be decoded gives status 1.
                    m_registerResp = RegisterCmdResp.decode(m_registerRespTLV);
                } catch (AuthException e) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }

                Short statusCode = m_registerResp.getStatusCode();
                // Any non-zero authenticator status is translated by getASMErrorCode before the
                // reply.
                if(statusCode.shortValue() != 0) {
                    m_statusCode = getASMErrorCode(m_registerResp.getStatusCode());
                    sendEmptyMessage(Stage9_ReturnRegisterResponse);
                    return;
                }
                sendEmptyMessage(Stage8_GenerateRegisterOut);
                break;
            case Stage8_GenerateRegisterOut:
                CustomLog.e("FIDO", "handleMessage : Stage7_CheckRegisterCmdResp");
                m_currentStage = Stage8_GenerateRegisterOut;

                m_registerOut = new RegisterOut();
                // The assertion scheme comes from the stored authenticator entry, and the
                // assertion is the raw registration assertion TLV, Base64URL-encoded.
                m_registerOut.setAssertionScheme(m_authenticator.getAssertionscheme());
                byte[] regAssertion = m_registerResp.getRegAssertionTLV();
                m_registerOut.setAssertion(Base64URLHelper.encodeToString(regAssertion));

                m_statusCode = 0;
                sendEmptyMessage(Stage9_ReturnRegisterResponse);
                break;
            case Stage9_ReturnRegisterResponse:
                CustomLog.e("FIDO", "handleMessage : Stage9_ReturnRegisterResponse");
                m_currentStage = Stage9_ReturnRegisterResponse;

                RegisterResponse response = new RegisterResponse();
                response.setStatusCode(m_statusCode);
                // Only the success path stores the registration record and marks the transactions
                // successful.
                if(m_statusCode == 0) {
                    response.setResponseData(m_registerOut);

                    ASMRegisterInfo asmRegisterInfo = createASMRegisterInfo();

                    boolean insertRegisterInfo = m_asmDbHelper.insertRegisterInfo(asmRegisterInfo);
                    // If the insert fails, the handler posts Stage9 again with status 1; that
                    // second pass builds a fresh response with no data and ends the transactions
                    // without the success mark.
                    if(!insertRegisterInfo) {
                        m_statusCode = 1;
                        sendEmptyMessage(Stage9_ReturnRegisterResponse);
                        return;
                    }

                    m_authDbHelper.setTransactionSuccessful();
                    m_asmDbHelper.setTransactionSuccessful();
                }
                // Reached on every outcome, so the transactions opened in Stage1 are always closed
                // here.
                m_authDbHelper.endTransaction();
                m_asmDbHelper.endTransaction();

                String strResponse = response.toJSON();
                CustomLog.s("FIDO", "ASM Register 응답 메시지: "+strResponse);
                ASMProcessorActivity.ACCESS_AUTH_STATE = ASMProcessorActivity.ACCESS_ACCEPTED_STATE;

                // The caller reads the JSON response from the "message" extra, and RESULT_OK is
                // sent even when the status is an error.
                Intent intent = new Intent();
                intent.putExtra("message", strResponse);
                m_activity.setResult(Activity.RESULT_OK, intent);

                // Finishing the activity ends this registration run, so the handler expects no
                // further messages.
                m_activity.finish();


                break;
            default:
                break;
        }
    }
}
