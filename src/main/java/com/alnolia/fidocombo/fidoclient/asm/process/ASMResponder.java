package com.alnolia.fidocombo.fidoclient.asm.process;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fidocombo.fidoclient.asm.auth.AuthenticateOut;
import com.alnolia.fidocombo.fidoclient.asm.message.ASMResponse;
import com.alnolia.fidocombo.fidoclient.asm.reg.GetInfoOut;
import com.alnolia.fidocombo.fidoclient.asm.reg.GetRegistrationsOut;
import com.alnolia.fidocombo.fidoclient.asm.reg.RegisterOut;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

/**
 * Reads the ASM replies ("message" extra, an ASM response JSON) and feeds ASMManager.
 */
public class ASMResponder {

	/**
	 * Parses the reply with the response data type given. A missing reply or a non-zero ASM
	 * statusCode becomes a client error: 3 (user cancelled) for ASM status 3, otherwise 255.
	 */
	public static ASMResponse parse(Intent data, String subDatatype) throws UAFException {
		String message = data == null ? null : data.getStringExtra("message");
		CustomLog.logWithClassName(ASMResponder.class, "ASM response : " + message);
		if (message == null)
			throw new UAFException(255);

		ASMResponse response = new ASMResponse(subDatatype);
		response.fromJSON(message);
		Short status = response.getStatusCode();
		if (status == null)
			throw new UAFException(255);
		if (status != 0)
			throw new UAFException(status == 3 ? 3 : 255);
		return response;
	}

	/**
	 * Adds the ASM under its GetInfo request code, stores its authenticators and asks it for
	 * their registrations.
	 */
	public static void processGetInfo(Activity activity, int requestCode, Intent data) throws UAFException {
		ASMResponse response = parse(data, "GetInfoOut");
		GetInfoOut out = (GetInfoOut) response.getResponseData();

		ASMManager.addASM(requestCode, ASMRequester.asmIntent(activity));
		int index = requestCode - ASMRequester.REQ_GETINFO;
		ASM asm = ASMManager.getASMList().get(index);
		if (out != null && out.getAuthenticators() != null)
			asm.setAuthenticatorInfos(out.getAuthenticators());
		asm.initAppRegistration();

		// The registration requests are counted before the GetInfo reply is, so MainActivity
		// waits for them.
		ASMRequester.sendGetRegistrationsToASM(activity, index, asm);
		ASMManager.currentASMCount++;
	}

	public static void processGetRegistrations(int requestCode, Intent data) throws UAFException {
		ASMResponse response = parse(data, "GetRegistrationsOut");
		GetRegistrationsOut out = (GetRegistrationsOut) response.getResponseData();

		int key = requestCode - ASMRequester.REQ_GETREGISTRATIONS;
		ASM asm = ASMManager.getASMList().get(key / 0x100);
		asm.setAppRegistration(key % 0x100, out == null ? null : out.getAppRegs());
		ASMManager.currentAppRegisterCount++;
	}

	/**
	 * Returns {assertionScheme, assertion} of a Register reply.
	 */
	public static String[] processRegister(Intent data) throws UAFException {
		RegisterOut out = (RegisterOut) parse(data, "RegisterOut").getResponseData();
		if (out == null)
			throw new UAFException(255);
		return new String[] { out.getAssertionScheme(), out.getAssertion() };
	}

	/**
	 * Returns {assertionScheme, assertion} of an Authenticate reply.
	 */
	public static String[] processAuthenticate(Intent data) throws UAFException {
		AuthenticateOut out = (AuthenticateOut) parse(data, "AuthenticateOut").getResponseData();
		if (out == null)
			throw new UAFException(255);
		return new String[] { out.getAssertionScheme(), out.getAssertion() };
	}

	public static void processDeregister(Intent data) throws UAFException {
		parse(data, "DeregisterOut");
	}

	public static void clear() {
		CustomLog.logWithClassName(ASMResponder.class, "clear called...");
	}
}
