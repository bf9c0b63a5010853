/*
 * Drives BitmapCache's fingerprint prompt under Robolectric with a shadowed sensor and checks what
 * reaches the AuthCallback. setUp gives a device with the fingerprint feature, detected hardware
 * and one enrolled finger. show() starts a manager and displays its dialog, and the test then
 * feeds sensor outcomes or advances the main looper's clock. Results from every manager in one
 * test go into the same list, so later assertions read them by position in the order the prompts
 * end.
 */
package fingerauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprint auth manager as FingerProcessActivity drives it: start(), show the controller's
 * dialog, and the sensor's outcome comes back through the AuthCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPromptTest {

	private Activity activity;
	private ShadowFingerprintManager sensor;
	/**
	 * Each verify outcome as "authType:isSuccess:message", appended in arrival order; index 0, 1,
	 * 2 follow the order in which the prompts finish.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * Registration outcomes are ignored; only verify outcomes are recorded.
	 */
	private final AuthCallback callback = new AuthCallback() {
		@Override
		public void onResultRegister(boolean isSuccess, String message) {
		}

		@Override
		public void onResultVerify(int authType, boolean isSuccess, String message) {
			// A null message concatenates as the text "null", so a type 1 success with no message
			// is recorded as "1:true:null".
			results.add(authType + ":" + isSuccess + ":" + message);
		}
	};

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can host the
		// manager's dialog.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The feature flag has to be set before start() runs on any manager.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
		sensor = (ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(activity.getSystemService(FingerprintManager.class));
		sensor.setIsHardwareDetected(true);
		// One enrolled finger gives start() its 201 result; the second test sets this to 0 to get
		// 202.
		sensor.setDefaultFingerprints(1);
	}

	private Dialog show(BitmapCache manager) {
		// start() must return 201 and leave state 101 before the dialog is read from the
		// controller and shown by the test itself.
		assertEquals(201, manager.start());
		assertEquals(101, manager.state);
		Dialog dialog = (Dialog) manager.dialogController.dialog;
		dialog.show();
		return dialog;
	}

	/**
	 * Moves the main looper's virtual clock, so delayed posts such as the prompt's timeout run
	 * without a wall-clock wait.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void matchMismatchBackAndTimeout() {
		// a mismatch only warns; the match then ends the prompt with success
		BitmapCache manager = new BitmapCache(activity, callback, 1);
		Dialog dialog = show(manager);
		sensor.authenticationFails();
		// The status view's id is looked up by name at runtime.
		TextView status = dialog.findViewById(activity.getResources().getIdentifier("fingerprint_status", "id", activity.getPackageName()));
		assertEquals("지문이 일치하지 않습니다. 다시 시도해 주세요.", status.getText().toString());
		// A mismatch only updates the status text; nothing reaches the callback yet.
		assertTrue(results.isEmpty());
		sensor.authenticationSucceeds();
		// Idling 1300 ms lets whatever the success posted to the main looper run before the result
		// and the dismissal are checked.
		idle(1300);
		assertEquals("1:true:null", results.get(0));
		assertFalse(dialog.isShowing());

		// the back button cancels
		dialog = show(new BitmapCache(activity, callback, 0));
		// The third constructor argument comes back as authType, so this cancel is recorded with
		// type 0.
		dialog.findViewById(activity.getResources().getIdentifier("btn_back", "id", activity.getPackageName())).performClick();
		assertEquals("0:false:USER_CANCEL", results.get(1));

		// no finger within the dialog time
		show(new BitmapCache(activity, callback, 1));
		// 30 seconds of looper time with no sensor event ends this prompt with a timeout error.
		idle(30 * 1000);
		assertEquals("1:false:FINGERPRINT_ERROR_TIMEOUT", results.get(2));
		// Exactly three results: the mismatch added none, and each prompt reported once.
		assertEquals(3, results.size());
	}

	@Test
	public void noSensorOrNoFingerprintIsReportedByStart() {
		sensor.setDefaultFingerprints(0);
		// A fresh manager each time: with hardware but no enrolled finger, start() returns 202.
		assertEquals(202, new BitmapCache(activity, callback, 1).start());
		sensor.setIsHardwareDetected(false);
		// Without hardware it returns 203, while the enrolled count is still 0.
		assertEquals(203, new BitmapCache(activity, callback, 1).start());
	}
}
