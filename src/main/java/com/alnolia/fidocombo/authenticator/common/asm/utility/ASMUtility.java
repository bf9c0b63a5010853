/*
 * Supplies byte-array values for ASM operations: a key handle access token hashed from four
 * inputs, a persona ID, and a caller ID taken from the signing certificate of the app that started
 * the given activity. Failures inside these methods are printed and turned into a null return
 * rather than thrown.
 */
package com.alnolia.fidocombo.authenticator.common.asm.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.crypto.CryptoHelper;
import com.alnolia.fidocombo.authenticator.common.auth.utility.ByteHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * This class is the ASM Utility
 *
 * @see ASMInstaller
 */
public class ASMUtility {
    // Generate the Key Handle Access Token
    // KHAccessToken = SHA-256(TXN_AUTH_KEY || TC_DISPLAY_PNG_CHARACTERISTICS || AppID || KeyID)
    public static byte[] generateKHAccessToken(
            byte[] TXN_AUTH_KEY,
            byte[] TC_DISPLAY_PNG_CHARACTERISTICS,
            byte[] AppID,
            byte[] KeyID)
    {
        // The inputs are joined in argument order before hashing, so swapping any two gives a
        // different token.
        byte[] concatedData = ByteHelper.mergeMultipleByteArray(
                TXN_AUTH_KEY,
                TC_DISPLAY_PNG_CHARACTERISTICS,
                AppID,
                KeyID);

        byte[] hashData = null;
        try {
            // SHA-256 yields 32 bytes; on AuthException hashData stays null and that null is
            // returned.
            hashData = CryptoHelper.hashWithSHA256(concatedData);
        } catch (AuthException e) {
           e.printStackTrace();
        }

        return hashData;
    }

    public static byte[] getPersonaId(Context context) {
        // The context is not read; every call returns the bytes of the same fixed string in the
        // platform default charset.
        return "defaultUser".getBytes();
    }

    // Computes the caller ID as the SHA-1 hash of the calling app's first signing certificate.
    public static byte[] getCallerID(Activity activity) {
        boolean appUidDetected = false;
        int uid = 0;
        ApplicationInfo applicationInfo;
        try{
            // The calling package's uid is looked up first; if the package is not found, the flag
            // is set and the else branch reads its certificate by package name instead.
            applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getCallingPackage(),PackageManager.GET_META_DATA);
            uid = applicationInfo.uid;
        } catch(PackageManager.NameNotFoundException e){
            appUidDetected = true;
        }

        byte[] callerId = null;
        if(!appUidDetected){
            // Several packages can share one uid; only the first returned name is used, and a null
            // result leaves callerId null.
            String pkgs[] = activity.getPackageManager().getPackagesForUid(uid);
            if(pkgs != null) {
                try {
                    PackageInfo pi = activity.getPackageManager().getPackageInfo(pkgs[0],
                            PackageManager.GET_SIGNATURES);
                    Signature sigs[] = pi.signatures;
                    // Only the first signature is hashed, after a round trip through
                    // X509Certificate so the digest covers its DER encoding; SHA-1 gives 20 bytes.
                    byte[] cert = sigs[0].toByteArray();

                    InputStream input = new ByteArrayInputStream(cert);
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    callerId = md.digest(c.getEncoded());
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        } else {
            String packageName = activity.getCallingPackage();
            if (packageName == null) {
                // Without a calling package there is nothing to look up, so null is returned at
                // once.
                return null;
            }
            try {
                PackageInfo pi = activity.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                Signature sigs[] = pi.signatures;
                byte[] cert = sigs[0].toByteArray();

                InputStream input = new ByteArrayInputStream(cert);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                MessageDigest md = MessageDigest.getInstance("SHA1");
                callerId = md.digest(c.getEncoded());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callerId;
    }

}
