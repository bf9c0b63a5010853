/*
 * Answers an ASM GetInfo request through a chain of Handler messages, where each stage stores its
 * result in fields and posts the next stage to this same handler, so Stage1_Start must come first.
 * The request JSON is parsed and a GetInfo TLV command with no request data is encoded, then
 * processed by the authenticator. Only when the reply decodes with status 0 are authenticator
 * descriptions built, and they come from the ASM database rather than from the reply. Every path
 * ends in Stage5, which serializes the status, plus the authenticator list on success, into the
 * activity result and closes the activity.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_GetInfo;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetInfoOut;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetInfoRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetInfoResponse;
import com.alnolia.fidocombo.authenticator.common.asm.command.Version;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.GetInfoCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.GetInfoCmdResp;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import com.google.gson.Gson;

public class ASMGetInfoHandler extends Handler
{
    private static  final   String TAG = "ASMGetInfoHandler";

    /**
     * Message codes matched against msg.what; failures jump straight to
     * Stage5_ReturnGetInfoResponse, skipping the stages in between.
     */
    public static final int Stage1_Start	    	= 1;
    public static final int Stage2_GetInfoCmd 	= 2;
    public static final int Stage3_CheckGetInfoCmdResp	= 3;
    public static final int Stage4_GenerateGetInfoOut = 4;
    public static final int Stage5_ReturnGetInfoResponse = 5;

    ASMDBHelper	m_asmDbHelper;

    private ASMProcessorActivity m_activity;

    int m_currentStage;

    private String m_strRequest;
    GetInfoRequest m_request;

    ASMAuthenticator m_authenticator;
    /**
     * The encoded command from Stage1 and the raw authenticator reply from Stage2; Stage3 decodes
     * the reply into m_getInfoResp only to read its status.
     */
    byte[] m_getInfoCmdTLV;
    GetInfoCmdResp m_getInfoResp;
    byte[] m_getInfoRespTLV;
    /**
     * Built in Stage4 and attached to the response only when m_statusCode is 0.
     */
    private GetInfoOut m_getInfoOut;

    /**
     * Failure branches set 1, and Stage4 sets 0 explicitly just before the response is built.
     */
    private short m_statusCode;

    public ASMGetInfoHandler(ASMProcessorActivity activity, String strRequest, ASMDBHelper asmDbHelper)
    {
        m_activity = activity;
        m_strRequest = strRequest;
        m_asmDbHelper = asmDbHelper;
    }


    /**
     * Every non-zero authenticator status is reported as ASM status 1; the argument is not
     * inspected.
     */
    private short getASMErrorCode(Short statusCode)
    {
        return 1;
    }


    /**
     * Parses m_strRequest as JSON; any exception becomes null, which Stage1 reports as status 1.
     * Apart from the null check, the parsed request is not read.
     */
    private GetInfoRequest createGetInfoRequest()
    {
        GetInfoRequest request;

        try
        {
            request = GetInfoRequest.fromJSON(m_strRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Turns each ASM database authenticator row into an AuthenticatorInfo, copying plain fields
     * directly. Columns stored as JSON text (ASM versions, attestation types, extension IDs, PNG
     * characteristics) are parsed into arrays with Gson. Entries keep the database order, and a
     * null list from the database gives null, which Stage4 turns into an empty array.
     */
    private AuthenticatorInfo[] getAuthenticatorInfos()
    {
        ASMAuthenticator[] asmAuthenticators = m_asmDbHelper.getAllAuthenticators();
        if (asmAuthenticators == null)
            return null;

        AuthenticatorInfo infos[] = new AuthenticatorInfo[asmAuthenticators.length];
        Gson parser = new Gson();

        for (int i = 0; i < infos.length; i++)
        {
            infos[i] = new AuthenticatorInfo();

            infos[i].setAAID(asmAuthenticators[i].getAAID());
            // Gson returns null for a null JSON string, so a missing column leaves the matching
            // field null rather than an empty array.
            infos[i].setASMVersions((Version[]) parser.fromJson(asmAuthenticators[i].getAsmVersions(), Version[].class));
            infos[i].setAssertionScheme(asmAuthenticators[i].getAssertionscheme());
            infos[i].setAttachmentHint(asmAuthenticators[i].getAttachmentHint());
            infos[i].setAttestationTypes((Short[]) parser.fromJson(asmAuthenticators[i].getAttestationTypes(), Short[].class));
            infos[i].setAuthenticationAlgorithm(asmAuthenticators[i].getAuthenticationAlg());
            infos[i].setAuthenticatorIndex(asmAuthenticators[i].getAuthenticatorIndex());
            infos[i].setDescription(asmAuthenticators[i].getDescription());
            infos[i].setHasSettings(asmAuthenticators[i].isHasSettings());
            infos[i].setIcon(asmAuthenticators[i].getIcon());
            infos[i].setKeyProtection(asmAuthenticators[i].getKeyProtection());
            infos[i].setMatcherProtection(asmAuthenticators[i].getMatcherProtection());
            infos[i].setRoamingAuthenticator(asmAuthenticators[i].isRoamingAuthenticator());
            infos[i].setSecondFactorOnly(asmAuthenticators[i].isSecondFactorOnly());
            infos[i].setSupportedExtensionIDs((String[]) parser.fromJson(asmAuthenticators[i].getSupportedExtensionIds(), String[].class));
            infos[i].setTcDisplay(asmAuthenticators[i].getTCDisplay());
            infos[i].setTcDisplayContentType(asmAuthenticators[i].getTCContentType());
            infos[i].setTcDisplayPNGCharacteristics((DisplayPNGCharacteristicsDescriptor[]) parser.fromJson(asmAuthenticators[i].getTCPNGs(), DisplayPNGCharacteristicsDescriptor[].class));
            infos[i].setTitle(asmAuthenticators[i].getTitle());
            infos[i].setUserEnrolled(asmAuthenticators[i].isUserEnrolled());
            infos[i].setUserVerification(asmAuthenticators[i].getUserVerification());
        }

        return infos;
    }

    // 비즈니스
    @Override
    public void handleMessage(Message msg)
    {
        Intent intent = null;

        switch (msg.what)
        {
            case Stage1_Start :
                m_currentStage = Stage1_Start;

                m_request = createGetInfoRequest();
                if (m_request == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnGetInfoResponse);
                    break;
                }

                // The command is encoded without any request data; an AuthException here is
                // reported as status 1.
                try
                {
                    m_getInfoCmdTLV = GetInfoCmd.encode();
                }
                catch (AuthException e)
                {
                    e.printStackTrace();
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnGetInfoResponse);
                    break;
                }

                sendEmptyMessage(Stage2_GetInfoCmd);
                break;

            case Stage2_GetInfoCmd :
                m_currentStage = Stage2_GetInfoCmd;

                // Processes the command synchronously and keeps the raw reply for Stage3.
                Auth_GetInfo authGetInfo = new Auth_GetInfo();
                m_getInfoRespTLV = authGetInfo.process(m_activity, m_getInfoCmdTLV);

                sendEmptyMessage(Stage3_CheckGetInfoCmdResp);
                break;

            case Stage3_CheckGetInfoCmdResp:
                m_currentStage = Stage3_CheckGetInfoCmdResp;

                try
                {
                    m_getInfoResp = GetInfoCmdResp.decode(m_getInfoRespTLV);
                }
                catch (AuthException e)
                {
                    e.printStackTrace();
                    m_statusCode = 1;
                    sendEmptyMessage(Stage5_ReturnGetInfoResponse);
                    break;
                }

                // Status 0 moves on to building the output; any other status skips Stage4 and goes
                // straight to the response.
                if (m_getInfoResp.getStatusCode() == 0)
                {
                    sendEmptyMessage(Stage4_GenerateGetInfoOut);
                }
                else
                {
                    m_statusCode = getASMErrorCode(m_getInfoResp.getStatusCode());
                    sendEmptyMessage(Stage5_ReturnGetInfoResponse);
                }

                break;

            case Stage4_GenerateGetInfoOut:
                m_currentStage = Stage4_GenerateGetInfoOut;

                m_getInfoOut = new GetInfoOut();

                // The list is read from the ASM database, not from the decoded reply; a null list
                // becomes an empty array, so the output always carries an array.
                AuthenticatorInfo[] authenticatorInfos = getAuthenticatorInfos();
                if (authenticatorInfos == null)
                    authenticatorInfos = new AuthenticatorInfo[0];

                m_getInfoOut.setAuthenticators(authenticatorInfos);

                m_statusCode = 0;
                sendEmptyMessage(Stage5_ReturnGetInfoResponse);
                break;

            case Stage5_ReturnGetInfoResponse:
                m_currentStage = Stage5_ReturnGetInfoResponse;

                GetInfoResponse response = new GetInfoResponse();
                response.setStatusCode(m_statusCode);
                // Response data is attached only on success, so a failed run returns the status
                // alone.
                if (m_statusCode == 0)
                    response.setResponseData(m_getInfoOut);

                String strResponse = response.toJSON();
                CustomLog.logClientLib("FIDO", "ASM GetInfo 응답 메시지: " + strResponse);

                // Marks the shared access state as accepted; l_2.c then receives the key "message"
                // and the JSON, and its Intent becomes the RESULT_OK result before finish() closes
                // the activity.
                ASMProcessorActivity.ACCESS_AUTH_STATE = ASMProcessorActivity.ACCESS_ACCEPTED_STATE;

                intent = l_2.c("message", strResponse);
                m_activity.setResult(Activity.RESULT_OK, intent);
                m_activity.finish();

                break;
        }
    }

}
