package util;

import android.content.Context;
import android.content.res.Resources;

import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

/**
 * Shared string helpers. Only the members the code calls are here.
 */
public final class PathUtil {

	private PathUtil() {
	}

	/**
	 * prefix followed by the value: (3, "illegal colorType : ") gives "illegal colorType : 3".
	 */
	public static String messageWithValue(int value, String prefix) {
		return prefix + value;
	}

	/**
	 * Logs msg and ends both open transactions without marking them successful, so both roll
	 * back (an authenticator install or uninstall that failed halfway).
	 */
	public static void logAndEndTransactions(String tag, String msg, AuthDBHelper authDB, ASMDBHelper asmDB) {
		CustomLog.e(tag, msg);
		authDB.endTransaction();
		asmDB.endTransaction();
	}

	/**
	 * The same as logAndEndTransactions.
	 */
	public static void rollbackWithLog(String tag, String msg, AuthDBHelper authDB, ASMDBHelper asmDB) {
		logAndEndTransactions(tag, msg, authDB, asmDB);
	}

	/**
	 * prefix followed by the number: (5, "AppTheme") gives "AppTheme5", the style of theme index 5.
	 */
	public static String appendNumber(int number, String prefix) {
		return prefix + number;
	}

	/**
	 * The string resource of that name and type ("string") in the context's package.
	 */
	public static String getString(Context context, Resources packageResources, String name, String type, Resources resources) {
		return resources.getString(packageResources.getIdentifier(name, type, context.getPackageName()));
	}

	/**
	 * The same as getString.
	 */
	public static String resolveString(Context context, Resources packageResources, String name, String type, Resources resources) {
		return getString(context, packageResources, name, type, resources);
	}

	/**
	 * a followed by b: (LockPatternActivity's name, ".pattern") gives the screen's extra and action names.
	 */
	public static String concat(String a, String b) {
		return a + b;
	}
}
