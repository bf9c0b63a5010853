package com.alnolia.fidocombo.authenticator.auth.api;

import android.content.Context;

import com.alnolia.fidocombo.authenticator.common.auth.db.AuthConfig;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

/**
 * 안드로이드 dependency 있음
 */
public class Auth_TokenUpdater {
    private static final String TAG = Auth_TokenUpdater.class.getSimpleName();

    /**
     * 주어진 사용자 검증 토큰과 현재 시간을 DB에 저장한다.
     *
     * @param ctx 안드로이드 context
     * @param tokenVal 저장할 사용자 검증 토큰 값
     * @return 저장된 토큰 값, 실패 시 null
     */
    public static byte[] update(Context ctx, byte[] tokenVal) {

        // 1. 클라이언트 DB에서 authConfig 객체를 읽어 옴
        AuthDBHelper m_instance = AuthDBHelper.getInstance(ctx);
        // The read and the update share one DB transaction. Every return path calls
        // endTransaction, and setTransactionSuccessful is reached only after the update succeeds.
        m_instance.beginTransaction();
        AuthConfig authConfig = m_instance.getAuthConfig();
        if (authConfig == null) {
            CustomLog.e("FIDO", "authConfig가 null임");
            m_instance.endTransaction();
            return null;
        }

        // 2. 토큰 생성시간
        long tokenCreationTime = System.currentTimeMillis();

        // 3. authConfig 객체에 토큰값 및 토큰 생성시간 업데이트
        authConfig.setTokenCreationTime(tokenCreationTime);
        // tokenVal is stored as given, with no null or length check.
        authConfig.setTokenValue(tokenVal);

        // 4. 클라이언트 DB에 토큰값 및 토큰 생성시간 업데이트
        if (!m_instance.updateAuthConfig(authConfig)) {
            CustomLog.e("FIDO", "생성된 사용자 검증 토큰을 DB에 저장하는데 실패함");
            m_instance.endTransaction();
            return null;
        }
        m_instance.setTransactionSuccessful();
        m_instance.endTransaction();

        // This returns the caller's own array, not a copy.
        return tokenVal;
    }

}
