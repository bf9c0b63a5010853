/*
 * Abstract view model that loads customer details from the session store when it is built, exposes
 * a display name and image, and drives device registration followed by one of two authentication
 * flows that subclasses implement. The constructor copies session values into fields, and
 * loadBranding reads those fields, so they must be set first. registerDevice reads the same fields
 * to build the stored customer record. After a successful insert it either connects to the push
 * URL or calls startAuthFlow, which picks the FIDO flow when fidoUrl is non-empty and the push
 * flow otherwise. isRegistered is a separate lookup keyed by customer code and user id.
 */
package app.auth;

import androidx.lifecycle.d0_2;

import accounts.OtpAccount;
import app.auth2.AuthContract;
import app.bridge.ResultCallback;
import app.push.InputConnectionState;
import ah.Scheduler;
import app.ui.common.CommonHelper;
import app.ui.compose.ComposeUiUtils;
import app.util.PathUtil;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;

import finger.dialog.FingerprintState;

import io.realm.internal.o_2;

import java.security.SecureRandom;
import java.util.Objects;

import evlerix.EvleRixViewModel;

public abstract class AuthPresenter extends EvleRixViewModel {
    public String customerCode;
    public String userId;
    /**
     * Starts as an empty string and is filled by loadBranding.
     */
    public final d0_2 nameLiveData = new d0_2("");
    public final d0_2 imageLiveData = new d0_2(null);
    /**
     * nameView and imageView refer to the same objects as nameLiveData and imageLiveData, so a
     * value set through one is seen through the other.
     */
    public final d0_2 nameView = this.nameLiveData;
    public final d0_2 imageView = this.imageLiveData;
    public boolean fidoEnd;
    public String pushUrl;
    public String fidoUrl;
    public String name;
    public String imageUrl;
    public int hashAlgType;

    public AuthPresenter(AuthContract authContract, Scheduler scheduler) {
        super(authContract, scheduler);
        AuthContract contract = this.repository;
        // Any exception here, such as a missing response in the session store, is only printed.
        // Fields after the failing line stay null or zero, and loadBranding is not reached.
        try {
            CustomerCodeResponse response = contract.getSessionStore().customerCodeResponse;
            this.customerCode = contract.getSessionStore().customerCode;
            this.userId = contract.getSessionStore().userId;
            this.pushUrl = response.getPushUrl();
            this.fidoUrl = response.getFidoUrl();
            this.name = response.getName();
            // The image value is passed through resolveAlias instead of being stored as received.
            this.imageUrl = contract.resolveAlias(response.getImgSrc());
            this.hashAlgType = response.getHashAlgType();
            this.fidoEnd = response.isFidoEnd();
            // Runs last so that customerCode and name are already set when it reads them.
            loadBranding();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null fidoUrl sends control to the push flow; for example, fidoUrl "" calls
     * startPushFlow.
     */
    public final void startAuthFlow() {
        String str = this.fidoUrl;
        if (str != null && str.length() > 0) {
            startFidoFlow();
        } else {
            startPushFlow();
        }
    }

    public abstract void onAuthCompleted();

    /**
     * Returns true only when the repository is migrated, has a secure key and finds an account
     * under the info key built from the customer code and user id. Any exception yields false.
     */
    public final boolean isRegistered(String str, String str2) {
        boolean z = false;
        try {
            AuthContract authContract = this.repository;
            if (authContract.isMigrated() && authContract.getSecureKey() != null) {
                OtpAccount findByInfoKey = authContract.findByInfoKey(ComposeUiUtils.buildInfoKey(str, str2));
                new StringBuilder("customerCode[").append(str).append("], userId[").append(str2).append("]");
                Objects.toString(findByInfoKey);
                if (findByInfoKey != null) {
                    z = true;
                }
            }
        } catch (Exception unused) {
        }
        return z;
    }

    public abstract void startFidoFlow();

    public abstract void startPushFlow();

    /**
     * Throws when customerCode, userId, imageUrl or the session otpInfo is null, or when the
     * customer insert reports failure.
     */
    public final void registerDevice() throws Exception {
        AuthContract authContract = this.repository;
        String str2 = authContract.getSessionStore().otpInfo;
        String str3 = this.customerCode;
        String str4 = this.userId;
        String str5 = this.imageUrl;
        if (str3 != null && str4 != null && str5 != null && str2 != null) {
            // The secure key is created only when none exists. In that case the session key and
            // data bytes are stored first, then a fresh 64-byte random key is saved, so an
            // existing key is kept across calls.
            if (authContract.getSecureKey() == null) {
                byte[] bArr2 = authContract.getSessionStore().keyBytes;
                byte[] bArr3 = authContract.getSessionStore().dataBytes;
                if (bArr2 != null) {
                    CommonHelper.bytesToHex(bArr2);
                }
                if (bArr3 != null) {
                    CommonHelper.bytesToHex(bArr3);
                }
                authContract.setPinData(bArr2);
                authContract.setDeviceBinding(bArr3);
                byte[] bArr4 = new byte[64];
                new SecureRandom().nextBytes(bArr4);
                authContract.setSecureKey(bArr4);
                CommonHelper.bytesToHex(bArr4);
            }
            // otpInfo is cut at fixed offsets and must hold at least 56 characters. Characters 0
            // to 39 go to d, 40 to 51 are trimmed into e, and 52 to 53 and 54 to 55 are parsed as
            // integers into b and c. A shorter string throws StringIndexOutOfBoundsException, and
            // non-numeric text in the last two slices throws NumberFormatException.
            o_2 o_2Var = new o_2(2);
            o_2Var.d = str2.substring(0, 40);
            o_2Var.e = str2.substring(40, 52).trim();
            o_2Var.b = Integer.parseInt(str2.substring(52, 54).trim());
            o_2Var.c = Integer.parseInt(str2.substring(54, 56).trim());
            String str6 = this.customerCode;
            String str7 = this.name;
            String str8 = this.imageUrl;
            int i = this.hashAlgType;
            boolean z = this.fidoEnd;
            // The branding fields are copied into a FingerprintState and stored together with the
            // parsed otp values for this user id.
            FingerprintState fingerprintState = new FingerprintState();
            fingerprintState.data = str6;
            fingerprintState.callback = str7;
            fingerprintState.extra = str8;
            fingerprintState.code = i;
            fingerprintState.ready = z;
            if (authContract.insertCustomer(o_2Var, fingerprintState, this.userId)) {
                // Migration is marked only after a successful insert, and isRegistered checks this
                // flag.
                authContract.setMigrated();
                String str9 = this.pushUrl;
                // Without a push URL the flow continues directly through startAuthFlow.
                if (str9 == null || str9.length() <= 0) {
                    startAuthFlow();
                    return;
                }
                // With a push URL, loading is switched on and the connection is made with this
                // presenter wrapped in the result callback, using this view model's scheduler and
                // disposables.
                setLoading(true);
                InputConnectionState inputConnectionState = new InputConnectionState(authContract, this.scheduler, this.disposables);
                inputConnectionState.connect(this.pushUrl, this.userId, this.customerCode, new ResultCallback(16, this));
                return;
            }
            throw new Exception("Fail Add DB");
        }
        throw new Exception("Require parameter is null");
    }

    /**
     * Does nothing when customerCode is null. The image path is built from
     * repository.getChallenge(), a slash, the customer code and ".png". imageLiveData changes only
     * when a_2.I accepts that path; otherwise it keeps its previous value.
     */
    public final void loadBranding() {
        String str = this.customerCode;
        if (str != null) {
            this.nameLiveData.j(ComposeUiUtils.localizedPart(this.name));
            String buildPath = PathUtil.buildPath(new StringBuilder().append(this.repository.getChallenge()).append("/"), this.customerCode, ".png");
            if (androidx.appcompat.app.a_2.I(buildPath)) {
                this.imageLiveData.j(androidx.appcompat.app.a_2.C(buildPath));
            }
        }
    }
}
