/*
 * Runs an ASM open-settings request as a chain of stages on this Handler's message queue, started
 * by sending Stage1_Start. Each stage stores its result in a field and posts the next stage's what
 * value, so every later stage relies on fields filled earlier. The JSON request is parsed, its
 * authenticator index is encoded into a command TLV, and the TLV is passed to Auth_OpenSettings.
 * The response TLV is then decoded and checked. Parse, encode or decode failures jump straight to
 * stage 5, which returns a JSON response as the activity result and finishes the activity.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_OpenSettings;
import com.alnolia.fidocombo.authenticator.common.asm.command.OpenSettingsRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.OpenSettingsResponse;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.OpenSettingsCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.OpenSettingsCmdResp;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class ASMOpenSettingsHandler extends Handler
{
	private static final String TAG = "ASMOpenSettingsHandler";

    /**
     * Only stores the inputs; no work happens until a Stage1_Start message is sent to this
     * handler.
     */
    public ASMOpenSettingsHandler(ASMProcessorActivity activity, String strRequest, ASMDBHelper asmDbHelper)
    {
        m_activity = activity;
        m_strRequest = strRequest;
        m_asmDbHelper = asmDbHelper;
    }

    /**
     * Any parse exception is swallowed and turned into null, which stage 1 treats as failure and
     * jumps to stage 5.
     */
    private OpenSettingsRequest createOpenSettingsRequest()
    {
        try{
            return OpenSettingsRequest.fromJSON(m_strRequest);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires m_request from stage 1. The index is narrowed to a byte, so 300 would be encoded as
     * 44 (300 - 256). An encode failure returns null, which stage 2 treats as failure.
     */
    private byte[] createOpenSettingsCmdTLV()
    {
        OpenSettingsCmd osc = new OpenSettingsCmd();
		osc.setAuthenticatorIndex((byte) m_request.getAuthenticatorIndex().shortValue());
        try {
			return osc.encode();
		} catch (AuthException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    /**
     * These are the msg.what values handleMessage switches on; the numbering follows the order in
     * which the stages post each other.
     */
    final static public int Stage1_Start = 1;
    final static public int Stage2_GenerateOpenSettingsCmd = 2;
    final static public int Stage3_CallOpenSettings = 3;
    final static public int Stage4_CheckOpenSettingsCmdResp = 4;
    final static public int Stage5_ReturnOpenSettingsResponse = 5;
    
    /**
     * Records the last stage entered; it is only written inside handleMessage.
     */
    int m_currentStage;
    
    private ASMProcessorActivity m_activity;
    ASMDBHelper m_asmDbHelper;
    
    OpenSettingsRequest m_request;
    OpenSettingsCmdResp m_openSettingsResp;
    
    private String m_strRequest;
    
    //파싱한 JSON을 객체로 변환해서 들고 있는다, m_request 가 있다.
    byte[] m_openSettingsCmdTLV;
    byte[] m_openSettingsRespTLV;
    /**
     * Status written into the JSON response by stage 5.
     */
    private short m_statusCode;

    //4.2 Operation (Response Processing)
    //1. Parse the JSON input object to retrieve the authenticatorIndex property.
    //2. Pass the TLV encoded CMD_OPEN_SETTINGS input parameter to the Authenticator.
    //3. Receive the TLV encoded Authentication Response from the Authenticator.
    //4. Decode the Authentication Response
    //7. Check the statusCode property to ensure accuracy, validity and consistency.
    //8. Return the ASM Response status and result.
    @Override
    public void handleMessage(Message msg) {
    	// Each case posts the next stage instead of calling it directly, so every step runs in its
    	// own message dispatch on this handler's looper.
    	switch(msg.what)
		{
    		case Stage1_Start:
			{
				m_currentStage = Stage1_Start;
				//1. Parse the JSON input object to retrieve the authenticatorIndex property.
				m_request = createOpenSettingsRequest();
				
				if(m_request == null){
					m_statusCode = 1;
					sendEmptyMessage(Stage5_ReturnOpenSettingsResponse);
					break;
				}
				
				sendEmptyMessage(Stage2_GenerateOpenSettingsCmd);
				break;
			}
    		case Stage2_GenerateOpenSettingsCmd:
			{
				m_currentStage = Stage2_GenerateOpenSettingsCmd;
				//2. Pass the TLV encoded CMD_OPEN_SETTINGS input parameter to the Authenticator.
				m_openSettingsCmdTLV = createOpenSettingsCmdTLV();
				
				if(m_openSettingsCmdTLV == null){
					m_statusCode = 1;
					sendEmptyMessage(Stage5_ReturnOpenSettingsResponse);
					break;
				}
				
				sendEmptyMessage(Stage3_CallOpenSettings);
				break;
			}
    		case Stage3_CallOpenSettings:
			{
				m_currentStage = Stage3_CallOpenSettings;
				Auth_OpenSettings auth = new Auth_OpenSettings();
				// The returned TLV is passed to decode in stage 4 without a null check.
				m_openSettingsRespTLV = auth.process(m_activity, m_openSettingsCmdTLV);
				sendEmptyMessage(Stage4_CheckOpenSettingsCmdResp);
				break;
			}
    		case Stage4_CheckOpenSettingsCmdResp:
    		{
    			m_currentStage = Stage4_CheckOpenSettingsCmdResp;
    			//3. Receive the TLV encoded Authentication Response from the Authenticator.
    			//4. Decode the Authentication Response
				try {
					m_openSettingsResp = OpenSettingsCmdResp.decode(m_openSettingsRespTLV);
				} catch (AuthException e) {
					e.printStackTrace();
					m_statusCode = 1;
					sendEmptyMessage(Stage5_ReturnOpenSettingsResponse);
					break;
				}
    			
    			//7. Check the statusCode property to ensure accuracy, validity and consistency.
    			
    			m_statusCode = 0;
    			
    			// Status 6 shows a confirm dialog and posts no stage 5 message, leaving completion
    			// to the activity. Status 0 continues to stage 5. Any other value continues to
    			// stage 5 with an error status.
    			if(m_openSettingsResp.getStatusCode().shortValue() == 6){
    				String message = m_activity.getString(m_activity.getResources().getIdentifier("not_support_open_setting", "string", m_activity.getPackageName()));
    				m_activity.openConfirmDialog(message);
    			}else if(m_openSettingsResp.getStatusCode().shortValue() == 0){
    				sendEmptyMessage(Stage5_ReturnOpenSettingsResponse);
    			}else{
    				m_statusCode = 1;
    				sendEmptyMessage(Stage5_ReturnOpenSettingsResponse);
    			}
    			break;
    		}
    		case Stage5_ReturnOpenSettingsResponse:
			{
				m_currentStage = Stage5_ReturnOpenSettingsResponse;
				//8. Return the ASM Response status and result.
				OpenSettingsResponse resp = new OpenSettingsResponse();
				resp.setStatusCode(m_statusCode);
				String strRet = resp.toJSON();
				CustomLog.s("FIDO", "ASM OpenSettings 응답 메시지: " + strRet);
				// Updates a static field shared through ASMProcessorActivity before the activity
				// finishes.
				ASMProcessorActivity.ACCESS_AUTH_STATE = ASMProcessorActivity.ACCESS_ACCEPTED_STATE;
				
				Intent intent = new Intent();
				// The response JSON travels under the "message" extra, and the result is RESULT_OK
				// whichever path led here.
				intent.putExtra("message", strRet);
				m_activity.setResult(Activity.RESULT_OK, intent);
				m_activity.finish();

				break;
			}
		}
    	

    }
	
}
