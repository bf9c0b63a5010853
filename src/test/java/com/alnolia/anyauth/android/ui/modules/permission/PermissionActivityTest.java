/*
 * Drives the permission screen through one Robolectric run. It builds the activity and fires the
 * confirm button's action through a FunctionRefAdapter aimed at the view model's
 * requestPermissions. It then reads back the permission request Robolectric recorded, grants it
 * and feeds the grant into onRequestPermissionsResult. Last, it checks that the next started
 * activity is the guide screen, so the grant has to be reported before that check.
 */
package com.alnolia.anyauth.android.ui.modules.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.alnolia.anyauth.android.ui.modules.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.adapters.FunctionRefAdapter;
import constants.PermissionConstants;
import keystore.AndroidKeyStoreProvider;

/** A new install confirms the permission screen, grants the notification permission and goes on to the guide. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Before
    public void setUp() {
        // Runs before each test, so the keystore provider is in place before any activity is
        // built.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void confirmAndGrantGoesToGuide() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The confirm button's action, as the screen runs it.
        new FunctionRefAdapter(0, activity.viewModel, PermissionViewModel.class, "requestPermissions", "requestPermissions()V", 0, 25).invoke();
        // Robolectric records the request instead of showing a system dialog, and returns it with
        // the request code that the result has to echo.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PermissionConstants.REQUIRED_PERMISSIONS, request.requestedPermissions);

        // The user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Passes the same request code and permission list back, with one GRANTED entry, as the
        // system would after the user allows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Runs any work the result posted to the main looper, so the navigation has happened
        // before the assertion.
        ShadowLooper.idleMainLooper();

        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
