/*
 * Runs one UAF client operation through two entry points that share static state. ProcessRequest
 * parses the intent's protocol message and resolves the facet and appID. For Reg and Auth it then
 * hands the matched authenticators to ASMList, and for Dereg it sends deregister requests straight
 * to the ASMs. ProcessResponse is called once per ASM reply, keyed by request code, and collects
 * assertions into the static lists. When ASMRequester reports nothing pending, those assertions,
 * the stored header and the final challenge params become the response, and sendResult closes the
 * processing activity. clear() runs at both ends, so the fields hold one operation at a time.
 */
package com.alnolia.fidocombo.fidoclient.process;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.application.UAFMessage;
import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fido.uaf.processor.AuthReq;
import com.alnolia.fido.uaf.processor.DeregReq;
import com.alnolia.fido.uaf.processor.RegReq;
import com.alnolia.fido.uaf.protocol.AuthenticationResponse;
import com.alnolia.fido.uaf.protocol.AuthenticatorInfo;
import com.alnolia.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import com.alnolia.fido.uaf.protocol.AuthenticatorSignAssertion;
import com.alnolia.fido.uaf.protocol.DeregisterAuthenticator;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.fido.uaf.protocol.OperationHeader;
import com.alnolia.fido.uaf.protocol.RegistrationResponse;
import com.alnolia.fido.uaf.protocol.Transaction;
import com.alnolia.fidocombo.fidoclient.ASMSelectorActivity;
import com.alnolia.fidocombo.fidoclient.MainActivity;
import com.alnolia.fidocombo.fidoclient.asm.message.Request;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMList;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMManager;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMRequester;
import com.alnolia.fidocombo.fidoclient.asm.process.ASMResponder;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The client side of one UAF operation (Reg, Auth, Dereg). ProcessRequest checks the facet,
 * matches the policy against the ASMs' authenticators and hands the groups to ASMList;
 * ProcessResponse takes the ASM replies and, once every request is answered, returns the UAF
 * response to the calling app through MainActivity.
 */
public class UAFProcessor {

	/** UI texts for the ASM's fingerprint dialog, from the client's "fingerMsg" extra. */
	public static HashMap<String, String> fingerMsg;

	/**
	 * All fields below belong to the operation in progress. ProcessRequest fills them, and
	 * ProcessResponse and the getters read them until clear() resets them.
	 */
	private static AuthenticatorInfo[][] selected;
	private static String operation;
	private static String appID;
	private static String finalChallengeParams;
	private static String username;
	private static Transaction[] transactions;
	private static OperationHeader header;
	/**
	 * Assertions accumulate here across successive ProcessResponse calls, one per answered
	 * request, in reply order. The lists are never reassigned, only emptied.
	 */
	private static ArrayList<AuthenticatorRegistrationAssertion> regAssertions = new ArrayList<AuthenticatorRegistrationAssertion>();
	private static ArrayList<AuthenticatorSignAssertion> signAssertions = new ArrayList<AuthenticatorSignAssertion>();

	/**
	 * Groups of authenticators matching the request's policy, or null when none match.
	 */
	public static AuthenticatorInfo[][] getSelected() {
		return selected;
	}

	public static String getFinalChallengeParams() {
		return finalChallengeParams;
	}

	public static String getUsername() {
		return username;
	}

	public static Transaction[] getTransactions() {
		return transactions;
	}

	public static void ProcessRequest(Activity act, Intent intent, HashMap<String, String> fingerMessages) throws Exception {
		// Leftover state is cleared first, so an earlier operation that never reached sendResult
		// cannot carry assertions or a header into this one.
		clear();
		fingerMsg = fingerMessages;

		String uafType = intent.getStringExtra("UAFIntentType");
		CustomLog.logWithClassName(UAFProcessor.class, "ProcessRequest uafType : " + uafType);
		// Any other intent type is rejected with code 255 before the message is read.
		if (!"UAF_OPERATION".equals(uafType))
			throw new UAFException(255);

		String message = intent.getStringExtra("message");
		if (message == null)
			throw new UAFException(6);
		String protocolMessage = UAFMessage.fromJSON(message).getUafProtocolMessage();
		String channelBindings = intent.getStringExtra("channelBindings");

		// Only the first element of the protocol array is read for op and the optional appID.
		JsonObject head = JsonParser.parseString(protocolMessage).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("header");
		operation = head.get("op").getAsString();
		String requestAppID = head.has("appID") ? head.get("appID").getAsString() : null;

		// The caller's facet must be the request's appID (or the appID an https URL).
		String facetID = UAFFacetID.getAppid(act, requestAppID, null);
		// An absent or empty appID falls back to the facet ID. For example, a request with appID
		// "" uses the caller's facet for the ASM lookups below.
		appID = (requestAppID == null || requestAppID.length() == 0) ? facetID : requestAppID;

		if (operation.equals(Operation.Reg.toString())) {
			RegReq regReq = new RegReq();
			regReq.parseMessage(protocolMessage);
			// Reg takes its candidates from getAuthenticatorInfosReg and Auth from
			// getAuthenticatorInfos. process then matches them against the request's policy.
			regReq.setAuthenticatorInfos(ASMManager.getAuthenticatorInfosReg(appID));
			selected = regReq.process(facetID, channelBindings);
			finalChallengeParams = regReq.getFinalChallengeParams();
			username = regReq.getRegisterRequest().getUsername();
			header = regReq.getRegisterRequest().getHeader();

			// ASMList carries the flow on from here. The operation completes only when a later
			// ProcessResponse finds nothing pending.
			ASMList.init(act, operation, appID, null);
		} else if (operation.equals(Operation.Auth.toString())) {
			AuthReq authReq = new AuthReq();
			authReq.parseMessage(protocolMessage);
			authReq.setAuthenticatorInfos(ASMManager.getAuthenticatorInfos(appID));
			selected = authReq.process(facetID, channelBindings);
			finalChallengeParams = authReq.getFinalChallengeParams();
			transactions = authReq.getAuthReq().getTransaction();
			header = authReq.getAuthReq().getHeader();

			ASMList.init(act, operation, appID, null);
		} else if (operation.equals(Operation.Dereg.toString())) {
			DeregReq deregReq = new DeregReq();
			deregReq.parseMessage(protocolMessage);
			DeregisterAuthenticator[] authenticators = deregReq.process();
			// Only AAIDs that a known ASM handles get a deregister request. Any other AAID is
			// skipped without error.
			for (DeregisterAuthenticator authenticator : authenticators) {
				if (ASMManager.getASMByAAID(authenticator.getAAID()) != null)
					ASMRequester.sendDeregisterInToASM(act, appID, authenticator.getAAID(), authenticator.getKeyID());
			}
			// Deregistration has no response message; with nothing to send it is done at once.
			if (!ASMRequester.hasPending())
				sendResult(act, null);
		} else {
			// An op other than Reg, Auth or Dereg is rejected with code 6, the same code as a
			// missing message.
			throw new UAFException(6);
		}
	}

	/**
	 * Handles one ASM reply; act is the activity that sent the request.
	 */
	public static void ProcessResponse(Activity act, int requestCode, int resultCode, Intent data) throws Exception {
		// A request code for which ASMRequester returns no type is ignored, and no state changes.
		Request type = ASMRequester.takePending(requestCode);
		CustomLog.logWithClassName(UAFProcessor.class, "ProcessResponse [" + requestCode + "] " + type);
		if (type == null)
			return;

		switch (type) {
			// GetInfo and GetRegistrations replies return early, so they never trigger the final
			// response, even when nothing else is pending.
			case GetInfo:
				ASMResponder.processGetInfo(act, requestCode, data);
				return;
			case GetRegistrations:
				ASMResponder.processGetRegistrations(requestCode, data);
				return;
			// ASMResponder returns the scheme in out[0] and the assertion in out[1]. With two
			// Register requests, the response carries two assertions in reply order.
			case Register: {
				String[] out = ASMResponder.processRegister(data);
				AuthenticatorRegistrationAssertion assertion = new AuthenticatorRegistrationAssertion();
				assertion.setAssertionScheme(out[0]);
				assertion.setAssertion(out[1]);
				regAssertions.add(assertion);
				break;
			}
			case Authenticate: {
				String[] out = ASMResponder.processAuthenticate(data);
				AuthenticatorSignAssertion assertion = new AuthenticatorSignAssertion();
				assertion.setAssertionScheme(out[0]);
				assertion.setAssertion(out[1]);
				signAssertions.add(assertion);
				break;
			}
			// Deregister replies add nothing to the response. When the last one arrives,
			// uafResponse stays null below.
			case Deregister:
				ASMResponder.processDeregister(data);
				break;
			default:
				return;
		}

		// The response goes back once every request of the operation is answered.
		if (ASMRequester.hasPending())
			return;

		// The response kind follows the type of the last reply answered. A Deregister reply leaves
		// uafResponse null, so sendResult omits the message extra.
		String uafResponse = null;
		if (type == Request.Register) {
			RegistrationResponse response = new RegistrationResponse();
			response.setHeader(header);
			response.setFCParams(finalChallengeParams);
			response.setAssertion(regAssertions.toArray(new AuthenticatorRegistrationAssertion[regAssertions.size()]));
			uafResponse = response.toJSON();
		} else if (type == Request.Authenticate) {
			AuthenticationResponse response = new AuthenticationResponse();
			response.setHeader(header);
			response.setFcParams(finalChallengeParams);
			response.setAssertion(signAssertions.toArray(new AuthenticatorSignAssertion[signAssertions.size()]));
			uafResponse = response.toJSON();
		}
		sendResult(act, uafResponse);
	}

	/**
	 * Ends the operation with errorCode 0 and the UAF response (none for Dereg).
	 */
	private static void sendResult(Activity act, String uafResponse) {
		CustomLog.logWithClassName(UAFProcessor.class, "UAF response : " + uafResponse);
		Intent result = new Intent();
		result.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
		// The result names MainActivity.procAct's own component. This method only ever reports
		// errorCode 0.
		result.putExtra("componentName", MainActivity.procAct.getComponentName().flattenToString());
		result.putExtra("errorCode", (short) 0);
		if (uafResponse != null)
			result.putExtra("message", uafResponse);

		// ASM state and this class's fields are reset before the activities finish, so the next
		// ProcessRequest starts empty.
		MainActivity.ACCESS_FIDOClient_STATE = MainActivity.ACCESS_ACCEPTED_STATE;
		ASMManager.clear();
		clear();

		// The selector activity is finished only when asmlistAct is set.
		if (ASMSelectorActivity.asmlistAct != null)
			ASMSelectorActivity.asmlistAct.finish();
		MainActivity.procAct.setResult(Activity.RESULT_OK, result);
		MainActivity.procAct.finish();
	}

	/**
	 * Resets every field. The assertion lists are emptied in place rather than replaced.
	 */
	public static void clear() {
		selected = null;
		operation = null;
		appID = null;
		finalChallengeParams = null;
		username = null;
		transactions = null;
		header = null;
		regAssertions.clear();
		signAssertions.clear();
	}
}
