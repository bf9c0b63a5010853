package com.alnolia.fidocombo.authenticator.common.auth.utility;

import android.content.Context;

import com.alnolia.fido.uaf.metadata.MetadataStatement;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files shipped in the app's assets: a metadata statement (JSON) or raw bytes. Failures
 * give null.
 */
public class AssetReader {

	public static byte[] inputAsset(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			CustomLog.s("FIDO", "asset 읽기 에러 (" + fileName + ") " + e.getMessage());
			return null;
		}
	}

	public static MetadataStatement readMetadata(Context context, String fileName) {
		byte[] bytes = inputAsset(context, fileName);
		if (bytes == null) return null;
		try {
			return MetadataStatement.fromJSON(new String(bytes, StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
