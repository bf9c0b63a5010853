/*
 * Routes install and uninstall requests by AAID to the matching ASM_* authenticator class and
 * passes that class's boolean result straight back. Both methods keep no state and hold identical
 * lists of eleven classes, so what an install or removal does is up to the class that is picked.
 */
package com.alnolia.fidocombo.authenticator.common.asm.authinfo;

import android.content.Context;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

/**
 * Installs or removes the software authenticator of an AAID (the ASM_* class that describes it).
 * 0043#1001 names two classes; the first in ASMProcessorActivity.getAuthAAID's order
 * (secp256k1_der_key_der) is taken. An unknown AAID gives false.
 */
public class ASMInstallAuth {

	/**
	 * Compares the string for equality with each class's AAID constant and returns that class's
	 * installAuthenticatorInfo result unchanged.
	 */
	public static boolean installAuthenticatorInfo(Context context, String aaid) {
		// A null AAID returns false before anything is logged, because a switch on a null String
		// would throw NullPointerException.
		if (aaid == null) return false;
		// Logging happens before the match, so even an AAID that matches none of the cases is
		// logged.
		CustomLog.s("FIDO", "installAuthenticatorInfo : " + aaid);
		switch (aaid) {
		case ASM_SECP256R1_RAW_KEY_RAW.AAID: return ASM_SECP256R1_RAW_KEY_RAW.installAuthenticatorInfo(context);
		case ASM_SECP256R1_RAW_KEY_DER.AAID: return ASM_SECP256R1_RAW_KEY_DER.installAuthenticatorInfo(context);
		case ASM_SECP256R1_DER_KEY_RAW.AAID: return ASM_SECP256R1_DER_KEY_RAW.installAuthenticatorInfo(context);
		case ASM_SECP256R1_DER_KEY_DER.AAID: return ASM_SECP256R1_DER_KEY_DER.installAuthenticatorInfo(context);
		case ASM_SECP256K1_RAW_KEY_RAW.AAID: return ASM_SECP256K1_RAW_KEY_RAW.installAuthenticatorInfo(context);
		case ASM_SECP256K1_RAW_KEY_DER.AAID: return ASM_SECP256K1_RAW_KEY_DER.installAuthenticatorInfo(context);
		case ASM_SECP256K1_DER_KEY_RAW.AAID: return ASM_SECP256K1_DER_KEY_RAW.installAuthenticatorInfo(context);
		case ASM_SECP256K1_DER_KEY_DER.AAID: return ASM_SECP256K1_DER_KEY_DER.installAuthenticatorInfo(context);
		case ASM_RSASSA_RAW_KEY_RAW.AAID: return ASM_RSASSA_RAW_KEY_RAW.installAuthenticatorInfo(context);
		case ASM_RSASSA_RAW_KEY_DER.AAID: return ASM_RSASSA_RAW_KEY_DER.installAuthenticatorInfo(context);
		case ASM_RSASSA_DER_KEY_RAW.AAID: return ASM_RSASSA_DER_KEY_RAW.installAuthenticatorInfo(context);
		default: return false;
		}
	}

	/**
	 * This mirrors installAuthenticatorInfo case for case. A class added to only one of the two
	 * switches could be installed but not removed, or the reverse.
	 */
	public static boolean uninstallAuthenticatorInfo(Context context, String aaid) {
		if (aaid == null) return false;
		CustomLog.s("FIDO", "uninstallAuthenticatorInfo : " + aaid);
		switch (aaid) {
		case ASM_SECP256R1_RAW_KEY_RAW.AAID: return ASM_SECP256R1_RAW_KEY_RAW.uninstallAuthenticatorInfo(context);
		case ASM_SECP256R1_RAW_KEY_DER.AAID: return ASM_SECP256R1_RAW_KEY_DER.uninstallAuthenticatorInfo(context);
		case ASM_SECP256R1_DER_KEY_RAW.AAID: return ASM_SECP256R1_DER_KEY_RAW.uninstallAuthenticatorInfo(context);
		case ASM_SECP256R1_DER_KEY_DER.AAID: return ASM_SECP256R1_DER_KEY_DER.uninstallAuthenticatorInfo(context);
		case ASM_SECP256K1_RAW_KEY_RAW.AAID: return ASM_SECP256K1_RAW_KEY_RAW.uninstallAuthenticatorInfo(context);
		case ASM_SECP256K1_RAW_KEY_DER.AAID: return ASM_SECP256K1_RAW_KEY_DER.uninstallAuthenticatorInfo(context);
		case ASM_SECP256K1_DER_KEY_RAW.AAID: return ASM_SECP256K1_DER_KEY_RAW.uninstallAuthenticatorInfo(context);
		case ASM_SECP256K1_DER_KEY_DER.AAID: return ASM_SECP256K1_DER_KEY_DER.uninstallAuthenticatorInfo(context);
		case ASM_RSASSA_RAW_KEY_RAW.AAID: return ASM_RSASSA_RAW_KEY_RAW.uninstallAuthenticatorInfo(context);
		case ASM_RSASSA_RAW_KEY_DER.AAID: return ASM_RSASSA_RAW_KEY_DER.uninstallAuthenticatorInfo(context);
		case ASM_RSASSA_DER_KEY_RAW.AAID: return ASM_RSASSA_DER_KEY_RAW.uninstallAuthenticatorInfo(context);
		default: return false;
		}
	}
}
