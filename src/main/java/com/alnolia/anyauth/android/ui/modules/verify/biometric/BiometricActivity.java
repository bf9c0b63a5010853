package com.alnolia.anyauth.android.ui.modules.verify.biometric;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.g0_2;
import androidx.fragment.app.u_2;
import androidx.lifecycle.x0_2;

import app.ui.ActivityInjector;
import app.ui.tasks.UiTaskRunner;

import auth.AuthMode;

import biometrichost.ActivityHolder;
import biometrichost.BiometricCallback;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;
import com.alnolia.anyauth.android.ui.base.BaseActivity;

import app.bridge.c_2;

import format.ServiceNameFormatter;

import he.b_2;

import java.util.concurrent.Executor;

import n.o_2;
import n.s_2;
import n.x_2;

import p9.f;

import evlerix.DialogState;
import evlerix.DialogType;
import evlerix.EvleRixViewModel;
import evlerix.RunnableInvoker;

import r9.e_2;

import uf.a_2;

/**
 * Shows the biometric prompt as soon as it is created. If the check fails, a warning dialog is
 * shown instead.
 */
public class BiometricActivity extends BaseActivity implements ActivityHolder, b_2 {
    public volatile fe.b_2 componentManager;
    public BiometricViewModel viewModel;
    public String title;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public AuthMode authMode = null;
    /**
     * Records only whether the extra is present, not its value.
     */
    public boolean hasRequestCode = false;

    public final BiometricCallback authCallback = new BiometricCallback(this);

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
        viewModel = (BiometricViewModel) new c_2(this).u(BiometricViewModel.class);
        return viewModel;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.setHost(this);

        Intent intent = getIntent();
        if(intent != null) {
            AuthMessagingData pushData = intent.getParcelableExtra("extra_push_data");
            hasRequestCode = intent.hasExtra("bundle_request_code");
            authMode = (AuthMode) intent.getSerializableExtra("bundle_auth_mode");
            // With an auth mode the authentication title is used, otherwise the registration
            // title.
            if(authMode != null) {
                title = getString(com.alnolia.anyauth.android.R.string.auth_title);
            } else {
                title = getString(com.alnolia.anyauth.android.R.string.reg_title);
            }

            // Without push data, the user id and service name stay unset.
            if(pushData != null) {
                BiometricViewModel model = viewModel;
                model.userIdLiveData.j(pushData.getUserId());
                model.serviceNameLiveData.j(ServiceNameFormatter.format(pushData.getServiceName()));
            }
        }

        // This also runs when there is no intent. The title is then unset, and the title check
        // below throws.
        showBiometricPrompt();
    }

    public final void showBiometricPrompt() {
        String errorInfo = null;
        a4.p_2 biometricManager = new a4.p_2(new s_2(this, 0));
        // Status 0 shows the prompt. Statuses 1, 11 and 12 choose an error message for the dialog
        // below, and any other status shows nothing.
        switch(biometricManager.r()) {
            case 0:
                String promptTitle = title;
                String negativeText = getString(android.R.string.cancel);
                // These checks throw before anything is shown, so an empty title or cancel text
                // fails here.
                if(TextUtils.isEmpty(promptTitle)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                }
                if(!f.D(0)) {
                    throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                            + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                }
                if(TextUtils.isEmpty(negativeText)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                TextUtils.isEmpty(negativeText);
                e_2 info = new e_2(16, promptTitle, negativeText, false);
                Executor executor = o3.e_2.a(this);
                BiometricCallback callback = authCallback;
                if(executor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                if(callback == null) {
                    throw new IllegalArgumentException("AuthenticationCallback must not be null.");
                }
                u_2 host = (u_2) x.a;
                x_2 promptViewModel = (x_2) new c_2(this).u(x_2.class);
                promptViewModel.b = executor;
                promptViewModel.c = callback;
                g0_2 fragmentManager = host.f;
                // Here the prompt is only logged and not shown, and no dialog follows because
                // errorInfo stays null.
                if(fragmentManager == null) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
                } else if(fragmentManager.J()) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
                } else {
                    // An existing prompt fragment is found by its tag and reused, so repeated
                    // calls add no second one.
                    n.p_2 promptFragment = (n.p_2) fragmentManager.A("androidx.biometric.BiometricFragment");
                    if(promptFragment == null) {
                        promptFragment = new n.p_2();
                        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.e(0, promptFragment, "androidx.biometric.BiometricFragment");
                        transaction.d(true);
                        fragmentManager.x(true);
                        fragmentManager.B();
                    }
                    FragmentActivity activity = promptFragment.i();
                    if(activity == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                    } else {
                        x_2 fragmentViewModel = promptFragment.h0;
                        fragmentViewModel.d = info;
                        fragmentViewModel.e = null;
                        if(promptFragment.M()) {
                            promptFragment.h0.i = promptFragment.n(com.alnolia.anyauth.android.R.string.confirm_device_credential_password);
                        } else {
                            promptFragment.h0.i = null;
                        }
                        if(promptFragment.M() && new a4.p_2(new s_2(activity, 0)).r() != 0) {
                            promptFragment.h0.l = true;
                            promptFragment.O();
                        } else if(promptFragment.h0.n) {
                            promptFragment.g0.postDelayed(new o_2(promptFragment), 600L);
                        } else {
                            promptFragment.T();
                        }
                    }
                }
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

        // Only error statuses set errorInfo, so the warning dialog appears only for them.
        if(errorInfo != null) {
            viewModel.dialogEvent.k(new DialogState(null, errorInfo, null, DialogType.WARNING,
                    new RunnableInvoker(new UiTaskRunner(27, this), 1), null, "\ud655\uc778", "\ucde8\uc18c"));
        }
    }
}
