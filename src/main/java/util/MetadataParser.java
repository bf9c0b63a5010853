package util;

/**
 * Little-endian byte readers and writers for UAF TLV buffers: a 2-byte tag, a 2-byte length, then
 * the value, with every multi-byte number stored least significant byte first. The decoders check
 * the bounds before they read, and the encoders size their buffers before they write, so these
 * methods do no range checks of their own.
 * <p>
 * put* and write* are the same operations under the two names the assertion classes use.
 */
public final class MetadataParser {

	private MetadataParser() {
	}

	// ----------------------------- [ Readers ] -------------------------------

	/**
	 * The 2-byte tag at offset. Bytes {0x01, 0x3E} read as 0x3E01.
	 */
	public static short readTag(byte[] data, int offset) {
		return readShort(data, offset);
	}

	/**
	 * The 2-byte length at offset, as a signed short: lengths above 0x7FFF come back negative.
	 */
	public static short readLength(byte[] data, int offset) {
		return readShort(data, offset);
	}

	public static short readShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}

	/**
	 * A UINT16 field. Java has no unsigned short, so the 16 bits are returned as they are.
	 */
	public static short readUint16(byte[] data, int offset) {
		return readShort(data, offset);
	}

	/**
	 * A UINT32 field as the 32 bits of an int (values above 0x7FFFFFFF come back negative).
	 */
	public static int readUint32(byte[] data, int offset) {
		return (data[offset] & 0xFF)
				| ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16)
				| ((data[offset + 3] & 0xFF) << 24);
	}

	/**
	 * A UINT32 field widened to a non-negative long.
	 */
	public static long readUInt32(byte[] data, int offset) {
		return readUint32(data, offset) & 0xFFFFFFFFL;
	}

	/**
	 * A copy of length bytes from offset. A zero length gives an empty array.
	 */
	public static byte[] subArray(byte[] data, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, offset, result, 0, length);
		return result;
	}

	/**
	 * A copy of length bytes from offset. A zero length gives null, not an empty array: an empty
	 * TLV value counts as absent (the authentication assertion encoder always writes the
	 * transaction content hash tag, with length 0 when there is no hash).
	 */
	public static byte[] copyBytes(byte[] data, int offset, int length) {
		if (length == 0)
			return null;
		return subArray(data, offset, length);
	}

	// ----------------------------- [ Writers ] -------------------------------

	/**
	 * Writes the 2 bytes of value at offset, low byte first.
	 */
	public static void writeShort(short value, byte[] buffer, int offset) {
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >> 8);
	}

	/**
	 * Writes the 4 bytes of value at offset, low byte first.
	 */
	public static void writeInt(int value, byte[] buffer, int offset) {
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 3] = (byte) (value >> 24);
	}

	/**
	 * Copies all of value into buffer at offset.
	 */
	public static void writeBytes(byte[] value, byte[] buffer, int offset) {
		System.arraycopy(value, 0, buffer, offset, value.length);
	}

	public static void putShort(short value, byte[] buffer, int offset) {
		writeShort(value, buffer, offset);
	}

	public static void putInt(int value, byte[] buffer, int offset) {
		writeInt(value, buffer, offset);
	}

	public static void putBytes(byte[] value, byte[] buffer, int offset) {
		writeBytes(value, buffer, offset);
	}
}
