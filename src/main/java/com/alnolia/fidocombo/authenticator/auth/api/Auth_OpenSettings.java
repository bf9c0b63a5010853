/*
 * Handles an open-settings command. It looks up the indices of three authenticators by fixed AAID
 * in the ASMDBHelper database and decodes the request. When the requested index matches the PIN or
 * voice authenticator, it launches ASMManagerActivity with a "type" extra of "pin" or "voice". The
 * response starts at status 6 and becomes 0 only when one of those two screens is started, so any
 * other index, the fingerprint one included, gets status 6. Decode or encode failures return a
 * status-1 error response.
 */
package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;
import android.content.Intent;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.asm.ui.ASMManagerActivity;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.DeregisterCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.command.OpenSettingsCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.OpenSettingsCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class Auth_OpenSettings {
    private static final String TAG = Auth_OpenSettings.class.getSimpleName();
    
    /**
     * Yields null if encoding fails; process returns that null to its caller as it is.
     */
    private static byte[] getErrorTLV(short errorType){
    	DeregisterCmdResp deregCmdResp = new DeregisterCmdResp();
    	deregCmdResp.setStatusCode(errorType);
    	
		try {
			return deregCmdResp.encode();
		} catch (AuthException e) {
			return null;
		}		
	}

    
    /**
     * Returns the stored index, or Short.MIN_VALUE when no authenticator has this AAID; -32768
     * lies below every byte value (-128 to 127).
     */
    private static short index(ASMDBHelper dbhelper, String aaid) {
        ASMAuthenticator authenticator = dbhelper.getASMAuthenticator(aaid);
        return authenticator == null ? Short.MIN_VALUE : authenticator.getAuthenticatorIndex();
    }

    public byte[] process(Context ctx, byte[] authnrOpenSettingsReq) {
		CustomLog.s("FIDO", "Auth_OpenSettings 요청 메시지: " + ByteHelper.byteArrayToHexString(authnrOpenSettingsReq));
        CustomLog.s("FIDO","AuthnrOpenSettingsReq:" + Base64URLHelper.encodeToString2(authnrOpenSettingsReq));

        ASMDBHelper dbhelper = ASMDBHelper.getInstance(ctx);
        // These lookups run before the request is decoded, so they happen for every request.
        // fingerIndex is only logged. An authenticator not installed has no index a request can name.
        short fingerIndex = index(dbhelper, "0043#0001");
        short voiceIndex = index(dbhelper, "0043#0003");
        short pinIndex = index(dbhelper, "0043#0002");
        CustomLog.s("FIDO","fingerIndex : " + fingerIndex + " voiceIndex : " + voiceIndex + " pinIndex : " + pinIndex);
        OpenSettingsCmd openSettingsCmd;
		try{
			openSettingsCmd = OpenSettingsCmd.decode(authnrOpenSettingsReq);
		}catch(AuthException e){
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_OpenSettings 응답 메시지(명령어 디코딩이 실패하였음): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}
		OpenSettingsCmdResp openSettingsCmdResp = new  OpenSettingsCmdResp();
        openSettingsCmdResp.setStatusCode((short)6);   // 초기화

        // The PIN check runs first, so if both lookups returned the same index the PIN screen
        // opens and the voice branch is skipped. The request index is compared as a byte widened
        // to short, so a request index of 2 matches a stored pinIndex of 2.
        if(openSettingsCmd.getAuthenticatorIndex().byteValue() == pinIndex) {
            openSettingsCmdResp.setStatusCode((short)0);
            Intent pinIntent = new Intent();
            pinIntent.setClass(ctx, ASMManagerActivity.class);
            pinIntent.putExtra("type","pin");
            // The activity is started before the response is encoded, so the screen opens even if
            // encoding then fails and a status-1 error is returned.
            ctx.startActivity(pinIntent);
        }else if(openSettingsCmd.getAuthenticatorIndex().byteValue() == voiceIndex) {
            openSettingsCmdResp.setStatusCode((short)0);
            Intent voiceintent = new Intent();
            voiceintent.setClass(ctx, ASMManagerActivity.class);
            voiceintent.putExtra("type","voice");
            ctx.startActivity(voiceintent);
        }
    	//FingerPrint는 지원되지 않도록 한다.
    	
        
        try {
			// Status is 0 here only if one of the two branches above ran; otherwise it is still
			// the initial 6.
			byte[] authnrOpenSettingsResp = openSettingsCmdResp.encode();
			CustomLog.s("FIDO","Auth_OpenSettings 응답 메시지(지원하지 않음): " + ByteHelper.byteArrayToHexString(authnrOpenSettingsResp));
            CustomLog.s("FIDO","AuthnrOpenSettingsResp:" + Base64URLHelper.encodeToString2(authnrOpenSettingsResp));
			return authnrOpenSettingsResp;
		} catch (AuthException e) {
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_OpenSettings 응답 메시지(응답 메시지 생성에 실패함): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}
    	
	}
}
