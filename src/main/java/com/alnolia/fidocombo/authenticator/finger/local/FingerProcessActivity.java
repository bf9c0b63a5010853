/*
 * Runs one fingerprint register or verify step and reports its outcome to the launching activity
 * through a result code, then finishes. onCreate reads opType and a message map from the intent
 * and calls setAuthFingerPrint, which builds a BitmapCache around authCallback and starts it. The
 * int that start() returns decides whether the controller's dialog is shown or the activity ends
 * at once with a result code. The real outcome arrives later through authCallback, which maps
 * success and error strings to codes and, on success, passes the returned message bytes back as
 * "biokey". ShowDialog is a separate OK-alert helper that also sets a result and finishes.
 */
package com.alnolia.fidocombo.authenticator.finger.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import fingerauth.AuthCallback;
import fingerauth.BitmapCache;
import fingerdialog.FingerprintDialogController;
import fingerprint.FingerAuthenticator;

import java.util.HashMap;

public class FingerProcessActivity extends Activity {

	private final static String TAG = "FingerProcessActivity";

	/**
	 * Stays 0 only when there is no intent; onCreate otherwise replaces it, and it is reused when
	 * onResultRegister restarts the step.
	 */
	private int opType = 0;

	//user action, fingerprint internal error
	private boolean mUserCancel = false;
	/**
	 * Both flags go into the "bundle_uvresult" bundle that ShowDialog returns; mInternalError is
	 * set only in the verify fallback branch.
	 */
	private boolean mInternalError = false;
    /**
     * Filled from the callback's message string on success and sent back under "biokey".
     */
    private byte[] mBioSeretKey = null;

	// 지문 화면 문구
	private HashMap<String, String> fingerMsgHmap = new HashMap<String, String>();

	/**
	 * Replaced by a new instance on every setAuthFingerPrint call, including the retry from
	 * onResultRegister.
	 */
	private BitmapCache authWrapper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getIdentifier returns 0 when no layout has that name, and then no content view is set
		// but the flow still runs.
		int resId = getResources().getIdentifier("activity_finger_process","layout", getPackageName());
		if(resId != 0)
			setContentView(resId);

		if (getIntent() != null) {
			opType = getIntent().getIntExtra("opType", 1);
            // Unchecked cast; without the extra the map is null and that null goes to setMessages.
            fingerMsgHmap = (HashMap<String, String>) getIntent().getSerializableExtra("fingerMsg");
            CustomLog.logClientLib("FIDO", "fingerMsgHmap FingerProcessActivity : "+fingerMsgHmap);
		}

		CustomLog.logClientLib("FIDO", "startFingerActivity");

		// Started straight from onCreate, so every creation of the activity begins a new attempt.
		setAuthFingerPrint(opType);
	}

	public void ShowDialog( Activity activity,  String title, String message){
		ShowDialog(activity, title, message, 0);
	}

	public void ShowDialog( Activity activity
			,  String title, String message, int exceptionflag){

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		// Setting Dialog Title

		alertDialog.setTitle( title);
		// Setting Dialog Message
		alertDialog.setMessage( message);
		// Not cancelable, so only the OK button closes it, and that button always sets a result
		// and finishes.
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Flag 0 returns RESULT_OK with the two flags in a bundle; any other value
						// returns code 4 with an empty intent.
						if(exceptionflag == 0){
							// 지문 결과 전달
							Intent messageIntent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putBoolean("usercancel",mUserCancel);
							bundle.putBoolean("internalerror",mInternalError);
							messageIntent.putExtra("bundle_uvresult",bundle);
							setResult(RESULT_OK, messageIntent);
						}
						else{
							Intent messageIntent = new Intent();
							setResult(4, messageIntent);
						}
						finish();
					}
				});

		alertDialog.create().show();
	}


	//FingerPrint 페이지
	private void setAuthFingerPrint(int opType){
		//Fingerprint sdk 진행
		authWrapper = new BitmapCache(this, authCallback, opType);
        authWrapper.setMessages(fingerMsgHmap);		//문구 set
		//진행
		int authState = authWrapper.start();

		CustomLog.logClientLib("FIDO", "authState : "+authState);

		// 201 may show the dialog, 202 finishes with code 6, 203 with code 5, and any other value
		// with code 4.
		switch (authState) {
            case 201: {
                // 상태가 101일 때만 지문 다이얼로그를 띄운다
                if (authWrapper.state != 101) {
                    break;
                }
                FingerprintDialogController dialogController = authWrapper.dialogController;
                // The dialog opens only if the authenticator is available and not already showing;
                // failCount is reset and isShowing set first, so a second call does not reopen it.
                // Otherwise nothing is shown and no result is set here.
                if (((FingerAuthenticator) dialogController.authenticator).isAvailable() && !dialogController.isShowing) {
                    dialogController.failCount = 0;
                    dialogController.isShowing = true;
                    ((Dialog) dialogController.dialog).show();
                }
                break;
            }
            case 202:
                setResult(6, new Intent());
                finish();
                break;
            case 203:
                setResult(5, new Intent());
                finish();
                break;
            default:
                //예외처리
                setResult(4, new Intent());
                finish();
                break;
        }
    }

	private AuthCallback authCallback = new AuthCallback() {
		@Override
		public void onResultRegister(boolean isSuccess, String errMessage) {

			CustomLog.logClientLib("FIDO", "지문 등록 결과 : "+isSuccess);
			CustomLog.logClientLib("FIDO", "에러 메세지 : "+(isSuccess ? "" : errMessage));

			// Success with a null message restarts the whole step with the same opType; a non-null
			// message is turned into bytes with the platform charset and returned as "biokey".
			if(isSuccess){
				if(errMessage == null){
					CustomLog.logClientLib("FIDO", "등록 성공 그러나 UniqueKey 획득 실패");
					setAuthFingerPrint(opType);
				}
				else{
					mBioSeretKey = errMessage.getBytes();
                    Intent intent = new Intent();
                    intent.putExtra("biokey", mBioSeretKey);
                    setResult(RESULT_OK, intent);
                    finish();
				}
			}
			else{
                Intent intent = new Intent();
                // Registration failure gives result code 1 whatever the message says.
                if (errMessage.equals("NOT_REGI")) { // 등록 오류
                    setResult(1, intent);
                } else { // 등록 오류
                    setResult(1, intent);
                }
                finish();
			}
		}

		@Override
        public void onResultVerify(int authType, boolean isSuccess, String errMessage) {

			CustomLog.logClientLib("FIDO", "지문 확인 결과 : "+isSuccess+"errmsg : "+(isSuccess ? "" : errMessage));

			// Success finishes with RESULT_OK whether or not a message came back. Only a non-null
			// message is stored as the key and handed back as "biokey".
			if (isSuccess && errMessage != null) {
				mBioSeretKey = errMessage.getBytes();
				Intent messageIntent = new Intent();
				messageIntent.putExtra("biokey", mBioSeretKey);
                setResult(RESULT_OK, messageIntent);
                finish();
            } else if (isSuccess && errMessage == null) {
                Intent messageIntent = new Intent();
                setResult(RESULT_OK, messageIntent);
                finish();
            } else if (!isSuccess && errMessage.equalsIgnoreCase("USER_CANCEL")) {
                Intent messageIntent = new Intent();
                setResult(1, messageIntent);
                finish();
            } else if (!isSuccess && errMessage.equalsIgnoreCase("FINGERPRINT_AUTHENTICATION_USERCANCELED")) {
                Intent messageIntent = new Intent();
                setResult(1, messageIntent);
                finish();
            } else if (!isSuccess && errMessage.equalsIgnoreCase("FINGERPRINT_AUTHENTICATION_FAILED")) {
                setResult(2, new Intent());
                finish();
            } else if (!isSuccess && errMessage.equalsIgnoreCase("5 identify attempts are failed.")) {
                setResult(2, new Intent());
                finish();
            } else if (!isSuccess && errMessage.equalsIgnoreCase("FINGERPRINT_ERROR_TIMEOUT")) {
                setResult(3, new Intent());
                finish();
            } else {
                //예외처리
                mInternalError = true;
                Intent messageIntent = new Intent();
                setResult(4, messageIntent);
                finish();
            }

        }
    };

}
