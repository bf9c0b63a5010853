package com.alnolia.fidocombo.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fido.uaf.protocol.Extension;
import com.alnolia.fido.uaf.protocol.Version;
import com.alnolia.fidocombo.fidoclient.asm.auth.AuthenticateIn;
import com.alnolia.fidocombo.fidoclient.asm.dereg.DeregisterIn;
import com.alnolia.fidocombo.fidoclient.asm.message.ASMRequest;
import com.alnolia.fidocombo.fidoclient.asm.message.Request;
import com.alnolia.fidocombo.fidoclient.asm.reg.RegisterIn;
import com.alnolia.fidocombo.fidoclient.process.UAFProcessor;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds ASM request messages and starts the ASM for a result. The request code tells the reply
 * apart: its range gives the request type, the low bits the ASM (and, for GetRegistrations, the
 * authenticator position within that ASM).
 */
public class ASMRequester {

	/** GetInfo replies: ASMManager.addASM takes the list index back out of this base. */
	public static final int REQ_GETINFO = 0x08000000;
	/** GetRegistrations replies: ASM index * 0x100 + authenticator position. */
	public static final int REQ_GETREGISTRATIONS = 0x04000000;
	public static final int REQ_REGISTER = 0x02000000;
	public static final int REQ_AUTHENTICATE = 0x01000000;
	public static final int REQ_DEREGISTER = 0x00800000;

	/** The FIDO UAF ASM intent (action and MIME type of the ASM API). */
	public static final String ASM_ACTION = "org.fidoalliance.intent.FIDO_OPERATION";
	public static final String ASM_TYPE = "application/fido.uaf_asm+json";

	/** The ASM shipped in this app. */
	public static final String ASM_ACTIVITY = "com.alnolia.fidocombo.authenticator.asm.api.ASMProcessorActivity";

	/** Requests sent and not yet answered, by request code. */
	static Map<Integer, Request> pending = new HashMap<Integer, Request>();
	private static int sequence = 0;

	private static Version asmVersion() {
		Version v = new Version();
		v.setMajor((short) 1);
		v.setMinor((short) 0);
		return v;
	}

	private static Extension[] toExtensions(HashMap<String, String> extensionMap) {
		if (extensionMap == null || extensionMap.isEmpty())
			return null;
		Extension[] exts = new Extension[extensionMap.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : extensionMap.entrySet()) {
			Extension ext = new Extension();
			ext.setId(entry.getKey());
			ext.setData(entry.getValue());
			exts[i++] = ext;
		}
		return exts;
	}

	/**
	 * The intent that reaches the ASM; a copy of it is kept per ASM (ASM.getAsmIntent).
	 */
	static Intent asmIntent(Activity activity) {
		Intent intent = new Intent(ASM_ACTION);
		intent.setType(ASM_TYPE);
		intent.setClassName(activity, ASM_ACTIVITY);
		return intent;
	}

	private static void send(Activity activity, Intent target, ASMRequest request, int requestCode) {
		Intent intent = new Intent(target);
		String message = request.toJSON();
		intent.putExtra("message", message);
		if (UAFProcessor.fingerMsg != null)
			intent.putExtra("fingerMsg", UAFProcessor.fingerMsg);
		CustomLog.logWithClassName(ASMRequester.class, "ASM request [" + requestCode + "] : " + message);
		pending.put(requestCode, request.getRequestType());
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Asks every ASM for its authenticators. MainActivity stays waiting until each reply, and the
	 * GetRegistrations requests that follow it, have come back.
	 */
	public static void sendGetInfoToASM(Activity activity) {
		Intent[] asms = { asmIntent(activity) };
		ASMManager.availableASMCount = asms.length;
		for (int i = 0; i < asms.length; i++) {
			ASMRequest request = new ASMRequest("GetInfo");
			request.setRequestType(Request.GetInfo);
			request.setAsmVersion(asmVersion());
			send(activity, asms[i], request, REQ_GETINFO + i);
		}
	}

	/**
	 * One GetRegistrations request per authenticator of the ASM at asmIndex.
	 */
	static void sendGetRegistrationsToASM(Activity activity, int asmIndex, ASM asm) {
		for (int i = 0; i < asm.getAuthenticatorInfos().size(); i++) {
			ASMRequest request = new ASMRequest("GetRegistrations");
			request.setRequestType(Request.GetRegistrations);
			request.setAsmVersion(asmVersion());
			request.setAuthenticatorIndex(asm.getAuthenticatorInfos().get(i).getAuthenticatorIndex());
			ASMManager.availableAppRegisterCount++;
			send(activity, asm.getAsmIntent(), request, REQ_GETREGISTRATIONS + asmIndex * 0x100 + i);
		}
	}

	public static void sendRegisterInToASM(Activity activity, String appID, AuthenticatorInfo authInfo, HashMap<String, String> extensionMap) {
		ASM asm = ASMManager.selectASMByAuthenticatorInfo(authInfo);

		RegisterIn args = new RegisterIn();
		args.setAppID(appID);
		args.setUsername(UAFProcessor.getUsername());
		args.setFinalChallenge(UAFProcessor.getFinalChallengeParams());
		Short[] attestationTypes = authInfo.getAttestationTypes();
		if (attestationTypes != null && attestationTypes.length > 0)
			args.setAttestationType(attestationTypes[0]);

		ASMRequest request = new ASMRequest("RegisterIn");
		request.setRequestType(Request.Register);
		request.setAsmVersion(asmVersion());
		request.setAuthenticatorIndex(authInfo.getAuthenticatorIndex());
		request.setArgs(args);
		request.setExts(toExtensions(extensionMap));

		send(activity, asm.getAsmIntent(), request, REQ_REGISTER + (sequence++));
	}

	public static void sendAuthenticateInToASM(Activity activity, String appID, AuthenticatorInfo authInfo, HashMap<String, String> extensionMap) {
		ASM asm = ASMManager.selectASMByAuthenticatorInfo(authInfo);

		AuthenticateIn args = new AuthenticateIn();
		args.setAppID(appID);
		args.setKeyIDs(authInfo.getKeyID());
		args.setFinalChallenge(UAFProcessor.getFinalChallengeParams());
		args.setTransaction(UAFProcessor.getTransactions());

		ASMRequest request = new ASMRequest("AuthenticateIn");
		request.setRequestType(Request.Authenticate);
		request.setAsmVersion(asmVersion());
		request.setAuthenticatorIndex(authInfo.getAuthenticatorIndex());
		request.setArgs(args);
		request.setExts(toExtensions(extensionMap));

		send(activity, asm.getAsmIntent(), request, REQ_AUTHENTICATE + (sequence++));
	}

	public static void sendDeregisterInToASM(Activity activity, String appID, String aaid, String keyID) {
		ASM asm = ASMManager.getASMByAAID(aaid);

		DeregisterIn args = new DeregisterIn();
		args.setAppID(appID);
		args.setKeyID(keyID);

		ASMRequest request = new ASMRequest("DeregisterIn");
		request.setRequestType(Request.Deregister);
		request.setAsmVersion(asmVersion());
		request.setAuthenticatorIndex(asm.getAuthenticatorIndexByAAID(aaid));
		request.setArgs(args);

		send(activity, asm.getAsmIntent(), request, REQ_DEREGISTER + (sequence++));
	}

	/**
	 * The type of the request sent under this code, or null when none is pending.
	 */
	public static Request takePending(int requestCode) {
		return pending.remove(requestCode);
	}

	public static boolean hasPending() {
		return !pending.isEmpty();
	}

	/**
	 * Drops every pending request.
	 */
	public static void clear() {
		pending.clear();
		sequence = 0;
	}
}
