/*
 * Holds the chosen ThemeMode and maps it onto two repository settings: SYSTEM is auto-lock on,
 * DARK is auto-lock off with failure code 3, and LIGHT is auto-lock off with failure code 0. The
 * constructor reads these back, and setTheme writes them and then updates the attached
 * ThemeActivity.
 */
package com.alnolia.anyauth.android.ui.modules.menu.theme;

import savedstate.SavedState;

import androidx.lifecycle.d0_2;

import app.auth2.AuthContract;

import com.alnolia.anyauth.android.AnyAuthApplication;

import theme.ThemeMode;

import evlerix.EvleRixViewModel;

/**
 * 테마 모드 설정 화면 ViewModel.
 */
public class ThemeViewModel extends EvleRixViewModel {

    public final d0_2 themeMode = new d0_2(ThemeMode.LIGHT);

    public ThemeViewModel(AuthContract repository, SavedState ssh) {
        super(repository, ssh);
        // 저장된 설정으로 테마 초기화
        if (this.repository.isAutoLockEnabled()) {
            // Auto-lock is checked first and wins; with it off, failure code 5 gives DARK and
            // failure code 2 gives LIGHT.
            themeMode.j(ThemeMode.SYSTEM);
        } else if (this.repository.getFailureCode() >= 3) {
            themeMode.j(ThemeMode.DARK);
        } else {
            themeMode.j(ThemeMode.LIGHT);
        }
    }

    public final void setTheme(ThemeMode theme) {
        themeMode.j(theme);

        // 선택한 테마를 저장
        ThemeMode val = (ThemeMode) themeMode.d();
        // A null value stores nothing, but the host steps below still run.
        if (val != null) {
            switch (val) {
                case SYSTEM:
                    repository.setAutoLockEnabled(true);
                    break;
                case LIGHT:
                    repository.setAutoLockEnabled(false);
                    repository.setFailureCode(0);
                    break;
                case DARK:
                    repository.setAutoLockEnabled(false);
                    repository.setFailureCode(3);
                    break;
            }
        }

        // 화면이 연결된 경우에만 UI 관련 작업 수행
        if (hostRef.get() != null) {
            // The host must be a ThemeActivity or the cast throws; an unset counter counts as 0,
            // so the first change stores 1.
            ThemeActivity activity = (ThemeActivity) hostRef.get();
            // 테마 변경 횟수 증가
            if (activity.viewModel != null) {
                d0_2 counter = ((AnyAuthApplication) activity.getApplicationContext()).themeChangeCount;
                int current = counter.d() != null ? (Integer) counter.d() : 0;
                counter.k(current + 1);
            }
            activity.applySystemBars();
        }
    }

}
