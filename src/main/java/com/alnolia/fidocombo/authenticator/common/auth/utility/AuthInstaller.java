package com.alnolia.fidocombo.authenticator.common.auth.utility;

import android.content.Context;

import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;

/**
 * Writes a software authenticator into the authenticator DB (auth_sw.db), or removes it. The
 * caller holds the transaction.
 */
public class AuthInstaller {

	/**
	 * encAttestPrivKey and encWrapKey are stored as given (already wrapped by the caller).
	 */
	public static boolean install(Context context, MetadataStatement metadata, byte[] encAttestPrivKey, byte[][] attestCerts,
			byte[] encWrapKey, short userPresence, byte maxKeyHandles, short userVerification) {
		if (metadata == null) return false;
		return AuthDBHelper.getInstance(context).insertAuthenticatorInfo(metadata, encAttestPrivKey, attestCerts, encWrapKey,
				userPresence, maxKeyHandles, userVerification);
	}

	public static boolean uninstall(Context context, byte[] aaid) {
		return AuthDBHelper.getInstance(context).deleteAuthenticator(aaid);
	}
}
