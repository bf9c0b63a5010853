package util;

import java.util.Arrays;

/** Wipes sensitive byte arrays after use. */
public final class BitmapCache {
	private BitmapCache() {
	}

	/** Zero-fills each non-null array. */
	public static void wipe(byte[]... arrays) {
		for (byte[] a : arrays) {
			if (a != null) {
				Arrays.fill(a, (byte) 0);
			}
		}
	}
}
