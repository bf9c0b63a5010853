/*
 * Derives the Android facet ID of the app that called an activity and checks a requested app ID
 * against it. getFacetID looks up the caller's package, hashes its signing certificate and builds
 * an "android:apk-key-hash:" string. getAppid calls it, logs both values, and then accepts or
 * rejects the app ID using substring and case-insensitive comparisons. Rejection is signalled by
 * UAFException codes, and a facet ID that cannot be built comes back as null or as an exception.
 */
package com.alnolia.fidocombo.fidoclient.process;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alnolia.fido.uaf.exception.UAFException;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class UAFFacetID {
	
	/**
	 * Matched anywhere in the app ID with contains, not only as a scheme prefix.
	 */
	public static final String HttpsStr = "https";
	
	public static String getAppid(Activity activity, String appID, String facetID) throws PackageManager.NameNotFoundException, UAFException {
		// The facetID argument is replaced here, so the returned value always comes from the
		// calling activity.
		facetID = getFacetID(activity);

		CustomLog.logWithClassName(UAFFacetID.class, "getAppID := " + appID);
		CustomLog.logWithClassName(UAFFacetID.class, "getFacetID := " +  facetID);
		
		
		CustomLog.logInfo(UAFFacetID.class, "AppID : " + appID);
		CustomLog.logInfo(UAFFacetID.class, "FacetID : " + facetID);
		
		// A null facet ID, from a caller with no package list or a failed certificate step, ends
		// the check before any app ID test.
		if(facetID == null) throw new UAFException(255);
		
		if(appID == null ||appID.length() == 0) {
			CustomLog.logWithClassName(UAFFacetID.class, "in case that appid is null");
			
			CustomLog.logInfo(UAFFacetID.class, "appid is null");
		}
		else if(appID.contains(HttpsStr) == false && facetID.equalsIgnoreCase(appID)) {
			CustomLog.logWithClassName(UAFFacetID.class, "in case that appid is facetid");
		}
		else if(appID.contains(HttpsStr) == true){
			CustomLog.logWithClassName(UAFFacetID.class, "in case that appid is url");
		}
		else {
			// Only reached when "https" is absent, so a match on "http" here cannot come from an
			// HTTPS URL.
			if(appID.contains("http")) throw new UAFException(2);
			else throw new UAFException(7);
		}
		
		return facetID;
	}
	
	/**
     * getFacetID
     * <p> This method is used to retrieve FacetID
     * @return String (android: followed by Base64 encoded SHA-1 hash of the APK signing certificate.), or null on failure
     * @throws PackageManager.NameNotFoundException
     */
	public static String getFacetID(Activity activity) throws PackageManager.NameNotFoundException{
		
		String facetID = "android";
		CustomLog.logClientLib("FIDO", "getPackage() : " + activity.getCallingPackage());
		// Uses the package that started this activity. A NameNotFoundException here is outside the
		// try block and reaches the caller.
		ApplicationInfo packageinfo =  activity.getPackageManager().getApplicationInfo(activity.getCallingPackage(), PackageManager.GET_META_DATA);
		int uid = packageinfo.uid;
		String packageNames [] = null;
		// Several packages can share a uid, and only the first returned name is used below.
		packageNames = activity.getPackageManager().getPackagesForUid(uid);
		
		if(packageNames == null){
			CustomLog.logWithClassName(UAFFacetID.class, "packageNames is null");
			facetID = null;
			return facetID;
		}
		
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(packageNames[0], PackageManager.GET_SIGNATURES);
			
			// Only the first signature of that package is hashed.
			byte[] cert = info.signatures[0].toByteArray();
			InputStream stream = new ByteArrayInputStream(cert);
			CertificateFactory factory;	
			
			factory = CertificateFactory.getInstance("X509");	
		
			Certificate certificate = (X509Certificate) factory.generateCertificate(stream);

			String sha1 = null;
			// SHA-1 of the encoded certificate is 20 bytes, and Base64 without padding or wrapping
			// turns it into 27 characters, so the result is "android:apk-key-hash:" followed by 27
			// characters.
			byte uncodedbytes[] = MessageDigest.getInstance("SHA1").digest(certificate.getEncoded());
			sha1 = Base64.encodeToString(uncodedbytes, Base64.NO_PADDING | Base64.NO_WRAP);					 

			String hash = facetID + ":apk-key-hash:" + sha1;
			return hash;

		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}	
		// Reached only when one of the caught exceptions ended the try block.
		CustomLog.logWithClassName(UAFFacetID.class, "facetID  is null");
		return null;
	
	}
	
}
