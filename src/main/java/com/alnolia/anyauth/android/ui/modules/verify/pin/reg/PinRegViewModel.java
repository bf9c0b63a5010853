package com.alnolia.anyauth.android.ui.modules.verify.pin.reg;

import android.app.Activity;

import app.auth2.AuthContract;

import compose.ComposeAuthViewModel;

import lifecycle.MutableLiveData;

import schedulers.SchedulerProvider;

/**
 * Registers the PIN, or replaces it when the screen was opened to reset it: the PIN is typed twice (input
 * mode 1, then 2 to confirm). Two equal entries store it and finish the screen with RESULT_OK; a different
 * second entry counts an error and starts over. A new registration keeps the PIN with the pending one
 * (stored with the account); a reset stores it at once and seals the secure key again under it.
 */
public class PinRegViewModel extends ComposeAuthViewModel {
    public final MutableLiveData<Boolean> resettingLive = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isResetting = resettingLive;
    public final MutableLiveData<Integer> currentInputMode = new MutableLiveData<>(1);

    private String firstPin = null;

    public PinRegViewModel(AuthContract repository, SchedulerProvider schedulers) {
        super(repository, schedulers);
    }

    @Override
    public final void submitPin(String pin) {
        if (firstPin == null) {
            firstPin = pin;
            currentInputMode.j(2);
            return;
        }
        if (!firstPin.equals(pin)) {
            firstPin = null;
            Integer errors = errorCount.getValue();
            errorCount.publish(errors == null ? 1 : errors + 1);
            currentInputMode.j(1);
            return;
        }
        firstPin = null;
        byte[] pinData = pin.getBytes();
        if (Boolean.TRUE.equals(resettingLive.getValue())) {
            byte[] secureKey = repository.getSecureKey();
            repository.setPinData(pinData);
            if (secureKey != null) {
                repository.setSecureKey(secureKey);
            }
        } else {
            repository.saveKey(pinData);
        }
        // Counts as a verification, so the next launch does not take the install for an unfinished one (Splash).
        repository.incrementAttemptCount();
        Activity activity = (Activity) hostRef.get();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /** Back while confirming: the first entry is typed again. */
    public final void backToFirstEntry() {
        firstPin = null;
        currentInputMode.j(1);
    }
}
