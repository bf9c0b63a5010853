package com.alnolia.anyauth.android.ui.modules.otp.info;

import savedstate.SavedState;

import androidx.lifecycle.d0_2;

import app.auth2.AuthContract;
import app.ui.compose.ComposeUiUtils;

import evlerix.EvleRixViewModel;

import accounts.OtpAccount;

// OTP 관련 정보 저장
public class OTPInfoViewModel extends EvleRixViewModel {

    // 계정명
    public final d0_2 nameLiveData = new d0_2();
    public final d0_2 nameObserved = nameLiveData;

    // 시크릿 키
    public final d0_2 secretLiveData = new d0_2();
    public final d0_2 secretObserved = secretLiveData;

    // 상세 정보
    public final d0_2 detailsLiveData = new d0_2();
    public final d0_2 detailsObserved = detailsLiveData;

    // OTP 조회 키
    public String otpKey;
    // OTP 발급자
    public String issuer;

    public OTPInfoViewModel(AuthContract repository, SavedState ssh) {
        super(repository, ssh);
    }

    // 전달받은 키로 OTP 정보를 불러와 UI와 바로 연결한다
    public final void loadOtpInfo(final String key) {
        try {
            // Stored before the lookup, so it keeps the requested key even when the lookup fails.
            this.otpKey = key;

            OtpAccount otpAccount = repository.findByInfoKey(key);
            // When nothing is found or the lookup throws, the same dialog is shown, and issuer and
            // the live values keep their previous contents. This requires an attached
            // OTPInfoActivity host.
            if (otpAccount != null) {
                this.issuer = otpAccount.getIssuer();
                nameLiveData.j(ComposeUiUtils.localizedPart(otpAccount.getName()));
                secretLiveData.j(otpAccount.getSecret());
                detailsLiveData.j(otpAccount.getDetails());
            } else {
                // KEY에 해당하는 아이템이 없는 경우
                ((OTPInfoActivity) hostRef.get()).showUserNotFoundDialog();
            }
        } catch (Exception e) {
            // 조회 중 예외가 나도 동일하게 처리
            ((OTPInfoActivity) hostRef.get()).showUserNotFoundDialog();
        }
    }

    // The same under the names the account screen's buttons use: the account's customer code (its issuer), and
    // the key it was opened with, which the push settings are opened with too.
    public final String getCustomerCode() {
        return issuer;
    }

    public final String getCustomerInfo() {
        return otpKey;
    }
}
