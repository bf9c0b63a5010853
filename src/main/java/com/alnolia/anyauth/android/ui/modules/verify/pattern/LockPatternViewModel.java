/*
 * Holds the lock-pattern screen's state and drives its steps as a small state machine kept in step
 * and mirrored to stepLive. Step 1 waits for the first drawing of a new pattern, step 2 waits for
 * its confirmation, and step 3 checks a drawing against the stored pattern. setupScreen picks the
 * starting step, onPatternInput advances it, and the host LockPatternActivity is reached through
 * hostRef to finish the screen. Several LiveData fields are also exposed under a second name; each
 * pair is one object, so a write through either name is seen through both.
 */
package com.alnolia.anyauth.android.ui.modules.verify.pattern;

import rx.RxSchedulers;

import lifecycle.MutableLiveData;

import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;

import app.auth.AuthType;

import app.auth2.AuthContract;

import evlerix.EvleRixViewModel;

import pattern.PatternStep;

import app.ui.compose.ComposeUiUtils;

import app.core.MultiTaskHandler;

import auth.pattern.PatternFailureCallback;

import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import io.reactivex.rxjava3.internal.functions.Functions;

import observers.DoFinallyObserver;
import observers.SchedulerObserver;

import sources.CallableSource;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

public class LockPatternViewModel extends EvleRixViewModel {
    /**
     * Read once from repository in the constructor; nothing in this class reads it after that.
     */
    public final int maxRetries;

    /**
     * onPatternInput branches on step, while observers see stepLive. The two are written together,
     * except on a mismatch: stepLive then shows REG_MISMATCH while step stays 2.
     */
    public int step = 1;
    public final MutableLiveData<PatternStep> stepLive = new MutableLiveData<>();
    public final MutableLiveData<PatternStep> stepLiveRef = stepLive;
    /**
     * Holds the first drawing during registration so the confirmation can be compared with it;
     * null until then.
     */
    public byte[] patternData = null;

    public final MutableLiveData<Boolean> resetLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resetLiveRef = resetLive;

    public final MutableLiveData<String> userIdLive = new MutableLiveData<>();
    public final MutableLiveData<String> userIdLiveRef = userIdLive;
    public final MutableLiveData<String> serviceNameLive = new MutableLiveData<>();
    public final MutableLiveData<String> serviceNameLiveRef = serviceNameLive;
    /**
     * Set once, in the constructor, from repository.isPinVisible().
     */
    public final MutableLiveData<Boolean> statusLive = new MutableLiveData<>();

    /**
     * Starts at 0, and this class never writes it.
     */
    public final MutableLiveData<Integer> attemptsLive = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> attemptsLiveRef = attemptsLive;

    // The same members under the names the pattern screens use.
    public final MutableLiveData<PatternStep> stateLive = stepLive;
    public final MutableLiveData<Integer> failureLiveData = attemptsLive;

    public final byte[] getPendingPattern() {
        return patternData;
    }

    public final void setPendingPattern(byte[] pattern) {
        patternData = pattern;
    }

    public final void selectAuthType(AuthType authType) {
        onAuthTypeSelected(authType);
    }

    public LockPatternViewModel(AuthContract authDatasource, RxSchedulers rxSchedulers) {
        super(authDatasource, rxSchedulers);

        maxRetries = repository.getMaxRetries();

        statusLive.j(repository.isPinVisible());
    }

    /**
     * data is optional; without it, userIdLive and serviceNameLive keep their earlier values. The
     * service name goes through ComposeUiUtils.localizedPart before being shown.
     */
    public final void setupScreen(boolean authenticating, AuthMessagingData data, boolean resetting) {
        if (data != null) {
            userIdLive.j(data.getUserId());
            serviceNameLive.j(ComposeUiUtils.localizedPart(data.getServiceName()));
        }
        resetLive.j(resetting);
        if (authenticating) {
            step = 3;
            stepLive.j(PatternStep.AUTHENTICATING);
        }
        else {
            step = 1;
            stepLive.j(PatternStep.REG_INPUT_FIRST);
        }
    }

    public final void onAuthTypeSelected(AuthType authType) {
        // Finishes the host with result code 2 for biometric and 3 for any other type, null
        // included. hostRef must hold a LockPatternActivity, or the cast throws.
        if (authType == AuthType.AUTH_TYPE_BIOMETRIC) {
            ((LockPatternActivity) hostRef.get()).finishWithResult(2);
        }
        else {
            ((LockPatternActivity) hostRef.get()).finishWithResult(3);
        }
    }

    /**
     * A pattern drawn on the grid (the dots' indexes in order). Registering: the first drawing is kept and must
     * be drawn again the same way, which finishes the screen with it; a different second drawing shows the
     * mismatch and is asked for again. Checking: it is compared with the stored pattern in the background, and
     * the result goes to the pattern check's handler (pass: finish; fail: count the failure).
     */
    public final void onPatternInput(List<Integer> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            // Each dot index is unboxed and narrowed to a byte, so a null element throws and
            // indexes above 127 wrap. For example, [0, 4, 8, 5] becomes {0, 4, 8, 5}.
            bytes[i] = (byte) (int) pattern.get(i);
        }

        if (step == 1) {
            // Stores the byte copy made above, so later changes to the caller's list do not affect
            // it.
            patternData = bytes;
            step = 2;
            stepLive.j(PatternStep.REG_INPUT_SECOND);
        }
        else if (step == 2) {
            // Arrays.equals compares the length and every byte in order, so the same dots drawn in
            // another order fail.
            if (Arrays.equals(patternData, bytes)) {
                ((LockPatternActivity) hostRef.get()).onVerified(bytes);
            }
            else {
                // step stays 2, so the next drawing is compared with the same first drawing again.
                // Starting over takes the host's resetPattern.
                stepLive.j(PatternStep.REG_MISMATCH);
            }
        }
        else {
            // Any step other than 1 or 2 compares the drawing with repository.getPattern() on the
            // io scheduler. The Boolean goes, on RxSchedulers.observeScheduler(), to
            // MultiTaskHandler with code 8 and the drawing, and PatternFailureCallback is wrapped
            // in as the finally action.
            setLoading(true);
            var source = new CallableSource<Boolean>(1, () -> Arrays.equals(bytes, repository.getPattern()));
            var request = source.runOn(Schedulers.io());
            var observer = new ConsumerSingleObserver<Boolean>(new MultiTaskHandler(this, 8, bytes), Functions.ON_ERROR_MISSING);
            request.subscribe(new SchedulerObserver<>(new DoFinallyObserver<>(observer, new PatternFailureCallback(this, 0)), RxSchedulers.observeScheduler()));
            // Only the inner consumer is tracked in disposables, not the wrapping observers.
            disposables.add(observer);
        }
    }
}
