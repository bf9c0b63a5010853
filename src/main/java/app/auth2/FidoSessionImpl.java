/*
 * Implements AuthContract mostly by handing each call to one of a few holders. AuthStore keeps
 * persisted flags, counters and byte blobs. CustomerStore keeps customer records and the Realm
 * database. RegistrationState keeps in-memory registration data, and SessionState and TimingState
 * keep the current user id, account name and a timestamp. The remaining methods read Android
 * resources, package info or system services through the Context, while handleRequest and
 * encryptField build FIDO UAF request strings and handleResult turns activity results into
 * response strings. Reset paths differ in scope: resetState clears the session pair, clearSession
 * the pending registration data, and hasPendingRequest wipes stored data, keystore entries and the
 * OTP database.
 */
package app.auth2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.lifecycle.LiveData;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.biotp.common.DeviceID;
import com.alnolia.biotp.common.data.DeviceIdentifier;
import com.alnolia.biotp.fido.message.exception.RPException;
import com.alnolia.biotp.otp.KeyDownload;
import com.alnolia.biotp.otp.OTPDBHelper;
import com.alnolia.fido.uaf.application.UAFReqContext;
import com.alnolia.fido.uaf.protocol.Operation;
import com.alnolia.otp.SecureProvider;

import io.realm.internal.o_2;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import accounts.OtpAccount;
import app.auth.AuthType;
import app.ui.common.CommonHelper;
import app.ui.compose.ComposeUiUtils;
import app.customers.CustomerStore;
import finger.dialog.FingerprintState;
import app.auth3.AuthStore;
import app.session.RegistrationState;
import app.session.SecretSession;
import app.session.SessionState;
import app.session.TimingState;
import fido.uaf.UafError;
import fido.uaf.UafSession;
import app.util.PathUtil;

import network.client.ServiceFactory;

public final class FidoSessionImpl implements AuthContract {

    public final Context context;
    public final AuthStore prefs;
    public final ServiceFactory serviceFactory;
    public final CustomerStore repository;
    /**
     * In-memory registration data: saveKey, storeData, saveCredential and onCustomerCodeReceived
     * fill it, clearSession resets it, and getSessionStore hands out this same instance.
     */
    public final RegistrationState pending;
    public final TimingState timing;
    /**
     * Holds userId and accountName; isLocked reads both and resetState nulls both.
     */
    public final SessionState session;
    /**
     * Created with each instance and returned unchanged by getSession; no constructor argument
     * replaces it.
     */
    public final SecretSession secrets = new SecretSession();

    public FidoSessionImpl(Context context, AuthStore prefs, ServiceFactory serviceFactory,
                           CustomerStore repository, RegistrationState pending,
                           TimingState timing, SessionState session) {
        this.context = context;
        this.prefs = prefs;
        this.serviceFactory = serviceFactory;
        this.repository = repository;
        this.pending = pending;
        this.timing = timing;
        this.session = session;
    }

    @Override
    public String getServerUrl() {
        // Reads the versionName of this app's own package; if the lookup fails, the fixed text
        // UNKNOWN is returned instead of null.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "UNKNOWN";
        }
    }

    @Override
    public boolean isAutoLockEnabled() {
        return prefs.isAutoLockEnabled();
    }

    @Override
    public boolean isRegistered() {
        return prefs.isRegistered();
    }

    @Override
    public int getRetryCount() {
        return prefs.getRetryCount();
    }

    @Override
    public int getMaxRetries() {
        // This method and getErrorCode both read integer resources rather than stored preferences:
        // this one reads the pattern retry default, getErrorCode reads the PIN retry default.
        return context.getResources().getInteger(R.integer.pattern_max_retry_default);
    }

    @Override
    public int getErrorCode() {
        return context.getResources().getInteger(R.integer.pin_max_retry_default);
    }

    @Override
    public void setEnrolled() {
        prefs.setEnrolled();
    }

    @Override
    public void setTimestamp(long timestamp) {
        // getExpiryTime returns this same field unchanged.
        timing.timestamp = timestamp;
    }

    @Override
    public String getChallenge() {
        // Returns the path of the app's private files directory as text.
        return context.getFilesDir().toString();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        prefs.setPhoneNumber(phoneNumber);
    }

    @Override
    public void setFailureCode(int code) {
        prefs.setFailureCode(code);
    }

    @Override
    public void setUserId(String userId) {
        session.userId = userId;
    }

    @Override
    public DeviceIdentifier getDeviceIdentifier() {
        // This is the Android-id based identifier, the same source that encryptField and the
        // non-AI branch of handleRequest use.
        return DeviceID.getAndroidId(context);
    }

    @Override
    public void setActivated(boolean isActivate) {
        prefs.setActivated(isActivate);
    }

    @Override
    public int getSessionCount() {
        return prefs.getSessionCount();
    }

    @Override
    public boolean isEnrolled2() {
        // True when PackageManager returns a launch intent for the fixed package name, meaning
        // that app is installed and has a launcher entry visible to this app.
        return context.getPackageManager().getLaunchIntentForPackage("com.alnolia.otp.android.mirae.multiid.market") != null;
    }

    // Builds an image file name from the first four characters of the last path segment.
    @Override
    public String resolveAlias(String alias) {
        // Kept when alias is null, empty, or ends in a segment shorter than four characters,
        // because each of these throws inside the try; for example a/b/ABCD1234 gives ABCD.png,
        // while a/b/AB keeps this default.
        String typeFileName = "MiraeCI.png";
        try {
            String[] type = alias.split("/");
            String ciType = type[type.length - 1];
            typeFileName = ciType.substring(0, 4) + ".png";

        } catch (Exception e) {
        }
        return typeFileName;
    }

    @Override
    public void clearKey() {
        repository.clearKey();
    }

    @Override
    public void setAuthType(AuthType type) {
        prefs.setAuthType(type);
    }

    @Override
    public void saveKey(byte[] key) {
        // Stores the caller's array reference, not a copy; clearSession later passes this same
        // array to wipeArrays.
        pending.keyBytes = key;
    }

    @Override
    public String getUserName() {
        return prefs.getUserName();
    }

    @Override
    public void resetAttemptCount() {
        prefs.resetAttemptCount();
    }

    @Override
    public void incrementRetryCount() {
        prefs.incrementRetryCount();
    }

    @Override
    public void setUserName(String userName) {
        prefs.setUserName(userName);
    }

    @Override
    public void saveCredential(String key, String cre) {
        // Both values go only to in-memory pending state; clearSession resets otpInfo but leaves
        // this userId as it is.
        pending.userId = key;
        pending.otpInfo = cre;
    }

    @Override
    public boolean setCodeValue(int code, String val) {
        return repository.setCodeValue(code, val);
    }

    @Override
    public boolean setCodeFlag(String code, boolean flag) {
        return repository.setCodeFlag(code, flag);
    }

    @Override
    public void resetRetryCount() {
        prefs.resetRetryCount();
    }

    @Override
    public void resetState() {
        // Clearing both fields makes isLocked return false until setUserId and showMessage set
        // them again.
        session.userId = null;
        session.accountName = null;
    }

    @Override
    public AuthType getAuthType() {
        return prefs.getAuthType();
    }

    @Override
    public void setPinData(byte[] data) {
        prefs.setPinData(data);
    }

    @Override
    public void clearSession() {
        // The arrays are handed to wipeArrays while the references stay in place, so keyBytes and
        // dataBytes still point at the same arrays afterwards.
        ComposeUiUtils.wipeArrays(pending.keyBytes, pending.dataBytes);
        pending.flag = false;
        pending.customerCode = null;
        pending.customerCodeResponse = null;
        pending.otpInfo = null;
    }

    @Override
    public boolean clearAll() {
        return prefs.clearAll();
    }

    @Override
    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public boolean isDarkMode() {
        // Masking with UI_MODE_NIGHT_MASK isolates the night bits, so NIGHT_NO and NIGHT_UNDEFINED
        // both give false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void setLastUpdateTime(long time) {
        prefs.setLastUpdateTime(time);
    }

    @Override
    public byte[] signData(byte[] plaintext) {
        return SecureProvider.encryptWithKeyStore(context, plaintext);
    }

    @Override
    public int getRetryLimit() {
        return prefs.getRetryLimit();
    }

    @Override
    public void setRetryLimit(int limit) {
        prefs.setRetryLimit(limit);
    }

    @Override
    public void setSecureKey(byte[] key) {
        prefs.setSecureKey(key);
    }

    @Override
    public byte[] getSecureKey() {
        return prefs.getSecureKey();
    }

    @Override
    public void onCustomerCodeReceived(String cid, CustomerCodeResponse resp) {
        // Both values stay in place until clearSession nulls them.
        pending.customerCode = cid;
        pending.customerCodeResponse = resp;
    }

    @Override
    @SneakyThrows
    public String handleResult(Operation requestType, Intent data) {
        // SneakyThrows lets any checked exception thrown here leave the method undeclared. Only
        // Reg and Auth are handled, passing 176 and 177 respectively to getResponseData; any other
        // operation returns null without touching the session. A null response becomes an
        // RPException that carries the error code and message of the singleton's error, which is
        // cast to UafError.
        String stringResponse = null;
        if (requestType == Operation.Reg) {
            UafSession uafProxyClient = UafSession.getInstance();
            stringResponse = uafProxyClient.getResponseData(context, 176, data);
            if (stringResponse == null)
                throw new RPException(String.format("[AcmeFIDO] sendUAFResponse_Reg Fail [%d] : %s", ((UafError) uafProxyClient.error).errorCode, ((UafError) uafProxyClient.error).errorMessage));
        } else if (requestType == Operation.Auth) {
            UafSession uafProxyClient = UafSession.getInstance();
            stringResponse = uafProxyClient.getResponseData(context, 177, data);
            if (stringResponse == null)
                throw new RPException(String.format("[AcmeFIDO] sendUAFResponse_Auth Fail [%d] : %s", ((UafError) uafProxyClient.error).errorCode, ((UafError) uafProxyClient.error).errorMessage));
        }
        return stringResponse;
    }

    @Override
    public boolean isEnrolled() {
        return prefs.isEnrolled();
    }

    @Override
    public void setRegistered() {
        prefs.setRegistered();
    }

    @Override
    public String formatMessage(int resId, Object... args) {
        return context.getResources().getString(resId, args);
    }

    @Override
    public boolean isMigrated() {
        return prefs.isMigrated();
    }

    @Override
    public void setMigrated() {
        prefs.setMigrated();
    }

    @Override
    public String getDeviceToken() {
        return context.getPackageName();
    }

    @Override
    public boolean isActivated() {
        return prefs.isActivated();
    }

    @Override
    public boolean isTermsAccepted() {
        return prefs.isTermsAccepted();
    }

    @Override
    public void setTermsAccepted() {
        prefs.setTermsAccepted();
    }

    @Override
    public boolean isVerified() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Returns the result of clearApplicationUserData, which asks the system to erase all
            // of this app's data and then kills the app; any exception is mapped to false.
            return am.clearApplicationUserData();
        } catch (Exception e) {
            return false;
        }
    }

    // Once the stored data is cleared, removes the OTP keystore entries and the OTP database.
    @Override
    public boolean hasPendingRequest() {
        // Stays false unless every stage below succeeds.
        boolean result = false;
        try {
            // The && short-circuits: prefs are cleared only after deleteRealm returns true, and if
            // either call returns false, no keystore or database cleanup runs.
            if (repository.deleteRealm() && prefs.clearAll()) {
                int deleted;
                try {
                    OTPDBHelper helper = OTPDBHelper.getInstance(context);
                    String[] keyNames = helper.getKeyname();
                    // A null key list skips keystore deletion, but the database is still deleted.
                    if (keyNames != null) {
                        for (String keyName : keyNames) {
                            KeyDownload.deleteKeystoreEntry(keyName);
                        }
                    }
                    deleted = helper.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 marks failure here, whether the helper threw or delete itself returned
                    // -1; any other count, including 0, counts as success.
                    deleted = -1;
                }
                if (deleted != -1) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        // Exceptions from deleteRealm or clearAll are swallowed by the outer catch and also yield
        // false.
        return result;
    }

    @Override
    public boolean isLocked() {
        // True only when setUserId and showMessage have both stored non-null values since the last
        // resetState.
        return session.userId != null &&
                session.accountName != null;
    }

    @Override
    public void setAutoLockEnabled(boolean value) {
        prefs.setAutoLockEnabled(value);
    }

    @Override
    public byte[] getPinData() {
        return prefs.getPinData();
    }

    @Override
    public long getLastUpdateTime() {
        return prefs.getLastUpdateTime();
    }

    @Override
    public byte[] getDeviceBinding() {
        return prefs.getDeviceBinding();
    }

    @Override
    public int getAttemptCount() {
        return prefs.getAttemptCount();
    }

    @Override
    public int countCustomers() {
        return repository.countCustomers();
    }

    @Override
    public void setDeviceBinding(byte[] value) {
        prefs.setDeviceBinding(value);
    }

    @Override
    public String getPhoneNumber() {
        return prefs.getPhoneNumber();
    }

    @Override
    public String getUserId() {
        return session.userId;
    }

    @Override
    public void storeData(byte[] data) {
        pending.dataBytes = data;
    }

    @Override
    public void setPromptDismissed(boolean dismissed) {
        prefs.setPromptDismissed(dismissed);
    }

    @Override
    public void incrementAttemptCount() {
        prefs.incrementAttemptCount();
    }

    @Override
    public void setLastAuthType(AuthType type) {
        prefs.setLastAuthType(type);
    }

    @Override
    public void setSessionCount(int sessionCount) {
        prefs.setSessionCount(sessionCount);
    }

    @Override
    public int getRetryCount2() {
        // androidx.biometric canAuthenticate, looked up on every call; nothing is cached.
        return androidx.biometric.BiometricManager.from(context).canAuthenticate();
    }

    @Override
    public void showMessage(String message) {
        // Stores the text as the session's accountName, which getAccountName returns and isLocked
        // checks; nothing is displayed here.
        session.accountName = message;
    }

    @Override
    public LiveData getLiveList() {
        return repository.getLiveList();
    }

    @Override
    public String getAccountName() {
        return session.accountName;
    }

    @Override
    public String decryptField(String cipher) {
        // The resp_cd_none text is the fallback; when cipher is null it is returned as is.
        String response = getString(R.string.resp_cd_none);
        if (cipher != null) {
            String display = context.getResources().getString(R.string.resp_cd_display, cipher);
            // getIdentifier returns 0 when no string named resp_cd_ plus the code exists. For
            // example, code 99 with no resp_cd_99 resource joins the display line with the none
            // text instead.
            int reCodeValue = context.getResources().getIdentifier("resp_cd_" + cipher, "string", context.getPackageName());
            response = PathUtil.join(display, reCodeValue != 0 ? getString(reCodeValue) : response);
        }

        return response;
    }

    @Override
    public boolean isPromptDismissed() {
        return prefs.isPromptDismissed();
    }

    @Override
    public <T> T create(String baseUrl, Class<T> serviceClass) {
        return serviceFactory.create(baseUrl, serviceClass);
    }

    @Override
    public RegistrationState getSessionStore() {
        // Returns the live pending object itself, so changes made by callers are seen by
        // clearSession and the other setters.
        return pending;
    }

    @Override
    public boolean deleteRealm() {
        return repository.deleteRealm();
    }

    @Override
    public long getExpiryTime() {
        return timing.timestamp;
    }

    @Override
    public int getFailureCode() {
        return prefs.getFailureCode();
    }

    @Override
    public boolean hasAny() {
        return repository.hasAny();
    }

    @Override
    public boolean insertCustomer(o_2 resp, FingerprintState code, String otp) {
        return repository.insertCustomer(resp, code, otp);
    }

    @Override
    public boolean markInfoVerified(String customerCode) {
        return repository.markInfoVerified(customerCode);
    }

    @Override
    public boolean enableInfo(String customerCode) {
        return repository.enableInfo(customerCode);
    }

    @Override
    public boolean saveCustomerRecord(app.migration.service.OtpAccount record) {
        return repository.saveCustomerRecord(record);
    }

    @Override
    public void deleteInfo(String customerCode) {
        repository.deleteInfo(customerCode);
    }

    @Override
    public boolean setInfoActive(String customerCode) {
        return repository.setInfoActive(customerCode);
    }

    @Override
    public OtpAccount findByCode(String customerCode) {
        return repository.findByCode(customerCode);
    }

    @Override
    public boolean touchCustomerInfos(List codes) {
        return repository.touchCustomerInfos(codes);
    }

    @Override
    public ArrayList getCustomerCodes() {
        return repository.getCustomerCodes();
    }

    @Override
    public boolean updateCustomerCodeFields(String code, String val, String code1) {
        return repository.updateCustomerCodeFields(code, val, code1);
    }

    @Override
    public OtpAccount findByInfoKey(String info) {
        return repository.findByInfoKey(info);
    }

    @Override
    public OtpAccount findByInfo(String info, boolean dflt) {
        return repository.findByInfo(info, dflt);
    }

    @Override
    public String handleRequest(Operation requestType, String userName) {
        // Only Auth and Dereg build a request; any other operation falls through to return null.
        // Both require a non-empty userName and throw InvalidParameterException otherwise.
        if (requestType == Operation.Auth) {
            if (userName == null || userName.isEmpty()) {
                throw new InvalidParameterException("[AcmeFIDO] getUAFRequest_Auth : userName null or Empty");
            }

            UAFReqContext param = new UAFReqContext();
            param.setUserName(userName);
            param.setPkgName(context.getPackageName());

            // The primary device id and type come from the FIDO device info, with the id
            // hex-encoded.
            DeviceIdentifier DEVINFO = DeviceID.getFidoDeviceInfo(context);
            param.setDeviceId(CommonHelper.bytesToHex(DEVINFO.getDeviceId()));
            param.setDeviceType(DEVINFO.getDeviceCode());

            String strServerEncType = DeviceID.getFidoServerEncType(context);
            // When the server encryption type is exactly AI, nothing more is added; otherwise,
            // including when it is null, the Android-id identifier is sent as the new device id
            // and type alongside the FIDO one.
            if (strServerEncType != null && "AI".equals(strServerEncType)) {
                ;
            } else {
                DEVINFO = DeviceID.getAndroidId(context);
                param.setNewDeviceId(CommonHelper.bytesToHex(DEVINFO.getDeviceId()));
                param.setNewDeviceType(DEVINFO.getDeviceCode());
            }

            return CommonHelper.buildGetUafRequest(Operation.Auth.toString(), param);
        } else if (requestType == Operation.Dereg) {
            if (userName == null || userName.isEmpty()) {
                throw new InvalidParameterException("[AcmeFIDO] getUAFRequest_Dereg : userName null or Empty");
            }

            UAFReqContext param = new UAFReqContext();
            param.setUserName(userName);
            param.setPkgName(context.getPackageName());
            // Dereg sends only the FIDO device info and never the new-device fields.
            DeviceIdentifier DEVINFO = DeviceID.getFidoDeviceInfo(context);
            param.setDeviceId(CommonHelper.bytesToHex(DEVINFO.getDeviceId()));
            param.setDeviceType(DEVINFO.getDeviceCode());

            return CommonHelper.buildGetUafRequest(Operation.Dereg.toString(), param);
        }

        return null;
    }

    @Override
    public String encryptField(String userName, String otp) {
        // Builds the Reg request string: the user name is required, the model comes from
        // Build.MODEL, and the OTP is attached only when it is non-empty.
        if (userName == null || userName.isEmpty()) {
            throw new InvalidParameterException("[AcmeFIDO] getUAFRequestWithOtp_Reg : userName null or Empty");
        }

        UAFReqContext param = new UAFReqContext();
        param.setUserName(userName);
        param.setPkgName(context.getPackageName());
        param.setModel(Build.MODEL);

        if (otp != null && !otp.isEmpty())
            param.setOtp(otp);

        // Unlike Auth and Dereg, Reg uses the Android-id identifier as the primary device id.
        DeviceIdentifier DEVINFO = DeviceID.getAndroidId(context);
        param.setDeviceId(CommonHelper.bytesToHex(DEVINFO.getDeviceId()));
        param.setDeviceType(DEVINFO.getDeviceCode());

        return CommonHelper.buildGetUafRequest(Operation.Reg.toString(), param);
    }

    @Override
    public byte[] getPattern() {
        return prefs.getPattern();
    }

    @Override
    public void setPattern(byte[] data) {
        prefs.setPattern(data);
    }

    @Override
    public void registerPattern(byte[] pattern) {
        // registerPattern, resetPattern and setPattern all write the same preference, so
        // getPattern returns whichever ran last.
        prefs.setPattern(pattern);
    }

    @Override
    public void resetPattern(byte[] pattern) {
        prefs.setPattern(pattern);
    }

    @Override
    public boolean hasFailureCode() {
        return prefs.hasFailureCode();
    }

    @Override
    public SecretSession getSession() {
        // Returns the same SecretSession instance created at construction on every call.
        return secrets;
    }
}
