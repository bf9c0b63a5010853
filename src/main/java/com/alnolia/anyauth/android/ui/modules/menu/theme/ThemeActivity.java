/*
 * Theme screen host: it gives k an ActivityInjector at construction, builds one component manager
 * lazily in c(), creates a ThemeViewModel in getViewModel and hands itself to it in onCreate.
 * ThemeViewModel.setTheme later casts that host back to ThemeActivity to reach viewModel and
 * applySystemBars.
 */
package com.alnolia.anyauth.android.ui.modules.menu.theme;

import app.ui.ActivityInjector;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.x0_2;

import app.bridge.DelegateBridge;

import com.alnolia.anyauth.android.ui.base.BaseActivity;

import he.b_2;

import theme.ThemeActivityHolder;

import evlerix.EvleRixViewModel;

import uf.a_2;

/**
 * 테마 모드 설정 화면.
 */
public class ThemeActivity extends BaseActivity implements ThemeActivityHolder, b_2 {
    public boolean injected = false;
    public volatile fe.b_2 componentManager;
    public final Object componentManagerLock = new Object();

    // 컴포넌트 매니저는 처음 요청될 때 한 번만 생성한다
    @Override
    public final Object c() {
        // Double-checked under componentManagerLock so only one manager is ever assigned; volatile
        // keeps the unlocked read from seeing a half-built one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    public ThemeActivity() {
        k(new ActivityInjector(this, 11));
    }

    @Override
    public final x0_2 d() {
        return a_2.D(this, super.d());
    }

    public ThemeViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // viewModel must already have been assigned by getViewModel here; setTheme uses this host
        // to update the change counter and the system bars.
        viewModel.setHost(this);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        viewModel = (ThemeViewModel) new DelegateBridge(this).createViewModel(ThemeViewModel.class);
        return viewModel;
    }
}
