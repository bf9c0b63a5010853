/*
 * Launches the splash activity under Robolectric in two situations and checks where it leads. With
 * no su file present it starts the permission screen. With an su file placed in a PATH directory
 * it reports root, finishes, starts nothing and shows the rooting toast. Each test advances the
 * main looper by one second after setup, so delayed work the splash posts can run before the
 * checks.
 */
package com.alnolia.anyauth.android.ui.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.ui.modules.permission.PermissionActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import keystore.AndroidKeyStoreProvider;

/** The launcher: a new install goes on to the permission screen; a rooted phone gets the warning and the app closes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void newInstallGoesToPermission() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the simulated clock one second, so work the splash posted with a delay up to that
        // long runs before the next-activity check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void suOnThePathClosesTheApp() throws Exception {
        // The last directory of the device's PATH (pom.xml) is the one on this machine.
        String[] path = System.getenv("PATH").split(":");
        // An empty file is enough here: nothing is ever written to it.
        File su = new File(path[path.length - 1], "su");
        // mkdirs creates the directory if it is absent; its result is ignored, so a directory that
        // already exists is fine.
        su.getParentFile().mkdirs();
        su.createNewFile();
        // The finally block deletes the file even when an assertion fails, so later tests do not
        // see root; a directory made by mkdirs stays behind.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertTrue(splash.isRootDetected());
            assertTrue(splash.isFinishing());
            // No activity is queued, because root detection stops the flow before the permission
            // screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rooting), ShadowToast.getTextOfLatestToast());
        } finally {
            su.delete();
        }
    }
}
