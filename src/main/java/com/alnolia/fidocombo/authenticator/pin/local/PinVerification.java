/*
 * Registers, checks and migrates a user's PIN, which is kept only in encrypted form as a hex
 * string in PINDBHelper. When the device has hardware key support, the PIN is encrypted with an
 * Android Keystore key pair under the alias "pin" plus the user name; otherwise it is encrypted
 * with WrapKey. regPin must run before authPin, because authPin decrypts whatever regPin stored.
 * checkOsUpgrade compares the SDK level saved in the "authenticator" preferences with the current
 * one and re-encrypts the stored PIN when they differ.
 */
package com.alnolia.fidocombo.authenticator.pin.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alnolia.fidocombo.authenticator.common.auth.crypto.AndroidKeyStore;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.WrapKey;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.util.Arrays;

public class PinVerification {

    /**
     * Every failure returns false, including a missing row, a missing key and a decryption error,
     * so a caller cannot tell a wrong PIN apart from a broken store.
     */
    public static boolean authPin(Context context, String user, String idx, byte[] pintext) {
        PINDBHelper pinDBHelper=PINDBHelper.getInstance(context);

        byte[] encPin = ByteHelper.hexToByteArray(pinDBHelper.getValue(user, idx));

        byte[] decPin;
        try {
            if(AndroidKeyStore.isHWSupported()) {
                // The alias must match the one regPin used, which is "pin" plus the same user, or
                // decryption throws and the method returns false.
                decPin = AndroidKeyStore.decryptEncryptedKeyData(AndroidKeyStore.getHWAuthKeyPair("pin" + user), encPin);
                CustomLog.logClientLib("FIDO","Android Key Store에 키 로드");
            }else{
                decPin = WrapKey.decryptWithWrapkey(context, encPin);
                CustomLog.logClientLib("FIDO","Wrap Key로 로드");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if(!Arrays.equals(decPin,pintext)) {
            return false;
        }

        return true;
    }


    /**
     * Returns 0 on failure, 1 after a migration and 2 when nothing changed. On the first call
     * "pinver" is missing and defaults to the current SDK level, so it is stored and 2 is
     * returned. For example, with 28 stored and the device now at 29, the PIN is decrypted with
     * WrapKey, re-encrypted under a new Keystore key, written back, and 29 is saved.
     */
    public static int checkOsUpgrade(Context mContext, String USER,String keyid) {
        int os_ver = Build.VERSION.SDK_INT;
        SharedPreferences Pincheck = mContext.getSharedPreferences("authenticator", mContext.MODE_PRIVATE);
        int pinver = Pincheck.getInt("pinver", os_ver);
        CustomLog.logClientLib("FIDO", "pinver : " + pinver + "curent version :" + os_ver);
        if (os_ver != pinver) {
            //PIN 업그레이드 필요
            CustomLog.logClientLib("FIDO", "pin changed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            PINDBHelper pinDBHelper=PINDBHelper.getInstance(mContext);

            byte[] encpin = ByteHelper.hexToByteArray(pinDBHelper.getValue(USER, keyid));
            byte[] decryptedKeyData;
            try {
                decryptedKeyData = WrapKey.decryptWithWrapkey(mContext, encpin);
                // The new ciphertext replaces the user's stored value. "pinver" is saved only
                // after this update succeeds, so a failed migration is tried again on the next
                // call.
                boolean updated = pinDBHelper.updateDB(USER, ByteHelper.byteArrayToHexString(AndroidKeyStore.encryptRawKey(AndroidKeyStore.setHWAuthKeyPair(mContext,"pin"+USER), decryptedKeyData)));
                CustomLog.logClientLib("FIDO", "pinDBHelper : " + updated);
                if (!updated)
                    return 0;

                //Shared Preference pinver 값 최신으로 업데이트
                SharedPreferences.Editor put = Pincheck.edit();
                put.putInt("pinver", os_ver);
                put.commit();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }else{
            //PIN 업그레이드 불필요
            SharedPreferences.Editor put = Pincheck.edit();
            put.putInt("pinver", os_ver);
            put.commit();
            return 2;
        }

    }


    /**
     * The row is always inserted with the literal key id "keyid", whatever idx a later authPin
     * call passes.
     */
    public static boolean regPin(Context context, byte[] pin, String user) {
        PINDBHelper pinDBHelper=PINDBHelper.getInstance(context);

        byte[] encPin;
        try {
            if(AndroidKeyStore.isHWSupported()) {
                encPin = AndroidKeyStore.encryptRawKey(AndroidKeyStore.setHWAuthKeyPair(context, "pin" + user),pin);
                CustomLog.logClientLib("FIDO","Android Key Store에 키 저장");
            }else{
                encPin = WrapKey.encryptWithWrapkey(context, pin);
                CustomLog.logClientLib("FIDO","Wrap Key로 저장");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if(!pinDBHelper.insertDB(user, "keyid",ByteHelper.byteArrayToHexString(encPin))) {
            return false;
        }

        return true;
    }
}
