/*
 * Runs an ASM authenticate request as a chain of handler messages. Each stage does its work and
 * posts the next stage with sendEmptyMessage. Steps that need the user (transaction confirmation,
 * local verification, choosing a user name) go to ASMProcessorActivity. Their results come back as
 * Stage06, Stage04 and Stage11 messages carrying a Bundle, and nothing in this class sends those
 * messages itself. Stage01 must run first: it opens transactions on both DB helpers, parses the
 * JSON request and loads the authenticator, and later stages share state only through fields.
 * Every path ends in Stage13, which settles both transactions and returns the JSON response to the
 * activity.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_Sign;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticateIn;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticateOut;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticateRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticateResponse;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.asm.command.Transaction;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.utility.ASMUtility;
import com.alnolia.fidocombo.authenticator.common.auth.command.SignCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.SignCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import com.google.gson.Gson;

/**
 * authenticatoe process handler
 */
public class ASMAuthenticateHandler extends Handler {
    private static final String TAG = "ASMAuthenticateHandler";
    /**
     * Hosts every UI step, receives the result intent in the final stage and is finished there.
     */
    private ASMProcessorActivity m_activity;
    /**
     * Authenticator index taken from the request in Stage01 and passed to the verification
     * activity; it stays 0 until then.
     */
    private short authIndex = 0;
    /**
     * Raw JSON request text, parsed only once in Stage01.
     */
    private String m_strRequest;
    /**
     * Both DB helpers hold a transaction from Stage01 until Stage13, so writes such as the UV
     * token update are committed only when the flow ends with status 0.
     */
    ASMDBHelper m_asmDbHelper;
    AuthDBHelper m_authDbHelper;
    AuthenticateRequest m_request;
    /**
     * Built only in Stage12 and put into the response only when the status is 0.
     */
    private AuthenticateOut m_authenticateOut;
    /**
     * Status reported by Stage13. It is 0 only after Stage12, 1 for internal failures, 2 for
     * failed verification or no usable key handles, 3 for user cancel, or mapped from the sign
     * response.
     */
    private short m_statusCode;
    /**
     * Written by every stage; nothing in this class reads it.
     */
    int m_currentStage;

    /**
     * Message codes, not execution order. The usual route is 01, optionally 02, 05, optionally 06,
     * 07, 03, 04, optionally 08, 09, 12, 13, with the loop 10, 11, 08, 09 when the authenticator
     * asks for a user name.
     */
    public static final int Stage01_Start = 1;
    public static final int Stage02_CreateTempUVToken = 2;
    public static final int Stage03_VerifyUser = 3;
    public static final int Stage04_CheckUserVerification = 4;
    public static final int Stage05_CheckTransactionContent = 5;
    public static final int Stage06_CheckUserConfirmTC = 6;
    public static final int Stage07_GenerateSignCmd = 7;
    public static final int Stage08_CallAuthSign = 8;
    public static final int Stage09_CheckSignCmdResp = 9;
    public static final int Stage10_SelectOneKeyHandle = 10;
    public static final int Stage11_CheckKeyHandleSelection = 11;
    public static final int Stage12_GenerateAuthenticateOut = 12;
    public static final int Stage13_ReturnAuthenticateResponse = 13;


    /**
     * Starts as the token stored in the ASM DB or a freshly generated one, goes into the sign
     * command and the verification activity, and is replaced by the token returned from
     * verification.
     */
    byte[] m_tmpUVToken;
    ASMAuthenticator m_authenticator;
    AuthenticateIn m_authenticateIn;
    /**
     * Key handles for the sign command; Stage11 narrows this to the single handle the user picked.
     */
    byte[][] m_keyHandles;
    /**
     * Encoded sign command, built in Stage07 and re-encoded in Stage11 after the key handles
     * change.
     */
    byte[] m_signCmdTLV;
    SignCmd m_signCmd;
    /**
     * Raw sign response, taken from the verification Bundle or produced by Auth_Sign in Stage08.
     */
    byte[] m_signRespTLV;
    SignCmdResp m_signResp;
    /**
     * Not assigned within this class; it is passed as the last argument to Auth_Sign.process.
     */
    byte[] m_tmpBiokey;
    /**
     * Selected transaction, or null when the request has none, in which case the sign command gets
     * no transaction content.
     */
    Transaction m_transaction;

    /**
     * Only stores references; no work starts until a Stage01_Start message is handled.
     */
    public ASMAuthenticateHandler(ASMProcessorActivity activity, String requestMessage, ASMDBHelper helper, AuthDBHelper helper_auth) {
        m_activity = activity;
        m_strRequest = requestMessage;
        m_asmDbHelper = helper;
        m_authDbHelper = helper_auth;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case either returns or breaks after posting at most one next stage, so exactly one
        // stage message is pending at a time, except while waiting on a dialog or activity.
        switch (msg.what) {
            case Stage01_Start:
                CustomLog.e("FIDO", "handleMessage : Stage01_Start");
                m_currentStage = Stage01_Start;

                // Both transactions begin before any early exit, so every later path must reach
                // Stage13, where they are ended.
                m_authDbHelper.beginTransaction();
                m_asmDbHelper.beginTransaction();

                // Null means the JSON could not be parsed, because createAuthenticateRequest
                // swallows the exception.
                m_request = createAuthenticateRequest();
                // 요청 메시지가 정상적이지 않을 경우
                if (m_request == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
                    return;
                }

                m_authenticateIn = m_request.getArgs();
                authIndex = m_request.getAuthenticatorIndex();
                m_authenticator = m_asmDbHelper.getASMAuthenticator(authIndex);

                // Authenticator index에 엔티티가 없는 경우
                if (m_authenticator == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }

                // A token already stored by the ASM is reused; Stage02 runs only when none exists.
                m_tmpUVToken = m_asmDbHelper.getUVToken();
                // get uvtoken from asm
                if (m_tmpUVToken == null ) {
                    sendEmptyMessage(Stage02_CreateTempUVToken);
                    return;
                }

                // Goes straight to the transaction check; user verification (Stage03) runs only
                // after Stage07 has built the sign command it needs.
                sendEmptyMessage(Stage05_CheckTransactionContent);

                break;
            case Stage02_CreateTempUVToken:
                CustomLog.e("FIDO", "handleMessage : Stage02_CreateTempUVToken");
                m_currentStage = Stage02_CreateTempUVToken;
                // 사용자 검증 토큰 임시 값 생성 (API 마지막에서 다시 저장)
                try {
                    // This temporary token is persisted only after successful verification,
                    // through updateUVToken in Stage04.
                    m_tmpUVToken = CryptoHelper.generateUserVerificationToken();
                } catch (AuthException e) {
                    e.printStackTrace();

                    CustomLog.e("FIDO", "사용자 검증 토큰 생성에 실패함");

                    m_authDbHelper.endTransaction();

                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }

                sendEmptyMessage(Stage05_CheckTransactionContent);
                break;
            case Stage03_VerifyUser:
                CustomLog.e("FIDO", "handleMessage : Stage03_VerifyUser");
                m_currentStage = Stage03_VerifyUser;
                // 사용자 검증 진행하도록 Authenticator에 메시지 전달
                m_activity.startLocalVerificationActivity(1, m_signCmdTLV, m_tmpUVToken, authIndex,
                        m_authenticateIn.getKeyIDs());
                break;
            case Stage04_CheckUserVerification:
                CustomLog.e("FIDO", "handleMessage : Stage04_CheckUserVerification");
                m_currentStage = Stage04_CheckUserVerification;
                // Bundle.getBoolean returns false for a missing key. The checks therefore run in
                // order usercancel to 3, internalerror to 1, then userverification false to 2, so
                // an empty Bundle ends with status 2.
                Bundle verifyResult = msg.getData();
                /**
                 * user verify success or not
                 *
                 */
                // 1. 사용자가 취소한 경우
                if (verifyResult.getBoolean("usercancel")) {
                    m_statusCode = 3;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 2. 사용자 검증 과정이나 서명 과정에서 예외가 발생한 경우
                if (verifyResult.getBoolean("internalerror")) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 3. 사용자 검증이 실패한 경우
                if (!verifyResult.getBoolean("userverification")) {
                    m_statusCode = 2;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 4. 정상처리 된 경우
                m_tmpUVToken = verifyResult.getByteArray("uvtoken");
                if (!m_asmDbHelper.updateUVToken(m_tmpUVToken)) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                m_signRespTLV = verifyResult.getByteArray("bundle_respTLV");
                if (m_signRespTLV == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // the two-byte marker 0x10 0x04 means the sign command still has to be processed here
                if (m_signRespTLV.length == 2 && m_signRespTLV[0] == 0x10 && m_signRespTLV[1] == 0x04) {
                    sendEmptyMessage(Stage08_CallAuthSign);
                    return;
                }
                // Any other non-null TLV is treated as a finished sign response and decoded
                // directly.
                sendEmptyMessage(Stage09_CheckSignCmdResp);
                break;
            case Stage05_CheckTransactionContent:
                CustomLog.e("FIDO", "handleMessage : Stage05_CheckTransactionContent");
                m_currentStage = Stage05_CheckTransactionContent;
                // 출력 모드 별로 컨텐츠를 전달하고 사용자가 확인하도록 함
                Transaction[] tr = m_authenticateIn.getTransaction();
                if (tr == null) {
                    sendEmptyMessage(Stage07_GenerateSignCmd);
                    return;
                }
                // Chooses the first transaction whose content type, and PNG format for images,
                // fits the stored metadata of the requested authenticator.
                m_transaction = selectTransaction(tr);
                // no transaction fits the authenticator's display metadata
                if (m_transaction == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
                    return;
                }

                // Content types are compared ignoring case. Content is base64url-decoded, and text
                // is turned into a String with the platform default charset. The dialog's answer
                // returns as a Stage06 message.
                if (m_transaction.getContentType().equalsIgnoreCase("text/plain")) {
                    String displayText = new String(Base64URLHelper.decode(m_transaction.getContent()));
                    CustomLog.s("FIDO","트랜잭션 텍스트 : " + displayText);
                    m_activity.openTransactionContentConfirmDialog(displayText);
                } else if (m_transaction.getContentType().equalsIgnoreCase("image/png")) {
                    byte[] displayImage = Base64URLHelper.decode(m_transaction.getContent());
                    m_activity.openTransactionImageConfirmDialog(displayImage);
                } else {        //invalid transaction type
                    // Any other content type ends the flow with status 1, and no dialog is opened.
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
                }
                break;
            case Stage06_CheckUserConfirmTC:
                CustomLog.e("FIDO", "handleMessage : Stage06_CheckUserConfirmTC");
                m_currentStage = Stage06_CheckUserConfirmTC;
                Bundle previewResult = msg.getData();
                // 트랜잭션 문구 확인에서 사용자가 취소한 경우
                if (!previewResult.getBoolean("userconfirm")) {
                    m_statusCode = 3;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                sendEmptyMessage(Stage07_GenerateSignCmd);
                break;
            case Stage07_GenerateSignCmd:
                CustomLog.e("FIDO", "handleMessage : Stage07_GenerateSignCmd");
                m_currentStage = Stage07_GenerateSignCmd;
                // AppKeyID, FinalChallenge, KeyHandles, KHAccessToken, TCDisplayPNGCharacteristics(optional),
                // TransactionContent(optional), UserVerifyToken

                // 1. KHAccessToken 생성
                byte[] khAccessToken = createKHAccessToken();
                if (khAccessToken == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 2. SRV의 FinalChallenge를 해싱
                byte[] finalChallengeHash = hashFinalChallenge(m_authenticateIn.getFinalChallenge());
                if (finalChallengeHash == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 3. ASM UI에서 가지고 있는 KeyHandle 또는 KeyHandle 이름 리스트 추출
                m_keyHandles = getKeyHandles(m_authenticator.getAAID());
                if (m_keyHandles == null) {
                    m_statusCode = 2;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 4. SIGN_CMD를 생성함
                m_signCmdTLV = createSignCmdTLV(finalChallengeHash, khAccessToken);
                if (m_signCmdTLV == null) {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }

                // The sign command exists before verification because the verification activity
                // receives its encoded bytes.
                sendEmptyMessage(Stage03_VerifyUser);

                break;
            case Stage08_CallAuthSign:
                CustomLog.e("FIDO", "handleMessage : Stage08_CallAuthSign");
                m_currentStage = Stage08_CallAuthSign;
                /**
                 * calling processor for sign cmd
                 */
                Auth_Sign callProc = new Auth_Sign();
                try {
                    m_signRespTLV = callProc.process(m_activity, m_signCmdTLV, false, m_tmpBiokey);
                } catch (Exception e) {
                    e.printStackTrace();
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
                    return;
                }

                sendEmptyMessage(Stage09_CheckSignCmdResp);
                break;
            case Stage09_CheckSignCmdResp:
                CustomLog.e("FIDO", "handleMessage : Stage09_CheckSignCmdResp");
                m_currentStage = Stage09_CheckSignCmdResp;
                try {
                    // Decoding failure ends with status 1; a decoded response with a non-zero
                    // status is mapped instead of passed through.
                    m_signResp = SignCmdResp.decode(m_signRespTLV);
                } catch (AuthException e) {                 // 응답 메시지 디코딩 중 문제가 있는 경우
                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 에러가 발생한 경우, 여기서 종료
                if (m_signResp.getStatusCode() != 0) {
                    // For example, a sign status of 5 becomes 3 and a status of 7 becomes 1, as
                    // traced through getASMErrorCode.
                    m_statusCode = getASMErrorCode(m_signResp.getStatusCode());
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // UserNameKeyHandle 리스트가 있는 경우
                if (m_signResp.getUserNameKeyHandles() != null) {
                    sendEmptyMessage(Stage10_SelectOneKeyHandle);
                } else {            //else( UserNameKeyHandle 리스트가 없는 경우)
                    sendEmptyMessage(Stage12_GenerateAuthenticateOut);
                }
                break;
            case Stage10_SelectOneKeyHandle:
                CustomLog.e("FIDO", "handleMessage : Stage10_SelectOneKeyHandle");
                m_currentStage = Stage10_SelectOneKeyHandle;
                // The chosen entry returns as a Stage11 message with usernameindex or usercancel
                // in its Bundle.
                m_activity.openSelectUserNameDialog(m_signResp.getUserNameKeyHandles());
                break;
            case Stage11_CheckKeyHandleSelection:
                CustomLog.e("FIDO", "handleMessage : Stage11_CheckKeyHandleSelection");
                m_currentStage = Stage11_CheckKeyHandleSelection;
                Bundle selectdeKeyHandle = msg.getData();

                // 5-2: 사용자가 취소한 경우
                if (selectdeKeyHandle.getBoolean("usercancel")) {
                    m_statusCode = 3;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                // 5-3: 사용자가 정상적으로 선택한 경우
                byte[][] selectedKeyHandles = new byte[1][];
                int nSelectedKeyHandle = selectdeKeyHandle.getInt("usernameindex");
                selectedKeyHandles[0] = m_keyHandles[nSelectedKeyHandle];
                m_keyHandles = selectedKeyHandles;

                // KeyHandle 정보 변경
                m_signCmd.setKeyHandles(m_keyHandles);
                try {
                    m_signCmdTLV = m_signCmd.encode();
                } catch (AuthException e) {
                    e.printStackTrace();

                    m_statusCode = 1;
                    sendEmptyMessage(Stage13_ReturnAuthenticateResponse);

                    return;
                }
                sendEmptyMessage(Stage08_CallAuthSign);
                break;
            case Stage12_GenerateAuthenticateOut:
                CustomLog.e("FIDO", "handleMessage : Stage12_GenerateAuthenticateOut");
                m_currentStage = Stage12_GenerateAuthenticateOut;
                // The assertion scheme comes from the stored authenticator record, and the
                // assertion is the base64url text of the authenticator's assertion TLV.
                m_authenticateOut = new AuthenticateOut();
                m_authenticateOut.setAssertionScheme(m_authenticator.getAssertionscheme());
                byte[] authAssertionTLV = m_signResp.getAuthAssertionTLV();
                m_authenticateOut.setAssertion(Base64URLHelper.encodeToString(authAssertionTLV));
                m_statusCode = 0;
                sendEmptyMessage(Stage13_ReturnAuthenticateResponse);
                break;
            case Stage13_ReturnAuthenticateResponse:
                CustomLog.e("FIDO", "handleMessage : Stage13_ReturnAuthenticateResponse");
                m_currentStage = Stage13_ReturnAuthenticateResponse;
                AuthenticateResponse response = new AuthenticateResponse();
                // The response always carries the status, and response data only on success.
                response.setStatusCode(m_statusCode);
                if (m_statusCode == 0) {
                    response.setResponseData(m_authenticateOut);
                    // Both transactions are marked successful only for status 0, before both are
                    // ended, so a failure at any stage does not mark them successful.
                    m_authDbHelper.setTransactionSuccessful();
                    m_asmDbHelper.setTransactionSuccessful();
                }
                m_authDbHelper.endTransaction();
                m_asmDbHelper.endTransaction();
                String strResponse = response.toJSON();
                CustomLog.s("FIDO", "ASM Authenticate 응답 메시지: " + strResponse);
                ASMProcessorActivity.ACCESS_AUTH_STATE = ASMProcessorActivity.ACCESS_ACCEPTED_STATE;
                Intent intent = l_2.c("message", strResponse);
                // Result code -1 equals Activity.RESULT_OK, which is used even for failures; the
                // caller learns the outcome from the status in the JSON.
                m_activity.setResult(-1, intent);
                m_activity.finish();

                break;
            default:
                break;
        }
    }

    /**
     * Returns null rather than throwing for any parse error, which Stage01 turns into status 1.
     */
    private AuthenticateRequest createAuthenticateRequest() {
        AuthenticateRequest request = null;

        try {
            request = AuthenticateRequest.fromJSON(m_strRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * Walks the transactions in order and returns the first one getMetadata accepts. Entries with
     * PNG characteristics are matched as image, the others as text. nIdx counts the entries
     * visited, so a returned index always points at the current entry. It returns null when
     * nothing matches, including for an empty array.
     */
    private Transaction selectTransaction(Transaction[] trArray) {
        Transaction returnval = null;

        int nIdx = 0;

        for (Transaction tr : trArray) {
            tr.getContent();

            CustomLog.s("FIDO", "###################### getAuthenticatorIndex : " + m_request.getAuthenticatorIndex());
            CustomLog.s("FIDO", "###################### tr.getContent();" + tr.getContentType());

            int nSelectedIdx;
            if (tr.getTcDisplayPNGCharacteristics() != null) {
                CustomLog.s("FIDO", "###################### tr.getWidth();" + tr.getTcDisplayPNGCharacteristics().getWidth());
                CustomLog.s("FIDO", "###################### tr.getHeight();" + tr.getTcDisplayPNGCharacteristics().getHeight());
                CustomLog.s("FIDO", "###################### tr.getBitDepth();" + tr.getTcDisplayPNGCharacteristics().getBitDepth());
                CustomLog.s("FIDO", "###################### tr.getColorType();" + tr.getTcDisplayPNGCharacteristics().getColorType());
                CustomLog.s("FIDO", "###################### tr.getCompression();" + tr.getTcDisplayPNGCharacteristics().getCompression());
                CustomLog.s("FIDO", "###################### tr.getFilter();" + tr.getTcDisplayPNGCharacteristics().getFilter());
                CustomLog.s("FIDO", "###################### tr.getInterlace();" + tr.getTcDisplayPNGCharacteristics().getInterlace());

                //using image metadata for matching metadata
                nSelectedIdx = getMetadata(m_request.getAuthenticatorIndex(), tr, nIdx,"image");
                nIdx++;

                if (nSelectedIdx != -1) {
                    returnval = trArray[nSelectedIdx];

                    break;
                }
            } else {
                //using text metadata for matching metadata
                nSelectedIdx = getMetadata(m_request.getAuthenticatorIndex(), tr, nIdx, "text");
                nIdx++;

                if (nSelectedIdx != -1) {
                    returnval = trArray[nSelectedIdx];

                    break;
                }
            }

            // Reached only for a transaction that did not match.
            CustomLog.s("FIDO","selected index : " + nSelectedIdx);
        }
        return returnval;
    }

    /**
     * Matches the transaction against the TC display metadata of the authenticator with the given index.
     *
     * @return count on a match (0 when no authenticators are stored), -1 otherwise
     */
    private int getMetadata(short authIndex, Transaction tr, int count, String contentkind) {

        // Scans every stored authenticator and acts only on those whose index equals authIndex. A
        // null list returns 0, which makes selectTransaction take the first transaction, since
        // index 0 is passed only on the first iteration.
        ASMAuthenticator[] auths = m_asmDbHelper.getAllAuthenticators();
        if (auths == null) {
            return 0;
        }
        // Stays -1 unless a match assigns count, and the final check turns that into the return
        // value.
        int metaData = -1;

        AuthenticatorInfo[] infos = new AuthenticatorInfo[auths.length];
        Gson convert = new Gson();

        for (int i = 0; i < auths.length; i++) {
            infos[i] = new AuthenticatorInfo();
            String strAAID = auths[i].getAAID();
            CustomLog.s("FIDO", "####################### AAID :"+strAAID);
            CustomLog.s("FIDO", "####################### AAID index :"+auths[i].getAuthenticatorIndex());

            //if device index == metadata's index
            if (authIndex == auths[i].getAuthenticatorIndex()) {
                CustomLog.s("FIDO", "####################### getTcDisplayContentType : "+i+" "+auths[i].getTCContentType());

                // The stored PNG characteristics are converted into descriptors; only the first
                // descriptor, pNGs[0], is used in any comparison below.
                DisplayPNGCharacteristicsDescriptor[] pNGs = convert.fromJson(auths[i].getTCPNGs(), DisplayPNGCharacteristicsDescriptor[].class);

                if (pNGs != null) {
                    CustomLog.s("FIDO", "####################### pNGs[0].getHeight() : "+i+" "+pNGs[0].getHeight());
                    CustomLog.s("FIDO", "####################### pNGs[0].getWidth() : "+i+" "+pNGs[0].getWidth());
                    CustomLog.s("FIDO", "####################### pNGs[0].getBitDepth() : "+i+" "+pNGs[0].getBitDepth());
                    CustomLog.s("FIDO", "####################### pNGs[0].getColorType() : "+i+" "+pNGs[0].getColorType());
                    CustomLog.s("FIDO", "####################### pNGs[0].getCompression() : "+i+" "+pNGs[0].getCompression());
                    CustomLog.s("FIDO", "####################### pNGs[0].getInterlace() : "+i+" "+pNGs[0].getInterlace());
                }
                // Text matching needs only exact, case-sensitive equality of content types, unlike
                // the case-insensitive check in Stage05.
                if (contentkind.equals("text")) {
                    if (auths[i].getTCContentType().equals(tr.getContentType())) {
                        metaData = count;
                        break;
                    } else {
                        continue;
                    }
                } else {
                    // Image matching needs equal content types first. If bit depth, colour type,
                    // compression and interlace all match, the size must match too. If they do not
                    // all match, equal height and width alone are enough. Example: same 200x100
                    // size with another bit depth is accepted, but the same format at 300x100
                    // against 200x100 is rejected. The filter field is never compared.
                    boolean bCompare = false;
                    if (auths[i].getTCContentType().equals(tr.getContentType())) {
                        if (pNGs != null) {
                            if ((pNGs[0].getBitDepth() == tr.getTcDisplayPNGCharacteristics().getBitDepth())
                                    && (pNGs[0].getColorType() == tr.getTcDisplayPNGCharacteristics().getColorType())
                                    && (pNGs[0].getCompression() == tr.getTcDisplayPNGCharacteristics().getCompression())
                                    && (pNGs[0].getInterlace() == tr.getTcDisplayPNGCharacteristics().getInterlace())) {
                                if ((pNGs[0].getHeight() == tr.getTcDisplayPNGCharacteristics().getHeight())
                                        && (pNGs[0].getWidth() == tr.getTcDisplayPNGCharacteristics().getWidth())) {
                                    metaData = count;
                                    break;
                                }
                                bCompare = true;
                            }

                            if (bCompare == false) {
                                if ((pNGs[0].getHeight() == tr.getTcDisplayPNGCharacteristics().getHeight())
                                        && (pNGs[0].getWidth() == tr.getTcDisplayPNGCharacteristics().getWidth())) {
                                    metaData = count;
                                    break;
                                }
                            }
                        } else {
                            // no PNG characteristics stored for the authenticator
                            metaData = count;
                            break;
                        }
                    } else {
                        continue;
                    }
                }   // end - else{content, image};
            }       // end - if
        }
        // count is never negative, so this equality holds only when a match assigned it.
        if (metaData == count) {
            return count;
        }

        return -1;
    }


    /**
     * ASM의 에러 코드를 변환한다. AuthenticatorReponse에서 얻은 에러 코드를 ASM 규격에 정의된 에러 코드로
     *
     * @param nErrCode
     * @return
     */
    private short getASMErrorCode(Short nErrCode) {
        // Only two sign status codes are translated, 2 staying 2 and 5 becoming 3; every other
        // value, including unknown ones, becomes 1.
        if (nErrCode == 2) {
            return 2;
        }

        if (nErrCode == 5) {
            return 3;
        }

        return 1;
    }


    /**
     * getting KHaccess token for sign response command
     *
     * @return
     */
    private byte[] createKHAccessToken() {
        // The token combines the app ID bytes (platform default charset), the ASM token, the
        // persona ID and the caller ID. Stage07 treats a null result as failure with status 1.
        String strAppID = m_authenticateIn.getAppID();                                  // get APPID from authenticateRequest
        byte[] asmToken = m_asmDbHelper.getASMToken();                          // get authenticator's asm token
        byte[] personaId = ASMUtility.getPersonaId(m_activity);                     // get current persona id
        byte[] callerFacetId = ASMUtility.getCallerID(m_activity);             // get caller id

        return ASMUtility.generateKHAccessToken(strAppID.getBytes(), asmToken, personaId, callerFacetId);
    }

    /**
     * preset Sign Command Data - hashed final challenge for authenticator
     *
     * @param finalChallenge
     * @return
     */
    private byte[] hashFinalChallenge(String finalChallenge) {
        byte[] challengeBytes;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            challengeBytes = finalChallenge.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            return null;
        }
        try {
            return CryptoHelper.hashWithSHA256(challengeBytes);
        } catch (AuthException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * get key handles related with current device
     *
     * @return
     */
    private byte[][] getKeyHandles(String aaid) {
        // Lookups are keyed by strings, so the caller and persona IDs are base64url-encoded first,
        // matching the form used when the DB is queried.
        String appID = m_authenticateIn.getAppID();                                             // get APPID from authenticateRequest
        String[] keyID = m_authenticateIn.getKeyIDs();
        String strCallerFacetID = Base64URLHelper.encodeToString(ASMUtility.getCallerID(m_activity));      // get caller id
        String strPersonaID = Base64URLHelper.encodeToString(ASMUtility.getPersonaId(m_activity));         // get current persona id

        String[] keyHandles = null;
        //keyID null checking
        if (keyID == null) {
            keyHandles = m_asmDbHelper.getKeyHandles(aaid, appID, strCallerFacetID, strPersonaID);
            if (keyHandles == null) {
                return null;
            }
            // Also stored in the field here, though Stage07 assigns the returned value to the same
            // field anyway.
            m_keyHandles = base64urlDecoder(keyHandles);
            return m_keyHandles;

        } else {
            // With key IDs, each ID is looked up on its own and unknown IDs are skipped, keeping
            // the key ID order. For example, three IDs of which only the second is stored give a
            // one-element array; none found gives null.
            int nKeyHandles = 0;
            //uses the KeyID information for getting KeyHandle
            ArrayList<byte[]> getKeyHandles = new ArrayList<>();
            for (int i = 0; i < keyID.length; i++) {
                String tmpkeyHandle = m_asmDbHelper.getKeyHandle(aaid, appID, strCallerFacetID, strPersonaID, keyID[i]);

                if (tmpkeyHandle != null) {
                    getKeyHandles.add(Base64URLHelper.decode(tmpkeyHandle));
                    nKeyHandles++;
                }
            }
            // The array is sized to the number found, so toArray fills it exactly without
            // allocating a new one.
            byte[][] returnkeyHandles = new byte[nKeyHandles][];
            getKeyHandles.toArray(returnkeyHandles);

            if (nKeyHandles == 0) {
                return null;
            }
            return returnkeyHandles;
        }

    }

    /**
     * generate auth command data
     *
     * @param finalchallenge
     * @param khaccesstoken
     * @return
     */
    private byte[] createSignCmdTLV(byte[] finalchallenge, byte[] khaccesstoken) {
        // Kept in m_signCmd so Stage11 can replace the key handles and re-encode without
        // rebuilding the command.
        m_signCmd = new SignCmd();
        short sAuthIdx = m_request.getAuthenticatorIndex();
        // The index is narrowed to a byte, so only its low 8 bits reach the command; for example,
        // 300 becomes 44.
        m_signCmd.setAuthenticatorIndex((byte) sAuthIdx);
        m_signCmd.setAppId(m_authenticateIn.getAppID().getBytes());
        m_signCmd.setFinalChallenge(finalchallenge);
        m_signCmd.setKeyHandles(m_keyHandles);

        m_signCmd.setKHAccessToken(khaccesstoken);

        // The transaction content is the decoded raw bytes, text or PNG, the same bytes the
        // confirmation dialog showed.
        if (m_transaction != null) {
            byte[] txt = Base64URLHelper.decode(m_transaction.getContent());
            m_signCmd.setTransactionContent(txt);

        }
        // Carries whichever token Stage01 or Stage02 produced, since the command is built before
        // user verification.
        m_signCmd.setUserVerifyToken(m_tmpUVToken);

        try {
            m_request.getExts();

            return m_signCmd.encode();
        } catch (AuthException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns null for an empty array, so an empty DB result counts as no key handles. The caller
     * has already ruled out a null array.
     */
    private byte[][] base64urlDecoder(String[] strKeyHandles) {
        byte[][] keyHandle;

        int nLen = strKeyHandles.length;

        if (nLen == 0) {
            return null;
        }

        keyHandle = new byte[nLen][];

        for (int nIdx = 0; nIdx < nLen; nIdx++) {
            keyHandle[nIdx] = Base64URLHelper.decode(strKeyHandles[nIdx]);
        }
        return keyHandle;
    }
}
