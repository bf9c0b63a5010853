package bytes;

/** Kotlin's null check (Intrinsics.checkNotNull) of a byte array, under the name this code uses. */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static void check(byte[] value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
