package com.alnolia.anyauth.android.ui.modules.verify.pattern;

import rx.RxSchedulers;

import lifecycle.MutableLiveData;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;

import app.auth.AuthType;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

import pattern.PatternStep;

import app.ui.compose.ComposeUiUtils;

/**
 * Each ...Ref field points to the same LiveData instance as its partner; it is not a copy.
 */
public class LockPatternViewModel extends EvleRixViewModel {
    public final int maxRetries;

    /**
     * Kept in step with stepLive: 1 while entering the first registration pattern, 3 while
     * authenticating.
     */
    public int step = 1;
    public final MutableLiveData<PatternStep> stepLive = new MutableLiveData<>();
    public final MutableLiveData<PatternStep> stepLiveRef = stepLive;
    public byte[] patternData = null;

    public final MutableLiveData<Boolean> resetLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resetLiveRef = resetLive;

    public final MutableLiveData<String> userIdLive = new MutableLiveData<>();
    public final MutableLiveData<String> userIdLiveRef = userIdLive;
    public final MutableLiveData<String> serviceNameLive = new MutableLiveData<>();
    public final MutableLiveData<String> serviceNameLiveRef = serviceNameLive;
    public final MutableLiveData<Boolean> statusLive = new MutableLiveData<>();

    public final MutableLiveData<Integer> attemptsLive = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> attemptsLiveRef = attemptsLive;

    // The same members under the names the pattern screens use.
    public final MutableLiveData<PatternStep> stateLive = stepLive;
    public final MutableLiveData<Integer> failureLiveData = attemptsLive;

    public final byte[] getPendingPattern() {
        return patternData;
    }

    public final void setPendingPattern(byte[] pattern) {
        patternData = pattern;
    }

    public final void selectAuthType(AuthType authType) {
        onAuthTypeSelected(authType);
    }

    public LockPatternViewModel(AuthContract authDatasource, RxSchedulers rxSchedulers) {
        super(authDatasource, rxSchedulers);

        // Read once at construction, so later repository changes are not seen by this instance.
        maxRetries = repository.getMaxRetries();

        statusLive.j(repository.isPinVisible());
    }

    public final void setupScreen(boolean authenticating, AuthMessagingData data, boolean resetting) {
        // With null data, as in create mode, the user id and service name stay unset.
        if (data != null) {
            userIdLive.j(data.getUserId());
            serviceNameLive.j(ComposeUiUtils.localizedPart(data.getServiceName()));
        }
        resetLive.j(resetting);
        if (authenticating) {
            step = 3;
            stepLive.j(PatternStep.AUTHENTICATING);
        }
        else {
            step = 1;
            stepLive.j(PatternStep.REG_INPUT_FIRST);
        }
    }

    public final void onAuthTypeSelected(AuthType authType) {
        // Biometric finishes with code 2. Every other type, including null, finishes with 3.
        if (authType == AuthType.AUTH_TYPE_BIOMETRIC) {
            ((LockPatternActivity) hostRef.get()).finishWithResult(2);
        }
        else {
            ((LockPatternActivity) hostRef.get()).finishWithResult(3);
        }
    }
}
