/*
 * Turns PNG image characteristics into one TLV element and parses them back. The value is a
 * 13-byte fixed header (two 4-byte ints for width and height, then five single bytes), optionally
 * followed by palette entries of three 2-byte values each. decode works out the palette count from
 * the TLV length left over after the header, and encode sizes its buffer through calcVSize. The
 * two stay symmetric only while the 13 + 6 × n layout is kept. Width, height and palette values go
 * through TLVHelper, while the five single bytes are copied directly.
 */
package com.alnolia.fidocombo.authenticator.common.auth.command;

import com.alnolia.fido.uaf.auth.common.AuthException;
import com.alnolia.fidocombo.authenticator.common.auth.utility.TLVHelper;

import java.util.Arrays;

public class PNGInfo {
    private int     width;
    private int     height;
    private byte    bitDepth;
    private byte    colorType;
    private byte    compression;
    private byte    filter;
    private byte    interlace;
    /**
     * Null means there are no palette entries; decode sets null, not an empty array, when the TLV
     * holds only the header.
     */
    private PalletteInfo[] pallettes;
    
    public static PNGInfo decode(byte[] encodedPNGHeader) throws AuthException {
        try {
            PNGInfo displayPNGCharacteristicsDescriptor = new PNGInfo();
            if (encodedPNGHeader == null) {
                throw new AuthException();
            }

            int idx = 0;
            // DisplayPNGCharacteristicsDescriptor 태그
            if (TLVHelper.getTag(encodedPNGHeader, idx) != 10251) {
                throw new AuthException();
            }
            idx += 2;

            // The declared value length, compared further down against the 13 header bytes to
            // decide whether palette entries follow.
            short tlvLenOfHeader = TLVHelper.getLength(encodedPNGHeader, idx);
            idx += 2;

            // fill pngInfo
            displayPNGCharacteristicsDescriptor.setWidth(TLVHelper.getIntValue(encodedPNGHeader, idx));
            idx += 4;
            displayPNGCharacteristicsDescriptor.setHeight(TLVHelper.getIntValue(encodedPNGHeader, idx));
            idx += 4;
            displayPNGCharacteristicsDescriptor.setBitDepth(encodedPNGHeader[idx]);
            idx += 1;
            displayPNGCharacteristicsDescriptor.setColorType(encodedPNGHeader[idx]);
            idx += 1;
            displayPNGCharacteristicsDescriptor.setCompression(encodedPNGHeader[idx]);
            idx += 1;
            displayPNGCharacteristicsDescriptor.setFilter(encodedPNGHeader[idx]);
            idx += 1;
            displayPNGCharacteristicsDescriptor.setInterlace(encodedPNGHeader[idx]);
            idx += 1;

            // TLV 길이는 태그와 길이 필드(4바이트)를 제외한 값의 길이
            int headerValueLen = idx - 4;

            // 전체 PNG Header 길이가 TLV 요소의 길이와 같으면 나머지 PLTE 는 없는 것이다.
            if (tlvLenOfHeader == headerValueLen) {
                displayPNGCharacteristicsDescriptor.setPallettes(null);

                return displayPNGCharacteristicsDescriptor;
            }

            // 나머지 길이가 R, G, B 는 두바이트씩 3요소로 구성되므로 이 값으로 나눌 수 있어야 한다.
            int plteLen = tlvLenOfHeader - headerValueLen;
            if (plteLen < 0 || (plteLen % 6) != 0) {
                throw new AuthException();
            }

            int numOfPLTE = plteLen / 6;

            PalletteInfo[] plteArr = new PalletteInfo[numOfPLTE];
            // Each entry is read in R, G, B order, 2 bytes per value. An array shorter than its
            // declared length fails inside this loop, and the catch below turns that into an
            // AuthException.
            for (int i = 0; i < numOfPLTE; i++) {
                PalletteInfo palletteInfo = new PalletteInfo();
                palletteInfo.setR(TLVHelper.getShortValue(encodedPNGHeader, idx));
                idx += 2;
                palletteInfo.setG(TLVHelper.getShortValue(encodedPNGHeader, idx));
                idx += 2;
                palletteInfo.setB(TLVHelper.getShortValue(encodedPNGHeader, idx));
                idx += 2;
                plteArr[i] = palletteInfo;
            }

            displayPNGCharacteristicsDescriptor.setPallettes(plteArr);

            return displayPNGCharacteristicsDescriptor;

        } catch (IndexOutOfBoundsException e) {
            throw new AuthException();
        }
    }


    /**
     * Returns the size of the TLV value alone, without the 4-byte tag and length: 13 header bytes
     * plus 6 per palette entry, so 2 entries give 25.
     */
    public int calcVSize() {
        int size = 13;

        if (pallettes != null) {
            size += pallettes.length * 6;
        }

        return size;
    }

    public byte[] encode() throws AuthException {
        try {
            int vSize = calcVSize();

            // Example: with 2 palette entries the buffer is 4 + 25 = 29 bytes.
            byte[] encoded = new byte[4 + vSize];
            int idx = 0;

            // tag
            TLVHelper.setTag((short) 10251, encoded, idx);
            idx += 2;

            // tlv length
            TLVHelper.setLength((short) vSize, encoded, idx);
            idx += 2;

            // PNGHeaderLength의 value
            TLVHelper.setIntValue(width, encoded, idx);
            idx += 4;
            TLVHelper.setIntValue(height, encoded, idx);
            idx += 4;

            encoded[idx++] = bitDepth;
            encoded[idx++] = colorType;
            encoded[idx++] = compression;
            encoded[idx++] = filter;
            encoded[idx++] = interlace;

            // Without palettes, the header alone already fills the 17-byte buffer exactly.
            if (pallettes == null) {
                return encoded;
            }

            // 각 PLTE의 Red, Green, Blue의 값
            for (int i = 0; i < pallettes.length; i++) {
                TLVHelper.setShortValue(pallettes[i].getR(), encoded, idx);
                idx += 2;
                TLVHelper.setShortValue(pallettes[i].getG(), encoded, idx);
                idx += 2;
                TLVHelper.setShortValue(pallettes[i].getB(), encoded, idx);
                idx += 2;
            }

            return encoded;

        } catch (IndexOutOfBoundsException e) {
            throw new AuthException();
        }
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public byte getColorType() {
        return colorType;
    }

    public byte getCompression() {
        return compression;
    }

    public byte getFilter() {
        return filter;
    }

    public int getHeight() {
        return height;
    }

    public byte getInterlace() {
        return interlace;
    }

    public PalletteInfo[] getPallettes() {
        return pallettes;
    }

    public int getWidth() {
        return width;
    }

    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setColorType(byte colorType) {
        this.colorType = colorType;
    }

    public void setCompression(byte compression) {
        this.compression = compression;
    }

    public void setFilter(byte filter) {
        this.filter = filter;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInterlace(byte interlace) {
        this.interlace = interlace;
    }

    public void setPallettes(PalletteInfo[] pallettes) {
        this.pallettes = pallettes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "DisplayPNGCharacteristicsDescriptor [width=" + width + ", height=" + height + ", bitDepth=" + bitDepth + ", colorType=" + colorType + ", compression=" + compression + ", filter=" + filter + ", interlace=" + interlace + ", plte="
                + Arrays.toString(pallettes) + "]";
    }



}
