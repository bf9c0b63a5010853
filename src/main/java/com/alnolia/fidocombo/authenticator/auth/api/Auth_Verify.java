package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthConfig;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

/**
 * 안드로이드 dependency 있음
 */
public class Auth_Verify {
	private static final String TAG = Auth_Verify.class.getSimpleName();

	/**
	 * UserVerficaitionToken의 유효성을 검사한다.
	 * 1. 사용자 검증을 사용하지 않으면(UserVerify가 0), 유효
	 * 2. 클라이언트가 제시한 토큰이 null이면, 에러
	 * 3. 저장된 토큰 값과 클라이언트가 제시한 값이 다르면, 에러
	 * 4. TokenLifeTime이 0이면, 유효
	 * 5. 생성한 이후 경과시간이 TokenLifeTime을 벗어났다면, 에러
	 * 6. 위 모두를 통과했다면, 유효하다고 판정
	 *
	 * @param authConfig authenticator에 대한 설정 객체
	 * @param tokenValue 클라이언트가 제시하여 위조여부를 확인할 토큰 값
	 * @return 토큰이 유효하면 true
	 */
	public static boolean isUVTokenOk(AuthConfig authConfig, byte[] tokenValue) {
		// When UserVerify is 0, every other check is skipped, even for a null token.
		if(authConfig.getUserVerify() == 0)
			return true;
		if (tokenValue == null)
			return false;
		// Arrays.equals also returns false when only the stored token is null.
		if (!Arrays.equals(authConfig.getTokenValue(), tokenValue))
			return false;
		if (authConfig.getTokenLifeTime() == 0)
			return true;

		// TokenLifeTime is in seconds and is converted to milliseconds here. For example, 300
		// becomes 300000, so a token created at T stays valid through T+300000.
		long duration = authConfig.getTokenLifeTime()*1000;

		// 5. 생성한 이후 경과시간이 TokenLiftTime을 벗어 났다면 유효하지 않음판정
		if( System.currentTimeMillis() > authConfig.getTokenCreationTime() + duration )
			return false;

		return true;
	}

	/**
	 * TokenLifeTime이 0이면, 매번 사용자 검증이 필요한 것으로 판정한다.
	 *
	 * @param ctx 안드로이드 context
	 * @return 매번 사용자 검증이 필요하면 true
	 */
	public boolean isAlwaysUserVerificationNeeded(Context ctx) {
		AuthDBHelper m_instance = AuthDBHelper.getInstance(ctx);
		AuthConfig authConfig = m_instance.getAuthConfig();		
		// As in verifyToken, a missing config is checked before it is used.
		if (authConfig == null) {
			CustomLog.e("FIDO", "authConfig를 조회하지 못 함");
			return true;
		}
		if (authConfig.getTokenLifeTime() == 0)
			return true;
		
		return false;
	}
	
	/**
	 * 지문인식이 없을 때 토큰만으로 사용자 검증을 수행하기 위한 함수이다.
	 * 1. 클라이언트 DB에서 authConfig 객체를 읽어 옴
	 * 2. 토큰 유효성 검사과정을 수행하고 결과 리턴
	 *
	 * @param ctx 안드로이드 context
	 * @param tokenVal 사용자 검증 토큰 값
	 * @return 토큰이 유효하면 true
	 */
	public boolean verifyToken(Context ctx, byte[] tokenVal) {
		AuthDBHelper m_instance = AuthDBHelper.getInstance(ctx);
		AuthConfig authConfig = m_instance.getAuthConfig();
		if (authConfig == null) {
			CustomLog.e("FIDO", "authConfig를 조회하지 못 함");
			return false;
		}
		
		return isUVTokenOk(authConfig, tokenVal);
	}
	
	/**
	 * 지문인식이 없을 때 패스코드를 입력하고 사용자 검증을 수행하기 위한 함수이다.
	 *
	 * 1. 클라이언트 DB에서 authConfig 객체를 읽어 옴
	 * 2. if (인자로 넘어온 패스코드와 authConfig에서 꺼낸 패스코드가 다르다면)
	 *      null 반환
	 * 3. 사용자 검증 토큰 생성
	 * 4. authConfig 객체에 토큰값 및 토큰 생성시간 업데이트
	 * 5. 클라이언트 DB에 토큰값 및 토큰 생성시간 업데이트
	 * 6. 사용자 검증 토큰 리턴
	 *
	 * @param ctx 안드로이드 context
	 * @param passCode 사용자가 입력한 패스 코드
	 * @return 생성된 사용자 검증 토큰, 실패 시 null
	 */
	public byte[] verifyUser(Context ctx, byte[] passCode) {
		// 1. 클라이언트 DB에서 authConfig 객체를 읽어 옴
		AuthDBHelper m_instance  = AuthDBHelper.getInstance(ctx);
		AuthConfig authConfig = m_instance.getAuthConfig();
		if (authConfig == null) {
			CustomLog.e("FIDO", "authConfig가 null임");
			return null;
		}
		
		// 2. 패스코드 비교
		if (!Arrays.equals(authConfig.getPassCode(), passCode)) {
			CustomLog.e("FIDO", "명령어 패스코드와 DB 패스코드가 서로 틀림");
			return null;
		}
		
		// 3. 사용자 검증 토큰 생성
		byte[] tokenVal;
		try{
			tokenVal = CryptoHelper.generateUserVerificationToken();
		}catch(AuthException e){
			CustomLog.e("FIDO", "사용자 검증 토큰 생성에 실패함");
			return null;
		}

		long tokenCreationTime = System.currentTimeMillis();
		
		// 4. authConfig 객체에 토큰값 및 토큰 생성시간 업데이트
		authConfig.setTokenCreationTime(tokenCreationTime);
		authConfig.setTokenValue(tokenVal);
		
		// 5. 클라이언트 DB에 토큰값 및 토큰 생성시간 업데이트
		if (!m_instance.updateAuthConfig(authConfig)) {
			CustomLog.e("FIDO", "생성된 사용자 검증 토큰을 DB에 저장하는데 실패함");
			return null;
		}
		
		return tokenVal;
	}
}
