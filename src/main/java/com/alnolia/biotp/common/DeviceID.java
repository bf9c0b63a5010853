/*
 * Produces a hashed device identifier tagged with its source, for two server channels that each
 * store a preferred identifier kind in private SharedPreferences. getDeviceInfo reads the stored
 * kind for the chosen channel. Below Android Q, unless that kind is AI, it uses the IMEI when
 * readable and otherwise the Wi-Fi MAC address; in every other case it uses the Android ID. Each
 * raw value is reduced to a SHA-256 digest before being wrapped in a DeviceIdentifier, so no
 * method here returns it unhashed.
 */
package com.alnolia.biotp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alnolia.biotp.common.data.DeviceIdentifier;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class DeviceID {
    /**
     * One preferences file holds both channels' stored types, under separate keys.
     */
    private static final String PREF_NAME = "mirae_fido_otp";

    /**
     * Digests the string's bytes in the platform default charset, giving a 32-byte result.
     */
    public static byte[] sha256(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.reset();
        byte[] digest = md.digest(input.getBytes());
        return digest;
    }

    public static DeviceIdentifier getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Tagged AI, the same value getDeviceInfo compares the stored type against.
        return new DeviceIdentifier(sha256(androidId), "AI");
    }

    public static DeviceIdentifier getDeviceIdentifier(Context context) {
        String imei = null;

        try {
            // Any exception here, such as a missing phone-state permission, is printed and leaves
            // imei null, which sends control to the MAC branch.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                imei = telephonyManager.getDeviceId(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DeviceIdentifier deviceIdentifier;
        // IMEI ID
        if (null != imei && !imei.isEmpty()) {
            byte[] digest = sha256(imei);
            deviceIdentifier = new DeviceIdentifier(digest, "AD");
        }
        // WiFi ID
        else {
            String macAddress;

            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                // This fixed default stays in place if no interface is named wlan0.
                macAddress = "02:00:00:00:00:00";

                for (NetworkInterface intf : interfaces) {
                    if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] mac = intf.getHardwareAddress();
                    // A wlan0 without a hardware address hashes the empty string instead of the
                    // default.
                    if (mac == null) {
                        macAddress = "";
                        break;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Writes each byte as unpadded lowercase hex followed by a colon. For
                        // example, {0x0A, 0x1B, 0xFF} gives "a:1b:ff:" before the trim below.
                        buf.append(Integer.toHexString(aMac & 0xFF)).append(":");
                    }

                    if (buf.length() > 0) {
                        // Drops the trailing colon; a zero-length address leaves the buffer empty.
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    macAddress = buf.toString();
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure while listing interfaces falls back to the fixed default; every
                // MAC-branch result is tagged AW.
                macAddress = "02:00:00:00:00:00";
            }

            byte[] digest = sha256(macAddress);
            deviceIdentifier = new DeviceIdentifier(digest, "AW");
        }

        return deviceIdentifier;
    }

    public static DeviceIdentifier getDeviceInfo(Context context, String key) {
        String encType = null;
        // Any other key leaves encType null.
        if ("mirae_fido_server_enc_type".equals(key)) {
            encType = getFidoServerEncType(context);
        } else if ("mirae_biotp_server_enc_type".equals(key)) {
            encType = getBiotpServerEncType(context);
        }
        DeviceIdentifier clientId;
        // Below Android Q (API 29), the hardware identifier is used unless the stored type is
        // exactly AI; on Q and later the Android ID is always used. Examples: API 28 with nothing
        // stored gives the IMEI or MAC, API 28 with AI gives the Android ID, and API 30 gives the
        // Android ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (encType == null || !"AI".equals(encType))) {
            clientId = getDeviceIdentifier(context);
        } else {
            clientId = getAndroidId(context);
        }
        return clientId;
    }

    public static void setBiotpServerEncType(Context context, String encType) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("mirae_biotp_server_enc_type", encType);
        // commit writes synchronously, and its boolean success value is ignored.
        editor.commit();
    }

    public static String getBiotpServerEncType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when the type was never stored.
        return pref.getString("mirae_biotp_server_enc_type", null);
    }

    public static DeviceIdentifier getBiotpDeviceInfo(Context context) {
        return getDeviceInfo(context, "mirae_biotp_server_enc_type");
    }

    public static void setFidoServerEncType(Context context, String encType) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("mirae_fido_server_enc_type", encType);
        // commit writes synchronously, and its boolean success value is ignored.
        editor.commit();
    }

    public static String getFidoServerEncType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when the type was never stored.
        return pref.getString("mirae_fido_server_enc_type", null);
    }

    public static DeviceIdentifier getFidoDeviceInfo(Context context) {
        return getDeviceInfo(context, "mirae_fido_server_enc_type");
    }

}
