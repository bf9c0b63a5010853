/*
 * Runs one ASM request that arrives as JSON in the intent extra "message" and answers with
 * setResult and finish. onCreate gets the two database helpers and starts the processFinger task.
 * That task installs authenticator info for AAID 0043#0001 in the background, then, back on the UI
 * thread, re-wraps a stored key if the OS version changed and hands the request to a handler
 * picked by its request type. The handler then calls back into this activity to open dialogs or
 * start UserLocalVerificationActivity. The user's choice and the verification result go back to
 * the same m_handler as messages. Because of this, m_handler must be set by dispatchRequest before
 * any of those callbacks run.
 */
package com.alnolia.fidocombo.authenticator.asm.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.fidocombo.authenticator.common.asm.authinfo.ASMInstallAuth;
import com.alnolia.fidocombo.authenticator.common.asm.command.ASMRequest;
import com.alnolia.fidocombo.authenticator.common.asm.command.ASMResponse;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.UserNameKeyHandle;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.AndroidKeyStore;
import com.alnolia.fidocombo.authenticator.common.auth.db.AuthDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.db.Authenticator;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.authenticator.common.ui.UserLocalVerificationActivity;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.MiraeFingerPrint;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;

public class ASMProcessorActivity extends Activity {

	/**
	 * Holds this activity as a plain field so the anonymous tasks and listeners can pass it where
	 * a Context or Activity is needed.
	 */
	Activity act = this;
	private static final String TAG = "ASMProcessorActivity";
	
	ASMDBHelper m_asmDbHelper;
	AuthDBHelper m_authDbHelper;
	/**
	 * Set once in dispatchRequest. The dialogs and onActivityResult cast it to one handler class,
	 * so each callback assumes the request type chose that class; a different type would throw
	 * ClassCastException.
	 */
	Handler m_handler;
	String m_requestType;//GetInfo, Register,...
	private ImageView m_image_tc;
	private TextView m_txt_tc;
	
	public final static int ACCESS_REJECTION_STATE = 0xa3;
	public static final int ACCESS_ACCEPTED_STATE = 0xa4;
	/**
	 * Static, so every instance in the process shares it. Each response resets it to
	 * ACCESS_ACCEPTED_STATE, and onDestroy clears a leftover rejection.
	 */
	public static int ACCESS_AUTH_STATE = ACCESS_ACCEPTED_STATE;
	
	public static final String BUN_CMD_TLV = "cmdTLV";
	public static final String BUN_UVTOKEN = "uvToken";

	private ProgressDialog proDialog = null;
	/**
	 * onCreate replaces this with the "fingerMsg" extra, which is null when the caller did not
	 * send one. startLocalVerificationActivity passes it on unchanged.
	 */
	private HashMap<String, String> fingerMsgHmap = new HashMap<String, String>();

	/**
	 * First link of a chain: installs AAID 0043#0002, then processVoice installs 0043#0003, then
	 * processFinger installs 0043#0001 and dispatches. Each step starts the next from
	 * onPostExecute, so the installs run one after another.
	 */
	private AsyncTask<Void, Void, Integer> installAuthenticator = new AsyncTask<Void, Void, Integer>() {
		@Override
		public Integer doInBackground(Void... params) {
			return installAuthenticatorIfNot("secp256r1_raw_key_der");
		}
		
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// installAuthenticatorIfNot returns 1 on every path, so this test always passes and
			// the chain always goes on.
			if(result == 1) {
				processVoice.execute();
			}
		}
	};
	
	private AsyncTask<Void, Void, Integer> processVoice = new AsyncTask<Void, Void, Integer>() {
		@Override
		public Integer doInBackground(Void... params) {
			return installAuthenticatorIfNot("secp256r1_der_key_raw");
		}
		
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result == 1) {
				processFinger.execute();
			}
		}
	};
	
	/**
	 * The task that initProcess starts. The database work runs on a background thread, and
	 * onPostExecute runs on the UI thread, where handlers and dialogs can be created.
	 */
	private AsyncTask<Void, Void, Integer> processFinger = new AsyncTask<Void, Void, Integer>() {
		@Override
		public Integer doInBackground(Void... params) {
			CustomLog.s("FIDO", "asmProcessor : processFinger - doInBackground ");
			return installAuthenticatorIfNot("secp256r1_raw_key_raw");
		}
		
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result == 1) {
				// The OS check runs before dispatch, so any key re-wrap is finished and stored
				// before a request handler reads the authenticator database.
				checkOsUpgrade();
			
				dispatchRequest();
			}
		}
	};
	
	/**
	 * A second chain: installs AAID 0043#0004, then processFingerPin installs 0043#0005, then it
	 * checks the OS version and dispatches as processFinger does.
	 */
	private AsyncTask<Void, Void, Integer> processFingerPattern = new AsyncTask<Void, Void, Integer>() {
		@Override
		public Integer doInBackground(Void... params) {
			return installAuthenticatorIfNot("secp256r1_der_key_der");
		}
		
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result == 1) {
				processFingerPin.execute();
			}
		}
	};

	private AsyncTask<Void, Void, Integer> processFingerPin = new AsyncTask<Void, Void, Integer>() {
		@Override
		public Integer doInBackground(Void... params) {
			return installAuthenticatorIfNot("secp256k1_raw_key_raw");
		}
		
		@Override
		public void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			if(result == 1) {
				checkOsUpgrade();

				dispatchRequest();
			}
		}
	};

	private void returnErrorResponse() {
		// Status code 1 is the value used for every failure this activity reports itself.
		returnErrorResponse((short) 1);
	}

	/**
	 * The call still ends with RESULT_OK, so the caller must read the status code in the JSON to
	 * see the failure. Resetting the shared state first means the next request starts from the
	 * accepted state.
	 */
	private void returnErrorResponse(short error_code) {
		ACCESS_AUTH_STATE = ACCESS_ACCEPTED_STATE;
		ASMResponse asmRsp = new ASMResponse();
		asmRsp.setStatusCode(error_code);
		String rsp = asmRsp.toJSON();
		Intent rspIntent = new Intent();
		rspIntent.putExtra("message", rsp);
		setResult(RESULT_OK, rspIntent);
		finish();
	}
	
	/**
	 * Marks both helpers' transactions successful before ending either one. Every non-OK branch of
	 * onActivityResult calls it right before finish.
	 */
	private void DBInit() {
		CustomLog.s("FIDO", "asmProcessor : DBInit ");
		m_authDbHelper.setTransactionSuccessful();
		m_asmDbHelper.setTransactionSuccessful();
		m_authDbHelper.endTransaction();
		m_asmDbHelper.endTransaction();
	}
	
	/**
	 * Decrypts the stored wrap key, encrypts it again under a new key store RSA public key made
	 * for this AAID, and saves the result. Any exception skips the update, leaves the transaction
	 * uncommitted and resets the stored version so the re-wrap runs again on a later launch.
	 */
	private void changeWrapkey(String aaid) {
		// With no authenticator row for this AAID there is no wrap key to move, so the method
		// returns before it opens a transaction.
		Authenticator auth = m_authDbHelper.getAuthenticator(aaid.getBytes());
		if (auth == null)
			return;
		m_authDbHelper.beginTransaction();
		try {
			byte[] wrapKey = WrapKey.decryptWithWrapkey(act, auth.getWrapKey());
			
			RSAPublicKey pubkey = AndroidKeyStore.setHWAuthKeyPair(ASMProcessorActivity.this, aaid);
			CustomLog.s("FIDO", "load wrapKey");
			byte[] newWrapKey = AndroidKeyStore.encryptRawKey(pubkey, wrapKey);
			m_authDbHelper.updateAuthenticatorWrapKey(aaid.getBytes(), newWrapKey);
			m_authDbHelper.setTransactionSuccessful();
			CustomLog.s("FIDO", "wrapKey 키스토어로 저장: " + WrapKey.toHex(newWrapKey));
		} catch (Exception e) {
			e.printStackTrace();
			// Storing 0 works because SDK_INT is never 0, so the next checkOsUpgrade always sees a
			// mismatch.
			getSharedPreferences("authenticator", MODE_PRIVATE).edit().putInt("ver", 0).commit();
		} finally {
			m_authDbHelper.endTransaction();
		}
	}
	
	/**
	 * A missing "ver" entry defaults to the current SDK level, so on first use nothing is stored
	 * and no re-wrap happens. For example, stored 23 and device 26 writes 26 and re-wraps. Stored
	 * 0, left by a failed re-wrap, also differs and re-wraps.
	 */
	private void checkOsUpgrade() {
		CustomLog.s("FIDO", "asmProcessor : processFinger - checkOsUpgrade ");
		int currentOSVersion = Build.VERSION.SDK_INT;
		SharedPreferences pref = getSharedPreferences("authenticator", MODE_PRIVATE);
		int prefVer = pref.getInt("ver", currentOSVersion);
		
		CustomLog.s("FIDO", "OSVersion :" + prefVer + "Curent version : " + currentOSVersion);
		//OS Upgrade시 래퍼키 저장 방식 변경
		if(android.os.Build.VERSION.SDK_INT != prefVer){
			//OS 버전 업데이트
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("ver", currentOSVersion);
			// The new version is committed before the re-wrap; changeWrapkey resets it when the
			// re-wrap fails, so a failed re-wrap is retried on a later launch.
			editor.commit();
			
				CustomLog.s("FIDO", "android 6.0 이상");
				// Only the wrap key of AAID 0043#0001 is moved here, whatever other authenticators
				// are installed.
				changeWrapkey("0043#0001");
		}
	}
	
	/**
	 * The request JSON is read again from the launching intent. Parsing it here only picks the
	 * handler; each handler gets the raw string.
	 */
	private void dispatchRequest() {
		Intent i = getIntent();
		String request = i.getStringExtra("message");
		String requestType = getRequestType(request);
		// This runs before the request type is checked, so the first-run flag is turned off even
		// for requests that are rejected just below.
		MiraeFingerPrint.setFirstRun(this, false);
		if (requestType == null) {
			returnErrorResponse();
			return;
		}
		CustomLog.s("FIDO", "dispatchRequest() : " + requestType);

		// Request types are matched without regard to case, for example "getinfo" selects the
		// GetInfo handler. Each handler is started by an empty message with what = 1. Any other
		// type returns error status 1.
		if (requestType.equalsIgnoreCase("GetInfo")) {
			CustomLog.s("FIDO", "ASM GetInfo 요청 메시지: " + request);
			m_handler = new ASMGetInfoHandler(this, request, m_asmDbHelper);
			m_handler.sendEmptyMessage(1);
		} else if (requestType.equalsIgnoreCase("Register")) {
			CustomLog.s("FIDO", "ASM Register 요청 메시지: " + request);
			m_handler = new ASMRegisterHandler(this, request, m_asmDbHelper, m_authDbHelper);
			m_handler.sendEmptyMessage(1);
		} else if (requestType.equalsIgnoreCase("Authenticate")) {
			CustomLog.s("FIDO", "ASM Authenticate 요청 메시지: " + request);
			m_handler = new ASMAuthenticateHandler(this, request, m_asmDbHelper, m_authDbHelper);
			m_handler.sendEmptyMessage(1);
		} else if (requestType.equalsIgnoreCase("Deregister")) {
			CustomLog.s("FIDO", "ASM Deregister 요청 메시지: " + request);
			m_handler = new ASMDeregisterHandler(this, request, m_asmDbHelper, m_authDbHelper);
			m_handler.sendEmptyMessage(1);
		} else if (requestType.equalsIgnoreCase("GetRegistrations")) {
			CustomLog.s("FIDO", "ASM GetRegistrations 요청 메시지: " + request);
			m_handler = new ASMGetRegistrationsHandler(this, request, m_asmDbHelper);
			m_handler.sendEmptyMessage(1);
		} else if (requestType.equalsIgnoreCase("OpenSettings")) {
			CustomLog.s("FIDO", "ASM OpenSettings 요청 메시지: " + request);
			m_handler = new ASMOpenSettingsHandler(this, request, m_asmDbHelper);
			m_handler.sendEmptyMessage(1);
		} else {
			returnErrorResponse();
			return;
		}
	}	
	
	/**
	 * Returns null when parsing throws or gives no object. dispatchRequest treats null as a bad
	 * request.
	 */
	private String getRequestType(String requestMsg) {
		ASMRequest asmReq = null;
		try {
			asmReq = ASMRequest.fromJSON(requestMsg);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (asmReq == null) return null;
		return asmReq.getRequestType();
	}
	
	/**
	 * Must run before any install task, because installAuthenticatorIfNot and dispatchRequest use
	 * these helpers.
	 */
	private void initASM() {
		
		CustomLog.s("FIDO", "asmProcessor : initASM ");
		m_asmDbHelper = ASMDBHelper.getInstance(this);
		m_authDbHelper = AuthDBHelper.getInstance(this);
	}
	
	private void initProcess() {
		CustomLog.s("FIDO", "asmProcessor : initProcess ");
		
		//asm setting
		initASM();
		//fingerprint process start
		processFinger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
    /**
     * Maps the key type to an AAID through getAuthAAID. It installs authenticator info only when
     * the first-run flag is set and no row exists for that AAID yet; otherwise it does nothing. It
     * returns 1 on every path.
     */
    private int installAuthenticatorIfNot(String keyTypes) {
    	CustomLog.s("FIDO", "asmProcessor : installAuthenticatorIfNot ");
    	String aaid = getAuthAAID(keyTypes);
	    if(MiraeFingerPrint.getFirstRun(act)){
	    	if (m_authDbHelper.getAuthenticator(aaid.getBytes()) != null) {
				return 1;
			}
	        ASMInstallAuth.installAuthenticatorInfo(act, aaid);
	    }
        return 1;
    }
    
    /**
     * Decodes at full size (inSampleSize 1). image must not be null, because its length is read.
     * If decodeByteArray returns null for bytes it cannot decode, the drawable holds no bitmap.
     */
    public static BitmapDrawable toBitmapDrawable(Resources res, byte[] image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
		return new BitmapDrawable(res, bitmap);
	}
    
	/**
	 * Case-insensitive lookup from a key type name to an AAID string, for example
	 * "SECP256R1_RAW_KEY_RAW" gives "0043#0001". Any name not listed returns null.
	 */
	public String getAuthAAID(String authIndex) {
		
		if(authIndex.equalsIgnoreCase("secp256r1_raw_key_raw"))
        	return "0043#0001";
		else if(authIndex.equalsIgnoreCase("secp256r1_raw_key_der"))
			return "0043#0002";
		else if(authIndex.equalsIgnoreCase("secp256r1_der_key_raw"))
			 return "0043#0003";
		else if(authIndex.equalsIgnoreCase("secp256r1_der_key_der"))
			return "0043#0004";
		else if(authIndex.equalsIgnoreCase("secp256k1_raw_key_raw"))
			return "0043#0005";
		else if(authIndex.equalsIgnoreCase("secp256k1_raw_key_der"))
			return "0043#0006";
		else if(authIndex.equalsIgnoreCase("secp256k1_der_key_raw"))
			return "0043#0007";
		else if(authIndex.equalsIgnoreCase("secp256k1_der_key_der"))
			return "0043#1001";
		else if(authIndex.equalsIgnoreCase("rsassa_raw_key_raw"))
			return "0043#0009";
		else if(authIndex.equalsIgnoreCase("rsassa_raw_key_der"))
			return "0043#0010";
		else if(authIndex.equalsIgnoreCase("rsassa_der_key_raw"))
			return "0043#0011";
        else if(authIndex.equalsIgnoreCase("rsassa_der_key_der"))
        	return "0043#1001";
        
        return null;
    }
    
	
	
	/**
	 * Receives the result of UserLocalVerificationActivity. The request code is the opType passed
	 * when it was started: 0 goes to the register handler and 1 to the authenticate handler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CustomLog.s("FIDO", "ASM ProcessorActivity - onActivityResult resultcode: " + resultCode);
		Bundle bundle;
		if (resultCode == RESULT_OK) {
			// data is read without a null check, so a RESULT_OK result must carry an intent with
			// "bundle_uvresult".
			bundle = data.getBundleExtra("bundle_uvresult");
			if(requestCode == 0) {
				ASMRegisterHandler handler = (ASMRegisterHandler)m_handler;
				Message msg = handler.obtainMessage();
				// what = 4 together with the verification bundle is what both handlers receive to
				// go on after local verification.
				msg.what = 4;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(requestCode == 1) {
				ASMAuthenticateHandler handler = (ASMAuthenticateHandler)m_handler;
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} 
		else if(resultCode == 6){
			DBInit();
			setResult(6, new Intent());
			finish();
		}
		else if(resultCode == 5){
			DBInit();
			setResult(5, new Intent());
			finish();
		}
		else if(resultCode == 3){
			DBInit();
			setResult(3, new Intent());
			finish();
		}
		else {
			DBInit();
			
			Intent resultIntent = new Intent();
			resultIntent.putExtra("finger", false);
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    // The task's onPostExecute is queued on the UI thread and cannot run until onCreate
	    // returns, so fingerMsgHmap is already set when the request is dispatched.
	    initProcess();
		
		if(getIntent() != null) {
			// Unchecked cast of the serializable extra. It gives null when the extra is absent.
			fingerMsgHmap = (HashMap<String, String>) getIntent().getSerializableExtra("fingerMsg");
			CustomLog.s("FIDO", "fingerMsgHmap asmProcessor : " + fingerMsgHmap);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		//인증 종료
		if (ACCESS_AUTH_STATE == ACCESS_REJECTION_STATE) {
			CustomLog.s("FIDO", "Init all state");
			ACCESS_AUTH_STATE = ACCESS_ACCEPTED_STATE;
		}
	}

	/**
	 * A dialog that cannot be cancelled, with only a Yes button. The button sends what = 5 to an
	 * ASMOpenSettingsHandler, with the current m_selected_UserName, which is 0 unless
	 * openSelectUserNameDialog changed it.
	 */
	public void openConfirmDialog(String title) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Handler handler = m_handler;
				ASMOpenSettingsHandler shandler = (ASMOpenSettingsHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 5;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", true);
				bundle.putInt("usernameindex", m_selected_UserName);
				msg.setData(bundle);
				shandler.sendMessage(msg);				
			}
		  });
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Shared by both dialogs. It holds the index of the last list item tapped, or 0.
	 */
	private int m_selected_UserName;
	/**
	 * User names are built from the handles' byte arrays with the platform default charset. The
	 * first entry is preselected, so pressing Yes without a tap sends index 0. Yes and No both
	 * send what = 11 to the authenticate handler, with "userconfirm" plus an index, or with
	 * "usercancel".
	 */
	public void openSelectUserNameDialog(UserNameKeyHandle[] unkh) {
		CustomLog.s("FIDO", "openSelectUserNameDialog() : " + unkh.length);
		String[] userNames = new String[unkh.length];
		for (int i = 0; i < unkh.length; i++)
			userNames[i] = new String(unkh[i].getUserName());
		m_selected_UserName = 0;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Select User Name");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setSingleChoiceItems(userNames, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_selected_UserName = which;
					}
				});
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 11;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", true);
				bundle.putInt("usernameindex", m_selected_UserName);
				msg.setData(bundle);
				shandler.sendMessage(msg);				
			}
		  });
		
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 11;
				Bundle bundle = new Bundle();
				bundle.putBoolean("usercancel", true);
				msg.setData(bundle);
				shandler.sendMessage(msg);
			}
        });
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	public void openTransactionContentConfirmDialog( String tc){
		CustomLog.s("FIDO", "openTransactionContentConfirmDialog() ");
		// Replaces the activity's content view. The layout and view ids are looked up by name when
		// this runs, so they must exist in this package's resources.
		this.setContentView(this.getResources().getIdentifier("dialog_asm_display_tc", "layout", getPackageName()));
		
		TextView txt = (TextView)findViewById(this.getResources().getIdentifier("txtTitle", "id", getPackageName()));
		txt.setText(this.getResources().getIdentifier("title_transaction", "string", getPackageName()));
		
		m_txt_tc =  (TextView)findViewById(this.getResources().getIdentifier("txt_asm_dtc_content", "id", getPackageName()));
		m_txt_tc.setVisibility(View.VISIBLE);
		m_txt_tc.setText( tc );
		
		Button btnConfirm = (Button)findViewById(this.getResources().getIdentifier("btn_asm_dtc_confirm", "id", getPackageName()));
		// Confirm and Cancel both send what = 6 to the authenticate handler. Only "userconfirm",
		// true or false, tells the two answers apart.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", true);
				msg.setData(bundle);
				shandler.sendMessage(msg);
				
			}
		});
		
		Button btnCancel = (Button)findViewById(this.getResources().getIdentifier("btn_asm_dtc_cancel", "id", getPackageName()));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", false);
				msg.setData(bundle);
				shandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Same flow as the text version, but it shows the decoded image instead of text.
	 */
	public void openTransactionImageConfirmDialog( byte[] bytes){
		CustomLog.s("FIDO", "openTransactionImageConfirmDialog() ");
		this.setContentView(this.getResources().getIdentifier("dialog_asm_display_tc", "layout", getPackageName()));
		
		TextView txt = (TextView)findViewById(this.getResources().getIdentifier("txtTitle", "id", getPackageName()));
		txt.setText(this.getResources().getIdentifier("title_transaction", "string", getPackageName()));
		
		m_image_tc =  (ImageView)findViewById(this.getResources().getIdentifier("pngView", "id", getPackageName()));
		m_image_tc.setImageDrawable(toBitmapDrawable(getResources(), bytes));
		m_image_tc.setVisibility(View.VISIBLE);
		
		Button btnConfirm = (Button)findViewById(this.getResources().getIdentifier("btn_asm_dtc_confirm", "id", getPackageName()));
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", true);
				msg.setData(bundle);
				shandler.sendMessage(msg);
				// Only Confirm hides the image layout; Cancel leaves the screen as it is.
				RelativeLayout display_png_layout = (RelativeLayout)findViewById(getResources().getIdentifier("asm_display_png_layout", "id", act.getPackageName()));
				display_png_layout.setVisibility(View.GONE);
				
			}
		});
		
		Button btnCancel = (Button)findViewById(this.getResources().getIdentifier("btn_asm_dtc_cancel", "id", getPackageName()));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler handler = m_handler;
				ASMAuthenticateHandler shandler = (ASMAuthenticateHandler)handler;
				Message msg = handler.obtainMessage();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putBoolean("userconfirm", false);
				msg.setData(bundle);
				shandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Status code 0 marks success. Like the error path, it resets the shared state, returns
	 * RESULT_OK and finishes.
	 */
	public void returnNormalResponse(){
		ACCESS_AUTH_STATE = ACCESS_ACCEPTED_STATE;
		ASMResponse asmRsp = new ASMResponse();
		asmRsp.setStatusCode((short) 0);
		String rsp = asmRsp.toJSON();
		Intent rspIntent = new Intent();
		rspIntent.putExtra("message", rsp);
		setResult(RESULT_OK, rspIntent);
		finish();
	}
	
	/**
	 * requestCode is also sent as "opType" and comes back in onActivityResult, which forwards only
	 * codes 0 and 1. The pin array is added as "keyid" only when it is not null.
	 */
	public void startLocalVerificationActivity(int requestCode, byte[] cmdTLV, byte[] uvTokenBuf, short authIndex, String[] pin) {
		Intent localVerificationStartIntent = new Intent(ASMProcessorActivity.this, UserLocalVerificationActivity.class);
		Bundle req_bundle = new Bundle();
		req_bundle.putByteArray(BUN_UVTOKEN, uvTokenBuf);
		req_bundle.putByteArray(BUN_CMD_TLV, cmdTLV);
		localVerificationStartIntent.putExtra("opType", requestCode);
		CustomLog.s("FIDO", "authenticator authIndex startLocalVerificationActivity : " + authIndex);
		localVerificationStartIntent.putExtra("authIndex", authIndex);
		if(pin != null) {
			localVerificationStartIntent.putExtra("keyid", pin);
		}
		localVerificationStartIntent.putExtra("reqBundle", req_bundle);
		localVerificationStartIntent.putExtra("fingerMsg", fingerMsgHmap);
		// If starting the activity throws, the exception is printed and nothing else happens, so
		// no result comes back and this method sets no response.
		try {
			startActivityForResult( localVerificationStartIntent, requestCode);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
