package je;

import android.app.Activity;

import app.ui.common.CommonHelper;

import com.alnolia.fido.uaf.application.ServerResponse;
import com.alnolia.fido.uaf.application.StatusCode;

import fido.uaf.UafSession;

/**
 * Static helpers of the FIDO screens under their R8 names: K checks the relying party's answer to
 * a sent UAF response (161 when its status is OK, else its status code, recorded as the session's
 * error), q decodes an account's hex secret, A is kotlin.ranges' Float.coerceIn(min, max).
 */
public final class b_2 {
    private b_2() {
    }

    public static int K(Activity activity, String response) {
        ServerResponse serverResponse;
        try {
            serverResponse = ServerResponse.fromJSON(response);
        } catch (Exception e) {
            serverResponse = null;
        }
        if (serverResponse == null) {
            UafSession.getInstance().setError(225, "serverResponse is not readable");
            return 225;
        }
        if (serverResponse.getStatusCode() == StatusCode.OK) {
            return 161;
        }
        UafSession.getInstance().setError(serverResponse.getStatusCode(), serverResponse.getDescription());
        return serverResponse.getStatusCode();
    }

    public static byte[] q(String hex) {
        return CommonHelper.hexToBytes(hex);
    }

    public static float A(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
