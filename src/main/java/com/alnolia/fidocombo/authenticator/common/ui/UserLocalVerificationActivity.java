/*
 * Runs local user verification for a FIDO register or sign operation and returns the outcome to
 * the caller in a "bundle_uvresult" bundle. onCreate reads the operation type, authenticator
 * index, key IDs and request bundle from the launching intent, then picks PIN entry, an immediate
 * result in silent mode, or fingerprint entry. The fingerprint and PIN screens run as child
 * activities under request codes 1200 and 1300. onActivityResult then either chains to PIN entry,
 * reports a cancel or an internal error, or calls setUVToken. setUVToken updates the UV token,
 * builds the register or sign response TLV from the command stored in onCreate, and finishes the
 * activity.
 */
package com.alnolia.fidocombo.authenticator.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.fidocombo.authenticator.auth.api.Auth_Register;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_Sign;
import com.alnolia.fidocombo.authenticator.auth.api.Auth_TokenUpdater;
import com.alnolia.fidocombo.authenticator.common.asm.command.AuthenticatorInfo;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMAuthenticator;
import com.alnolia.fidocombo.authenticator.common.asm.db.ASMDBHelper;
import com.alnolia.fidocombo.authenticator.common.auth.command.RegisterCmd;
import com.alnolia.fidocombo.authenticator.finger.local.FingerProcessActivity;
import com.alnolia.fidocombo.authenticator.pin.local.PINDBHelper;
import com.alnolia.fidocombo.authenticator.pin.local.PinVerificationActivity;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.alnolia.fidocombo.fidoclient.util.MiraeConstants;
import com.alnolia.fidocombo.fidoclient.util.MiraeFingerPrint;

import java.util.HashMap;

public class UserLocalVerificationActivity extends Activity {

	private static final String TAG = "UserLocalVerificationActivity";

	/**
	 * 0 means registration; any other value takes the sign path in createResponseTLV, and onCreate
	 * defaults it to 1 when the extra is absent.
	 */
	private int opType = 0;
	private short authIndex = 0x0000;
	private String user = null;
	private String[] keyIds = null;
	private String keyId = null;
	/**
	 * Taken from the request bundle in onCreate and passed to Auth_TokenUpdater.update in
	 * setUVToken.
	 */
	private byte[] m_uvToken = null;
	private HashMap<String, String> fingerMsgHmap = new HashMap<String, String>();
	/**
	 * Set only for registration, by setUILocalVerifyFIDO; it stays null for signing or when
	 * preProcess returns null.
	 */
	private RegisterCmd m_regCMD = null;	
	private byte[] m_cmdTLV 	= null;

	/**
	 * These flags are copied into each error bundle built in onActivityResult.
	 */
	private boolean mUserCancel = false;
	private boolean mInternalError = false;

	private Bundle m_reqBundle = null;
	/**
	 * Key returned by the fingerprint activity under "biokey". It stays null when only a PIN was
	 * entered, and it is passed as is to the register or sign processing and to the result bundle.
	 */
	private byte[] mBioSeretKey = null;
	
	/**
	 * For registration, the command parsed by preProcess goes to Auth_Register; for signing, the
	 * raw command TLV goes to Auth_Sign. Both also receive the biometric key, and exceptions
	 * thrown here are caught by setUVToken.
	 */
	private byte[] createResponseTLV() {
		
		byte[] responseTLV = null;
		
		if (opType == 0) {

			Auth_Register regClass = new Auth_Register();
			responseTLV = regClass.process(this, m_regCMD, mBioSeretKey );
					
		} else {
			Auth_Sign signClass = new Auth_Sign();
			responseTLV = signClass.process(this, m_cmdTLV, true, mBioSeretKey);

		}
		return responseTLV;
	}

	/**
	 * Scans the stored authenticators and returns the AAID of the first one whose index matches
	 * and whose AAID is one of the five literals below. It returns null when the table read gives
	 * null, when no index matches, or when every matching entry has some other AAID.
	 */
	private String getAaid(int authenticatorIndex) {
		ASMAuthenticator[] authenticators = ASMDBHelper.getInstance(this).getAllAuthenticators();
		if (authenticators == null)
			return null;
		int len = authenticators.length;
		AuthenticatorInfo[] aaids = new AuthenticatorInfo[len];

		for (int i = 0; i < len; i++) {
			aaids[i] = new AuthenticatorInfo();
			CustomLog.s("FIDO","##getAAID  :" + authenticators[i].getAAID() + " " + authenticatorIndex);
		if (authenticatorIndex == authenticators[i].getAuthenticatorIndex()) {
				if ("0043#0001".equals(authenticators[i].getAAID())){
				CustomLog.s("FIDO","##getAAID  : finger");
				return "0043#0001";
			}
				else if ("0043#0002".equals(authenticators[i].getAAID())){
					CustomLog.s("FIDO","##getAAID  : pin");
				return "0043#0002";
			}
				else if ("0043#0003".equals(authenticators[i].getAAID())){
					CustomLog.s("FIDO","##getAAID  : voice");
				return "0043#0003";
			}
				else if ("0043#0004".equals(authenticators[i].getAAID())){
					CustomLog.s("FIDO","##getAAID  : finger/pattern");
				return "0043#0004";
			}
				else if ("0043#0005".equals(authenticators[i].getAAID())){
					CustomLog.s("FIDO","##getAAID  : finger/pin");
				return "0043#0005";
			}
			}


		}
		return null;
	}

	/**
	 * Same scan as getAaid, but over the user verification value. It returns 0 when the read gives
	 * null, returns the first of 2, 8, 4 or 1024 found on a matching index, and returns -1
	 * otherwise; onCreate only tests for 4.
	 */
	private int getUserVerification(int authenticatorIndex) {
		ASMAuthenticator[] authenticators = ASMDBHelper.getInstance(this).getAllAuthenticators();
		if (authenticators == null)
			return 0;
		int len = authenticators.length;
		AuthenticatorInfo[] aaids = new AuthenticatorInfo[len];
		for (int i = 0; i < len; i++) {
			aaids[i] = new AuthenticatorInfo();
			CustomLog.s("FIDO","##getUserVerification  :" + authenticators[i].getUserVerification() + " " + authenticatorIndex);
		if (authenticatorIndex == authenticators[i].getAuthenticatorIndex() ){
				if (2 == authenticators[i].getUserVerification()){
					CustomLog.s("FIDO","##getUserVerification  : finger");
					return 2;
				}
				else if (8 == authenticators[i].getUserVerification()){
					CustomLog.s("FIDO","##getUserVerification  : voice");
					return 8;
				}
				else if (4 == authenticators[i].getUserVerification()){
					CustomLog.s("FIDO","##getUserVerification  : pin");
					return 4;
				}
				else if (1024 == authenticators[i].getUserVerification()){
					CustomLog.s("FIDO","##getUserVerification  : finger/pattern");
					return 1024;
				}
		}


		}
		return -1;
	}		
	
	/**
	 * Reads the command TLV from the request bundle. For registration it also parses the TLV with
	 * Auth_Register.preProcess and, on success, replaces user with the command's user name. This
	 * must run before setUVToken, which relies on m_cmdTLV and m_regCMD.
	 */
	private void setUILocalVerifyFIDO() {
		m_cmdTLV 	= m_reqBundle.getByteArray("cmdTLV");

		if ( opType == 0 ) {
			
			Auth_Register regClass = new Auth_Register();
			m_regCMD 	= regClass.preProcess(this, m_cmdTLV);
			if ( m_regCMD != null ) {
				user = new String(m_regCMD.getUserName());
				CustomLog.s("FIDO", "m_regCMD username : " + user);
				CustomLog.s("FIDO", "m_regCMD appID : " + new String(m_regCMD.getAppId()));
			}
		}
	}	

	
	/**
	 * Dispatches on request code: 1200 is the fingerprint activity, 1300 the PIN activity, and any
	 * other code is reported as a user cancel. Failures are reported as RESULT_OK with usercancel
	 * and internalerror flags in "bundle_uvresult". The exception is fingerprint codes 5, 6 and 3
	 * outside "0043#0004", which are passed on as the result code itself.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {			
		CustomLog.s("FIDO", "UserLocalVerification onActivityResult - resultCode : " + responseCode +"requestCode : "+ requestCode);
		
		// Resolved up front because most fingerprint branches choose their next step by AAID.
		String aaid = getAaid(authIndex);
		
			if (requestCode == 1200) {
				if (responseCode == Activity.RESULT_OK) {
					CustomLog.s("FIDO", "finger onActivityResult");
					mBioSeretKey = data.getByteArrayExtra("biokey");
					// For registration with "0043#0005", a good fingerprint is only the first
					// factor, so the PIN screen follows and setUVToken runs after its result. The
					// key waits in mBioSeretKey meanwhile.
					if (opType == 0) {
						CustomLog.s("FIDO", "등록 인증장치 AAID : " + aaid);
						if (aaid.equals("0043#0005")) {
							startPinRequest();
						} else {
						Intent intent = new Intent();
						// UVToken update
						setUVToken();
						setResult(RESULT_OK, intent);
						finish();
						}
					} else {
						Intent intent = new Intent();
						// UVToken update
						setUVToken();
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if (responseCode == 2) {
					CustomLog.s("FIDO", "userverification - 안드로이드 지문 인증 실패");
					if (aaid.equals("0043#0004")) {
					if ( opType == 0 ) {
						mInternalError = true;				
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("usercancel", mUserCancel);
						bundle.putBoolean("internalerror", mInternalError);
						intent.putExtra("bundle_uvresult", bundle);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						startPinRequest();
					}
				} else if (aaid.equals("0043#0005")) {
						if ( opType == 0 ) {
							mInternalError = true;
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putBoolean("usercancel", mUserCancel);
							bundle.putBoolean("internalerror", mInternalError);
							intent.putExtra("bundle_uvresult", bundle);
							setResult(RESULT_OK, intent);
							finish();

					} else {
						startPinRequest();
					}
				} else {
						mInternalError = true;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
					bundle.putBoolean("usercancel", mUserCancel);
					bundle.putBoolean("internalerror", mInternalError);
						intent.putExtra("bundle_uvresult", bundle);
						setResult(RESULT_OK, intent);
						finish();
				}
				} else if ( responseCode == 1 ) {
					CustomLog.s("FIDO", "userverification - 안드로이드 지문 사용자 취소");
					if (aaid.equals("0043#0004")) {

						startPinRequest();
					} else {
						mUserCancel	= true;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("usercancel", mUserCancel);
						bundle.putBoolean("internalerror", mInternalError);
						intent.putExtra("bundle_uvresult", bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else if ( responseCode == 5 ) {
					CustomLog.s("FIDO", "userverification - 안드로이드 지문 미지원");
					if (aaid.equals("0043#0004")) {

						startPinRequest();
					} else {
						Intent intent = new Intent();
						setResult(5, intent);
						finish();
					}
				} else if ( responseCode == 6 ) {
					CustomLog.s("FIDO", "userverification - 안드로이드 지문 미등록");
					if (aaid.equals("0043#0004")) {

						startPinRequest();
					} else {
						Intent intent = new Intent();
						setResult(6, intent);
						finish();
					}
				} else if ( responseCode == 3 ) {
					CustomLog.s("FIDO", "userverification - 안드로이드 지문 입력 시간 초과");
					if (aaid.equals("0043#0004")) {

						startPinRequest();
					} else {
						Intent intent = new Intent();
						setResult(3, intent);
						finish();
					}
				}
			} else if (requestCode == 1300) {
				if (responseCode == Activity.RESULT_OK) {
					CustomLog.s("FIDO", "pin onActivityResult");
					Intent intent = new Intent();
					// UVToken update
					setUVToken();
					setResult(RESULT_OK, intent);
					finish();
				} else if ( responseCode == 2) {
					mInternalError = true;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("usercancel", mUserCancel);
					bundle.putBoolean("internalerror", mInternalError);
					intent.putExtra("bundle_uvresult", bundle);
					setResult(RESULT_OK, intent);
					finish();
					
				} else if ( responseCode == 0) {
					CustomLog.s("FIDO", "pin usercancel - userverification onactivityresult");
					mUserCancel	= true;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("usercancel", mUserCancel);
					bundle.putBoolean("internalerror", mInternalError);
					intent.putExtra("bundle_uvresult", bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				mUserCancel	= true;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("usercancel", mUserCancel);
				bundle.putBoolean("internalerror", mInternalError);
				intent.putExtra("bundle_uvresult", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Registration must be requested explicitly with opType 0; a missing extra means signing.
		opType = getIntent().getIntExtra("opType", 1);
		authIndex = getIntent().getShortExtra("authIndex", (short)0);
		keyIds = getIntent().getStringArrayExtra("keyid");

		fingerMsgHmap = (HashMap)getIntent().getSerializableExtra("fingerMsg");
		CustomLog.s("FIDO", "fingerMsgHmap userLocalVerification : " + fingerMsgHmap);

		// With several key IDs, keyId and user are taken from the last one, since startPinRequest
		// sends both to the PIN screen. The user name is read from the PIN store only when the
		// AAID is "0043#0005" or "0043#0002".
		if(keyIds != null){
			for ( String keyID : keyIds ) {
				CustomLog.s("FIDO", " db update?" );
				CustomLog.s("FIDO", "authenticator authIndex : "+ authIndex +"KeyID : "+keyID);
				keyId 		 	= keyID;
				String authaaid 	=  getAaid(authIndex);
				if(authaaid.equals("0043#0005")||authaaid.equals("0043#0002")){
					user = PINDBHelper.getInstance(UserLocalVerificationActivity.this).getUser(keyID);
				}
				CustomLog.s("FIDO", "DBUtil.getUser username :  "+ user );
			}
		}

		// The request bundle is required here: the UV token is read from it, and
		// setUILocalVerifyFIDO reads the command TLV from it.
		m_reqBundle 		= getIntent().getBundleExtra( "reqBundle" );
		m_uvToken = m_reqBundle.getByteArray("uvToken");	

		setUILocalVerifyFIDO();
		CustomLog.s("FIDO", "getUserVerification : "+getUserVerification(authIndex));
		CustomLog.s("FIDO", "authenticator opType : "+opType);

		
		// Order matters here. A value of 4 goes straight to PIN, silent mode skips any prompt and
		// builds the result at once, and otherwise fingerprint is tried, returning result code 5
		// when the OS version is not supported.
		if( getUserVerification(authIndex) == 4){
			startPinRequest();
		} else if (MiraeConstants.isSilent) {
			CustomLog.s("FIDO", "woori global wibee");
			Intent intent = new Intent();
			setUVToken();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			if (MiraeFingerPrint.isSupportedFingerOSVersion()) {
				startFingerRequest();
			} else {
				CustomLog.s("FIDO", "미지원!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				Intent intent = new Intent();
				setResult(5, intent);
				finish();
			}
		}

	}
	
	
	/**
	 * Updates the UV token and builds the response TLV. If the update returns null or building the
	 * TLV throws, the bundle reports an internal error. Otherwise it carries the token, the
	 * biometric key and the response TLV, and the activity finishes with RESULT_OK.
	 */
	public void setUVToken() {

		byte[] uvToken = Auth_TokenUpdater.update(this, m_uvToken);

		byte[] responseTLV = null;
		try {
			responseTLV = createResponseTLV();
		} catch (Exception e) {
			e.printStackTrace();
			uvToken = null;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (uvToken == null) {
			bundle.putBoolean("usercancel", false);
			bundle.putBoolean("internalerror", true);
		} else {
			bundle.putBoolean("usercancel", false);
			bundle.putBoolean("internalerror", false);			
			bundle.putBoolean("userverification", true);
			bundle.putByteArray("uvtoken", uvToken);
			bundle.putByteArray("biokey", mBioSeretKey);			
			bundle.putByteArray("bundle_respTLV", responseTLV);

		}
		intent.putExtra("bundle_uvresult", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Passes opType and the message map from the launching intent to FingerProcessActivity; its
	 * result comes back under request code 1200.
	 */
	public void startFingerRequest() {
		Intent intent = new Intent(UserLocalVerificationActivity.this, FingerProcessActivity.class);
		intent.putExtra("opType", opType);
		intent.putExtra("fingerMsg", fingerMsgHmap);
		CustomLog.s("FIDO", "startFingerRequest");
		startActivityForResult(intent, 1200);
	}

	/**
	 * The "reg" extra is "reg" for opType 0 and "auth" for opType 1; other values send no mode.
	 * keyId and user come from onCreate, or user from the registration command, and the result
	 * returns under request code 1300.
	 */
	public void startPinRequest() {

		Intent intent = new Intent(UserLocalVerificationActivity.this, PinVerificationActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("keyid", keyId);

		if ( opType == 0 ) {
			intent.putExtra("reg", "reg");
		} else if (opType == 1) {
			intent.putExtra("reg", "auth");
		}

		startActivityForResult(intent, 1300);



	}
}
