/*
 * Persists authentication state in one private SharedPreferences file. Most values go through
 * writeEncrypted, which encrypts the bytes with SecureProvider and stores them as hex text.
 * readEncrypted and readString reverse those steps. Flags are stored as the strings "Y" or "N" and
 * counters as decimal text. The last update time, session count, retry limit and migrated flag are
 * kept as plain int, long or boolean preferences instead. The secure key gets its own encryption
 * with the stored PIN data, so it depends on what setPinData wrote.
 */
package app.auth3;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnolia.otp.SecureProvider;

import app.auth.AuthType;
import app.ui.common.CommonHelper;

public final class PreferenceAuthStore implements AuthStore {
   public final Context context;
   public final SharedPreferences prefs;

   public PreferenceAuthStore(Context context) {
      this.context = context;
      // Mode 0 is Context.MODE_PRIVATE, and every accessor below shares this one preferences
      // object.
      this.prefs = context.getSharedPreferences("mirae_anyauth_pref", 0);
   }

   @Override
   public final boolean isActivated() {
      String encStr = this.readString("pref_key_20");
      // When nothing is stored, or decryption yields null, the store counts as not activated and
      // "N" is written at once, so this read has a side effect.
      if (encStr == null) {
         this.setActivated(false);
         return false;
      } else {
         return encStr.equals("Y");
      }
   }

   @Override
   public final void incrementAttemptCount() {
      // A missing counter reads as 0, so the first call stores "1", and a stored "4" becomes "5".
      int count = getAttemptCount() + 1;
      writeEncrypted("pref_key_12", String.valueOf(count).getBytes());
   }

   @Override
   public final long getLastUpdateTime() {
      return this.prefs.getLong("pref_key_6", 0L);
   }

   @Override
   public final boolean clearAll() {
      // Uses commit rather than apply so the caller learns synchronously whether removing every
      // key, encrypted or plain, succeeded.
      return this.prefs.edit().clear().commit();
   }

   @Override
   public final int getFailureCode() {
      String value = this.readString("pref_key_16");
      // A missing value reads as 0, while stored text that is not a decimal int makes parseInt
      // throw NumberFormatException.
      if (value == null) {
         value = "0";
      }

      return Integer.parseInt(value);
   }

   @Override
   public final void incrementRetryCount() {
      // Same read-modify-write as incrementAttemptCount, applied to the retry counter.
      int count = getRetryCount() + 1;
      writeEncrypted("pref_key_11", String.valueOf(count).getBytes());
   }

   @Override
   public final void setRegistered() {
      writeEncrypted("pref_key_10", "Y".getBytes());
   }


   @Override
   public final byte[] getPinData() {
      byte[] pinBuffer = readEncrypted("pref_key_3");
      String bioEnc = this.readString("pref_key_13");
      // A missing flag is treated like "N", so the bytes come back with only the writeEncrypted
      // layer removed.
      boolean isBioEnc = bioEnc != null && bioEnc.equals("Y");
      return isBioEnc ? SecureProvider.decryptWithKeyStore(this.context, pinBuffer) : pinBuffer;
   }

   @Override
   public final int getRetryCount() {
      String value = this.readString("pref_key_11");
      return value == null ? 0 : Integer.parseInt(value);
   }

   @Override
   public final void setSecureKey(byte[] data) {
      byte[] pinBuffer = getPinData();
      // The secure key is encrypted with the PIN data current at this moment, and getSecureKey
      // decrypts with the PIN data current at read time, so a key written before setPinData
      // changes the PIN is read back with different PIN data than it was written with.
      byte[] encBuffer = SecureProvider.encryptWithData(this.context, data, pinBuffer);
      SharedPreferences prefs = this.prefs;
      if (encBuffer != null) {
         // Stored as hex without the writeEncrypted layer, and a null result removes the key,
         // because putString with null acts as remove.
         prefs.edit().putString("pref_key_4", CommonHelper.bytesToHex(encBuffer)).apply();
      } else {
         prefs.edit().putString("pref_key_4", null).apply();
      }

   }

   @Override
   public final void setActivated(boolean activated) {
      String value = activated ? "Y" : "N";
      writeEncrypted("pref_key_20", value.getBytes());
   }

   @Override
   public final int getSessionCount() {
      // Plain int preference, not encrypted, and 0 when absent.
      return this.prefs.getInt("pref_key_17", 0);
   }

   @Override
   public final int getRetryLimit() {
      return this.prefs.getInt("pref_key_18", 0);
   }

   @Override
   public final boolean isRegistered() {
      // An absent value means false, and only the exact string "Y" counts as true. isEnrolled and
      // isTermsAccepted follow the same rule.
      String encStr = this.readString("pref_key_10");
      if (encStr == null) {
         return false;
      } else {
         return encStr.equals("Y");
      }
   }

   @Override
   public final void setPromptDismissed(boolean dismissed) {
      String strVal = dismissed ? "Y" : "N";
      writeEncrypted("pref_key_21", strVal.getBytes());
   }

   @Override
   public final boolean isEnrolled() {
      String encStr = this.readString("pref_key_2");
      if (encStr == null) {
         return false;
      } else {
         return encStr.equals("Y");
      }
   }

   @Override
   public final void resetAttemptCount() {
      writeEncrypted("pref_key_12", "0".getBytes());
   }

   @Override
   public final void setAuthType(AuthType authType) {
      writeEncrypted("pref_key_8", authType.value.getBytes());
   }

   @Override
   public final void setPhoneNumber(String num) {
      // A null number throws NullPointerException from getBytes before anything is written.
      writeEncrypted("pref_key_19", num.getBytes());
   }

   @Override
   public final int getAttemptCount() {
      String value = this.readString("pref_key_12");
      return value == null ? 0 : Integer.parseInt(value);
   }

   @Override
   public final boolean isMigrated() {
      // Plain boolean preference that stays false until setMigrated runs or clearAll removes it.
      return this.prefs.getBoolean("pref_key_14", false);
   }

   @Override
   public final void resetRetryCount() {
      writeEncrypted("pref_key_11", "0".getBytes());
   }

   @Override
   public final void setTermsAccepted() {
      writeEncrypted("pref_key_22", "Y".getBytes());
   }

   @Override
   public final boolean isTermsAccepted() {
      String encStr = this.readString("pref_key_22");
      if (encStr == null) {
         return false;
      } else {
         return encStr.equals("Y");
      }
   }

   public final byte[] readEncrypted(String key) {
      String hexEnc = this.prefs.getString(key, null);
      // Hex text is decoded to bytes and then decrypted with SecureProvider, while an absent key
      // returns null without calling the provider.
      return hexEnc != null ? SecureProvider.decrypt(this.context, CommonHelper.hexToBytes(hexEnc)) : null;
   }

   public final String readString(String key) {
      byte[] data = readEncrypted(key);
      // Bytes become text with the platform default charset, matching the getBytes() calls on
      // write, so "Y" round-trips as "Y".
      return data != null ? new String(data) : null;
   }

   @Override
   public final String getPhoneNumber() {
      return this.readString("pref_key_19");
   }

   public final void writeEncrypted(String key, byte[] data) {
      byte[] encBuffer = SecureProvider.encrypt(this.context, data);
      SharedPreferences prefs = this.prefs;
      // If encryption yields null the key is removed, so readers treat it as never set and fall
      // back to their defaults. apply updates the in-memory map at once and writes to disk in the
      // background.
      if (encBuffer != null) {
         prefs.edit().putString(key, CommonHelper.bytesToHex(encBuffer)).apply();
      } else {
         prefs.edit().putString(key, null).apply();
      }

   }

   @Override
   public final byte[] getDeviceBinding() {
      return this.readEncrypted("pref_key_9");
   }

   @Override
   public final void setLastAuthType(AuthType authType) {
      writeEncrypted("pref_key_7", authType.value.getBytes());
   }

   @Override
   public final void setUserName(String name) {
      writeEncrypted("pref_key_1", name.getBytes());
   }

   @Override
   public final void setPinData(byte[] data) {
      // Data whose length is not 6 is flagged, so getPinData passes it through SecureProvider.decryptWithKeyStore on read.
      if (data.length != 6) {
         writeEncrypted("pref_key_13", "Y".getBytes());
      } else {
         writeEncrypted("pref_key_13", "N".getBytes());
      }

      // The flag is written before the data, and apply updates memory immediately, so a later
      // getPinData in this process sees both.
      writeEncrypted("pref_key_3", data);
   }

   @Override
   public final void setEnrolled() {
      writeEncrypted("pref_key_2", "Y".getBytes());
   }

   @Override
   public final void setAutoLockEnabled(boolean enabled) {
      String strVal = enabled ? "Y" : "N";
      writeEncrypted("pref_key_15", strVal.getBytes());
   }

   @Override
   public final void setMigrated() {
      this.prefs.edit().putBoolean("pref_key_14", true).apply();
   }

   @Override
   public final void setFailureCode(int code) {
      writeEncrypted("pref_key_16", String.valueOf(code).getBytes());
   }

   @Override
   public final boolean isPromptDismissed() {
      String encStr = this.readString("pref_key_21");
      if (encStr == null) {
         // An absent value counts as dismissed and is persisted as "Y" on first read, the opposite
         // default from isActivated.
         this.setPromptDismissed(true);
         return true;
      } else {
         return encStr.equals("Y");
      }
   }

   @Override
   public final boolean isAutoLockEnabled() {
      String encStr = this.readString("pref_key_15");
      if (encStr == null) {
         // An absent value counts as enabled, but unlike isPromptDismissed nothing is written
         // back.
         return true;
      } else {
         return encStr.equals("Y");
      }
   }

   @Override
   public final void setRetryLimit(int limit) {
      this.prefs.edit().putInt("pref_key_18", limit).apply();
   }

   @Override
   public final AuthType getAuthType() {
      String encStr = this.readString("pref_key_8");
      if (encStr != null) {
         try {
            // AuthType.valueOf matches constant names, and text matching none throws, which is
            // swallowed so the PIN type is returned, the same result as when nothing is stored.
            return AuthType.valueOf(encStr);
         } catch (Exception ignored) {
         }
      }

      return AuthType.AUTH_TYPE_PIN;
   }

   @Override
   public final void setDeviceBinding(byte[] data) {
      writeEncrypted("pref_key_9", data);
   }

   @Override
   public final byte[] getSecureKey() {
      byte[] pinBuffer = getPinData();
      String hexEnc = this.prefs.getString("pref_key_4", null);
      // pref_key_4 holds only the PIN-bound layer, so the hex is decoded and passed straight to
      // decryptWithData.
      if (hexEnc != null) {
         byte[] encBuffer = CommonHelper.hexToBytes(hexEnc);
         return SecureProvider.decryptWithData(this.context, encBuffer, pinBuffer);
      } else {
         return null;
      }
   }

   @Override
   public final String getUserName() {
      return this.readString("pref_key_1");
   }

   @Override
   public final void setSessionCount(int count) {
      this.prefs.edit().putInt("pref_key_17", count).apply();
   }

   @Override
   public final void setLastUpdateTime(long time) {
      this.prefs.edit().putLong("pref_key_6", time).apply();
   }

   @Override
   public final byte[] getPattern() {
      return readEncrypted("pref_key_5");
   }

   @Override
   public final void setPattern(byte[] data) {
      writeEncrypted("pref_key_5", data);
   }

   @Override
   public final boolean hasFailureCode() {
      // True even when the stored code is 0, which lets callers tell an explicit 0 from the
      // default getFailureCode returns for a missing value.
      return this.readString("pref_key_16") != null;
   }
}
