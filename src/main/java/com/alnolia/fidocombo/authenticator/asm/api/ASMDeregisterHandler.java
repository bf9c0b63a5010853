/*
 * Runs an ASM deregistration as a chain of Handler messages: each stage stores its results in
 * fields and posts the next stage's message to this same handler, so the stages run one after
 * another on its looper. Stage1_Start must be sent first, because it fills m_request and
 * m_deregisterIn for the later stages. The JSON request is parsed, the authenticator index is
 * checked against the ASM database, and a KHAccessToken and TLV deregister command are built and
 * processed by the authenticator. On success the stored registration is deleted, plus the PIN key
 * ID for some AAIDs. Every path ends in Stage5, which closes the two database transactions opened
 * in Stage1 and returns a JSON status through the activity result.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_Deregister;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.asm.command.DeregisterIn;
import com.alnolia.fidocombo.authenticator.common.asm.command.DeregisterRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.DeregisterResponse;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.utility.ASMUtility;
import com.alnolia.fidocombo.authenticator.common.auth.command.DeregisterCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.DeregisterCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class ASMDeregisterHandler extends Handler
{
    private static  final   String TAG = "ASMDeregisterHandler";

    /**
     * Message codes compared against msg.what; every failure branch jumps straight to
     * Stage5_ReturnDeregisterResponse instead of the next stage.
     */
    public static final int Stage1_Start     = 1;
    public static final int Stage2_GenerateDeregisterCmd   = 2;
    public static final int Stage3_CallDeregister  = 3;
    public static final int Stage4_CheckDeregisterCmdResp = 4;
    public static final int Stage5_ReturnDeregisterResponse = 5;

    /**
     * Both helpers have transactions opened in Stage1_Start and ended in
     * Stage5_ReturnDeregisterResponse, so they must be the same objects for the whole run.
     */
    AuthDBHelper	m_authDbHelper;
    ASMDBHelper m_asmDbHelper;

    private ASMProcessorActivity m_activity;

    /**
     * Set at the start of each stage to the stage being run.
     */
    int m_currentStage;

    private String m_strRequest;
    DeregisterRequest m_request;
    DeregisterIn m_deregisterIn;

    /**
     * The encoded command passes from Stage2 to Stage3, and the authenticator's raw reply passes
     * from Stage3 to Stage4 for decoding.
     */
    byte[] m_deregisterCmdTLV;
    DeregisterCmdResp m_deregisterResp;
    byte[] m_deregisterRespTLV;


    /**
     * Status written into the JSON response: failure branches set 1 or 2 before jumping to Stage5,
     * and a full success sets 0.
     */
    private short m_statusCode;

    public ASMDeregisterHandler(ASMProcessorActivity activity, String strRequest, ASMDBHelper asmDbHelper,
                                AuthDBHelper authDbHelper)
    {
        m_activity = activity;
        m_strRequest = strRequest;

        m_asmDbHelper = asmDbHelper;
        m_authDbHelper = authDbHelper;
    }



    /**
     * Maps a non-zero authenticator status to an ASM status: 2 passes through unchanged and every
     * other value becomes 1, so an authenticator status of 5 is reported as 1.
     */
    private short getASMErrorCode(Short statusCode)
    {
        if (statusCode == 2)
            return 2;
        return 1;
    }


    /**
     * Combines the request's appID bytes, the ASM token held in the ASM database, and the persona
     * and caller IDs read from the activity. Needs m_deregisterIn from Stage1, and Stage2 reports
     * a null result as status 2.
     */
    private byte[] createKHAccessToken()
    {
        return ASMUtility.generateKHAccessToken(m_deregisterIn.getAppID().getBytes(), m_asmDbHelper.getASMToken(),
                ASMUtility.getPersonaId(m_activity), ASMUtility.getCallerID(m_activity));
    }



    /**
     * Parses m_strRequest as JSON; any exception is printed and turned into null, which Stage1
     * reports as status 1.
     */
    private DeregisterRequest createDeregisterRequest()
    {
        DeregisterRequest request;

        try
        {
            request = DeregisterRequest.fromJSON(m_strRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Fills a DeregisterCmd from the parsed request and encodes it as TLV, returning null if
     * encoding throws AuthException. The authenticator index is cast to a byte, so only its low 8
     * bits survive; for example 300 becomes 44. The key ID is Base64URL-decoded from the request
     * string before it is set.
     */
    private byte[] createDeregisterCmdTLV(byte[] khAccessTocken)
    {
        byte[] deregisterCmdTLV;
        DeregisterCmd command = new DeregisterCmd();

        command.setAuthenticatorIndex((byte)m_request.getAuthenticatorIndex().shortValue());
        command.setAppId(m_deregisterIn.getAppID().getBytes());
        command.setKeyId(Base64URLHelper.decode(m_deregisterIn.getKeyID()));
        command.setKHAccessToken(khAccessTocken);

        try
        {
            deregisterCmdTLV = command.encode();
        }
        catch (AuthException e)
        {
            e.printStackTrace();
            deregisterCmdTLV = null;
        }

        return deregisterCmdTLV;
    }

    /**
     * Reads all authenticators from ASMDBHelper.getInstance(m_activity) rather than m_asmDbHelper.
     * It returns the AAID of the one with the given index only when that AAID is one of the five
     * 0043# values listed. A null list, no matching index or any other AAID gives null, and Stage4
     * uses the result to decide whether the PIN database also needs cleaning.
     */
    private String getAaid(int authIdx) {
        ASMAuthenticator[] myasmauth;
        myasmauth = ASMDBHelper.getInstance(m_activity).getAllAuthenticators();
        if (myasmauth == null)
            return null;
        AuthenticatorInfo infos[] = new AuthenticatorInfo[myasmauth.length];
        for (int i = 0; i < infos.length; i++)
        {
            infos[i] = new AuthenticatorInfo();
            CustomLog.logClientLib("FIDO", "##getAAID  :" +myasmauth[i].getAAID()+" "+authIdx);
            // The first entry whose index matches and whose AAID is listed wins; the inner
            // branches only choose which log line to write before returning that same AAID.
            if (authIdx == myasmauth[i].getAuthenticatorIndex() && ("0043#0001".equals(myasmauth[i].getAAID())||"0043#0002".equals(myasmauth[i].getAAID())||"0043#0003".equals(myasmauth[i].getAAID())||"0043#0004".equals(myasmauth[i].getAAID())||"0043#0005".equals(myasmauth[i].getAAID()))) {
                if("0043#0001".equals(myasmauth[i].getAAID())) {
                    CustomLog.logClientLib("FIDO", "##getAAID  : finger");
                    return "0043#0001";
                } else if("0043#0002".equals(myasmauth[i].getAAID())) {
                    CustomLog.logClientLib("FIDO", "##getAAID  : pin");
                    return "0043#0002";
                } else if("0043#0003".equals(myasmauth[i].getAAID())) {
                    CustomLog.logClientLib("FIDO", "##getAAID  : voice");
                    return "0043#0003";
                } else if("0043#0004".equals(myasmauth[i].getAAID())) {
                    CustomLog.logClientLib("FIDO", "##getAAID  : finger/pattern");
                    return "0043#0004";
                } else if("0043#0005".equals(myasmauth[i].getAAID())) {
                    CustomLog.logClientLib("FIDO", "##getAAID  : finger/pin");
                    return "0043#0005";
                }

            }
        }
        return null;
    }

    // 비즈니스
    @Override
    public void handleMessage(Message msg)
    {
        Intent intent = null;

        switch (msg.what)
        {
            // Transactions are opened before parsing, so every exit reaches Stage5 with both
            // transactions open to be ended, even a parse failure.
            case Stage1_Start :
                m_currentStage = Stage1_Start;

                m_authDbHelper.beginTransaction();
                m_asmDbHelper.beginTransaction();

                m_request = createDeregisterRequest();
                if (m_request == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                    break;
                }

                m_deregisterIn = m_request.getArgs();

                short authIndex = m_request.getAuthenticatorIndex();
                // Only checks that an authenticator exists at this index; the record itself is not
                // kept.
                ASMAuthenticator authenticator = m_asmDbHelper.getASMAuthenticator(authIndex);
                if (authenticator == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                    break;
                }

                sendEmptyMessage(Stage2_GenerateDeregisterCmd);
                break;

            case Stage2_GenerateDeregisterCmd:
                m_currentStage = Stage2_GenerateDeregisterCmd;

                // This is the only place status 2 is set without coming from the authenticator's
                // reply.
                byte[] khAccessToken = createKHAccessToken();
                if (khAccessToken == null)
                {
                    m_statusCode = 2;
                    sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                    break;
                }

                m_deregisterCmdTLV = createDeregisterCmdTLV(khAccessToken);
                if (m_deregisterCmdTLV == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                    break;
                }

                sendEmptyMessage(Stage3_CallDeregister);
                break;

            case Stage3_CallDeregister:
                m_currentStage = Stage3_CallDeregister;

                // The authenticator processes the TLV command synchronously; its raw reply is
                // decoded in the next stage.
                Auth_Deregister auth_deregister = new Auth_Deregister();
                m_deregisterRespTLV = auth_deregister.process(m_activity, m_deregisterCmdTLV);

                sendEmptyMessage(Stage4_CheckDeregisterCmdResp);
                break;

            case Stage4_CheckDeregisterCmdResp:
                m_currentStage = Stage4_CheckDeregisterCmdResp;

                try
                {
                    // A reply that cannot be decoded ends the run with status 1 before any
                    // database row is deleted.
                    m_deregisterResp = DeregisterCmdResp.decode(m_deregisterRespTLV);
                }
                catch (AuthException e)
                {
                    e.printStackTrace();
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                    break;
                }

                if (m_deregisterResp.getStatusCode() == 0)
                {
                    // The ASM registration for this appID and keyID is removed only after the
                    // authenticator reports status 0. If that delete fails, the run reports status
                    // 1 even though the authenticator has already processed the deregistration.
                    if (m_asmDbHelper.deleteASMRegisterInfo(m_deregisterIn.getAppID(), m_deregisterIn.getKeyID()) == false)
                    {
                        m_statusCode = 1;
                        sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                        break;
                    }


                    String mAAID = null;
                    CustomLog.logClientLib("FIDO"," m_request.getAuthenticatorIndex() : "+m_request.getAuthenticatorIndex());
                    // getAaid takes an int, so the Short index is widened here; a null result
                    // skips the PIN cleanup.
                    mAAID =  getAaid(m_request.getAuthenticatorIndex().shortValue());
                    // PIN-based authenticators also keep the key id in the PIN database
                    if("0043#0002".equals(mAAID)||"0043#0005".equals(mAAID))
                    {
                        PINDBHelper pinHelper = PINDBHelper.getInstance(m_activity);
                        CustomLog.logClientLib("FIDO"," pin db delete keyID : "+m_deregisterIn.getKeyID());
                        pinHelper.deleteKeyID(m_deregisterIn.getKeyID());

                    }

                    m_statusCode = 0;
                }
                else
                {
                    m_statusCode = getASMErrorCode(m_deregisterResp.getStatusCode());
                }

                sendEmptyMessage(Stage5_ReturnDeregisterResponse);
                break;

            case Stage5_ReturnDeregisterResponse:
                m_currentStage = Stage5_ReturnDeregisterResponse;

                DeregisterResponse response = new DeregisterResponse();
                response.setStatusCode(m_statusCode);

                CustomLog.logClientLib("FIDO", "m_statusCode : " + m_statusCode);

                // Both transactions are marked successful and ended on every path, failures
                // included, so deletions made in Stage4 are committed before the response is
                // returned.
                m_authDbHelper.setTransactionSuccessful();
                m_asmDbHelper.setTransactionSuccessful();

                m_authDbHelper.endTransaction();
                m_asmDbHelper.endTransaction();

                String strResponse = response.toJSON();
                CustomLog.logClientLib("FIDO", "ASM Deregister 응답 메시지: " + strResponse);

                // Marks the shared static access state as accepted before the response is handed
                // back.
                ASMProcessorActivity.ACCESS_AUTH_STATE = ASMProcessorActivity.ACCESS_ACCEPTED_STATE;

                // l_2.c receives the key "message" and the JSON string; the Intent it returns
                // becomes the RESULT_OK result, and finish() closes the activity, so no further
                // stage runs.
                intent = l_2.c("message", strResponse);
                m_activity.setResult(Activity.RESULT_OK, intent);
                m_activity.finish();

                break;
        }
    }

}
