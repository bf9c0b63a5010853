package work.runtime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.util.List;

import log.RootLog;
import root.RootConstants;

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
    /** Kind 28, the start-up holder injected into the splash and OTP screens: the library init hook. */
    public Object callback;
    /** Kind 28: the remote configuration the OTP screen reads. */
    public Object source;

    public AuthResultReceiver(int kind) {
        this.kind = kind;
        if (kind == 28) {
            // No remote configuration is served here: every key reads as its default.
            this.source = new config.RemoteConfig();
            this.callback = new oc.LibraryInitializer();
        }
    }

    /** Kind 1, the root check (RootBeer) of a screen: target is its context. */
    public AuthResultReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Whether any of the packages is installed on the device. */
    public boolean isAnyPackageInstalled(List<String> packages) {
        PackageManager pm = ((Context) target).getPackageManager();
        for (String packageName : packages) {
            try {
                pm.getPackageInfo(packageName, 0);
                RootLog.warn(packageName + " ROOT management app detected!");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** Whether a file of that name is in one of the binary directories (the su paths and PATH). */
    public static boolean hasBinary(String filename) {
        for (String path : RootConstants.binaryPaths()) {
            if (new File(path, filename).exists()) {
                RootLog.warn(path + filename + " binary detected!");
                return true;
            }
        }
        return false;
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
