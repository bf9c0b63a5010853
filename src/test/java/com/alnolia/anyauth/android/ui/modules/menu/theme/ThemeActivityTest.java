/*
 * Builds the theme screen and switches it to dark through its view model. It then checks three
 * effects: the stored preference, the application-wide change counter and the status-bar
 * appearance. The looper is idled after setTheme, so work posted by the change has run before
 * anything is read.
 */
package com.alnolia.anyauth.android.ui.modules.menu.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowInsetsController;

import com.alnolia.anyauth.android.AnyAuthApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import keystore.AndroidKeyStoreProvider;
import theme.ThemeMode;

/**
 * Choosing the dark theme stores it (no longer following the system), counts the change the screens' theme
 * observes, and turns the system bars dark.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    private static boolean lightBars(ThemeActivity activity) {
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // Reads only the light-status-bar bit of the appearance mask; the navigation-bar bits play
        // no part.
        return (bars.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }

    @Test
    public void choosingDarkRethemes() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Starts with light bars, so the later false shows the change.
        assertTrue(lightBars(activity));

        activity.viewModel.setTheme(ThemeMode.DARK);
        ShadowLooper.idleMainLooper();

        assertFalse(activity.viewModel.repository.useSystemTheme());
        // 3 is the stored index the DARK choice leaves.
        assertEquals(3, activity.viewModel.repository.getThemeIndex());
        AnyAuthApplication app = (AnyAuthApplication) RuntimeEnvironment.getApplication();
        // Exactly one change is counted, the call above, because Robolectric gives each test a
        // fresh application.
        assertEquals(Integer.valueOf(1), app.themeChangeCount.getValue());
        assertFalse(lightBars(activity));
    }
}
