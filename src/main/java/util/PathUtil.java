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
}
