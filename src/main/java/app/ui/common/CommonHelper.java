package app.ui.common;

import com.alnolia.fido.uaf.application.GetUAFRequest;
import com.alnolia.fido.uaf.application.UAFReqContext;

/** Hex text helpers and the FIDO GetUAFRequest builder. */
public final class CommonHelper {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CommonHelper() {
    }

    /** Lower-case hex of the bytes; null gives null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** The bytes of hex text (either case); null gives null, odd length or a non-hex digit throws. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /** The GetUAFRequest JSON for the operation, its context the request context's JSON. */
    public static String buildGetUafRequest(String op, UAFReqContext context) {
        GetUAFRequest request = new GetUAFRequest();
        request.setOp(op);
        request.setContext(context.toJSON());
        return request.toJSON();
    }
}
