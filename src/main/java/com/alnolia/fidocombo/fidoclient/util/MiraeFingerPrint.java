/*
 * Groups static helpers an app uses around its fingerprint and PIN authenticators: checking finger
 * status, creating and checking the fingerprint key, deleting stored registrations, keeping a
 * first-run flag, and launching the PIN and fingerprint activities. The class keeps no state of
 * its own apart from the shared no-op callback. Other settings live in MiraeConstants, the
 * "mirae_fido" shared preferences file and the database helpers.
 */
package com.alnolia.fidocombo.fidoclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.FingerPrintKey;
import com.alnolia.fidocombo.authenticator.finger.local.FingerProcessActivity;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerificationActivity;

import j8.AuthCallback;
import j8.FingerAuthChecker;

import java.util.HashMap;

public class MiraeFingerPrint {
	private static final String MIRAE_FIDO_PREF_NAME = "mirae_fido";

	/**
	 * Shared callback with empty bodies, passed to every FingerAuthChecker built here, so callers
	 * learn results only through the checker's state.
	 */
	public static AuthCallback authCallback = new AuthCallback() {
		@Override
		public void onResultVerify(int status, boolean arg1, String arg2) {
			
		}
		
		public void onResultRegister(boolean res, String aaid) {
			
		}
	};
	
	/**
	 * Writes a static field in MiraeConstants, so the value applies to every later reader in the
	 * process.
	 */
	public static void setExpiredFingerDialogTime(int expiredTime) {
		MiraeConstants.expiredFingerDialogTime = expiredTime;
	}
	
	public static int getExpiredFingerDialogTime() {
			return MiraeConstants.expiredFingerDialogTime;
	}
	
	/**
	 * Returns true for every OS version without checking anything.
	 */
	public static boolean isSupportedFingerOSVersion() {
			return true;
	}
	
	/**
	 * Returns whatever state the checker reports immediately after start, and logs it only when
	 * clientLibEnabled is set.
	 */
	public static int checkStatusFingerPrint(Context context){
		FingerAuthChecker checker = new FingerAuthChecker(context, MiraeFingerPrint.authCallback, 0);
		checker.start(null);
		int result = checker.getState();
		CustomLog.logClientLib("FIDO", "finger authstate : " + result);
		
		return result;
	}
	
	public static int deleteFIDOData(Context context){
		return ASMDBHelper.getInstance(context).deleteASMRegisterInfo();
	}
	
	/**
	 * Uses the same key alias as saveEnrolledFingerPrint, and the two must stay equal for the
	 * check to find the created key.
	 */
	public static boolean checkNewEnrollFingerPrint(){
			return FingerPrintKey.initCipher("FingerMirae");
	}
	
	public static boolean saveEnrolledFingerPrint(){
		return FingerPrintKey.createKey("FingerMirae");	
	}
	
	/**
	 * Appends "##" after each point, including the last one. For example, {"a","b"} gives
	 * "a##b##", and null or empty input gives "".
	 */
	public static String setFingerPointString(String[] points){
		StringBuilder builder = new StringBuilder();
		if(points != null){
			for(String point : points){
				builder.append(point).append("##");
			}
		}
		return builder.toString();
	}
	
	public static boolean deregPin(Context context, String userId){
		return PINDBHelper.getInstance(context).deleteUser(userId);
	}
	
	public static boolean deregAuthenticator(Context context, String aaid) {
		return ASMDBHelper.getInstance(context).deleteASMRegisterInfo(aaid);
	}
	
	/**
	 * Returns true until setFirstRun stores another value, because true is the default for an
	 * absent key.
	 */
	public static boolean getFirstRun(Context mContext){
		SharedPreferences shared = mContext.getSharedPreferences(MIRAE_FIDO_PREF_NAME, Context.MODE_PRIVATE);
		return shared.getBoolean("FIRST_RUN", true);
	}
	
	public static void setFirstRun(Context mContext, boolean run){
		SharedPreferences shared = mContext.getSharedPreferences(MIRAE_FIDO_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("FIRST_RUN", run);
		// commit writes synchronously, and its boolean success result is ignored.
		editor.commit();
	}
	
	/**
	 * PIN Settings
	 * */
	public static void settingsPin(Context context, String userID){
		// Built from the application context, the intent carries the "change" flag and the user ID
		// to PinVerificationActivity.
		Intent pintooth = new Intent(context.getApplicationContext(),PinVerificationActivity.class);
		pintooth.putExtra("change", true);
		pintooth.putExtra("user", userID);
		context.startActivity(pintooth);
	}
	
	/**
	 * Fingerprint dialog 호출
	 */
	public static void userVerificationFinger(Context context, String userID, HashMap<String, String>  data) {
		// The context must be an Activity because it is cast for startActivityForResult, and the
		// outcome comes back to that activity with request code 1500.
		Intent mTranx = new Intent(context.getApplicationContext(), FingerProcessActivity.class);
        mTranx.putExtra("opType", 2);
        mTranx.putExtra("user", userID);
        mTranx.putExtra("fingerMsg", data);

        ((Activity) context).startActivityForResult(mTranx, 1500);
	}

}
