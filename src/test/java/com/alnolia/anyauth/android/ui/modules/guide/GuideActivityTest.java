/*
 * Checks that the guide's start click both marks the device enrolled in the repository and starts
 * the company-code screen. The keystore provider is installed first, as in the other screen tests.
 */
package com.alnolia.anyauth.android.ui.modules.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import keystore.AndroidKeyStoreProvider;

/** The guide's start button marks the guide shown and opens the company-code screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void startGoesToCustomerCode() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The click is sent straight to viewModel6, with no button tap.
        activity.viewModel6.onStartClick();
        // Runs the work the click posted to the main looper before anything is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.viewModel6.repository.isEnrolled());
        assertEquals(CustomerCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
