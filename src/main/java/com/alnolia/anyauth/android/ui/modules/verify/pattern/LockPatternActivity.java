/*
 * Hosts the lock-pattern screen in one of two modes picked by the launch intent's action:
 * registering a new pattern or checking a drawn pattern against the stored one. onCreate reads the
 * intent and passes the mode, the push data and the resetting flag to LockPatternViewModel. It
 * then registers itself as that model's host, so the model can call finishWithResult and
 * onVerified. The activity keeps one result Intent, which is registered as cancelled in onCreate
 * and filled in later, so leaving before a pattern is accepted keeps RESULT_CANCELED in place.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;

import app.auth.AuthType;

import app.bridge.DelegateBridge;

import util.PathUtil;

import evlerix.EvleRixViewModel;

import pattern.PatternBaseActivity;
import pattern.PatternCallback;
import pattern.PatternStep;

public class LockPatternActivity extends PatternBaseActivity implements PatternCallback {
    /**
     * Each action string is the class name joined to a suffix by PathUtil.concat. onCreate matches
     * the action with equals, so callers must use these constants; any other action sets up no
     * screen at all.
     */
    public final static String CREATE_PATTERN_ACTION = PathUtil.concat(LockPatternActivity.class.getName(), ".create_pattern");
    public final static String COMPARE_PATTERN_ACTION = PathUtil.concat(LockPatternActivity.class.getName(), ".compare_pattern");
    public final static String PATTERN_EXTRA = PathUtil.concat(LockPatternActivity.class.getName(), ".pattern");
    // The same names as the verify hub spells them.
    public final static String ACTION_REGISTER_PATTERN = CREATE_PATTERN_ACTION;
    public final static String ACTION_VERIFY_PATTERN = COMPARE_PATTERN_ACTION;
    public final static String EXTRA_PATTERN = PATTERN_EXTRA;

    /**
     * This result Intent is shared by every finish path. It is created in onCreate, so
     * finishWithResult and finishWithPattern must not run before onCreate.
     */
    public Intent intent;
    public LockPatternViewModel viewModel;

    /**
     * True when the launch intent carries the bundle_auth_resetting extra. Only the extra's
     * presence is checked, not its value.
     */
    public boolean recreating = false;

    @Override
    public final void onBackPressed() {
        var actionInComponent = getIntent().getAction();
        // In compare mode, back always cancels using this activity's result Intent. In create mode
        // the default back handling runs and keeps whatever result was last set.
        if (COMPARE_PATTERN_ACTION.equals(actionInComponent)) {
            finishWithResult(Activity.RESULT_CANCELED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var intent = getIntent();
        if (intent != null) {
            // The flag only reaches the model in create mode; compare mode always passes false.
            recreating = intent.hasExtra("bundle_auth_resetting");

            // used in compare pattern only
            var data = (AuthMessagingData) intent.getParcelableExtra("extra_push_data");

            if (CREATE_PATTERN_ACTION.equals(intent.getAction())) {
                // Create mode has no push data, and the resetting flag goes to the model for
                // display.
                viewModel.setupScreen(false, null, recreating);
            }
            else if (COMPARE_PATTERN_ACTION.equals(intent.getAction())) {
                viewModel.setupScreen(true, data, false);
            }
        }

        // This runs even when the intent is null or its action matches neither mode. In that case
        // setupScreen is never called and stepLive holds no value.
        viewModel.setHost(this);
        // Stores a fresh Intent in the field and registers it as a cancelled result at once, so
        // RESULT_CANCELED stands until a finish path replaces it.
        setResult(Activity.RESULT_CANCELED, this.intent = new Intent());
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var actionInComponent = getIntent().getAction();
            // Back in compare mode is consumed here with true so it never reaches super. All other
            // keys, and back in create mode, fall through to the default handling.
            if (COMPARE_PATTERN_ACTION.equals(actionInComponent)) {
                finishWithResult(Activity.RESULT_CANCELED);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final EvleRixViewModel getViewModel() {
        // Each call builds a model through DelegateBridge and overwrites the viewModel field.
        // onCreate and finishWithPattern dereference that field, so it must be set before either
        // runs.
        return viewModel = (LockPatternViewModel) new DelegateBridge(this).createViewModel(LockPatternViewModel.class);
    }

    public final void finishWithResult(int result) {
        setResult(result, intent);
        finish();
    }

    public final void finishWithPattern(byte[] processed) {
        // A null pattern skips every extra but still finishes with RESULT_OK and the bare result
        // Intent.
        if (processed != null) {
            intent.putExtra(PATTERN_EXTRA, processed);

            // Re-reads the flag from the launch intent rather than the field, so it agrees with
            // onCreate.
            var recreating = getIntent().hasExtra("bundle_auth_resetting");

            var action = getIntent().getAction();
            // Only a first-time registration changes the stored type, and only when the current
            // type is PIN; then both the last and the current type become PATTERN. Example: PIN
            // and not resetting gives PATTERN for both, while BIOMETRIC is left unchanged.
            if (CREATE_PATTERN_ACTION.equals(action) && !recreating) {
                var authStore = viewModel.repository;
                if (authStore.getAuthType() == AuthType.AUTH_TYPE_PIN) {
                    authStore.setLastAuthType(AuthType.AUTH_TYPE_PATTERN);
                    authStore.setAuthType(AuthType.AUTH_TYPE_PATTERN);
                }
            }

            if (recreating) {
                // Echoes the resetting marker back in the result Intent as the boolean true.
                intent.putExtra("bundle_auth_resetting", true);
            }
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** The grid found the pattern right: the screen finishes with it (none is handed on when comparing). */
    @Override
    public final void onVerified(byte[] pattern) {
        finishWithPattern(pattern);
    }

    /** Starts the pattern over: back to the first entry of a new one. */
    @Override
    public final void resetPattern(byte[] pattern) {
        viewModel.setPendingPattern(pattern);
        // With step 1, the model's next onPatternInput treats the drawing as a first entry and
        // overwrites the pending pattern stored just above.
        viewModel.step = 1;
        viewModel.stepLive.j(PatternStep.REG_INPUT_FIRST);
    }
}
