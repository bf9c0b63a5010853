package app.auth2;

import android.content.Intent;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.biotp.fido.message.exception.RPException;
import com.alnolia.biotp.common.data.DeviceIdentifier;
import com.alnolia.fido.uaf.protocol.Operation;

import app.auth3.AuthStore;
import app.customers.CustomerStore;
import app.session.RegistrationState;
import app.session.SecretSession;
import network.client.ServiceFactory;

/**
 * 인증 도메인 비즈니스 로직 계약
 */
public interface AuthContract extends AuthStore, ServiceFactory, CustomerStore {

    /**
     * Request and result handling are both keyed by an Operation; the result side reads its input
     * from an Intent rather than a string.
     */
    DeviceIdentifier getDeviceIdentifier();
    String getDeviceToken();

    String getUserId();

    /**
     * Whether the configuration is in night mode.
     */
    boolean isDarkMode();
    boolean isEnrolled2();
    boolean isVerified();
    boolean isLocked();
    int getMaxRetries();
    void resetState();

    boolean hasPendingRequest();
    void setUserId(String userId);
    int getErrorCode();

    String handleRequest(Operation op, String data);
    String handleResult(Operation op, Intent intent) throws RPException;
    String formatMessage(int messageId, Object... args);
    /**
     * Also redeclared from an extended interface; it adds no separate method.
     */
    void clearSession();

    String getAccountName();

    String getServerUrl();

    int getRetryCount2();
    void setTimestamp(long timestamp);
    long getExpiryTime();
    String resolveAlias(String accountName);
    void showMessage(String message);
    String getString(int resId);
    boolean isTermsAccepted();
    void setTermsAccepted();
    void saveKey(byte[] keyData);
    String encryptField(String data, String accountName);
    void saveCredential(String username, String password);

    byte[] signData(byte[] data);
    void storeData(byte[] data);
    RegistrationState getSessionStore();
    String getChallenge();
    void onCustomerCodeReceived(String userId, CustomerCodeResponse response);
    String decryptField(String encrypted);

    /** Stores the lock pattern chosen at registration. */
    void registerPattern(byte[] pattern);

    /** Replaces the lock pattern. */
    void resetPattern(byte[] pattern);

    /** The theme index (0-2 light, 3-5 dark) is kept in the failure-code preference. */
    default int getThemeIndex() {
        return getFailureCode();
    }

    /** The theme mode, read as the theme index (3 and above is dark). */
    default int getThemeMode() {
        return getFailureCode();
    }

    default void setThemeIndex(int index) {
        setFailureCode(index);
    }

    default boolean hasThemeIndex() {
        return hasFailureCode();
    }

    /** Whether the theme follows the system (kept in the auto-lock preference, as the theme screen does). */
    default boolean useSystemTheme() {
        return isAutoLockEnabled();
    }

    /** Whether only some themes may be chosen; nothing in the app restricts them. */
    default boolean isThemeRestricted() {
        return false;
    }

    /** Whether the restricted themes are the alternate set; nothing in the app selects it. */
    default boolean isAlternateMode() {
        return false;
    }

    /** The in-memory secrets of the unlocked session. */
    SecretSession getSession();

    /** The string resource formatted with the arguments, as {@link #formatMessage}. */
    default String getFormattedString(int messageId, Object... args) {
        return formatMessage(messageId, args);
    }

    /** The same, under the name the FIDO screens use. */
    default String getString(int messageId, Object... args) {
        return formatMessage(messageId, args);
    }

    /** Whether a lock pattern is registered (the verification screens then offer it). */
    default boolean isPinVisible() {
        return getPattern() != null;
    }
}
