package util;

public final class ByteUtils {
    private ByteUtils() {
    }

    /** Copies length bytes of src into dst at offset. */
    public static void copyInto(byte[] dst, int offset, byte[] src, int length) {
        System.arraycopy(src, 0, dst, offset, length);
    }
}
