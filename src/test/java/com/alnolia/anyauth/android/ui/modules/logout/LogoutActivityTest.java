/*
 * Drives the logout screen's two buttons through its view model and checks how the activity ends.
 * Each button is reached by invoking the same function reference the screen builds, so the test
 * never touches the Compose tree. For the exit case, a SecurityManager records the System.exit
 * status and throws. The previous manager is put back whether or not the exit call happened.
 */
package com.alnolia.anyauth.android.ui.modules.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters.FunctionRefAdapter;
import keystore.AndroidKeyStoreProvider;

/** The exit confirmation: cancel closes the screen; OK closes the app's screens and ends the process with status 0. */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
    @Before
    public void setUp() {
        // Runs before every test, so the provider is already installed when each activity is
        // built.
        AndroidKeyStoreProvider.install();
    }

    /** The screen's button handler (a case of FunctionRefAdapter, as LogoutScreen builds it). */
    private static void button(LogoutViewModel model, String name, int handler) {
        // The last int selects which case of the adapter runs. The name and its "()V" signature
        // must match a no-argument void method on LogoutViewModel.
        new FunctionRefAdapter(0, model, LogoutViewModel.class, name, name + "()V", 0, handler).invoke();
    }

    @Test
    @SuppressWarnings("removal")
    public void cancelClosesAndOkExits() {
        LogoutActivity cancelled = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        button(cancelled.viewModel, "close", 11);
        assertTrue(cancelled.isFinishing());

        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // Starts at -1, so a run that never reaches checkExit cannot pass as status 0.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Stops System.exit in this JVM, keeping the status it was called with.
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks allow everything, so that installing this manager and the
            // test's own calls go through; only exit is intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here stops the exit, and the exception unwinds out of the button
                // handler into the catch below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            button(activity.viewModel, "exit", 10);
            // Reached only if the handler returned without trying to exit.
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so a failure here can't leave exits blocked for later tests in
            // the same JVM.
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
        // The activity is finishing even though the exit was stopped by the throw, so finishing
        // happened before System.exit was reached.
        assertTrue(activity.isFinishing());
    }
}
