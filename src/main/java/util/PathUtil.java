package util;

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
	 * prefix followed by the number: (5, "AppTheme") gives "AppTheme5", the style of theme index 5.
	 */
	public static String appendNumber(int number, String prefix) {
		return prefix + number;
	}
}
