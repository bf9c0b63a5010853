/*
 * Answers a get-info command. It checks the request's form, reads every installed authenticator
 * from the AuthDBHelper database, and copies each one's fields, attestation types, PNG
 * descriptions and palette colours into AuthenticatorInfo objects. These are encoded into a
 * GetInfoCmdResp with API version 1 and status 0. getAuthInfofromDB drives the copy: it builds one
 * AuthenticatorInfo per stored Authenticator in the same order and fills the plain fields first,
 * because setPNGnPallette reads back the AAID set there. A request that fails the check, or a
 * response that fails to encode, gets a status-1 response instead.
 */
package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import com.alnolia.fido.uaf.auth.common.AuthConst;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.auth.command.GetInfoCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.GetInfoCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.command.PNGInfo;
import com.alnolia.fidocombo.authenticator.common.auth.command.PalletteInfo;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.Authenticator;
import com.alnolia.fidocombo.authenticator.common.auth.db.PNG;
import com.alnolia.fidocombo.authenticator.common.auth.db.Pallette;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

public class Auth_GetInfo {
    private static final String TAG = Auth_GetInfo.class.getSimpleName();

	private static AuthenticatorInfo[] getAuthInfofromDB(Context ctx){
    	AuthDBHelper dbhelper = AuthDBHelper.getInstance(ctx);

		Authenticator[] authArray = dbhelper.getAllAuthenticators();
		
    	// With no authenticators this returns null, and process still sends a status-0 response
    	// whose info array is null.
    	if(authArray==null){
    		//인증장치가 하나도 설치되어 있지 않음.
			CustomLog.e("FIDO","인증장치가 하나도 설치되어 있지 않음");
			return null;
    	}
    	AuthenticatorInfo[] authInfoArray = new AuthenticatorInfo[authArray.length];

    	for (int i=0;i<authArray.length;i++){    		
    		authInfoArray[i]=new AuthenticatorInfo();
    		setAuthenticatorInfo(authArray[i],authInfoArray[i]);
        	setPNGnPallette(dbhelper,authInfoArray[i]);
    	}    	

		return authInfoArray;
    }

	/**
	 * Returns null when even this error response cannot be encoded, and process returns that null
	 * to its caller.
	 */
	private static byte[] getUnknownErrorTLV(){
		GetInfoCmdResp gifoCmdResp = new GetInfoCmdResp();
		gifoCmdResp.setStatusCode((short)1);

		byte[] result=null;
		try {
			result = gifoCmdResp.encode();
		} catch (AuthException e) {
			CustomLog.e("FIDO","정보조회 에러 응답 객체 인코딩에 실패함");
		}

		return result;
	}

	private static void setAuthenticatorInfo(Authenticator pAuth, AuthenticatorInfo pInfo){
		 pInfo.setAuthenticatorIndex(pAuth.getAuthenticatorIndex());
		 pInfo.setAAID(pAuth.getAAID());
		 pInfo.setAuthenticatorType(pAuth.getAuthenticatorType());
		 pInfo.setMaxKeyHandles(pAuth.getMaxKeyHandles());
		 pInfo.setUserVerification(pAuth.getUserVerification());
		 pInfo.setKeyProtection(pAuth.getKeyProtection());
		 pInfo.setMatcherProtection(pAuth.getMatcherProtection());
		 pInfo.setTCDisplay(pAuth.getTCDisplay());
		 pInfo.setAuthenticationAlg(pAuth.getAuthenticationAlg());
		 pInfo.setDisplayContentType(pAuth.getContentType());
		 // The assertion scheme comes from a constant, not from the database row, so every entry
		 // reports the same scheme.
		 pInfo.setAssertionScheme(AuthConst.Assertion_Scheme);
		 
		// attestation 설정
		boolean full  = pAuth.isAttestationFull();
		boolean staff = pAuth.isAttestationSurrogate();

		// Both flags give two types, 0x3E07 for full and 0x3E08 for surrogate. With neither flag
		// set, setAttestationType is never called and the info keeps whatever default it has.
		if(full && staff){
			pInfo.setAttestationType(new Short[]{0x3E07, 0x3E08});
		}else if(full){
			pInfo.setAttestationType(new Short[]{0x3E07});			
		}else if(staff){
			pInfo.setAttestationType(new Short[]{0x3E08});
		}		 
	}
	
	private static void setPNGnPallette(AuthDBHelper dbhelper, AuthenticatorInfo pInfo) {
		
		// Depends on setAuthenticatorInfo having run first, since the AAID is read back from
		// pInfo.
		byte aaid[] = pInfo.getAAID();
		PNG[] pngArr = null;

		try {
			pngArr = dbhelper.getPNGs(aaid);
		} catch (AuthException ae) {
			CustomLog.e("FIDO","PNG 조회 명령 실행 중 에러가 발생함");
		}
		// A PNG lookup that throws or returns null leaves setPNGs uncalled, so the info carries no
		// PNG array at all.
		if(pngArr==null){
			return;
		}		
		
		PNGInfo[] pngInfoArr = new PNGInfo[pngArr.length];
		for(int i=0;i<pngArr.length;i++){
			pngInfoArr[i]=new PNGInfo();
			pngInfoArr[i].setWidth(pngArr[i].getWidth());
			pngInfoArr[i].setHeight(pngArr[i].getHeight());
			pngInfoArr[i].setBitDepth(pngArr[i].getBitDepth());
			pngInfoArr[i].setColorType(pngArr[i].getColorType());
			pngInfoArr[i].setCompression(pngArr[i].getCompression());
			pngInfoArr[i].setFilter(pngArr[i].getFilter());
			pngInfoArr[i].setInterlace(pngArr[i].getInterlace());
			
			Pallette[] pallettes = null;
			try{
				// Palettes are looked up by the PNG's own AAID and sequence number, so each PNG
				// gets only its own colours.
				pallettes=dbhelper.getPallettes(pngArr[i].getAAID(),pngArr[i].getSeq());	
			}catch (AuthException e) {
				CustomLog.e("FIDO","Pallette 조회 명령 실행 중 에러가 발생함");
			}
			
			// A palette lookup that throws or returns null still keeps the PNG entry, just without
			// palettes.
			if(pallettes!=null){
				PalletteInfo[] pltinfoArr = new PalletteInfo[pallettes.length];
				for(int j=0;j<pallettes.length;j++){
					pltinfoArr[j]=new PalletteInfo();
					pltinfoArr[j].setR(pallettes[j].getR());
					pltinfoArr[j].setG(pallettes[j].getG());
					pltinfoArr[j].setB(pallettes[j].getB());					
				}
				pngInfoArr[i].setPallettes(pltinfoArr);		
			}
		}
		pInfo.setPNGs(pngInfoArr);		
	}    
    
    public byte[] process(Context ctx, byte[] authnrGetInfoReq) {
		CustomLog.s("FIDO", "Auth_GetInfo 요청 메시지: " + ByteHelper.byteArrayToHexString(authnrGetInfoReq));
        CustomLog.s("FIDO","AuthnrGetInfoReq:" + Base64URLHelper.encodeToString2(authnrGetInfoReq));

		GetInfoCmdResp gifoCmdResp = new GetInfoCmdResp();
		        
		try {
			// The check signals failure only by throwing; any return value is ignored, so a
			// request passes unless AuthException is raised.
			GetInfoCmd.isGetInfoCmdTLV(authnrGetInfoReq);
		} catch (AuthException e) {
			byte[] errorTLV = getUnknownErrorTLV();
			CustomLog.s("FIDO","Auth_GetInfo 요청 메시지(유효한 명령어가 아닙니다): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;
		}

		gifoCmdResp.setAPIVersion((byte)1);
		// This runs after the check, so the database is read only for requests that passed it.
		AuthenticatorInfo[] authInfoArray = getAuthInfofromDB(ctx);
		gifoCmdResp.setAuthenticatorInfo(authInfoArray);	
		gifoCmdResp.setStatusCode((short)0);
        
		try{
			byte[] authnrGetInfoResp = gifoCmdResp.encode();            
            CustomLog.s("FIDO","Auth_GetInfo 응답 메시지(성공): " + ByteHelper.byteArrayToHexString(authnrGetInfoResp));
            CustomLog.s("FIDO","AuthnrGetInfoResp:" + Base64URLHelper.encodeToString2(authnrGetInfoResp));
            CustomLog.s("FIDO","");
            return authnrGetInfoResp;
		}catch (AuthException e){
			byte[] errorTLV = getUnknownErrorTLV();
			CustomLog.s("FIDO","Auth_GetInfo 요청 메시지(정보조회 응답 객체 인코딩에 실패함): " + ByteHelper.byteArrayToHexString(errorTLV));
			return errorTLV;			
		}				
    }
}
