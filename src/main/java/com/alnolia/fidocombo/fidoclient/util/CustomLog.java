package com.alnolia.fidocombo.fidoclient.util;

import android.util.Log;

/**
 * All flags start false, so nothing is logged until a caller enables them. Each method checks only
 * its own flag.
 */
public class CustomLog {
	public static final String LOGPREFIX = "[FClient]";
	
	public static boolean printable = false; 
	public static boolean clientLibEnabled = false;
	public static boolean errorEnabled = false;
	public static boolean fingerEnabled = false;
	public static boolean infoEnabled = false;
	public static boolean bulkTestEnabled = false;
	public static boolean bulkLogEnabled = false;
	
	public static void logBulkTest(Class<?> className, String msg) {
		if(bulkTestEnabled == true) {
			// An empty message is logged as a single space.
			if(msg.length() == 0) {
				Log.v("FIDO_BulkTest", " ");
			}
			else
				Log.v("FIDO_BulkTest", msg);
		}
	}
	
	/**
	 * The tag argument is ignored, and a fixed tag is always used.
	 */
	public static void logClientLibError(String tag, String msg) {
		if(CustomLog.errorEnabled == true) {
			Log.e("FIDOClientLib", "[FIDOClientLib] " + msg);
		}
	}
	
	public static void logFinger(String tag, String msg) {
		if(CustomLog.fingerEnabled == true) {
			Log.v("MiraeFinger", "[MiraeFinger] " + msg);
		}
	}
	
	public static void logInfo(Class<?> tag, String msg) {
		if(CustomLog.infoEnabled == true) {
			Log.v("FIDO_Client", " [FIDOClient] " + msg);
		}
	}
	
	public static void logWithClassName(Class<?> _class, String message){
	    String msg = LOGPREFIX;

	    // Nothing is logged while printable is false, even though the prefix is already built.
	    if(printable == false) return;

	    if(_class.getSimpleName() != null)
	      msg += "[" + _class.getSimpleName() + "]";

	    msg += " " + message;

	    Log.v("FIDO_OTP",msg);     
	}
	
	public static void logClientLib(String tag, String msg) {
		if(CustomLog.clientLibEnabled == true) {
			Log.v("FIDOClientLib", "[FIDOClientLib] " + msg);
		}
	}

	/**
	 * Error log of the authenticator and ASM, under errorEnabled.
	 */
	public static void e(String tag, String msg) {
		if(errorEnabled == true) {
			Log.e(tag, LOGPREFIX + " " + msg);
		}
	}

	/**
	 * Status log of the authenticator and ASM, under printable.
	 */
	public static void s(String tag, String msg) {
		if(printable == true) {
			Log.d(tag, LOGPREFIX + " " + msg);
		}
	}

	/**
	 * Verbose log (the TLV dumps of the authenticator), under printable.
	 */
	public static void v(String tag, String msg) {
		if(printable == true) {
			Log.v(tag, LOGPREFIX + " " + msg);
		}
	}

	/**
	 * Fingerprint log, under fingerEnabled, like logFinger.
	 */
	public static void f(String tag, String msg) {
		logFinger(tag, msg);
	}

	/**
	 * Info log by class, under infoEnabled, like logInfo.
	 */
	public static void i(Class<?> tag, String msg) {
		logInfo(tag, msg);
	}

	/**
	 * Bulk message log (the raw protocol messages), under bulkLogEnabled.
	 */
	public static void logBulk(Class<?> className, String msg) {
		if(bulkLogEnabled == true) {
			Log.v("FIDO_Bulk", "[" + className.getSimpleName() + "] " + msg);
		}
	}

	public static void setPrintable(boolean b) {
		printable = b;
	}
	
}
