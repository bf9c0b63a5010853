/*
 * Handles an authenticator deregister command. It decodes the request bytes, finds the
 * authenticator by the index the command names, and finds the stored key record by that
 * authenticator's AAID and the command's key ID. It then checks the command's KHAccessToken
 * against the stored one and deletes the record. Each failure returns an encoded DeregisterCmdResp
 * holding only a status code, and success returns one with status 0.
 */
package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.DeregisterCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.DeregisterCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.Authenticator;
import com.alnolia.fidocombo.authenticator.common.auth.db.KeyInfo;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

public class Auth_Deregister {

    private static final String TAG = Auth_Deregister.class.getSimpleName();

    /**
     * Builds a status-only response; if encoding fails it returns null, and process hands that
     * null back to its caller unchanged.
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
    
    public byte[] process(Context ctx, byte[] authnrDeregReq) {
		CustomLog.s("FIDO", "Auth_Deregister 요청 메시지: " + ByteHelper.byteArrayToHexString(authnrDeregReq));
        CustomLog.s("FIDO","AuthnrDeregReq:" + Base64URLHelper.encodeToString2(authnrDeregReq));
		
		DeregisterCmd deregCmd;
		try{
			deregCmd = DeregisterCmd.decode(authnrDeregReq);
		}catch(AuthException e){
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(명령어 디코딩이 실패하였음): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}
		
		AuthDBHelper dbhelper = AuthDBHelper.getInstance(ctx);
		// The index is narrowed with byteValue, so only its low eight bits select the
		// authenticator row.
		Authenticator auth=dbhelper.getAuthenticator(deregCmd.getAuthenticatorIndex().byteValue());
		if(auth==null){
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.e("FIDO","Auth_Deregister 응답 메시지(" + deregCmd.getAuthenticatorIndex() + "인증장치가 존재하지 않음): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}

    	// The AAID comes from the stored authenticator, not the request, so the key must belong to
    	// the authenticator the index names.
    	KeyInfo ki = dbhelper.getKeyInfo(auth.getAAID(),deregCmd.getKeyId());

    	if(ki==null){
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(KeyInfo가 null임): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
    	}


    	// The token check comes before the delete, so a command with the wrong token never removes
    	// the key; this is the only path that answers status 2. Arrays.equals compares contents,
    	// and two null arrays count as equal.
    	if(!Arrays.equals(deregCmd.getKHAccessToken(), ki.getkHAccessToken())){	    		
			byte[] errorTLV = getErrorTLV((short)2);
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(명령어의 KHAccessToken이 KeyInfo의 KHAccessToken과 동일하지 않음): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;    		
    	}

    	if(!dbhelper.deleteKeyInfo(auth.getAAID(), deregCmd.getKeyId())){
    		//delete keyinfo db fail!
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(KeyInfo 삭제에 실패함): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;    		    		
    	}
		
		DeregisterCmdResp deregCmdResp = new DeregisterCmdResp();	
		deregCmdResp.setStatusCode((short)0);
		
		try {
			byte[] authnrDeregResp = deregCmdResp.encode();
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(성공): " + ByteHelper.byteArrayToHexString(authnrDeregResp));
	        CustomLog.s("FIDO","AuthnrDeregResp:" + Base64URLHelper.encodeToString2(authnrDeregResp));
	        CustomLog.s("FIDO","");
			return authnrDeregResp;
		} catch (AuthException e) {
			// By this point the key record is already deleted, so an encoding failure here still
			// leaves it removed.
			byte[] errorTLV = getErrorTLV((short)1);
			CustomLog.s("FIDO","Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}		
	}
}
