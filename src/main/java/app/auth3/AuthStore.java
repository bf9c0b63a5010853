/*
 * Declares the persistent authentication state that the auth code reads and writes through one
 * object. That state covers status flags, attempt and retry counters, a retry limit, a session
 * count, the chosen and last auth type, user name, phone number, PIN data, lock pattern, device
 * binding, a secure key and a failure code. clearAll wipes all of it.
 */
package app.auth3;

import app.auth.AuthType;

public interface AuthStore {
   boolean isActivated();

   void incrementAttemptCount();

   long getLastUpdateTime();

   boolean clearAll();

   int getFailureCode();

   void incrementRetryCount();

   /**
    * Unlike setActivated, this setter and setEnrolled, setTermsAccepted and setMigrated take no
    * argument, so the interface can only turn these flags on, and clearAll is the one way to reset
    * them.
    */
   void setRegistered();

   byte[] getPinData();

   int getRetryCount();

   void setSecureKey(byte[] data);

   void setActivated(boolean activated);

   int getSessionCount();

   int getRetryLimit();

   boolean isRegistered();

   void setPromptDismissed(boolean dismissed);

   boolean isEnrolled();

   void resetAttemptCount();

   void setAuthType(AuthType authType);

   void setPhoneNumber(String number);

   int getAttemptCount();

   boolean isMigrated();

   void resetRetryCount();

   void setTermsAccepted();

   boolean isTermsAccepted();

   String getPhoneNumber();

   byte[] getDeviceBinding();

   void setLastAuthType(AuthType authType);

   void setUserName(String name);

   void setPinData(byte[] data);

   void setEnrolled();

   void setAutoLockEnabled(boolean enabled);

   void setMigrated();

   void setFailureCode(int code);

   boolean isPromptDismissed();

   boolean isAutoLockEnabled();

   void setRetryLimit(int limit);

   AuthType getAuthType();

   void setDeviceBinding(byte[] data);

   byte[] getSecureKey();

   String getUserName();

   void setSessionCount(int count);

   void setLastUpdateTime(long time);

   /** The registered lock pattern, or null. */
   byte[] getPattern();

   void setPattern(byte[] data);

   /** Whether a failure code (the theme index, see AuthContract.getThemeIndex) has been stored. */
   boolean hasFailureCode();
}
