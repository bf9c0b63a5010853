package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import com.alnolia.fido.uaf.auth.assertion.AuthAssertion;
import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fido.uaf.auth.common.Tags;
import com.alnolia.fido.uaf.util.Base64URLHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.SignCmd;
import com.alnolia.fidocombo.authenticator.common.auth.command.SignCmdResp;
import com.alnolia.fidocombo.authenticator.common.auth.command.UserNameKeyHandle;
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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 안드로이드 dependency 있음
 */
public class Auth_Sign
{
	private final static String TAG = Auth_Sign.class.getSimpleName();

	/**
	 * Shared by every call and instance. It holds the SHA-256 of transaction content, or the
	 * signed bytes when it was still null, and it is never cleared here.
	 */
	private static byte[] m_tRContentHash = null;


	/**
	 * Passing a null denyKey turns off the BioKey filter, so any handle whose KHAccessToken
	 * matches is kept.
	 */
	public byte[] process(Context ctx_, byte[] reqBytes_, boolean isSilent_) {
		return process(ctx_, reqBytes_, isSilent_, null);
	}

	public byte[] process(Context ctx, byte[] reqBytes, boolean isSilent, byte[] denyKey)
	{
		// This logs the length of the hex string, which is twice the request's byte count.
		CustomLog.logClientLib("FIDO", "Auth_Sign 요청 메시지 length : "+ByteHelper.byteArrayToHexString(reqBytes).length());
		byte[] respBytes = null;
		// 1. 요청 메시지 디코딩

		SignCmd signCmd;
		try{
			signCmd = SignCmd.decode(reqBytes);
		}catch(AuthException e){
			// getErrorTLV returns null if encoding the status fails, so callers can receive null
			// instead of a TLV.
			respBytes = getErrorTLV((short) 1);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(명령어 디코딩에 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}

		SignCmdResp resp = new SignCmdResp();
		AuthDBHelper m_instance = AuthDBHelper.getInstance(ctx);
		
		// 2. 클라이언트 DB에서 Authenticator 정보를 읽어 옴		
		Authenticator authenticator = m_instance.getAuthenticator(signCmd.getAuthenticatorIndex().byteValue());		
		if (authenticator == null) {
			respBytes = getErrorTLV((short) 1);
			CustomLog.e("FIDO", "Auth_Sign 응답 메시지 "+signCmd.getAuthenticatorIndex()+" 인증장치가 존재하지 않음): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}

		// 3. WrapKey와 Attestation Private Key를 복호화하여 authenticator 객체에 설정
		if(AndroidKeyStore.isHWSupported())
		{
			try{
				// The wrap key is decrypted first because the attestation private key is encrypted
				// under it. The setters replace the stored encrypted values with plain ones, and
				// filterKeyHandle later relies on getWrapKey returning the plain key.
				byte[] wrapKey = AndroidKeyStore.decryptEncryptedKeyData(AndroidKeyStore.getHWAuthKeyPair(new String(authenticator.getAAID())), authenticator.getWrapKey());
				byte[] attestKeyBytes = CryptoHelper.decryptwithWrapKey(wrapKey, authenticator.getAttestPrivKey());
				authenticator.setWrapKey(wrapKey);
				authenticator.setAttestPrivKey(attestKeyBytes);
				CustomLog.logClientLib("FIDO", "Android Key Store를 이용하여 복호");
			}catch(AuthException e)
			{
				respBytes = getErrorTLV((short) 1);
				CustomLog.v("FIDO", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key와 Attestation Private Key를 복호화하는데 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
				return respBytes;
			}
		}else
		{
			try{
				byte[] wrapKey = WrapKey.decryptWithWrapkey(ctx, authenticator.getWrapKey());
				byte[] attestKeyBytes = CryptoHelper.decryptwithWrapKey(wrapKey, authenticator.getAttestPrivKey());
				authenticator.setWrapKey(wrapKey);
				authenticator.setAttestPrivKey(attestKeyBytes);
				CustomLog.logClientLib("FIDO", "Wrap Key 디바이스 정보로 복호화");
			}catch(Exception e1)
			{
				respBytes = getErrorTLV((short) 1);
				CustomLog.v("FIDO", "Auth_Register 응답 메시지(AuthPrivateKey로 Wrap Key를 복호화하는데 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
				return respBytes;
			}
		}

		// 4. 클라이언트 DB에서 authConfig 객체를 읽어 옴
		AuthConfig authConfig = m_instance.getAuthConfig();
		if (authConfig == null) {
			respBytes = getErrorTLV((short) 1);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(authConfig를 조회하지 못 함): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}

		// 5. 명령어에서 사용자 검증 토큰을 읽어와 토큰 정보 검증
		byte[] userVerifyToken = signCmd.getUserVerifyToken();
		// A token failure returns status 2, the same code used when no handle matches. Other
		// failures return 1.
		if (!Auth_Verify.isUVTokenOk(authConfig, userVerifyToken)) {
			respBytes = getErrorTLV((short) 2);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(UserVerificationToken 검증에 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}

		// 6. Raw Key Handle 복원
		byte[][] keyHandles = signCmd.getKeyHandles();
		// This returns null if any single handle fails to restore, so one bad handle fails the
		// whole request.
		Handles uNameKhs = filterKeyHandle(authenticator.getWrapKey(), keyHandles, signCmd.getKHAccessToken(), denyKey);
		if (uNameKhs == null) {
			respBytes = getErrorTLV((short) 1);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(Raw Key Handle 복원에 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}

		// 7. 조건에 부합하는 Raw Key Handle 만 추리고 최종 처리
		RawKeyHandle[] rawKeys = uNameKhs.getRawKeyHandles();
		if (rawKeys.length == 0) {
			respBytes = getErrorTLV((short) 2);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(조건에 맞는 Raw Key Handle이 없음): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		} else if (rawKeys.length == 1) {
			// 7-1. 조건에 부합하는 Raw Key Handle이 하나인 경우, resp 객체에 Assertion을 생성하여 설정
			if (isSilent) {
				// In silent mode with exactly one match, it returns the fixed bytes {16, 4}
				// instead of an encoded response. Nothing is signed and the counter is unchanged.
				CustomLog.logClientLib("FIDO", "Multiple Rawkey 가 존재하지 않음. 인증 후 진행 할 것");
				return new byte[]{16, 4};
			}

			// The handle's getEncPrivKey bytes go into the parameter named browserInfo, which is
			// used as the signing key material.
			byte[] rawKey = rawKeys[0].getEncPrivKey();

			resp = createAssertionResponse(signCmd, m_instance, authenticator, rawKeys[0], rawKey);
		} else if (rawKeys.length >= 2) {
			// 7-2. 조건에 부합하는 Raw Key Handle들이 여럿인 경우, resp 객체에 userNameKeyHandle들을 설정
			UserNameKeyHandle[] unameKhs = uNameKhs.getUserNameKeyHandles();
			// With several matches, the response carries only the user name and key handle pairs
			// with status 0. No assertion is made and no counter changes.
			resp.setStatusCode((short) 0);
			resp.setUserNameKeyHandles(unameKhs);
		}

		// 8. 응답 메시지 인코딩
		try{
			// resp may already carry status 1 from createAssertionResponse. It is encoded either
			// way.
			respBytes = resp.encode();
		}catch(AuthException e){
			respBytes = getErrorTLV((short) 1);
			CustomLog.v("FIDO", "Auth_Sign 응답 메시지(Auth_Sign_Response TLV 생성에 실패함): "+ByteHelper.byteArrayToHexString(respBytes));
			return respBytes;
		}
		
		if (resp.getStatusCode() == 0) {
			CustomLog.logClientLib("FIDO", "Auth_Sign 응답 메시지(성공): "+ByteHelper.byteArrayToHexString(respBytes));
			CustomLog.logClientLib("FIDO", "AuthnrSignResp:"+ Base64URLHelper.encodeToString2(respBytes));
			CustomLog.logClientLib("FIDO", "");
		}else {
			CustomLog.logClientLib("FIDO", "Auth_Sign 응답 메시지(실패): "+ByteHelper.byteArrayToHexString(respBytes));
		}
		// On success the Base64URL form is logged twice, once in the branch above and once here.
		CustomLog.logClientLib("FIDO", "AuthnrSignResp:"+ Base64URLHelper.encodeToString2(respBytes));
		return respBytes;
	}

	/**
	 * 선택된 Raw Key Handle로 Assertion을 생성하여 응답 객체에 설정한다.
	 * 1. 클라이언트 DB에서 Key ID로 KeyInfo를 읽어 옴 (없으면 에러코드 설정)
	 * 2. Assertion을 구성하고 서명을 생성
	 * 3. 증가된 서명 카운터 값을 클라이언트 DB에 저장
	 */
	private static SignCmdResp createAssertionResponse(SignCmd signCmd, AuthDBHelper m_instance,
											 Authenticator authenticator, RawKeyHandle rawKeyHandle, byte[] browserInfo)
	{
		// 1. 클라이언트 DB에서 rawKeyHandle의 Key ID로 Key Info를 읽어 옴
		SignCmdResp resp = new SignCmdResp();

		// KeyInfo is looked up by both AAID and key ID. A handle with no stored KeyInfo yields
		// status 1.
		KeyInfo keyInfo = m_instance.getKeyInfo(authenticator.getAAID(), rawKeyHandle.getKeyId());		
		if (keyInfo == null) {
			CustomLog.e("FIDO", "KeyInfo가 조회되지 않음");
			resp.setStatusCode((short) 1);
			return resp;
		}

		AuthAssertion aa = new AuthAssertion();
		aa.setAAID(authenticator.getAAID());
		aa.setAuthenticatorVersion(authenticator.getAuthenticatorVersion());
		
		// 2. 트랜잭션 콘텐츠 유무에 따라 AuthenticationMode 설정
		if (signCmd.getTransactionContent() == null) {
			aa.setAuthenticationMode(Tags.Value_User_Explicitly_Verified);
			aa.setTrContentHash(null);
		} else {
			aa.setAuthenticationMode(Tags.Value_User_Explicitly_Confirm_Tranaction_Content);
			try
			{
				// The hash is written to the shared static field as well as to the assertion.
				byte[] trContentHash = CryptoHelper.hashWithSHA256(signCmd.getTransactionContent());
				m_tRContentHash = trContentHash;
				aa.setTrContentHash(trContentHash);
			}catch(AuthException e)
			{
				CustomLog.e("FIDO", "트랜잭션 해시에 실패함");
				resp.setStatusCode((short) 1);
				return resp;
			}
		}

		// 3. Signature Algorithm And Encoding의 값을 가져와 설정
		aa.setSignatureAlgAndEncoding(authenticator.getAuthenticationAlg());

		// 4. 20바이트 Random 값을 생성하여 설정
		byte[] nonce = new byte[20];
		try
		{
			// The nonce is 20 random bytes. If generation fails, the assertion is abandoned with
			// status 1.
			CryptoHelper.generateRandom(nonce);
		}catch(AuthException e)
		{
			CustomLog.e("FIDO", "Nonce 생성에 실패함");
			resp.setStatusCode((short) 1);
			return resp;
		}

		aa.setAuthnrNonce(nonce);
		
		// 5. 명렁어에서 얻어온 Final Challenge 설정
		aa.setFinalChallenge(signCmd.getFinalChallenge());
		
		// 6. Key ID 설정
		aa.setKeyId(rawKeyHandle.getKeyId());
		
		// 7. Counter 설정
		aa.setSignCounter(keyInfo.getSignCounter() + 1);

		// 8. Signature 생성후 설정
		byte[] signature = null;
		try
		{
			// The signed data must be encoded after every field above is set and before the
			// signature is attached.
			byte[] toBeSigned = aa.encode_SignedData();

			// This fills the static field only while it is still null, so a hash from an earlier
			// call is kept.
			if (m_tRContentHash == null)
				m_tRContentHash = toBeSigned;

			short authenticationAlg = authenticator.getAuthenticationAlg();

			signature = CryptoHelper.sign(CryptoHelper.getPrivateKeyfromBytes(browserInfo, authenticationAlg), toBeSigned, authenticationAlg);
		}catch(Exception e){
			CustomLog.e("FIDO", "서명 생성에 실패함");
			resp.setStatusCode((short) 1);
			return resp;
		}

		aa.setSignature(signature);
		// Status is set to 0 before the counter is saved, and a failed save below changes it
		// afterwards.
		resp.setStatusCode((short) 0);
		resp.setAuthAssertion(aa);

		// 9. 서명 카운터를 증가시켜 클라이언트 DB에 저장
		keyInfo.setSignCounter(keyInfo.getSignCounter() + 1);
		// The saved counter matches the signed one. For example, stored 5 gives an assertion with
		// 6, and then 6 is saved. If the save fails, status becomes 1 but the assertion stays
		// attached.
		if (!m_instance.updateKeyInfo(keyInfo)) {
			CustomLog.e("FIDO", "서명 카운터 정보를 DB에 갱신하는데 실패함 : " + keyInfo.toString());
			resp.setStatusCode((short) 1);
		}
		return resp;
	}
	
	/**
	 * This writes the encoded assertion to fname.bin and its Base64URL text to fname.txt. If
	 * encoding fails, null is passed on.
	 */
	private static void debugWriteAssertion(AuthAssertion aa, String fname) {
		byte[] assertion = null;
		try {
			assertion = aa.encode();
		} catch (AuthException e) {
			e.printStackTrace();
		}
		
		AndroidFileHelper.outputSDFile(assertion, fname+".bin");
		String signStr64url = Base64URLHelper.encodeToString(assertion);
		AndroidFileHelper.writeSDFile(signStr64url, fname+".txt", "UTF-8");
	}
	
	/**
	 * Raw Key Handle들의 정보를 WrapKey를 통해 복원하고, 
	 * 조건(KHAccessToken과 BioKey(denyKey))에 부합한 Raw Key Handle들을 추리고
	 * 추린 key handle들의 정보를 user 이름별로 userNameKeyHandle의 배열로 설정한다.
	 *
	 * @param wrapKey Wrap Key
	 * @param keyHandles authenticator가 발급한 Raw Key Handle 바이트 배열
	 * @param KHAccessToken 조건으로 비교할 KH Access Token
	 * @param denyKey 일치해야 하는 BioKey (null이면, 모든 BioKey 통과)
	 * @return 조건에 부합하는 Raw Key Handle과 user 이름별 Raw Key Handle을 배열로 보유, 복원 실패 시 null
	 */
	private Handles filterKeyHandle(byte[] wrapKey, byte[][] keyHandles, byte[] KHAccessToken, 
									byte[] denyKey) 
	{

		// A null keyHandles array throws NullPointerException here.
		int keyCnt = keyHandles.length;
		
		ArrayList<RawKeyHandle> rawKHs = new ArrayList<RawKeyHandle>();
		ArrayList<UserNameKeyHandle> unameKHs = new ArrayList<UserNameKeyHandle>();;
		int arrayCnt = 0;
		// 1. 각각의 Raw Key Handle 복호화

		for(int i=0; i<keyCnt; i++)
		{
			try {
				RawKeyHandle rawKH = RawKeyHandle.restoreRawKeyHandle(wrapKey, keyHandles[i]);
				// 2. KHAccessToken이 일치하고, denyKey가 있을 경우 BioKey가 denyKey와 같을 것을 조건으로 filtering
				if (Arrays.equals(rawKH.getKHAccessToken(), KHAccessToken) &&
						(denyKey == null || Arrays.equals(rawKH.getBioKey(), denyKey))) {
					// The two lists grow in step, so index i in both refers to the same handle.
					// The user name entry keeps the original wrapped bytes, not the restored
					// handle.
					rawKHs.add(rawKH);
					unameKHs.add(new UserNameKeyHandle(rawKH.getUserName(), keyHandles[i]));
					arrayCnt++;
				}
			} catch (AuthException e) {
				return null;
			}
		}
		
		// arrayCnt equals the size of both lists, so the arrays are filled exactly.
		RawKeyHandle[] filteredRawKHs = new RawKeyHandle[arrayCnt];
		rawKHs.toArray(filteredRawKHs);
		UserNameKeyHandle[] filteredUnameKHs = new UserNameKeyHandle[arrayCnt];
		unameKHs.toArray(filteredUnameKHs);
		
		Handles handles = new Handles();
		handles.setRawKeyHandles(filteredRawKHs);
		handles.setUserNameKeyHandles(filteredUnameKHs);

		return handles;
	}
	/**
	 * 명렁어를 처리할 때 에러가 발생한 경우 statusCode만 설정해서 응답 메시지 생성
	 */
	private static byte[] getErrorTLV(short statusCode) {
		// Only the status code is set. An encoding failure is swallowed and null is returned.
		SignCmdResp resp = new SignCmdResp();
		resp.setStatusCode(statusCode);
		
		byte[] respBytes = null;
		try{
		    respBytes = resp.encode();
		}catch(AuthException e){
		}
		
		return respBytes;
	}


	/**
	 * Authenticator가 발급한 Raw Key Handle들을 username을 기준으로 복호화한 객체다.
	 */
	public class Handles
	{
		private RawKeyHandle[] rawKeyHandles;
		private UserNameKeyHandle[] userNameKeyHandles;
		
		/**
		 * Handles is a non-static inner class, so it is created only from Auth_Sign instance code
		 * such as filterKeyHandle.
		 */
		private Handles() {}
		
		public RawKeyHandle[] getRawKeyHandles() {
			return rawKeyHandles;
		}
		
		public UserNameKeyHandle[] getUserNameKeyHandles() {
			return userNameKeyHandles;
		}

		public void setRawKeyHandles(RawKeyHandle[] rawKeyHandles) {
			this.rawKeyHandles = rawKeyHandles;
		}

		public void setUserNameKeyHandles(UserNameKeyHandle[] userNameKeyHandles) {
			this.userNameKeyHandles = userNameKeyHandles;
		}

		@Override
		public String toString() {
			return "UnameKeyHandles [rawKeyHandles=" + Arrays.toString(rawKeyHandles) + ", userNameKeyHandles="
					+ Arrays.toString(userNameKeyHandles) + "]";
		}
	}
}
