/*
 * Hosts the PIN registration screen with the same injection setup as PinAuthActivity: an injector
 * registered in the constructor, a lazily built component holder and a wrapped view-model factory.
 * onCreate makes the activity PinRegViewModel's host and tells the model whether the launch intent
 * marks a reset.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pin.reg;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alnolia.anyauth.android.ui.base.BaseActivity;

import app.bridge.DelegateBridge;

import factory.ViewModelFactories;

import component.ComponentOwner;
import managers.ActivityComponents;

import pinreg.PinRegHost;

import evlerix.EvleRixViewModel;

public class PinRegActivity extends BaseActivity implements PinRegHost, ComponentOwner {
    /**
     * volatile, so the double-checked locking in generatedComponent hands other threads a fully
     * built object.
     */
    public volatile ActivityComponents componentManager;
    public PinRegViewModel pinRegViewModel;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public PinRegActivity() {
        // Registered in the constructor, before onCreate, with the code 22.
        k(new ActivityInjector(this, 22));
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once the holder exists; the inner one stops a second
        // thread from building another.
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
        // Reads pinRegViewModel, which only getViewModel assigns, so that must have run by now.
        pinRegViewModel.setHost(this);

        // Only the extra's presence counts, so an extra holding false still reads as resetting.
        // getIntent() is used without a null check here.
        var recreating = getIntent().hasExtra("bundle_auth_resetting");
        pinRegViewModel.resettingLive.j(recreating);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        return pinRegViewModel = (PinRegViewModel) new DelegateBridge(this).createViewModel(PinRegViewModel.class);
    }
}
