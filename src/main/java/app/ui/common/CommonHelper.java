package app.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.fido.uaf.application.GetUAFRequest;
import com.alnolia.fido.uaf.application.ReturnUAFRequest;
import com.alnolia.fido.uaf.application.StatusCode;
import com.alnolia.fido.uaf.application.UAFMessage;
import com.alnolia.fido.uaf.application.UAFReqContext;
import com.alnolia.fido.uaf.protocol.ChannelBinding;
import com.alnolia.fidocombo.fidoclient.MainActivity;

import emoji.EmojiMetadataRepo;
import fido.uaf.UafSession;
import work.runtime.AuthResultReceiver;

/**
 * App-wide helpers. Only the FIDO members are here: the GetUAFRequest body sent to the RP server
 * and the start of the embedded UAF client with the server's answer.
 */
public final class CommonHelper {

    private CommonHelper() {
    }

    /**
     * Lower-case hex of the bytes, two digits each.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The GetUAFRequest JSON for op ("Reg", "Auth", "Dereg") carrying the request context.
     */
    public static String buildGetUafRequest(String op, UAFReqContext context) {
        GetUAFRequest request = new GetUAFRequest();
        request.setOp(op);
        request.setContext(context.toJSON());
        return request.toJSON();
    }

    /**
     * Starts the UAF client for a result with the uafRequest of the server's ReturnUAFRequest.
     * Returns 161 when the client was started; otherwise the server's status code (when it is not
     * OK), or 225 when the answer cannot be read or carries no request. The result comes back to
     * the activity's onActivityResult under requestCode, read with UafSession.getResponseData.
     */
    public static int sendFidoRequest(Activity activity, String returnUAFRequest, int requestCode) {
        ReturnUAFRequest response;
        try {
            response = ReturnUAFRequest.fromJSON(returnUAFRequest);
        } catch (Exception e) {
            return 225;
        }
        if (response == null)
            return 225;
        if (response.getStatusCode() != StatusCode.OK)
            return (int) response.getStatusCode();
        if (response.getUafRequest() == null || response.getUafRequest().length() == 0)
            return 225;

        UafSession session = UafSession.getInstance();

        UAFMessage message = new UAFMessage();
        message.setUafProtocolMessage(response.getUafRequest());

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("UAFIntentType", session.action == null ? "UAF_OPERATION" : session.action);
        intent.putExtra("message", message.toJSON());
        intent.putExtra("channelBindings", ((ChannelBinding) session.channelBinding).toJSON());

        EmojiMetadataRepo target = new EmojiMetadataRepo();
        target.intent = intent;
        AuthResultReceiver operation = new AuthResultReceiver(0);
        operation.target = target;

        session.rpOperation = operation;
        session.requestCode = requestCode;
        activity.startActivityForResult(intent, requestCode);
        return 161;
    }
}
