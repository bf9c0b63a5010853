/*
 * Menu screen set up like the other module screens: an ActivityInjector passed to k at
 * construction, a lazily built component manager behind c(), and a MenuViewModel from getViewModel
 * that onCreate gives this activity as host. onActivityResult forwards one specific successful
 * result to the auth settings screen.
 */
package com.alnolia.anyauth.android.ui.modules.menu;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import app.bridge.DelegateBridge;

import app.menu.ActivityHolder;

import com.alnolia.anyauth.android.ui.base.BaseActivity;
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingActivity;

import he.b_2;

import evlerix.EvleRixViewModel;

import uf.a_2;

public class MenuActivity extends BaseActivity implements ActivityHolder, b_2 {
    public boolean injected = false;
    public volatile fe.b_2 componentManager;
    public final Object componentManagerLock = new Object();

    // 컴포넌트 매니저는 처음 요청될 때 한 번만 생성한다
    @Override
    public final Object c() {
        // Checked once without the lock and again inside it, so the first caller builds the
        // manager and every later caller, on any thread, reuses the one in the volatile field.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    public MenuActivity() {
        k(new ActivityInjector(this, 9));
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    public MenuViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel.setHost(this);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = (MenuViewModel) new DelegateBridge(this).createViewModel(MenuViewModel.class);
        return viewModel;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only requestCode 8 with RESULT_OK then opens
        // AuthSettingActivity, and a cancelled result or any other code does nothing further here.
        super.onActivityResult(requestCode, resultCode, data);

        // 요청 코드 8이 성공하면 인증 설정 화면으로 이동
        if (requestCode == 8 && resultCode == RESULT_OK) {
            navigateTo(AuthSettingActivity.class, false);
        }
    }
}
