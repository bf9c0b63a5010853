/*
 * Turns OtpAccount lists into OtpUiState rows for the OTP screen and saves the order the user
 * drags them into. buildOtpItems caches each issuer's logo bitmap, generates the code using the
 * repository's last-update time, and works out the seconds left in the current period. The host
 * supplies the account list through setOtpLiveData; until it does, saveOrder does nothing and
 * customerInfoOf returns null.
 */
package com.alnolia.anyauth.android.ui.modules.otp;

import savedstate.SavedState;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.os.d_2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.auth2.AuthContract;
import app.ui.common.CommonHelper;
import app.ui.compose.ComposeUiUtils;

import com.alnolia.otp.Otp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.otp.OtpUiState;

import evlerix.EvleRixViewModel;

import accounts.OtpAccount;

public class OTPViewModel extends EvleRixViewModel {


    public final MediatorLiveData<ArrayList<OtpUiState>> otpListLiveData;
    /**
     * Same object as otpListLiveData, assigned in the constructor, so observers of either see the
     * same values.
     */
    public final MediatorLiveData<ArrayList<OtpUiState>> otpListObserved;

    public LiveData activeOtpLiveData;
    /**
     * Bound to the main looper, so anything posted to it runs on the main thread.
     */
    public final Handler refreshHandler =
            new Handler(Looper.getMainLooper());
    public boolean refreshRunning = false;
    public int refreshCount = 0;
    public d_2 imageLoader;
    // key: issuer 문자열 → 로고 Bitmap 캐시
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public OTPViewModel(AuthContract repository, SavedState ssh) {
        super(repository, ssh);

        final MediatorLiveData<ArrayList<OtpUiState>> otpData = new MediatorLiveData<>();
        otpListLiveData = otpData;
        otpListObserved = otpListLiveData;
    }

    @Override
    public final boolean isMenuViewModel() { return true; }

    // OtpAccount → OTPItem 변환 후 argList에 추가
    public final ArrayList<OtpUiState> buildOtpItems(
            List<OtpAccount> otpData) {

        // Read once here and passed to generateOtp; the same value is read again below for the
        // countdown.
        long serverTime = repository.getLastUpdateTime();
        ArrayList<OtpUiState> argList = new ArrayList<>();

        for (OtpAccount origin : otpData) {
            // issuer 이름의 로고 파일을 캐시 또는 파일에서 가져온다
            String logoIssuer = origin.getIssuer();
            // Logos are cached by issuer, so accounts sharing an issuer share one bitmap; a load
            // that yields null is not cached and is tried again on every build.
            Bitmap logo = bitmapCache.get(logoIssuer);
            if (logo == null) {
                // The path is the repository's challenge value, a slash, the issuer and .png, e.g.
                // issuer X gives <challenge>/X.png.
                String cached = repository.getChallenge()
                        + "/" + logoIssuer + ".png";
                if (androidx.appcompat.app.a_2.I(cached)) {
                    logo = androidx.appcompat.app.a_2.C(cached);
                    if (logo != null) bitmapCache.put(logoIssuer, logo);
                }
            }

            String localizedAccount = ComposeUiUtils.localizedPart(
                    origin.getName());

            String secret = origin.getSecret();
            // 시간 보정값을 넣어 OTP 코드를 생성한다
            String code = Otp.generateOtp(
                    CommonHelper.hexToBytes(origin.getKeyHex()),
                    origin.getDigits(),
                    origin.getPeriodType(),
                    serverTime,
                    origin.getAlgorithm()
            );

            int window = origin.getPeriodType();

            int periodSec;
            // Period type 0 means 60 seconds, 1 means 30 and 2 means 15; any other value falls
            // back to 60.
            switch (window) {
                case 0:
                    periodSec = 60;
                    break;
                case 1:
                    periodSec = 30;
                    break;
                case 2:
                    periodSec = 15;
                    break;
                default:
                    periodSec = 60;
            }

            long svrTime = repository.getLastUpdateTime();

            // 현재 시스템 시간 기준의 Calendar 계산
            Calendar cal = Calendar.getInstance();
            // The repository value is added to the device clock in milliseconds, so it shifts the
            // second used for the countdown.
            cal.setTimeInMillis(System.currentTimeMillis() + svrTime);

            // 현재 분에서의 초 단위 계산
            int currentSec = cal.get(Calendar.SECOND);
            // Seconds left in the current period, from 1 to periodSec: with a 30-second period and
            // the clock at second 47, 47 % 30 = 17 and 30 - 17 = 13; at second 0 or 30 it is the
            // full 30.
            int remain = periodSec - (currentSec % periodSec);

            // 갱신주기를 표시하기 위해 progress의 기준값을 셋팅한다
            int windowBase;
            // windowBase always equals periodSec for the same period type.
            switch (origin.getPeriodType()) {
                case 0:
                    windowBase = 60;
                    break;
                case 1:
                    windowBase = 30;
                    break;
                case 2:
                    windowBase = 15;
                    break;
                default:
                    windowBase = 60;
            }

            OtpUiState item = new OtpUiState(
                    logoIssuer,
                    localizedAccount,
                    secret,
                    code,
                    remain,
                    windowBase,
                    logo
            );

            argList.add(item);
        }
        return argList;
    }

    // 드래그로 바꾼 순서를 저장한다: each shown item's account (its company code and serial), in the new order,
    // gets its index as its position; the list is read in that order from then on.
    public final void saveOrder(List<OtpUiState> items) {
        // Without a loaded account list there is nothing to match items against, so no order is
        // saved.
        if (activeOtpLiveData == null || activeOtpLiveData.getValue() == null) {
            return;
        }
        ArrayList<String> infos = new ArrayList<>();
        for (OtpUiState item : items) {
            String info = customerInfoOf(item);
            // Items whose account is no longer in the list are dropped, so the list passed on can
            // be shorter than items; an empty items list passes an empty list.
            if (info != null) {
                infos.add(info);
            }
        }
        repository.touchCustomerInfos(infos);
    }

    // The key a shown item's account is stored under (its customerInfo), found by company code and serial; null once it is gone.
    public final String customerInfoOf(OtpUiState item) {
        // Linear scan on each call, so saveOrder costs items times accounts comparisons; the first
        // account matching both issuer and secret wins, and a null customer code on the item
        // throws NullPointerException.
        List<OtpAccount> accounts = activeOtpLiveData != null ? (List<OtpAccount>) activeOtpLiveData.getValue() : null;
        if (accounts != null) {
            for (OtpAccount account : accounts) {
                if (item.getCustomerCode().equals(account.getIssuer()) && item.getUserId().equals(account.getSecret())) {
                    return account.getCustomerInfo();
                }
            }
        }
        return null;
    }

    // The members under the names the OTP screen's activity uses.
    public final LiveData getOtpLiveData() {
        return activeOtpLiveData;
    }

    public final void setOtpLiveData(LiveData source) {
        activeOtpLiveData = source;
    }

    public final MediatorLiveData<ArrayList<OtpUiState>> getOtpList() {
        return otpListLiveData;
    }

    public final Handler getHandler() {
        return refreshHandler;
    }

    /**
     * Returns whatever setRunnable stored, and null until then.
     */
    public final d_2 getRunnable() {
        return imageLoader;
    }

    public final void setRunnable(d_2 runnable) {
        imageLoader = runnable;
    }

    /**
     * Reports refreshRunning, which starts as false.
     */
    public final boolean isObserve() {
        return refreshRunning;
    }
}
