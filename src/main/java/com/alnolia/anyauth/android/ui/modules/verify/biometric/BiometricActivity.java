/*
 * Shows a system biometric prompt as soon as the activity is created, or a warning dialog when
 * biometrics cannot be used. onCreate chooses the prompt title from whether an auth mode was
 * passed (verification or registration). It also hands any push data's user id and service name to
 * BiometricViewModel. showBiometricPrompt then asks BiometricManager about weak biometrics. It
 * either builds the prompt with authCallback on the main executor, or emits a DialogState through
 * the view model.
 */
package com.alnolia.anyauth.android.ui.modules.verify.biometric;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import app.ui.ActivityInjector;
import app.ui.tasks.UiTaskRunner;

import auth.AuthMode;

import biometrichost.ActivityHolder;
import biometric.BiometricCallback;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;
import com.alnolia.anyauth.android.ui.base.BaseActivity;

import app.ui.compose.ComposeUiUtils;

import he.b_2;

import java.util.concurrent.Executor;

import evlerix.DialogState;
import evlerix.DialogType;
import evlerix.EvleRixViewModel;
import evlerix.RunnableInvoker;

import uf.a_2;

public class BiometricActivity extends BaseActivity implements ActivityHolder, b_2 {
    public volatile fe.b_2 componentManager;
    public BiometricViewModel viewModel;
    public String title;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    /**
     * Null selects the registration title; it stays null when the caller passes no auth mode, as
     * VerifyActivity's enrolment launch on request 3 does.
     */
    public AuthMode authMode = null;
    /**
     * True only when the intent carries "bundle_request_code", which VerifyActivity adds for its
     * caller code 12.
     */
    public boolean hasRequestCode = false;

    /**
     * Created once with this activity and reused by every prompt that showBiometricPrompt builds.
     */
    public final BiometricCallback authCallback = new BiometricCallback(this);

    /** The prompt shown, and whether it passed (the PIN fallback of {@link UiTaskRunner} case 28 reads both). */
    public BiometricPrompt biometricPrompt;
    public boolean isAuthenticated = false;

    public BiometricActivity() {
        k(new ActivityInjector(this, 19));
    }

    @Override
    public final Object c() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = new ViewModelProvider(this).get(BiometricViewModel.class);
        return viewModel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is assigned only in getViewModel, which must already have run, or this line
        // throws NullPointerException.
        viewModel.setHost(this);

        Intent intent = getIntent();
        if(intent != null) {
            AuthMessagingData pushData = intent.getParcelableExtra("extra_push_data");
            hasRequestCode = intent.hasExtra("bundle_request_code");
            authMode = (AuthMode) intent.getSerializableExtra("bundle_auth_mode");
            if(authMode != null) {
                title = getString(com.alnolia.anyauth.android.R.string.auth_title);
            } else {
                title = getString(com.alnolia.anyauth.android.R.string.reg_title);
            }

            // Push data is optional; without it, the view model's user id and service name holders
            // are left as constructed.
            if(pushData != null) {
                BiometricViewModel model = viewModel;
                model.userIdLiveData.j(pushData.getUserId());
                model.serviceNameLiveData.j(ComposeUiUtils.localizedPart(pushData.getServiceName()));
            }
        }

        // Runs even when the intent is null. In that case title is still null, so a usable sensor
        // makes showBiometricPrompt throw IllegalArgumentException.
        showBiometricPrompt();
    }

    public final void showBiometricPrompt() {
        String errorInfo = null;
        BiometricManager biometricManager = BiometricManager.from(this);
        // The codes are BiometricManager's: 0 is BIOMETRIC_SUCCESS, 1 hardware unavailable, 11
        // none enrolled and 12 no hardware. Any other status leaves errorInfo null, so neither a
        // prompt nor a dialog appears.
        switch(biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            case 0:
                String promptTitle = title;
                String negativeText = getString(android.R.string.cancel);
                if(TextUtils.isEmpty(promptTitle)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if(TextUtils.isEmpty(negativeText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                TextUtils.isEmpty(negativeText);
                BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(promptTitle).setNegativeButtonText(negativeText).build();
                Executor executor = ContextCompat.getMainExecutor(this);
                BiometricCallback callback = authCallback;
                if(executor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                if(callback == null) {
                    throw new IllegalArgumentException("AuthenticationCallback must not be null.");
                }
                // The prompt fragment, its view model and the fragment transaction are the library's.
                biometricPrompt = new BiometricPrompt(this, executor, callback);
                biometricPrompt.authenticate(info);
                break;
            case 1:
                errorInfo = getString(com.alnolia.anyauth.android.R.string.biometric_error_hw_unavailable);
                break;
            case 11:
                errorInfo = getString(com.alnolia.anyauth.android.R.string.biometric_error_none_enrolled);
                break;
            case 12:
                errorInfo = getString(com.alnolia.anyauth.android.R.string.biometric_error_no_hardware);
            default:
                break;
        }

        // Each of the three error statuses becomes a WARNING DialogState carrying a
        // RunnableInvoker over UiTaskRunner task 27 with this activity; it is sent through the
        // view model's dialogEvent.
        if(errorInfo != null) {
            viewModel.dialogEvent.k(new DialogState(null, errorInfo, null, DialogType.WARNING,
                    new RunnableInvoker(new UiTaskRunner(27, this), 1), null, "\ud655\uc778", "\ucde8\uc18c"));
        }
    }

    /** Shows the prompt again (the retry button). */
    public final void authenticate() {
        showBiometricPrompt();
    }

    public final BiometricViewModel getAuthViewModel() {
        return viewModel;
    }
}
