/*
 * Answers an ASM GetRegistrations request in two Handler stages. Stage1_Start parses the JSON
 * request, checks that the requested authenticator index exists, and collects that authenticator's
 * app registrations for the current caller and persona, then posts Stage2 to this handler. Stage2
 * serializes the status, plus the registrations on success, into the activity result and closes
 * the activity.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.asm.command.AppRegistration;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetRegistrationsOut;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetRegistrationsRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.GetRegistrationsResponse;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.asm.utility.ASMUtility;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class ASMGetRegistrationsHandler extends Handler
{
    private static  final   String TAG = "ASMGetRegistrationsHandler";

    /**
     * All work happens in Stage1_Start, and every path through it, success or failure, posts
     * Stage2.
     */
    public static final int Stage1_Start	    	= 1;
    public static final int Stage2_ReturnGetRegistrationsResponse = 2;


    ASMDBHelper	m_asmDbHelper;
    private ASMProcessorActivity m_activity;

    int m_currentStage;

    private String m_strRequest;
    GetRegistrationsRequest m_request;

    ASMAuthenticator m_authenticator;
    private GetRegistrationsOut m_getRegistrationsOut;

    /**
     * Never set to 0 explicitly: a successful Stage1 leaves it at the Java default of 0, while
     * each failure sets 1, so Stage2 attaches data only when no failure branch ran.
     */
    private short m_statusCode;

    public ASMGetRegistrationsHandler(ASMProcessorActivity activity, String strRequest, ASMDBHelper asmDbHelper)
    {
        m_activity = activity;
        m_strRequest = strRequest;
        m_asmDbHelper = asmDbHelper;
    }


    private GetRegistrationsRequest createGetRegistrationsRequest()
    {
        GetRegistrationsRequest request;

        try
        {
            request = GetRegistrationsRequest.fromJSON(m_strRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            request = null;
        }

        return request;
    }

    /**
     * Looks up the appIDs stored for this authenticator's AAID under the given Base64URL caller
     * and persona IDs, then pairs each appID with the keyIDs fetched for it. For example, two
     * appIDs give two AppRegistration entries in the same order. A null appID list yields an empty
     * array rather than null. Requires m_authenticator from Stage1.
     */
    private AppRegistration[] getAppRegistrations(String callerIdBase64URL, String personaIdBase64URL)
    {
        String[] appIds = m_asmDbHelper.getAppIds(m_authenticator.getAAID(), callerIdBase64URL, personaIdBase64URL);
        if(appIds == null)
            return new AppRegistration[0];

        AppRegistration[] appRegs = new AppRegistration[appIds.length];
        for (int i = 0; i < appRegs.length; i++)
        {
            // KeyIDs are looked up by AAID and appID only, without the caller or persona filter.
            String[] keyIds = m_asmDbHelper.getKeyIds(m_authenticator.getAAID(), appIds[i]);
            appRegs[i] = new AppRegistration(appIds[i], keyIds);
        }

        return appRegs;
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

                m_request = createGetRegistrationsRequest();
                if (m_request == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage2_ReturnGetRegistrationsResponse);
                    break;
                }

                short authIndex = m_request.getAuthenticatorIndex();
                // Kept in a field because getAppRegistrations reads its AAID.
                m_authenticator = m_asmDbHelper.getASMAuthenticator(authIndex);
                if (m_authenticator == null)
                {
                    m_statusCode = 1;
                    sendEmptyMessage(Stage2_ReturnGetRegistrationsResponse);
                    break;
                }

                // The database query takes the caller and persona IDs as Base64URL strings, so the
                // raw bytes from ASMUtility are encoded first.
                String callerIdBase64URL = Base64URLHelper.encodeToString(ASMUtility.getCallerID(m_activity));
                String personaIdBase64URL = Base64URLHelper.encodeToString(ASMUtility.getPersonaId(m_activity));

                AppRegistration[] appRegs = getAppRegistrations(callerIdBase64URL, personaIdBase64URL);
                m_getRegistrationsOut = new GetRegistrationsOut();
                m_getRegistrationsOut.setAppRegs(appRegs);
                sendEmptyMessage(Stage2_ReturnGetRegistrationsResponse);
                break;

            case Stage2_ReturnGetRegistrationsResponse:
                m_currentStage = Stage2_ReturnGetRegistrationsResponse;

                GetRegistrationsResponse response = new GetRegistrationsResponse();
                response.setStatusCode(m_statusCode);
                // A failed request returns only the status, without response data.
                if (m_statusCode == 0)
                    response.setResponseData(m_getRegistrationsOut);

                String strResponse = response.toJSON();
                CustomLog.logClientLib("FIDO", "ASM GetRegistrations 응답 메시지: " + strResponse);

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
