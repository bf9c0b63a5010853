/*
 * Logout screen: the constructor hands k an ActivityInjector for this activity, c() builds one
 * component manager per instance on first use, d() passes the base class's d() through a_2.D, and
 * getViewModel creates the LogoutViewModel that onCreate gives this activity as host.
 */
package com.alnolia.anyauth.android.ui.modules.logout;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import app.bridge.DelegateBridge;

import com.alnolia.anyauth.android.ui.base.BaseActivity;

import he.b_2;

import logout.LogoutEntryPoint;

import evlerix.EvleRixViewModel;

import uf.a_2;

public class LogoutActivity extends BaseActivity implements LogoutEntryPoint, b_2 {
    public volatile fe.b_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    // 컴포넌트 매니저는 처음 요청될 때 한 번만 생성한다
    @Override
    public final Object c() {
        // Double-checked locking: the volatile field makes a finished manager visible to the
        // unlocked check, and the second check under the lock stops two racing threads from each
        // building one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    public LogoutActivity() {
        k(new ActivityInjector(this, 8));
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    public LogoutViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only getViewModel assigns viewModel in this class, so it must have run before this line
        // or setHost fails with NullPointerException.
        viewModel.setHost(this);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = (LogoutViewModel) new DelegateBridge(this).createViewModel(LogoutViewModel.class);
        return viewModel;
    }
}
