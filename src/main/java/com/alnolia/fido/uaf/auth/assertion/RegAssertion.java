/*
 * Builds the binary tag-length-value encoding of a registration assertion from values set through
 * setters, and compares two assertions field by field. Callers fill the fields and choose Full or
 * Surrogate attestation with the boolean flag, then call encode. encode first sizes the whole
 * structure through the calcVSize methods, which also throw AuthException for missing fields, then
 * allocates one buffer and appends the Key Registration Data TLV followed by one attestation TLV.
 * Each header is a two-byte tag and a two-byte length, so every nested element adds 4 bytes to its
 * parent's value size.
 */
package com.alnolia.fido.uaf.auth.assertion;

import androidx.appcompat.widget.l_2;

import com.alnolia.fido.uaf.auth.common.AuthException;

import util.MetadataParser;

import java.util.Arrays;
import java.util.Objects;

/**
 * Boxed field types let null mean "not set". checkKRDFieldExistence and the signature and
 * certificate checks turn any such null into an AuthException before a buffer is allocated.
 */
public class RegAssertion {

    private byte[] AAID;
    private byte[] finalChallenge;
    private Byte authenticationMode;
    private byte[] publicKey;
    private Short authenticatorVersion;
    private Short publicKeyAlgAndEncoding;
    private Short signatureAlgAndEncoding;
    private Integer signCounter;
    private Integer regCounter;
    private byte[] keyId;

    /**
     * kRD is stored by setKRD, returned by getKRD and printed by toString. encode builds the Key
     * Registration Data from the individual fields instead, and equal does not compare kRD.
     */
    private byte[] kRD;

    /**
     * Chooses which attestation TLV encode appends and which tag getAttestationType reports. False
     * selects Surrogate, which needs only the signature.
     */
    private boolean attestationBasicFull;
    private byte[] signature;
    private byte[][] certificates;

    /**
     * Sums a 4-byte header plus the bytes of the signature and of each certificate. For example, a
     * 70-byte signature and one 500-byte certificate give 74 + 504 = 578. It validates while
     * summing, so encode_AttestationBasicFull never meets a null array or element. An empty
     * certificates array passes and yields just the signature element.
     */
    private short calcVSize_AttestationBasicFull() throws AuthException {
        short vSize = 0;

        if (signature == null) throw new AuthException("Signature가 없음");
        if (certificates == null)
            throw new AuthException("TLV가 Attestation Basic으로 인코딩되어 있는데 인증서가 없음");

        vSize += 4 + signature.length;
        for (int i = 0; i < certificates.length; i++) {
            vSize += 4;
            if (certificates[i] == null) throw new AuthException("인증서가 잘 못 디코딩됨");
            vSize += certificates[i].length;
        }
        return vSize;
    }

    /**
     * The value is just the signature element: its 4-byte header plus the signature, so a 64-byte
     * signature gives 68.
     */
    private short calcVSize_AttestationBasicSurrogate() throws AuthException {
        if (signature == null) throw new AuthException("Signature가 설정되어 있지 않음");

        return (short) (4 + signature.length);
    }

    /**
     * Runs the field checks first, so every length read below is non-null. With a 9-byte AAID,
     * 32-byte challenge, 32-byte key ID and 65-byte public key: 13 + 6 + 1 + 2 + 2 + 36 + 36 + 12
     * + 69 = 177. The four scalar fields share one header with a fixed 7-byte value, and the two
     * counters share one header with an 8-byte value.
     */
    private short calcVSize_KRD() throws AuthException {
        checkKRDFieldExistence();

        short vSize = 0;
        vSize += 4 + AAID.length; // tagForAAID, lengthForAAID, valueForAAID
        vSize += 4 /* tagForAuthenticatorVersion, lengthForAuthenticatorVersion */ + 2; // valueForAuthenticatorVersion: Short
        vSize += 1; // valueForAuthenticationMode: Byte
        vSize += 2; // valueForSignatureAlgAndEncoding: Short
        vSize += 2; // valueForPublicKeyAlgAndEncoding: Short
        vSize += 4 + finalChallenge.length; // tagForFinalChallenge, lengthForFinalChallenge, valueFinalChallenge
        vSize += 4 + keyId.length; // tagForKeyID, lengthForKeyID, valueKeyID
        vSize += 4 /* tagForSignCounter, lengthForSignCounter */ + 4 /* valueForSignCounter: Integer*/ + 4 /* valueForRegCounter: Integer*/;
        vSize += 4 + publicKey.length; // tagForPublicKey, lengthForPublicKey, valuePublicKey

        return vSize;
    }

    /**
     * The outer value holds the KRD element and the chosen attestation element, each wrapped in
     * its own 4-byte header. With the 177-byte KRD value above and a 64-byte surrogate signature,
     * this is 4 + 177 + 4 + 68 = 253.
     */
    private short calcVSize_RegAssertion() throws AuthException {
        short vSize = 0;

        vSize += 4 + calcVSize_KRD(); // tagForKRD, lengthForKRD, valueKRD

        int size = 0;
        if (attestationBasicFull)
            size = calcVSize_AttestationBasicFull();
        else size = calcVSize_AttestationBasicSurrogate();

        vSize += 4 + size; // tagForAttestationBasic, lengthForAttestationBasic, valueAttestationBasic
        return vSize;
    }

    /**
     * Both the size methods and encode_KRD depend on these checks. The AAID must be exactly 9
     * bytes, while a zero-length challenge, key ID or public key is accepted.
     */
    private void checkKRDFieldExistence() throws AuthException {
        if ((AAID == null) || (AAID.length != 9))
            throw new AuthException("AAID가 없거나 길이가 9가 아님");
        if (authenticatorVersion == null) throw new AuthException("AuthenticatorVersion 값이 없음");
        if (authenticationMode == null) throw new AuthException("AuthenticationMode 값이 없음");
        if (signatureAlgAndEncoding == null)
            throw new AuthException("SignatureAlgAndEncoding 값이 없음");
        if (publicKeyAlgAndEncoding == null)
            throw new AuthException("PublicKeyAlgAndEncoding 값이 없음");
        if (finalChallenge == null) throw new AuthException("FINAL_CHALLENGE가 없음");
        if (keyId == null) throw new AuthException("KeyID가 없음");
        if (signCounter == null) throw new AuthException("SignCounter가 없음");
        if (regCounter == null) throw new AuthException("RegCounter가 없음");
        if (publicKey == null) throw new AuthException("Public Key가 없음");
    }

    /**
     * Calculate a TLV size of this assertion. This size includes the size of Tag and length.
     *
     * @return TLV size
     */
    public short calcTLVSize() throws AuthException {
        // Adds the outer tag and length to the value size, so 253 becomes 257. encode sizes its
        // buffer with the same 4-plus-value-size formula.
        return (short) (4 + calcVSize_RegAssertion());
    }

    /**
     * Sizing happens before allocation, so a missing field throws before anything is written. The
     * KRD and attestation sub-encoders each recompute their own sizes and return complete TLVs,
     * which are copied in at the running offset.
     */
    public byte[] encode() throws AuthException {
        short vSize = calcVSize_RegAssertion();
        int tlvSize = 4 + vSize; // tag, length, value

        byte[] tlv = new byte[tlvSize];
        // tagLength is the running write offset, not a tag length. Each step advances it by
        // exactly the number of bytes just written.
        int tagLength = 0;

        // RegAssertion Tag
        MetadataParser.putShort((short) 15873, tlv, tagLength);
        tagLength += 2;

        // The length written is the value size only and excludes this 4-byte header.
        MetadataParser.putShort(vSize, tlv, tagLength);
        tagLength += 2;

        // Key Registration Data
        byte[] krdTLV = encode_KRD();
        MetadataParser.putBytes(krdTLV, tlv, tagLength);
        tagLength += krdTLV.length;


        // Attestation Basic Full or Surrogate
        byte[] attTLV;
        // Must follow the same flag that calcVSize_RegAssertion used above, so the copied TLV
        // fills exactly the space reserved for it.
        if (attestationBasicFull)
            attTLV = encode_AttestationBasicFull();
        else attTLV = encode_AttestationBasicSurrogate();

        MetadataParser.putBytes(attTLV, tlv, tagLength);
        tagLength += attTLV.length;

        // Catches any drift between the size arithmetic and what the encoders actually write, for
        // example a field added to encode_KRD but not to calcVSize_KRD.
        if (tagLength != tlvSize)
            throw new AuthException("RegAssertion TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
        return tlv;
    }

    /**
     * Public and callable on its own. It repeats the validation through
     * calcVSize_AttestationBasicFull, so a null signature, null certificate list or null
     * certificate throws AuthException.
     */
    public byte[] encode_AttestationBasicFull() throws AuthException {
        short vSize = calcVSize_AttestationBasicFull();
        int tlvSize = 4 + vSize; // tag, length, value

        byte[] tlv = new byte[tlvSize];
        int tagLength = 0;

        // Tag
        MetadataParser.putShort((short) 15879, tlv, tagLength);
        tagLength += 2;

        // Length
        MetadataParser.putShort(vSize, tlv, tagLength);
        tagLength += 2;

        // Signature
        MetadataParser.putShort((short) 11782, tlv, tagLength);
        tagLength += 2;

        MetadataParser.putShort((short) signature.length, tlv, tagLength);
        tagLength += 2;

        MetadataParser.putBytes(signature, tlv, tagLength);
        tagLength += signature.length;

        // Certificates
        for (int i = 0; i < certificates.length; i++) {
            MetadataParser.putShort((short) 11781, tlv, tagLength);
            tagLength += 2;

            MetadataParser.putShort((short) certificates[i].length, tlv, tagLength);
            tagLength += 2;

            MetadataParser.putBytes(certificates[i], tlv, tagLength);
            tagLength += certificates[i].length;
        }

        return tlv;
    }

    /**
     * Same layout as the Full variant, but with a different outer tag and no certificate elements.
     * The certificates field is ignored here, even if set.
     */
    public byte[] encode_AttestationBasicSurrogate() throws AuthException {
        short vSize = calcVSize_AttestationBasicSurrogate();
        int tlvSize = 4 + vSize; // tag, length, value

        byte[] tlv = new byte[tlvSize];
        int tagLength = 0;

        // Tag
        MetadataParser.putShort((short) 15880, tlv, tagLength);
        tagLength += 2;

        // Length
        MetadataParser.putShort(vSize, tlv, tagLength);
        tagLength += 2;

        // Signature
        MetadataParser.putShort((short) 11782, tlv, tagLength);
        tagLength += 2;

        MetadataParser.putShort((short) signature.length, tlv, tagLength);
        tagLength += 2;

        MetadataParser.putBytes(signature, tlv, tagLength);

        return tlv;
    }

    /**
     * Writes the KRD fields in a fixed order: AAID, Assertion Info, final challenge, key ID,
     * counters, public key. calcVSize_KRD runs the field checks first, so unboxing the Short, Byte
     * and Integer fields below cannot meet null.
     */
    public byte[] encode_KRD() throws AuthException {
        short vSize = calcVSize_KRD();
        int tlvSize = 4 + vSize; // tag, length, value

        // Create TLV buffer for this Key Registration Data(UAF field)
        byte[] tlv = new byte[tlvSize];
        int tagLength = 0;

        // Tag
        MetadataParser.putShort((short) 15875, tlv, tagLength);
        tagLength += 2;

        // Length
        MetadataParser.putShort(vSize, tlv, tagLength);
        tagLength += 2;

        // AAID Tag
        MetadataParser.putShort((short) 11787, tlv, tagLength);
        tagLength += 2;

        // AAID Tag Length
        MetadataParser.putShort((short) AAID.length, tlv, tagLength);
        tagLength += 2;

        // AAID Tag Value
        MetadataParser.putBytes(AAID, tlv, tagLength);
        tagLength += AAID.length;

        // Assertion Info Tag
        MetadataParser.putShort((short) 11790, tlv, tagLength);
        tagLength += 2;

        // Assertion Info Tag Length(vSize): Constant Value
        MetadataParser.putShort((short) 7, tlv, tagLength);
        tagLength += 2;

        // AuthenticatorVersion
        MetadataParser.putShort(authenticatorVersion, tlv, tagLength);
        tagLength += 2;

        // AuthenticationMode
        tlv[tagLength++] = authenticationMode;

        // SignatureAlgAndEncoding
        MetadataParser.putShort(signatureAlgAndEncoding, tlv, tagLength);
        tagLength += 2;

        // PublicKeyAlgAndEncoding
        MetadataParser.putShort(publicKeyAlgAndEncoding, tlv, tagLength);
        tagLength += 2;

        // FINAL_CHALLENGE Tag
        MetadataParser.putShort((short) 11786, tlv, tagLength);
        tagLength += 2;

        // FINAL_CHALLENGE Tag Length
        MetadataParser.putShort((short) finalChallenge.length, tlv, tagLength);
        tagLength += 2;

        // FINAL_CHALLENGE Tag Value
        MetadataParser.putBytes(finalChallenge, tlv, tagLength);
        tagLength += finalChallenge.length;

        // KeyID Tag
        MetadataParser.putShort((short) 11785, tlv, tagLength);
        tagLength += 2;

        // KeyID Tag Length
        MetadataParser.putShort((short) keyId.length, tlv, tagLength);
        tagLength += 2;

        // KeyID Tag Value
        MetadataParser.putBytes(keyId, tlv, tagLength);
        tagLength += keyId.length;

        // Counters Tag
        MetadataParser.putShort((short) 11789, tlv, tagLength);
        tagLength += 2;

        // SignCounter & RegCounter Tag Length
        MetadataParser.putShort((short) 8, tlv, tagLength);
        tagLength += 2;

        // SignCounter Tag Value
        MetadataParser.putInt(signCounter, tlv, tagLength);
        tagLength += 4;

        MetadataParser.putInt(regCounter, tlv, tagLength);
        tagLength += 4;

        // PublicKey Tag
        MetadataParser.putShort((short) 11788, tlv, tagLength);
        tagLength += 2;

        // PublicKey Tag Length
        MetadataParser.putShort((short) publicKey.length, tlv, tagLength);
        tagLength += 2;

        // PublicKey Tag Value
        MetadataParser.putBytes(publicKey, tlv, tagLength);

        return tlv;
    }

    /**
     * Compares every field except kRD. Byte arrays use content equality, and boxed values compare
     * by value, with two nulls counting as equal.
     */
    public boolean equal(RegAssertion o) {
        if (o == null)
            return false;
        if (!Arrays.equals(this.AAID, o.getAAID()))
            return false;
        if (!Objects.equals(this.authenticatorVersion, o.getAuthenticatorVersion()))
            return false;
        Byte authMode = this.authenticationMode;
        Byte authModeO = o.getAuthenticationMode();
        if (authMode != null ? !authMode.equals(authModeO) : authModeO != null)
            return false;
        if (!Objects.equals(this.signatureAlgAndEncoding, o.getSignatureAlgAndEncoding()))
            return false;
        if (!Objects.equals(this.publicKeyAlgAndEncoding, o.getPublicKeyAlgAndEncoding()))
            return false;
        if (!Arrays.equals(this.finalChallenge, o.getFinalChallenge()))
            return false;
        if (!Arrays.equals(this.keyId, o.getKeyId()))
            return false;
        Integer sCount = this.signCounter;
        Integer sCountO = o.getSignCounter();
        if (sCount != null ? !sCount.equals(sCountO) : sCountO != null)
            return false;
        Integer rCount = this.regCounter;
        Integer rCountO = o.getRegCounter();
        if (rCount != null ? !rCount.equals(rCountO) : rCountO != null)
            return false;
        if (!Arrays.equals(this.publicKey, o.getPublicKey()))
            return false;
        if (this.isAttestationBasicFull() != o.isAttestationBasicFull())
            return false;
        if (!Arrays.equals(this.signature, o.getSignature()))
            return false;
        byte[][] cert = this.certificates;
        byte[][] certO = o.getCertificates();
        // Certificate lists match when both are null, or when both are non-null with equal length
        // and pairwise equal contents. One null and one non-null, or differing lengths, returns
        // false.
        if (cert != null ? (certO != null && cert.length == certO.length) : certO == null) {
            if (cert != null) {
                for (int i = 0; i < cert.length; i++) {
                    if (!Arrays.equals(cert[i], certO[i])) return false;
                }
            }
        } else return false;

        return true;
    }

    public byte[] getAAID() {
        return AAID;
    }

    /**
     * Returns the same outer tag values that encode_AttestationBasicFull and
     * encode_AttestationBasicSurrogate write, chosen by the flag.
     */
    public short getAttestationType() {
        if (isAttestationBasicFull())
            return 15879;
        return 15880;
    }

    public Byte getAuthenticationMode() {
        return authenticationMode;
    }

    public Short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public byte[][] getCertificates() {
        return certificates;
    }

    public byte[] getFinalChallenge() {
        return finalChallenge;
    }

    public byte[] getKRD() {
        return kRD;
    }

    public byte[] getKeyId() {
        return keyId;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public Short getPublicKeyAlgAndEncoding() {
        return publicKeyAlgAndEncoding;
    }

    public Integer getRegCounter() {
        return regCounter;
    }

    public Integer getSignCounter() {
        return signCounter;
    }

    public byte[] getSignature() {
        return signature;
    }

    public Short getSignatureAlgAndEncoding() {
        return signatureAlgAndEncoding;
    }

    public boolean isAttestationBasicFull() {
        return attestationBasicFull;
    }

    /**
     * Setters store the given array reference without copying, so later changes by the caller show
     * up in the next encode. The getters likewise return the stored arrays themselves.
     */
    public void setAAID(byte[] kBigEndianByteArray) {
        this.AAID = kBigEndianByteArray;
    }

    public void setAttestationBasicFull(boolean attestationBasicFull) {
        this.attestationBasicFull = attestationBasicFull;
    }

    public void setAuthenticationMode(Byte bAuthenticationMode) {
        this.authenticationMode = bAuthenticationMode;
    }

    public void setAuthenticatorVersion(Short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    public void setCertificates(byte[][] kBigEndianBytesArray) {
        this.certificates = kBigEndianBytesArray;
    }

    public void setFinalChallenge(byte[] kBigEndianByteArray) {
        this.finalChallenge = kBigEndianByteArray;
    }

    public void setKRD(byte[] kRD) {
        this.kRD = kRD;
    }

    public void setKeyId(byte[] kBigEndianBytesArray) {
        this.keyId = kBigEndianBytesArray;
    }

    public void setPublicKey(byte[] kBigEndianBytesArray) {
        this.publicKey = kBigEndianBytesArray;
    }

    public void setPublicKeyAlgAndEncoding(Short usPublicKeyAlgAndEncoding) {
        this.publicKeyAlgAndEncoding = usPublicKeyAlgAndEncoding;
    }

    public void setRegCounter(Integer intRegCounter) {
        this.regCounter = intRegCounter;
    }

    public void setSignCounter(Integer intSignCounter) {
        this.signCounter = intSignCounter;
    }

    public void setSignature(byte[] kBigEndianBytesArray) {
        this.signature = kBigEndianBytesArray;
    }

    public void setSignatureAlgAndEncoding(Short sigAlgAndEncoding) {
        this.signatureAlgAndEncoding = sigAlgAndEncoding;
    }

    /**
     * certificates and kRD go through Arrays.toString. For the nested certificate arrays, this
     * prints each inner array's identity string rather than its bytes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RegAssertion [AAID=");
        l_2.y(AAID, sb, ", authenticatorVersion=");
        sb.append(authenticatorVersion);
        sb.append(", authenticationMode=");
        sb.append(authenticationMode);
        sb.append(", signatureAlgAndEncoding=");
        sb.append(signatureAlgAndEncoding);
        sb.append(", publickKeyAlgAndEncoding=");
        sb.append(publicKeyAlgAndEncoding);
        sb.append(", finalChallenge=");
        l_2.y(finalChallenge, sb, ", keyId=");
        l_2.y(keyId, sb, ", signCounter=");
        sb.append(signCounter);
        sb.append(", regCounter=");
        sb.append(regCounter);
        sb.append(", publicKey=");
        l_2.y(publicKey, sb, ", attestationBasicFull=");
        sb.append(attestationBasicFull);
        sb.append(", signature=");
        l_2.y(signature, sb, ", certificates=");
        sb.append(Arrays.toString(certificates));
        sb.append(", kRD=");
        sb.append(Arrays.toString(kRD));
        sb.append("]");
        return sb.toString();
    }
}
