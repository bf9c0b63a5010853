/*
 * Hosts the PIN check screen. The constructor registers an injector, generatedComponent lazily
 * builds the activity's component holder, and d() wraps the default view-model factory. On
 * creation the activity becomes PinAuthViewModel's host, then copies launch-intent data into the
 * model's LiveData. Push data fills in the user and the service name, and one launch code turns
 * off both the PIN-visible flag and the biometric flag.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pin.auth;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;
import com.alnolia.anyauth.android.ui.base.BaseActivity;

import factory.ViewModelFactories;

import app.ui.compose.ComposeUiUtils;

import pin.PinAuthHost;

import app.bridge.DelegateBridge;

import component.ComponentOwner;
import managers.ActivityComponents;

import evlerix.EvleRixViewModel;

public class PinAuthActivity extends BaseActivity implements PinAuthHost, ComponentOwner {
    /**
     * volatile, so the double-checked locking in generatedComponent hands other threads a fully
     * built object.
     */
    public volatile ActivityComponents componentManager;
    public AuthMessagingData pushData;
    public PinAuthViewModel pinAuthViewModel;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public PinAuthActivity() {
        // Gives the injector this activity and the code 21; PinRegActivity passes 22.
        k(new ActivityInjector(this, 21));
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the holder exists; the inner one, under the lock,
        // stops two threads from both creating it.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponents((Activity) this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory d() {
        // Delegates to ViewModelFactories, passing the superclass factory along with this
        // activity.
        return ViewModelFactories.getActivityFactory(this, super.d());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads pinAuthViewModel, which only getViewModel assigns, so that must have run by this
        // point.
        pinAuthViewModel.setHost(this);

        var intent = getIntent();
        if (intent != null) {
            pushData = (AuthMessagingData) intent.getParcelableExtra("extra_push_data");

            // A missing extra yields -1. Only 13 changes anything, and it overrides the flags the
            // model's constructor set from the repository.
            var action = intent.getIntExtra("bundle_call_dynamiclink", - 1);
            if (action == 13) {
                pinAuthViewModel.pinVisibleLive.j(Boolean.FALSE);
                pinAuthViewModel.biometricEnabledLive.j(Boolean.FALSE);
            }
        }

        // pushData is null when there is no intent or no such extra; the name fields then keep
        // their earlier values.
        if (pushData != null) {
            pinAuthViewModel.userIdLive.j(pushData.getUserId());
            pinAuthViewModel.serviceNameLive.j(ComposeUiUtils.localizedPart(pushData.getServiceName()));
        }
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        return pinAuthViewModel = (PinAuthViewModel) new DelegateBridge(this).createViewModel(PinAuthViewModel.class);
    }
}
