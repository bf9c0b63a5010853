package com.alnolia.fidocombo.authenticator.common.auth.utility;

import android.os.Environment;

import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Debug helpers that copy the databases and write assertions to the external storage root.
 */
public class AndroidFileHelper {

	private static File sdFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	private static boolean copy(File from, File to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			CustomLog.e("FIDO", "파일 복사에 실패함: " + from + " -> " + to + " : " + e);
			return false;
		}
	}

	/**
	 * Copies the database file db to name on the external storage.
	 */
	public static boolean exportDB(File db, String name) {
		return copy(db, sdFile(name));
	}

	/**
	 * Copies name from the external storage over the database file db.
	 */
	public static boolean importDB(String name, File db) {
		return copy(sdFile(name), db);
	}

	public static boolean outputSDFile(byte[] data, String name) {
		try (OutputStream out = new FileOutputStream(sdFile(name))) {
			out.write(data);
			return true;
		} catch (Exception e) {
			CustomLog.e("FIDO", "파일 쓰기에 실패함: " + name + " : " + e);
			return false;
		}
	}

	public static boolean writeSDFile(String text, String name, String charsetName) {
		try {
			return outputSDFile(text.getBytes(charsetName), name);
		} catch (Exception e) {
			CustomLog.e("FIDO", "파일 쓰기에 실패함: " + name + " : " + e);
			return false;
		}
	}
}
