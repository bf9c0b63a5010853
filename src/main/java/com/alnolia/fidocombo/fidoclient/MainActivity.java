/*
 * Entry activity of a FIDO UAF client, driven by three lifecycle steps. onCreate reads the silent
 * flag and fingerprint message map from the launching intent, switches the static client flag on,
 * and resets and initializes ASMManager. onResume hands the intent to UAFProcessor.ProcessRequest
 * once, and only after ASMManager reports it is checked, initialized and has app registrations.
 * Results come back through onActivityResult. A success goes to UAFProcessor.ProcessResponse; any
 * failure clears both processors and finishes with a UAF_OPERATION_RESULT intent that carries a
 * short errorCode.
 */
package com.alnolia.fidocombo.fidoclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMList;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMManager;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMRequester;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMResponder;
import com.alnolia.fidocombo.fidoclient.process.UAFProcessor;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.MiraeConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity
{
	public static final int ACCESS_ACCEPTED_STATE = 0xA4;
	public static final int ACCESS_REJECTION_STATE = 0xA3;
	/**
	 * Public static and mutable. Every failure exit in this class sets it back to
	 * ACCESS_ACCEPTED_STATE, and nothing here sets ACCESS_REJECTION_STATE.
	 */
	public static int ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

	/**
	 * Points to the most recently created instance, assigned in onCreate. appIdRegInfo and
	 * onResume use it as the context, so both assume onCreate has already run.
	 */
	public static Activity procAct = null;

	private String uafType = null;

	/**
	 * One-shot guard. onCreate sets it, and onResume clears it right before ProcessRequest, so one
	 * creation dispatches the request at most once even when onResume runs again.
	 */
	private static boolean clientstate = false;

	private final int MY_PERMISSION_REQUEST = 100;
	private String appId = null;
    /**
     * onCreate replaces this with the intent's "fingerMsg" extra, which is null when that extra is
     * absent. It is passed unchanged to ProcessRequest.
     */
    private HashMap<String,String> fingerMsgHmap = new HashMap<String, String>();
    public static int actColor=0;

	public static boolean isEnableClient()
	{
		CustomLog.logWithClassName(MainActivity.class, "isEnableClient called client : " + clientstate);
		return clientstate;
	}

	public static void turnOnClient()
	{
		clientstate = true;
		CustomLog.logWithClassName(MainActivity.class, "turnOnClient called client : " + clientstate);
	}

	public static void turnOffClient()
	{
		clientstate = false;
		CustomLog.logWithClassName(MainActivity.class, "turnOffClient called client : " + clientstate);
	}

	/**
	 * appid의 등록 정보 확인
	 * 
	 * @param appid
	 */
	public static boolean appIdRegInfo(String appid, ArrayList<String> acceptDevices)
	{
		// Reads the stored registration info for appid through ASMDBHelper and returns
		// getAppIdInfo's boolean as is. acceptDevices is handed to that call.
		boolean isRetry = false;
		isRetry = ASMDBHelper.getInstance(procAct).getAppIdInfo(appid, acceptDevices);

		CustomLog.logClientLib("FIDO", "appIdRegInfo : " + isRetry);

		return isRetry;
	}

	private void returnRegId(boolean isRegData)
	{
		Intent iData = new Intent();
		// The caller receives RESULT_OK with a single boolean extra under "isRegData".
		iData.putExtra("isRegData", isRegData);

		setResult(Activity.RESULT_OK, iData);
		finish();
	}

	/**
	 * Only the success path leaves the activity open, because ProcessResponse decides what happens
	 * next. Every other branch resets shared state and calls finish().
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CustomLog.logWithClassName(MainActivity.class, "onActivityResult in...");
		CustomLog.logWithClassName(MainActivity.class, "resultCode = " + resultCode);

		if(resultCode == Activity.RESULT_OK)
		{
			try
			{
				UAFProcessor.ProcessResponse(this, requestCode, resultCode, data);

			}catch(UAFException e)
			{
				// Shared ASMManager and UAFProcessor state is cleared before the error is reported
				// back.
				ASMManager.clear();
				UAFProcessor.clear();

				// The code is narrowed to short when stored. For example, an int status of 65537
				// would reach the caller as 1.
				int errorCode = e.statusCode;

				CustomLog.logInfo(ASMResponder.class, "MainActivity - onActivityResult - UAFException : " + " " + errorCode);

				ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;
				
				Intent resultIntent = new Intent();
				resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
				// The flattened component name tells the caller which component produced this
				// result.
				resultIntent.putExtra("componentName", getComponentName().flattenToString());
				resultIntent.putExtra("errorCode", (short) errorCode);
				setResult(Activity.RESULT_CANCELED, resultIntent);

				finish();
				e.printStackTrace();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
				ASMManager.clear();
				UAFProcessor.clear();

				ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

				Intent resultIntent = new Intent();
				resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
				resultIntent.putExtra("componentName", getComponentName().flattenToString());
				resultIntent.putExtra("errorCode", (short) 0xFF);
				setResult(Activity.RESULT_CANCELED, resultIntent);

				finish();
			}
		}
		else if (resultCode == 6)
        {
			// Result codes 6, 5 and 3 share this handling. They also switch the client flag off
			// and echo the received code as the activity result instead of RESULT_CANCELED, always
			// with errorCode 0xFF.
			turnOffClient();
			ASMManager.clear();
			UAFProcessor.clear();

            ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
            resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
            resultIntent.putExtra("errorCode", (short) 0xFF);
            // The incoming resultCode is passed straight back to the caller.
            setResult(resultCode, resultIntent);

            finish();
        }
		else if (resultCode == 5)
        {
			turnOffClient();
			ASMManager.clear();
			UAFProcessor.clear();

            ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
            resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
            resultIntent.putExtra("errorCode", (short) 0xFF);
            setResult(resultCode, resultIntent);

            finish();
        }
		else if (resultCode == 3)
        {
			turnOffClient();
			ASMManager.clear();
			UAFProcessor.clear();

            ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
            resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
            resultIntent.putExtra("errorCode", (short) 0xFF);
            setResult(resultCode, resultIntent);

            finish();
        }
		else
		{
			// This branch covers RESULT_CANCELED and every other code not matched above.
			turnOffClient();
			ASMManager.clear();
			UAFProcessor.clear();

			ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
			resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
			int errorCode;
			// Bundle.getShort returns 0 for a missing key. Extras without "errorCode" therefore
			// yield 0, while a null intent or null extras yield 0xFF.
			if (data != null && data.getExtras() != null)
			{
				Bundle extra = data.getExtras();
				errorCode = extra.getShort("errorCode");
			}
			else
			{
				errorCode = 0xFF;
			}
			resultIntent.putExtra("errorCode", (short) errorCode);
			setResult(Activity.RESULT_CANCELED, resultIntent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the intent extras are read first, then the flag is enabled and ASM state
		// is cleared before ASMManager.init, so onResume works with a fresh manager.
		super.onCreate(savedInstanceState);

		// Assigned before anything else so the static helpers have a context.
		procAct = this;

        // silent Reg
        if(getIntent() != null)
        {
            CustomLog.logClientLib("FIDO", "FIDO Client Silent Authenticator: "+getIntent().getBooleanExtra("isSilent",false));
            // Defaults to false when the extra is missing. The value goes into the static
            // MiraeConstants.isSilent, which other classes can read.
            boolean isSilent = getIntent().getBooleanExtra("isSilent",false);
            fingerMsgHmap = (HashMap) getIntent().getSerializableExtra("fingerMsg");
            CustomLog.logClientLib("FIDO", "fingerMsgHmap main : "+fingerMsgHmap);
            MiraeConstants.isSilent = isSilent;
            CustomLog.logClientLib("FIDO", "isSilent : "+MiraeConstants.isSilent);
        }

		// Bulk Test
		if(CustomLog.bulkTestEnabled)
		{
			SharedPreferences bulkTestPref = getSharedPreferences("bulk", Activity.MODE_PRIVATE);
			// The count is only read here, with a default of 0. The banner is logged only when it
			// is 0.
			int bulkTestMode = bulkTestPref.getInt("bulkcnt", 0);

			if(bulkTestMode == 0 )
			{
				CustomLog.logBulkTest(ASMRequester.class, "========================bulk test mode=======================");
				CustomLog.logBulkTest(ASMRequester.class, "reg ---> auth ---> auth ---> transaction ---> dereg ---> reg ---> opensettings");
				CustomLog.logBulkTest(ASMRequester.class, "bulk mode : "+bulkTestMode);
			}

			CustomLog.logBulkTest(ASMRequester.class, "");
		}

		// 클라이언트 서비스 활성화
		turnOnClient();

		// Old state is cleared before init so leftovers from an earlier run are not reused.
		ASMManager.clear();
		UAFProcessor.clear();
		ASMManager.init(this);

		CustomLog.logWithClassName(MainActivity.class, "FIDO Client onCreate");
		CustomLog.logInfo(MainActivity.class, "FIDO Client onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This runs on every destroy, whatever result was returned.
		ASMList.initListDataCnt();
	}

	private void checkPermission()
	{
		if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
		{
			requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, MY_PERMISSION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The literal 100 matches MY_PERMISSION_REQUEST. The outcome is only logged and nothing
		// else changes.
		if (requestCode == 100)
		{
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				CustomLog.logClientLib("FIDO", "Permission");
			}
			else
			{
				CustomLog.logClientLib("FIDO", "Permission always deny");
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Expects the launching intent to carry extras. The type is re-read on every resume.
		uafType = getIntent().getExtras().getString("UAFIntentType");

		CustomLog.logWithClassName(MainActivity.class, "FIDO Client onResume uafType : " + uafType);
		CustomLog.logInfo(MainActivity.class, "FIDO Client onResume uafType : " + uafType);

		try
		{
			// Returns without setting a result or finishing until ASMManager marks checkedASM, so
			// a later onResume must continue the flow.
			if (!ASMManager.checkedASM)
				return;

			// 클라이언트 활성 상태 체크
			if (isEnableClient())
			{
				// If either check fails, the client flag stays on, so a later onResume can still
				// dispatch the request.
				if (ASMManager.isInitialized() && ASMManager.isGetAppRegistration())
				{
					// 클라이언트 서비스 비활성화
					turnOffClient();
					CustomLog.logWithClassName(MainActivity.class, "UAFProcessor.ProcessRequest(this, getIntent()) called");
                    // The flag was switched off just above, so a repeated onResume during
                    // processing skips this call.
                    UAFProcessor.ProcessRequest(procAct, getIntent(),fingerMsgHmap);
				}
			}
			else
			{
				CustomLog.logWithClassName(MainActivity.class, "clientstate is UAFClientDisable");
			}
		}
		catch (UAFException e)
		{
			// The exception's statusCode is sent back as the short errorCode with RESULT_CANCELED.
			e.printStackTrace();

			ASMManager.clear();
			UAFProcessor.clear();

			ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
			resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
			resultIntent.putExtra("errorCode", (short) e.statusCode);
			setResult(Activity.RESULT_CANCELED, resultIntent);

			finish();
		}
		catch (Exception e1)
		{
			// Any other exception is reported with the fixed errorCode 0xFF.
			e1.printStackTrace();
			ASMManager.clear();
			UAFProcessor.clear();

			ACCESS_FIDOClient_STATE = ACCESS_ACCEPTED_STATE;

			Intent resultIntent = new Intent();
			resultIntent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			resultIntent.putExtra("componentName", getComponentName().flattenToString());
			resultIntent.putExtra("errorCode", (short) 0xFF);
			setResult(Activity.RESULT_CANCELED, resultIntent);

			finish();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();


		CustomLog.logWithClassName(MainActivity.class, "FIDO Client onStart");
	}
}
