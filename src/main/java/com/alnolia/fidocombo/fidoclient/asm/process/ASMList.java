/*
 * Drives the choice of authenticators for a UAF operation and hands the chosen ones to the ASM,
 * keeping all its state in static fields. init stores the operation type, app ID and activity;
 * prepareListData then groups the authenticators from UAFProcessor.getSelected() into named
 * headers mapped to AuthenticatorInfo arrays. With exactly one group the process starts at once,
 * with none the operation is cancelled, and otherwise ASMSelectorActivity is opened. startProcess
 * sends a register or authenticate request for every authenticator under the given keys. Failures
 * go through cancleOperation, which clears shared state and returns an error code to the calling
 * app.
 */
package com.alnolia.fidocombo.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fidocombo.fidoclient.ASMSelectorActivity;
import com.alnolia.fidocombo.fidoclient.MainActivity;
import com.alnolia.fidocombo.fidoclient.process.UAFProcessor;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ASMList {

	private static HashMap<String, AuthenticatorInfo[]> listDataChild;
	private static ArrayList<String> listDataHeader;

	/**
	 * Kind of the last group added by prepareListData: 0 pattern, 1 finger, 2 pin, 3 any other
	 * AAID; init reads it only when a single group exists.
	 */
	private static int authType;

	/**
	 * Prefix for keys of groups whose first AAID matches none of the named kinds, numbered from 1,
	 * e.g. "Choice 2".
	 */
	static final String HeaderPrefix = "Choice ";

	private static Activity act;
	/**
	 * Rotating position into multi-entry groups; it persists across operations until
	 * initListDataCnt resets it.
	 */
	private static int cnt;
	private static String uafType;
	private static String UAFAppID = "";
	/**
	 * Number of headers added so far in the current prepareListData call, used to number the next
	 * "Choice" key.
	 */
	static int uiheaders;

	/**
	 * Variant without an activity: sendIntentToASM then falls back to the activity stored by init.
	 * A null key array cancels with code 0x03, and a UAFException cancels with 0xff.
	 */
	public static void startProcess(String[] keys,HashMap<String, String> _extensionMap) {
		String msg ="groups : " + keys;
		CustomLog.logClientLib("FIDO", msg);

		if (keys == null) {
			CustomLog.logWithClassName(ASMList.class, "ASMListAdapter.getCheckedGroups(keys) is null");

			cancleOperation((short) 0x03);
			return;
		}
		try {
			sendIntentToASM(keys, null,_extensionMap);
		} catch (UAFException e) {
			cancleOperation((short) 0xff);
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as the other startProcess, but requests are sent from curAct instead of the stored
	 * activity.
	 */
	public static void startProcess(String[] keys, Activity curAct,HashMap<String, String> _extensionMap) {
		String msg ="groups : " + keys;
		CustomLog.logClientLib("FIDO", msg);

		if (keys == null) {
			CustomLog.logWithClassName(ASMList.class, "ASMListAdapter.getCheckedGroups(keys) is null");

			cancleOperation((short) 0x03);
			return;
		}
		try {
			sendIntentToASM(keys, curAct,_extensionMap);
		} catch (UAFException e) {
			cancleOperation((short) 0xff);
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the current operation and reports the error code to the app
	 */
	public static void cancleOperation(short error) {
		// The access state is reset and ASMManager and UAFProcessor are cleared before the error
		// is sent, whatever the error code.
		MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;
		CustomLog.logWithClassName(ASMList.class, "cancleOperation called");

		ASMManager.clear();
		UAFProcessor.clear();

		sendErrorStateToApp(error);
	}

	public static HashMap<String, AuthenticatorInfo[]> getListDataChild() {
		return listDataChild;
	}

	public static ArrayList<String> getListDataHeader() {
		return listDataHeader;
	}

	/**
	 * Must run before startProcess, since it sets uafType, UAFAppID and act, which sendIntentToASM
	 * reads.
	 */
	public static void init(Activity context, String _uafType, String _uafAppID,HashMap<String, String> _extensionMap) {
		uafType = _uafType;
		CustomLog.logWithClassName(ASMList.class, "uafType : " + uafType + " appID : " + _uafAppID);

		UAFAppID = _uafAppID;
		act = context;
		prepareListData();

		int itemSize = listDataHeader.size();
		CustomLog.logWithClassName(ASMList.class, "listDataHeader.size() : " + itemSize);

		// Both sizes must be 1, so two groups of the same kind (two headers, one map entry) go to
		// the selector. Example: one group whose single authenticator has AAID "0043#0001" gives
		// header "finger" and authType 1, so keys becomes {"finger"} and the request starts
		// without a selector screen.
		if ((listDataHeader.size() == 1) && (listDataChild.size() == 1)) {
			CustomLog.logWithClassName(ASMList.class, "One ASM");

			String[] keys = new String[1];
			// For authType 3 the key stays "Choice 1", which matches the only header because it
			// was created while uiheaders was 0.
			keys[0] = HeaderPrefix + "1";

			if (authType == 0) {
				keys[0] = "pattern";
			} else if (authType == 1) {
				keys[0] = "finger";
			} else if (authType == 2) {
				keys[0] = "pin";
			}
			startProcess(keys,_extensionMap);
		} else if (listDataHeader.size() == 0) {
			CustomLog.logWithClassName(ASMList.class, "no authenticator matching policy..");
			cancleOperation((short) 0x05);
		} else {
			// Two or more headers: the selector activity receives the header count as "total" and
			// the operation type as "uafType".
			Intent intent2 = new Intent(act, ASMSelectorActivity.class);
			intent2.putExtra("total", listDataHeader.size());
			intent2.putExtra("uafType", uafType);
			act.startActivity(intent2);
		}
	}

	public static void initListDataCnt() {
		cnt = 0;
	}

	/**
	 * Preparing the list data
	 */
	private static void prepareListData() {
		// Both collections are rebuilt on every call; a later group of the same kind overwrites
		// the map entry while the header list keeps both names.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, AuthenticatorInfo[]>();

		// Adding child data
		if (UAFProcessor.getSelected() != null) {
			uiheaders = 0;
			int itemSize = UAFProcessor.getSelected().length;
			CustomLog.logWithClassName(ASMList.class, "UAFProcessor.getSelected().length = " + itemSize);

			for (AuthenticatorInfo[] ainfo : UAFProcessor.getSelected()) {
				String header = HeaderPrefix + (uiheaders + 1);
				CustomLog.logClientLib("FIDO", "ainfos : " + ainfo);
				CustomLog.logWithClassName(ASMList.class, "key = " + header);

				// A null group is skipped without using up a "Choice" number.
				if( ainfo !=null) {
					for (AuthenticatorInfo ai : ainfo) {
						String aaid = ai.getAAID();
						CustomLog.logWithClassName(ASMList.class, "aaid = " + aaid);
					}
				} else {
					CustomLog.logWithClassName(ASMList.class, "ainfos is null");
					continue;
				}

				// Only the first entry's AAID, compared case-sensitively, decides the kind of a
				// group.
				if (ainfo.length > 1) {
					// pattern
					if (ainfo[0].getAAID().equals("secp256r1_der_key_der")) {
						CustomLog.logWithClassName(ASMList.class, "cnt = " + cnt);

						AuthenticatorInfo child = ainfo[cnt % ainfo.length];

						listDataHeader.add("pattern");
						listDataChild.put("pattern", ainfo);

						cnt++;

						authType = 0;
						uiheaders++;
					} else if (ainfo[0].getAAID().equals("0043#0001")) {// finger
						CustomLog.logWithClassName(ASMList.class, "cnt = " + cnt);

						AuthenticatorInfo child = ainfo[cnt % ainfo.length];

						listDataHeader.add("finger");
						listDataChild.put("finger", ainfo);

						cnt++;

						authType = 1;
						uiheaders++;
					} else if (ainfo[0].getAAID().equals("0043#0002")) {// pin
						CustomLog.logWithClassName(ASMList.class, "cnt = " + cnt);

						AuthenticatorInfo child = ainfo[cnt % ainfo.length];

						listDataHeader.add("pin");
						listDataChild.put("pin", ainfo);

						cnt++;

						authType = 2;
						uiheaders++;
					} else {
						// Other multi-entry groups contribute a single authenticator picked by
						// cnt. Example: a group of 3 with cnt 0 adds entry 0 and sets cnt to 1;
						// the next operation picks entry 1, and after entry 2 cnt returns to 0.
						authType = 3;
						CustomLog.logWithClassName(ASMList.class, "cnt = " + cnt);

						AuthenticatorInfo[] child = new AuthenticatorInfo[1];
						child[0] = ainfo[cnt % ainfo.length];

						listDataHeader.add(header);
						listDataChild.put(header, child);

						cnt++;

						uiheaders++;
						if (ainfo.length == cnt) {
							cnt = 0;
						}
					}
				} else {
					// Single-entry branch; an empty group array also lands here and ainfo[0]
					// throws ArrayIndexOutOfBoundsException. A single pattern authenticator is
					// recognised by "0043#0004", not by the AAID checked for multi-entry groups.
					if (ainfo[0].getAAID().equals("0043#0004")) {// pattern
						listDataHeader.add("pattern");
						listDataChild.put("pattern", ainfo);

						authType = 0;
						uiheaders++;
					} else if (ainfo[0].getAAID().equals("0043#0001")) {// finger
						listDataHeader.add("finger");
						listDataChild.put("finger", ainfo);

						authType = 1;
						uiheaders++;
					} else if (ainfo[0].getAAID().equals("0043#0002")) {// pin
						listDataHeader.add("pin");
						listDataChild.put("pin", ainfo);

						authType = 2;
						uiheaders++;
					} else {
						authType = 3;
						listDataHeader.add(header);
						listDataChild.put(header, ainfo);

						uiheaders++;
					}
				}
			}
		} else {
			// No selection at all: cancels with code 0x05 and leaves both collections empty.
			CustomLog.logWithClassName(ASMList.class, "no authenticator mateching policy..");
			cancleOperation((short) 0x05);
		}
	}

	/**
	 * Sends the error state back to the calling app and closes the activities
	 */
	private static void sendErrorStateToApp(short error) {
		MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;

		// The returned intent gets the component name of MainActivity.procAct and the error code
		// as extras.
		Intent intent = l_2.c("UAFIntentType", "UAF_OPERATION_RESULT");
		intent.putExtra("componentName", MainActivity.procAct.getComponentName().flattenToString());
		intent.putExtra("errorCode", error);

		CustomLog.logClientLib("FIDO", "sendErrorStateToApp : " + error);

		// The selector screen is closed if it is open; then procAct returns result code 0
		// (Activity.RESULT_CANCELED) with the intent and finishes.
		if (ASMSelectorActivity.asmlistAct != null) {
			ASMSelectorActivity.asmlistAct.finish();
		}
		MainActivity.procAct.setResult(0, intent);
		MainActivity.procAct.finish();
	}

	/**
	 * To start the ASM request UAF Type is classified by two Type reg.auth
	 *
	 * @throws UAFException if the UAF type is neither Reg nor Auth
	 */
	private static void sendIntentToASM(String[] keys, Activity curAct, HashMap<String, String> _extensionMap) throws UAFException {
		// Sends one request per authenticator under each key, from curAct when given and otherwise
		// from the activity stored by init. A key with no map entry stops the loop without
		// cancelling, so requests already sent for earlier keys stand.
		CustomLog.logWithClassName(ASMList.class, "uafType = " + uafType);
		CustomLog.logWithClassName(ASMList.class, "getIntent().getExtras().getString(uiUAFAppID) = " + UAFAppID);

		int numberOfASM = keys.length;
		CustomLog.logWithClassName(ASMList.class, "groups size = " + numberOfASM);

		// Auth or Reg decision sendIntent
		if (uafType.equals(Operation.Reg.toString())) {//reg 동작일 때
			CustomLog.logWithClassName(ASMList.class, "uafType.equals(\"Reg\")");


			CustomLog.logInfo(ASMList.class, "UAF Type : Reg");

			for (String listKey : keys) {
				CustomLog.logWithClassName(ASMList.class, "sendIntentToASM group = " + listKey);

				if (listDataChild.get(listKey)== null) {
					CustomLog.logClientLib("FIDO", "서버정책에 맞는 인증장치가 없음");
					return;
				}

				// for reg list
				for (AuthenticatorInfo ainfo : listDataChild.get(listKey)) {
					CustomLog.logClientLib("FIDO", "################ainfo size : " + listDataChild.size());

					String aaid = ainfo.getAAID();
					CustomLog.logWithClassName(ASMList.class, "sendIntentToASM ainfo = " + aaid);

					if (curAct == null) {
						CustomLog.logInfo(ASMList.class, "asmlistAct is null");
						ASMRequester.sendRegisterInToASM(act, UAFAppID, ainfo, _extensionMap);
					} else {
						CustomLog.logInfo(ASMList.class, "asmlistAct...");
						ASMRequester.sendRegisterInToASM(curAct, UAFAppID, ainfo, _extensionMap);
					}
				}
			}
		} else if (uafType.equals(Operation.Auth.toString())) {//auth동작일 때
			CustomLog.logInfo(ASMList.class, "UAF Type : Auth");

			// for auth list
			for (String listKey : keys) {
				CustomLog.logWithClassName(ASMList.class, "sendIntentToASM group = " + listKey);

				if (listDataChild.get(listKey) == null) {
					CustomLog.logClientLib("FIDO", "등록된 인증장치가 없음");
					return;
				}

				for (AuthenticatorInfo ainfo : listDataChild.get(listKey)) {
					String aaid = ainfo.getAAID();
					CustomLog.logWithClassName(ASMList.class, "sendIntentToASM ainfo = " + aaid);
					if (curAct == null) {
						CustomLog.logInfo(ASMList.class, "asmlistAct is null");
						ASMRequester.sendAuthenticateInToASM(act, UAFAppID, ainfo,_extensionMap);
					} else {
						CustomLog.logInfo(ASMList.class, "asmlistAct...");
						ASMRequester.sendAuthenticateInToASM(curAct, UAFAppID, ainfo,_extensionMap);
					}
				}
			}
		} else {
			throw new UAFException(255);
		}
	}

}
