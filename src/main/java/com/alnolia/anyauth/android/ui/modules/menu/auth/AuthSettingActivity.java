/*
 * Authentication settings screen built like the other module screens: an injector passed to k, a
 * lazily created component manager, and a view model created in getViewModel that onCreate gives
 * this activity as host. Its extra step is in onActivityResult, where one successful result
 * switches the stored authentication type to biometric.
 */
package com.alnolia.anyauth.android.ui.modules.menu.auth;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import app.bridge.DelegateBridge;

import com.alnolia.anyauth.android.ui.base.BaseActivity;

import he.b_2;

import authsetting.AuthSettingEntryPoint;

import app.auth.AuthType;

import evlerix.EvleRixViewModel;

import uf.a_2;

public class AuthSettingActivity extends BaseActivity implements AuthSettingEntryPoint, b_2 {
    public boolean injected = false;
    public volatile fe.b_2 componentManager;
    public final Object componentManagerLock = new Object();

    // 컴포넌트 매니저는 처음 요청될 때 한 번만 생성한다
    @Override
    public final Object c() {
        // The volatile field plus a second null check inside the lock means at most one manager is
        // created per activity, even if c() is first called from two threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    public AuthSettingActivity() {
        k(new ActivityInjector(this, 10));
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    public AuthSettingViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel.setHost(this);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = (AuthSettingViewModel) new DelegateBridge(this).createViewModel(AuthSettingViewModel.class);
        return viewModel;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 12 with RESULT_OK acts; the repository is updated first and the view
        // model's getAuthType() holder second, so both carry AUTH_TYPE_BIOMETRIC, and any other
        // result changes neither.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // 생체 인증으로 전환
            viewModel.repository.setAuthType(AuthType.AUTH_TYPE_BIOMETRIC);
            viewModel.getAuthType().j(AuthType.AUTH_TYPE_BIOMETRIC);
        }
    }
}
