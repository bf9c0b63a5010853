/*
 * Exercises the lock pattern screen in the two modes its intent action selects. The create action
 * takes a pattern twice and returns it as a byte-array extra. The compare action checks a drawing
 * against the pattern saved through the view model's repository. The test saves the registration
 * itself with registerPattern, because it must be stored before the compare screen opens.
 * Comparison results arrive later, so settle() alternates sleeps with main-looper runs before each
 * check.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Arrays;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import pattern.PatternStep;

/** The lock pattern: drawn twice to register (a different second drawing is refused), then checked in the background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LockPatternActivityTest {

    private LockPatternActivity open(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // The mode string goes in as the intent's action, with a null data URI.
        return Robolectric.buildActivity(LockPatternActivity.class,
                new Intent(action, null, app, LockPatternActivity.class)).setup().get();
    }

    /** Lets the background check finish and its result reach the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms, about one second in all, for the background check; after each
        // pause, whatever it posted to the main looper is run. A check slower than that would
        // leave the assertions reading earlier values.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void registersThenChecksThePattern() throws InterruptedException {
        // Installed inside the test rather than in a setup method, before either screen is built.
        AndroidKeyStoreProvider.install();

        LockPatternActivity register = open(LockPatternActivity.CREATE_PATTERN_ACTION);
        register.viewModel.onPatternInput(Arrays.asList(0, 1, 2, 5));
        assertEquals(PatternStep.REG_INPUT_SECOND, register.viewModel.stepLive.getValue());
        // A second drawing that differs only in its last dot moves the step to REG_MISMATCH, and
        // the screen stays open.
        register.viewModel.onPatternInput(Arrays.asList(0, 1, 2, 4));
        assertEquals(PatternStep.REG_MISMATCH, register.viewModel.stepLive.getValue());
        // After the mismatch, a drawing that matches the first one still completes registration,
        // so the first drawing was kept.
        register.viewModel.onPatternInput(Arrays.asList(0, 1, 2, 5));
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        byte[] pattern = shadowOf(register).getResultIntent().getByteArrayExtra(LockPatternActivity.PATTERN_EXTRA);
        assertArrayEquals(new byte[] {0, 1, 2, 5}, pattern);
        // What the verify hub does with the result.
        register.viewModel.repository.registerPattern(pattern);

        LockPatternActivity check = open(LockPatternActivity.COMPARE_PATTERN_ACTION);
        // A wrong three-dot pattern: the screen stays open and the attempt counter reads 1.
        check.viewModel.onPatternInput(Arrays.asList(3, 4, 5));
        settle();
        assertFalse(check.isFinishing());
        assertEquals(Integer.valueOf(1), check.viewModel.attemptsLive.getValue());
        check.viewModel.onPatternInput(Arrays.asList(0, 1, 2, 5));
        settle();
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }
}
