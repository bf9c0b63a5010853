package app.support;

import android.util.Base64;

/**
 * Static helpers shared across the app. The Base64 wrappers take the android.util.Base64 flags
 * first.
 */
public final class AppUtils {

	private AppUtils() {
	}

	/** Reports a handled error (the crash reporter's record call; here the log), with an optional tag. */
	public static void recordException(Object tag, Throwable error) {
		android.util.Log.w(tag != null ? tag.toString() : "AnyAuth", error);
	}

	/** Records a log line for the account (the crash reporter's log call; here the log). */
	public static void recordLogMessage(String account, String message) {
		android.util.Log.i(account != null ? account : "AnyAuth", message);
	}

	public static byte[] decodeBase64(int flags, byte[] input) {
		return Base64.decode(input, flags);
	}

	public static byte[] encodeBase64(int flags, byte[] input) {
		return Base64.encode(input, flags);
	}

	public static String encodeBase64String(int flags, byte[] input) {
		return Base64.encodeToString(input, flags);
	}

	/** {@code n.sp}, packed as lowered code keeps a TextUnit. */
	public static long sp(int value) {
		return bb.a_2.Q(value);
	}

	/** {@code n.sp}, packed, under the name lowered labels use for their font size. */
	public static long colorFromInt(int value) {
		return bb.a_2.Q(value);
	}

	/** A label and its value in one row. */
	public static void InfoRow(String label, String value, androidx.compose.runtime.Composer composer, int changed) {
		AppUtilsUi.infoRow(label, value, composer);
	}

	/** The rounded box an input field sits in. */
	public static void InputContainer(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1<?, ?> content, androidx.compose.runtime.Composer composer, int changed) {
		AppUtilsUi.inputContainer(modifier, composer);
	}

	/** The notification-permission dialog, called with the composer by hand. */
	public static void permissionButton(kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm, androidx.compose.runtime.Composer composer, int changed) {
		AppUtilsUi.permissionDialog(onConfirm, composer);
	}

	/** Packs a unit type (high bits) with a float value (low 32 bits), as text units and colours are packed. */
	public static long packColor(float value, long unitType) {
		return unitType | (((long) Float.floatToRawIntBits(value)) & 0xFFFFFFFFL);
	}

	/** A section's title, called with the composer by hand. */
	public static void sectionTitle(String text, androidx.compose.runtime.Composer composer, int changed) {
		app.screens.RowsKt.SectionTitle(text, composer, changed);
	}

	/** The permission screen, called with the composer by hand. */
	public static void permissionScreen(com.alnolia.anyauth.android.ui.modules.permission.PermissionViewModel viewModel, androidx.compose.runtime.Composer composer, int changed) {
		app.screens.PermissionScreenKt.PermissionScreen(viewModel, composer, changed);
	}

	/** The QR registration screen, called with the composer by hand. */
	public static void qrCodeScreen(com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeViewModel viewModel, androidx.compose.runtime.Composer composer, int changed) {
		app.screens.QrCodeScreenKt.QrCodeScreen(viewModel, composer, changed);
	}
}
