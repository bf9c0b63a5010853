package com.alnolia.fidocombo.authenticator.common.auth.utility;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.fidoclient.util.CustomLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLVHelper {

    /**
     * @brief int형 값을 little endian byte array로 반환
     */
    public static byte[] convertBytes(int arg) {
        // The int is written least significant byte first: 0x01020304 becomes {04, 03, 02, 01}.
        ByteBuffer bbuf = ByteBuffer.allocate(4);
        bbuf.order(ByteOrder.LITTLE_ENDIAN);
        bbuf.putInt(arg);
        return bbuf.array();
    }

    /**
     * @brief Little Endian의 Value를 Integer로 반환
     */
    public static int getIntValue(byte[] contents) throws AuthException {
        return getIntValue(contents, 0);
    }

    /**
     * @brief Little Endian의 Value를 Short로 반환
     */
    public static short getShortValue(byte[] contents) throws AuthException {
        return getShortValue(contents, 0);
    }

    /**
     * @brief Little Endian의 Value를 Integer로 반환
     */
    public static int getIntValue(byte[] contents, int offset) throws AuthException {
        try {
            ByteBuffer bbuf = ByteBuffer.wrap(contents, offset, 4);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            return bbuf.getInt();
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에서 int 값을 조회함");
        }
    }

    /**
     * @brief Little Endian의 Value를 Short로 반환
     */
    public static short getShortValue(byte[] contents, int offset) throws AuthException {
        try {
            // wrap throws when fewer than 2 bytes remain after offset or contents is null, and
            // every such case becomes AuthException. Bytes {0x34, 0x12} read as 0x1234.
            ByteBuffer bbuf = ByteBuffer.wrap(contents, offset, 2);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            return bbuf.getShort();
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에서 short 값을 조회함");
        }
    }

    /**
     * @brief short형 값을 little endian byte array로 반환
     */
    public static byte[] convertBytes(short arg) {
        ByteBuffer bbuf = ByteBuffer.allocate(2);
        bbuf.order(ByteOrder.LITTLE_ENDIAN);
        bbuf.putShort(arg);
        return bbuf.array();
    }


    // TLV <-> Array adaptor

    /**
     * @brief contents의 offset부터 2byte(little endian)를 길이로 읽음
     */
    public static short getLength(byte[] contents, int offset) throws AuthException {
        try {
            // This reads the same way as getShortValue. Lengths above 0x7FFF come back negative,
            // and value & 0xffff gives the unsigned length.
            ByteBuffer bbuf = ByteBuffer.wrap(contents, offset, 2);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            return bbuf.getShort();
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에서 길이(short) 값을 조회함");
        }
    }

    /**
     * @brief contents의 offset부터 2byte(little endian)를 태그로 읽음
     */
    public static short getTag(byte[] contents, int offset) throws AuthException {
        try {
            ByteBuffer bbuf = ByteBuffer.wrap(contents, offset, 2);
            bbuf.order(ByteOrder.LITTLE_ENDIAN);
            return bbuf.getShort();
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에서 태그(2바이트) 값을 조회함");
        }
    }

    /**
     * @brief 길이만큼의 Value를 반환 (길이가 0이면 null)
     */
    public static byte[] getValue(byte[] contents, int offset, int length) throws AuthException {
        if (length < 0) {
            throw new AuthException("입력한 length 값이 0보다 작음");
        } else if (length == 0) {
            // A zero length returns null rather than an empty array, so callers must check for
            // null.
            return null;
        } else {
            byte[] bytes;
            try {
                bytes = new byte[length];
                System.arraycopy(contents, offset, bytes, 0, length);
                return bytes;
            } catch (Exception e) {
                throw new AuthException("버퍼의 영역 밖의 값을 복사함");
            }
        }

    }

    /**
     * @brief int형 값의 하위 2byte(little endian)를 offset 위치에 입력
     */
    public static void setIntegerValue(int value, byte[] contents, int offset) throws AuthException {
        byte[] privKey = convertBytes(value);
        try {
            // Only the first 2 bytes of the little-endian int are copied, so the upper 16 bits are
            // dropped: 0x00012345 is written as 45 23.
            System.arraycopy(privKey, 0, contents, offset, 2);
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에 값을 설정함");
        }

    }

    /**
     * @brief 4byte 항목에 int형 값을 입력
     */
    public static void setIntValue(int value, byte[] contents, int offset) throws AuthException {
        byte[] privKey = convertBytes(value);
        try {
            System.arraycopy(privKey, 0, contents, offset, 4);
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에 값을 설정함");
        }
    }

    /**
     * @brief 2byte 길이 항목에 short 형 값을 입력
     */
    public static void setLength(short value, byte[] contents, int offset) throws AuthException {
        // 길이는 unsigned int 최대가 가능하므로 short로 받아들이므로
        // int로 변환했을 때 음수가 나오면 0xffff 값을 연산처리 해줌.
        if (value < 0) {
            // Masking keeps the low 16 bits: -1 becomes 0xFFFF (65535), written as FF FF.
            int tranContent = value & 0xffff;
            TLVHelper.setIntegerValue(tranContent, contents, offset);
            CustomLog.s("FIDO", "setLength - tran content : " + tranContent);
        } else {
            setShortValue(value, contents, offset);
        }
    }

    /**
     * @brief 2byte 항목에 short 형 값을 입력
     */
    public static void setShortValue(short value, byte[] contents, int offset) throws AuthException {
        byte[] privKey = convertBytes(value);
        try {
            System.arraycopy(privKey, 0, contents, offset, 2);
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에 값을 설정함");
        }
    }

    /**
     * @brief TLV의 태그에 2byte값을 설정
     */
    public static void setTag(short value, byte[] contents, int offset) throws AuthException {
        setShortValue(value, contents, offset);
    }

    /**
     * @brief TLV의 값을 value의 길이만큼 설정
     */
    public static void setValue(byte[] value, byte[] contents, int offset) throws AuthException {
        try {
            // The whole value is copied. contents must have value.length bytes free from offset,
            // otherwise AuthException is thrown.
            System.arraycopy(value, 0, contents, offset, value.length);
        } catch (Exception e) {
            throw new AuthException("버퍼의 영역 밖에 값을 설정함");
        }
    }

}
