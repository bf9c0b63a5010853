package com.alnolia.fidocombo.fidoclient.util;

/**
 * Settings shared by the client, the ASM and the fingerprint dialogs.
 */
public class MiraeConstants {
	/**
	 * Set from the client's "isSilent" extra. The ASM then skips user verification.
	 */
	public static boolean isSilent = false;

	/**
	 * Seconds before the fingerprint dialog times out.
	 */
	public static int expiredFingerDialogTime = 30;
}
