/*
 * Holds the live data the biometric screen shows, and turns a chosen auth type into the result
 * code BiometricActivity finishes with.
 */
package com.alnolia.anyauth.android.ui.modules.verify.biometric;

import ah.c_2;

import androidx.lifecycle.d0_2;

import app.auth2.AuthContract;

import app.auth.AuthType;

import evlerix.EvleRixViewModel;

public class BiometricViewModel extends EvleRixViewModel {
    public final d0_2 userIdLiveData;
    /**
     * The Ref fields point to the same objects, not copies.
     */
    public final d0_2 userIdLiveDataRef;
    public final d0_2 serviceNameLiveData;
    public final d0_2 serviceNameLiveDataRef;
    public final d0_2 hasAuthDataLiveData;

    public BiometricViewModel(AuthContract repository, c_2 scheduler) {
        super(repository, scheduler);
        this.userIdLiveData = new d0_2();
        this.userIdLiveDataRef = userIdLiveData;

        this.serviceNameLiveData = new d0_2();
        this.serviceNameLiveDataRef = serviceNameLiveData;

        this.hasAuthDataLiveData = new d0_2();
        // Read once at construction, so a device binding added later is not reflected.
        hasAuthDataLiveData.j(this.repository.getDeviceBinding() != null);
    }

    /**
     * Pattern yields 4, and any other type, null included, yields 3; VerifyActivity maps these to
     * pattern and PIN verification.
     */
    public final void finishWithAuthType(AuthType authType) {
        if(authType == AuthType.AUTH_TYPE_PATTERN) {
            BiometricActivity activity = (BiometricActivity) hostRef.get();
            activity.setResult(4);
            activity.finish();
        } else {
            BiometricActivity activity = (BiometricActivity) hostRef.get();
            activity.setResult(3);
            activity.finish();
        }
    }
}
