/*
 * Keeps the process-wide state of one UAF exchange: the pending operation, a channel binding, the
 * expected request code, an action name and the last error. getResponseData takes an activity
 * result and first checks it against the expected request code. It then reads the intent's
 * type-specific extras into a result bundle, returns the message data on success, and otherwise
 * records an error. Each call except the early return sets the expected code back to -10, so a
 * later result matches only if the code is set again.
 */
package fido.uaf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.alnolia.biotp.common.DeviceID;
import com.alnolia.biotp.common.data.DeviceIdentifier;
import com.alnolia.biotp.fido.message.exception.RPException;
import com.alnolia.fido.uaf.application.SendUAFResponse;
import com.alnolia.fido.uaf.application.UAFResContext;
import com.alnolia.fido.uaf.protocol.ChannelBinding;

import app.ui.common.CommonHelper;

import emoji.EmojiMetadataRepo;

import work.runtime.AuthResultReceiver;

public final class UafSession {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully set-up
     * session.
     */
    public static volatile UafSession instance;
    /**
     * Starts as UAF_OPERATION, and resetSession sets it to null.
     */
    public String action;

    public int requestCode;

    /**
     * Expects getInstance to have run already. It replaces only the binding and clears the action,
     * leaving the operation, the request code and the error unchanged.
     */
    public static void resetSession() {
        instance.channelBinding = new ChannelBinding();
        instance.action = null;
    }



    public Object channelBinding;


    /**
     * Holds a UafError after setError runs; nothing in this class clears it.
     */
    public Object error;

    /**
     * Read as an AuthResultReceiver in getResponseData, which records error 233 when it is null.
     */
    public Object rpOperation;


    public static UafSession getInstance() {
        if (UafSession.instance == null) {
            synchronized (UafSession.class) {
                if (UafSession.instance == null) {
                    UafSession session = new UafSession();
                    session.rpOperation = null;
                    session.channelBinding = new ChannelBinding();
                    session.error = null;
                    session.action = "UAF_OPERATION";
                    // The same -10 that getResponseData restores after handling a result.
                    session.requestCode = -10;
                    UafSession.instance = session;
                }
            }
        }
        return UafSession.instance;
    }

    /**
     * Replaces any earlier error, so only the latest one is kept.
     */
    public void setError(final int errorCode, final String errorMessage) {
        final UafError uafError = new UafError();
        uafError.errorCode = errorCode;
        uafError.errorMessage = errorMessage;
        this.error = uafError;
    }

    /**
     * Returns the message data string, or null on any failure, with the reason stored in error.
     * The checks run in this order: missing operation, request code mismatch, null intent, missing
     * type, and then parsing for each type.
     */
    public String getResponseData(final Context context, final int resCode, final Intent data) {
        final AuthResultReceiver operation = (AuthResultReceiver) this.rpOperation;
        String responseData = null;
        // Returns before the request code is reset, so the expected code keeps its value.
        if (operation == null) {
            this.setError(233, "getSendUAFResponseData rpOperObj is null");
            return responseData;
        }
        String errorMessage;
        BaseBundle bundle;
        // On a mismatch only the error is set and the session is not reset; the error code is the
        // intent's errorCode extra, or -10 if there is none.
        if (resCode != this.requestCode) {
            if (resCode != this.requestCode) {
                errorMessage = "RequestCode does not same. Check Again requestCode [" + resCode + "]!=[" + this.requestCode + "]";
            } else {
                errorMessage = "Unknown Error";
            }
            this.setError(getErrorCode(data), errorMessage);
        }
        else {
            if (data == null) {
                // Code 225 reports a missing intent here, and a missing type below.
                bundle = AuthResultReceiver.createResult(225, "resOperation intent is null");
            }
            else {
                String componentName;
                if (data.hasExtra("componentName")) {
                    componentName = data.getExtras().getString("componentName");
                } else {
                    componentName = null;
                }
                final String component = componentName;
                // When present, the flattened component name becomes the component of a new
                // intent, which is stored on the operation's target.
                if (componentName != null) {
                    final Intent intent = EmojiMetadataRepo.createIntent();
                    intent.setComponent(ComponentName.unflattenFromString(component));
                    ((EmojiMetadataRepo) operation.target).intent = intent;
                }
                if (data.hasExtra("UAFIntentType")) {

                    // The same variable is reused here to hold the intent type.
                    componentName = data.getExtras().getString("UAFIntentType");
                } else {
                    componentName = null;
                }
                final String intentType = componentName;
                if (componentName == null) {
                    bundle = AuthResultReceiver.createResult(225, "resOperation uaftype is null");
                }
                else {
                    // Starts as a success bundle (161) with no data; the branches below either add
                    // MessageData or replace the bundle with an error. An unrecognized type keeps
                    // this bundle, so it later fails with 225 as missing data.
                    bundle = AuthResultReceiver.createResult(161, (String)null);
                    short policyError;
                    UAFResContext resContext;
                    String message;
                    SendUAFResponse sendUAFResponse;
                    // Type names are compared ignoring case.
                    if (intentType.equalsIgnoreCase("UAF_OPERATION_RESULT")) {
                        final short clientError = data.getExtras().getShort("errorCode");
                        // A nonzero client code becomes the error code itself; for example, 6
                        // gives code 6 and the message "Errorcode from FIDO Client is 6".
                        if (clientError != 0) {
                            bundle = AuthResultReceiver.createResult(clientError, "Errorcode from FIDO Client is " + clientError);
                        }
                        else {
                            message = data.getExtras().getString("message");
                            // A zero code with no message leaves the bundle without data, which is
                            // later reported as 225.
                            if (message != null) {
                                sendUAFResponse = new SendUAFResponse();
                                sendUAFResponse.setUafResponse(message);
                                // Only for result code 176 is a device context attached to the
                                // response, holding the hex device id, the device type and the
                                // package name.
                                if (resCode == 176) {
                                    final DeviceIdentifier androidId = DeviceID.getAndroidId(context);
                                    resContext = new UAFResContext();
                                    resContext.setDeviceId(CommonHelper.bytesToHex(androidId.getDeviceId()));
                                    resContext.setDeviceType(androidId.getDeviceCode());
                                    resContext.setPkgName(context.getPackageName());
                                    sendUAFResponse.setContext(resContext.toJSON());
                                }
                                bundle.putString("MessageData", sendUAFResponse.toJSON());
                            }
                        }
                    }
                    else if (intentType.equalsIgnoreCase("DISCOVER_RESULT")) {
                        // Any failure here drops the client's code and reports 233.
                        if (data.getExtras().getShort("errorCode") == 0) {
                            message = data.getExtras().getString("discoveryData");
                            if (message != null) {
                                bundle.putString("MessageData", message);
                            }
                        }
                        else {
                            bundle = AuthResultReceiver.createResult(233, "Discover failed");
                        }
                    }
                    else if (intentType.equalsIgnoreCase("CHECK_POLICY_RESULT")) {
                        policyError = data.getExtras().getShort("errorCode");
                        // On success the data is the literal text SUCCESS.
                        if (policyError == 0) {
                            bundle.putString("MessageData", "SUCCESS");
                        }
                        else {
                            int rpErrorCode = RPException.DEFAULT_CODE;
                            // Turns the code into a name for the message; for example, 3 gives
                            // code 3 with "Check Policy failed\nUSER_CANCELLED". Codes outside 0
                            // to 8 and 255 give "Not Defined Error".
                            switch (policyError) {
                                case 0: {
                                    message = "NO_ERROR";
                                    break;
                                }
                                case 1: {
                                    message = "WAIT_USER_ACTION";
                                    break;
                                }
                                case 2: {
                                    message = "INSECURE_TRANSPORT";
                                    break;
                                }
                                case 3: {
                                    message = "USER_CANCELLED";
                                    break;
                                }
                                case 4: {
                                    message = "UNSUPPORTED_VERSION";
                                    break;
                                }
                                case 5: {
                                    message = "NO_SUITABLE_AUTHENTICATOR";
                                    break;
                                }
                                case 6: {
                                    message = "PROTOCOL_ERROR";
                                    break;
                                }
                                case 255: {
                                    message = "UNKNOWN";
                                    break;
                                }
                                case 7: {
                                    message = "UNTRUSTED_FACET_ID";
                                    break;
                                }
                                case 8: {
                                    message = "Finger Auth Failed";
                                    break;
                                }
                                default: {
                                    message = "Not Defined Error";
                                    break;
                                }
                            }
                            bundle = AuthResultReceiver.createResult((int)policyError, "Check Policy failed\n".concat(message));
                        }
                    }
                }
            }
            final int errorCode = bundle.getInt("ErrorCode");
            // 161 marks a successful result carrying the message data
            if (errorCode == 161) {
                responseData = bundle.getString("MessageData");
                if (responseData == null) {
                    // Missing data resets the session before error 225 is recorded.
                    resetSession();
                    this.setError(225, "resOperation message data is null");
                }
            }
            else {
                // Any other code resets the session and records the bundle's own code and message.
                resetSession();
                this.setError(errorCode, bundle.getString("ErrorMessage"));
            }
            // Any action name other than UAF_OPERATION resets the session after every result,
            // whether it succeeded or failed.
            if (this.action != null && !this.action.equalsIgnoreCase("UAF_OPERATION")) {
                resetSession();
            }
        }
        // Reached on every path except the early return for a missing operation.
        this.requestCode = -10;
        return responseData;
    }

    /**
     * Returns -10 when the intent or its errorCode extra is missing; an extra of 4 returns 4.
     */
    public static short getErrorCode(final Intent intent) {
        if (intent != null && intent.hasExtra("errorCode")) {
            return intent.getExtras().getShort("errorCode");
        }
        return -10;
    }
}
