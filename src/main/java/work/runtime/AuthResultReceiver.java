package work.runtime;

import android.os.Bundle;

import fingerauth.BitmapCache;

/**
 * The RP side of one UAF client operation: target holds the client intent (an
 * emoji.EmojiMetadataRepo), and createResult builds the result bundle UafSession reads. As the
 * fingerprint dialog's result sink, target is the auth manager (fingerauth.BitmapCache) that
 * onResult reports to.
 */
public class AuthResultReceiver {
    public final int kind;
    public Object target;

    public AuthResultReceiver(int kind) {
        this.kind = kind;
    }

    /**
     * ErrorCode (161 is success), ErrorMessage and, added by the caller, MessageData.
     */
    public static Bundle createResult(int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("ErrorCode", errorCode);
        bundle.putString("ErrorMessage", errorMessage);
        return bundle;
    }

    /**
     * The fingerprint dialog's result: 1001 error, 1002 success, 1003 back, 3 timeout.
     */
    public void onResult(int result) {
        ((BitmapCache) target).onDialogResult(result);
    }
}
