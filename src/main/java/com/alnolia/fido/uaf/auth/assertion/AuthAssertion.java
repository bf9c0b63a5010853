package com.alnolia.fido.uaf.auth.assertion;

import com.alnolia.fido.uaf.auth.common.AuthException;

import util.MetadataParser;

import java.util.Arrays;
import java.util.Objects;

/**
 * AuthAssertion 객체를 만들기 위한 클래스
 */
@SuppressWarnings("unused")
public class AuthAssertion {
    /**
     * UAF Authenticator Attestation ID (AAID)
     */
    private byte[] AAID = null;
    /**
     * 사용자 인증이 성공한 방식 정보
     */
    private Byte authenticationMode = null;
    /**
     * Authenticator 버전
     */
    private Short authenticatorVersion = null;
    /**
     * Authenticator Nonce
     */
    private byte[] authnrNonce = null;
    /**
     * Authentication Challenge
     */
    private byte[] finalChallenge = null;
    /**
     * Authentication Key ID
     */
    private byte[] keyId = null;
    /**
     * Authentication Counter (해당 키 값을 사용한 카운트)
     */
    private Integer signCounter = null;
    /**
     * 서명값
     */
    private byte[] signature = null;
    /**
     * Signature Algorithm 과 Key 인코딩 ID 정보
     */
    private Short signatureAlgAndEncoding = null;
    /**
     * Neither encode method reads or fills this field, and equal does not compare it. It holds
     * only what setSignedData stored.
     */
    private byte[] signedData = null;
    /**
     * 특정 거래 정보 콘텐츠에 대한 해쉬값
     */
    private byte[] trContentHash = null;


    /**
     * AuthAssertion TLV의 Value 필드의 크기를 계산한다.
     *
     * @return Value 필드의 크기(short 범위)
     * @throws AuthException
     */
    private short calcVSize_AuthAssertion() throws AuthException {
        // Also runs checkFieldExistence through calcVSize_SignedData, so a missing field throws
        // before the signature is looked at.
        short signedData_len = calcVSize_SignedData();

        // (signedData TLV size + signature TLV size)
        // 4 = Tag + Length
        int len = signedData_len + 4;

        // Example: a SignedData value of 118 bytes and a 64-byte signature give 118 + 4 + 64 + 4 =
        // 190.
        if (signature != null) {
            // (signature TLV size), 4 = Tag + Length
            len += (signature.length + 4);
        } else {
            // The signature is checked here rather than in checkFieldExistence, so
            // encode_SignedData works on its own without a signature.
            throw new AuthException("Signature가 설정되지 않았음");
        }

        return (short) len;
    }


    /**
     * AuthAssertion 내부에서 필요한 SignedData의 TLV 중 Value 필드의 크기를 계산한다.
     *
     * @return Value 필드의 크기(short 범위)
     * @throws AuthException
     */
    private short calcVSize_SignedData() throws AuthException {
        // Must come before the mode checks below. They unbox authenticationMode, which would throw
        // NullPointerException if it were null.
        checkFieldExistence();

        int trContentHashLen = 0;
        // Mode 1 forbids a transaction hash and mode 2 requires one. Any other mode accepts
        // either.
        if (authenticationMode == 1 && trContentHash != null) {
            throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
        } else if (authenticationMode == 2 && trContentHash == null) {
            throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
        } else if (trContentHash != null) {
            trContentHashLen = trContentHash.length;
        }


        // AAID TLV: Tag(2) + Length(2) + AAID(9)
        int AAID_TL = 2 + 2 + 9;
        // Version TLV: Tag(2) + Length(2) + Version(2)
        int AuthenticatorVersion_TL = 2 + 2 + 2;
        // Authentication Mode(1 byte)는 Version TLV의 Value에 이어서 기록된다
        int AuthenticationMode = 1;
        // SignatureAlgAndEncoding(2 bytes)도 Tag 없이 이어서 기록된다
        int sigAlgEnc_TL = 2;

        // AuthenticatorNonce TLV: Tag(2) + Length(2) + Nonce
        int nonce_TL = 2 + 2;
        int nonceLen = authnrNonce.length;

        // FinalChallenge TLV: Tag(2) + Length(2) + Challenge
        int challenge_TL = 2 + 2;
        int chLen = finalChallenge.length;

        // TrContentHash TLV: trContentHash가 없으면 (null) -> tag + length 만
        int contentHash_TL = 2 + 2;
        int contentLen = trContentHashLen;

        // KeyID TLV: Tag(2) + Length(2) + KeyID
        int keyId_TL = 2 + 2;
        int keyIdLen = keyId.length;

        // SignCounter TLV: Tag(2) + Length(2) + Counter(4)
        int signCounter_len = 2 + 2 + 4;


        // The fixed part is 13 + 6 + 1 + 2 + 4 * 4 + 8 = 46 bytes, plus the four variable lengths.
        // For example, nonce 8, challenge 32, no hash and keyId 32 give 46 + 72 = 118. The terms
        // must match the fields written by encode_SignedData.
        int len = AAID_TL +
                AuthenticatorVersion_TL +
                AuthenticationMode +
                sigAlgEnc_TL +
                nonce_TL + nonceLen +
                challenge_TL + chLen +
                contentHash_TL + contentLen +
                keyId_TL + keyIdLen +
                signCounter_len;

        return (short) len;
    }


    /**
     * SetValue를 통해 입력받은 데이터들이 AuthnrAssertion의 encoding을 위해 충분한 정보인지 검증한다
     *
     * @throws AuthException 필드가 없거나 불부합
     */
    private void checkFieldExistence() throws AuthException {
        // AAID must be exactly 9 bytes to match the fixed 9 counted in calcVSize_SignedData. The
        // nonce, challenge and keyId arrays may be empty; only null is rejected below.
        if (AAID == null || AAID.length != 9) {
            throw new AuthException("AAID가 없거나 길이가 9가 아님");
        }
        if (authenticatorVersion == null) {
            throw new AuthException("AuthenticatorVersion 값이 없음");
        }
        if (authenticationMode == null) {
            throw new AuthException("AuthenticationMode 값이 없음");
        }
        if (signatureAlgAndEncoding == null) {
            throw new AuthException("SignatureAlgAndEncoding 값이 없음");
        }
        if (authnrNonce == null) {
            throw new AuthException("AUTHENTICATOR_NONCE가 없음");
        }
        if (finalChallenge == null) {
            throw new AuthException("FINAL_CHALLENGE가 없음");
        }
        if (keyId == null) {
            throw new AuthException("KeyID가 없음");
        }
        if (signCounter == null) {
            throw new AuthException("Signature Counter가 없음");
        }
    }


    /**
     * AuthAssertion TLV 전체 크기(Tag, Length, Value)을 계산한다
     *
     * @return TLV 크기
     */
    public short calcTLVSize() throws AuthException {
        // Adds the outer tag and length, so the 190 of the example becomes 194.
        return (short) (calcVSize_AuthAssertion() + 4);
    }


    /**
     * AuthAssertion의 데이터를 TLV로 인코딩하여 값을 추출 한다
     *
     * @return TLV 데이터
     * @throws AuthException AuthAssertion에서 필요한 값들의 길이가 부합되지 않거나 존재 여부
     */
    public byte[] encode() throws AuthException {
        // The size is computed before writing so the buffer is allocated once. This call also runs
        // every field check.
        short v_len = calcVSize_AuthAssertion(); // == L
        int offset = 0;
        // T(2) + L(2) + V(L)
        byte[] buffer = new byte[4 + v_len];

        // AuthAssertion (15874, 0x3e02)
        MetadataParser.writeShort((short) 0x3e02, buffer, offset);
        offset += 2; // 2bytes
        // v_len
        MetadataParser.writeShort(v_len, buffer, offset);
        offset += 2; // 2bytes

        // Its length is 4 + calcVSize_SignedData(), which encode_SignedData enforces with its own
        // final check.
        byte[] signedData = encode_SignedData();
        // SignedData TLV
        MetadataParser.writeBytes(signedData, buffer, offset);
        offset += signedData.length;

        // signature (11782, 0x2e06)
        MetadataParser.writeShort((short) 0x2e06, buffer, offset);
        offset += 2;

        // signature len
        MetadataParser.writeShort((short) signature.length, buffer, offset);
        offset += 2;

        // signature data
        MetadataParser.writeBytes(signature, buffer, offset);
        offset += signature.length;

        // 검증을 위한 처리
        if (4 + v_len != offset) {
            // Reached when calcVSize_AuthAssertion and the writes above disagree. A field added to
            // one must be added to the other.
            throw new AuthException("AuthAssertion TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
        }
        return buffer;
    }


    /**
     * SignedData의 데이터를 TLV로 인코딩하여 값을 추출 한다
     *
     * @return TLV 데이터
     * @throws AuthException
     */
    public byte[] encode_SignedData() throws AuthException {
        // The writes below must follow calcVSize_SignedData field for field, in this order.
        short v_len = calcVSize_SignedData();
        int offset = 0;
        // T(2) + L(2) + V(L)
        byte[] buffer = new byte[4 + v_len];

        // (15876, 0x3e04)
        MetadataParser.writeShort((short) 0x3e04, buffer, offset);
        offset += 2;
        MetadataParser.writeShort(v_len, buffer, offset);
        offset += 2;

        // AAID (11787, 0x2e0b)
        MetadataParser.writeShort((short) 0x2e0b, buffer, offset);
        offset += 2; // 2bytes
        // AAID_len(9)
        MetadataParser.writeShort((short) AAID.length, buffer, offset);
        offset += 2;   // 2bytes
        // AAID data
        MetadataParser.writeBytes(AAID, buffer, offset);
        offset += AAID.length;


        // (11790, 0x2e0e)
        MetadataParser.writeShort((short) 0x2e0e, buffer, offset);
        offset += 2; // 2bytes
        // Version_len(5)
        MetadataParser.writeShort((short) 0x05, buffer, offset);
        // Length 5 spans the version (2), authentication mode (1) and signatureAlgAndEncoding (2)
        // that follow without tags of their own.
        offset += 2;   // 2bytes
        // ver data
        MetadataParser.writeShort((short) authenticatorVersion, buffer, offset);
        offset += 2;


        // (AuthenticationMode, 0) -> type 없음
        buffer[offset] = (byte) authenticationMode.byteValue();
        offset += 1; // 1byte


        // SignatureAlgAndEncoding -> type 없음
        MetadataParser.writeShort(signatureAlgAndEncoding, buffer, offset);
        offset += 2; // 2bytes


        // AuthenticatorNonce (11791, 0x2e0f)
        MetadataParser.writeShort((short) 0x2e0f, buffer, offset);
        offset += 2;
        // Nonce_len
        MetadataParser.writeShort((short) authnrNonce.length, buffer, offset);
        offset += 2; // 2bytes
        // Nonce data
        MetadataParser.writeBytes(authnrNonce, buffer, offset);
        offset += authnrNonce.length;


        // (11786, 0x2e0a)
        MetadataParser.writeShort((short) 0x2e0a, buffer, offset);
        offset += 2;
        // Challenge_len
        MetadataParser.writeShort((short) finalChallenge.length, buffer, offset);
        offset += 2;
        // Challenge data
        MetadataParser.writeBytes(finalChallenge, buffer, offset);
        offset += finalChallenge.length;


        // TransactionHash (11792, 0x2e10)
        MetadataParser.writeShort((short) 0x2e10, buffer, offset);
        offset += 2;
        // With no hash, the tag and a zero length are still written. This matches the 4 bytes
        // counted for it in calcVSize_SignedData.
        if (trContentHash == null) {
            MetadataParser.writeShort((short) 0, buffer, offset);
            offset += 2;
        } else {
            // TrHash_len
            MetadataParser.writeShort((short) trContentHash.length, buffer, offset);
            offset += 2;
            // TrHash data
            MetadataParser.writeBytes(trContentHash, buffer, offset);
            offset += trContentHash.length;
        }


        // KeyID (11785, 0x2e09)
        MetadataParser.writeShort((short) 0x2e09, buffer, offset);
        offset += 2;
        // keyId_len
        MetadataParser.writeShort((short) keyId.length, buffer, offset);
        offset += 2;
        // keyId data
        MetadataParser.writeBytes(keyId, buffer, offset);
        offset += keyId.length;


        // SignCounter (11789, 0x2e0d)
        MetadataParser.writeShort((short) 0x2e0d, buffer, offset);
        offset += 2;
        // Counter_len (4)
        MetadataParser.writeShort((short) 0x04, buffer, offset);
        offset += 2;
        // counter data
        MetadataParser.writeInt(signCounter, buffer, offset);
        offset += 4;

        // 검증을 위한 처리
        if (4 + v_len != offset) {
            // Reached when calcVSize_SignedData and the writes above disagree. Both must change
            // together.
            throw new AuthException("SignedData TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
        }
        return buffer;
    }


    /**
     * 객체간에 일치 여부를 판별한다
     *
     * @param assertionRef 비교를 위한 객체
     * @return 일치 여부 (true : 일치, false : 불일치)
     */
    public boolean equal(AuthAssertion assertionRef) {
        // Named equal, not equals, so it does not override Object.equals, and hash-based
        // collections ignore it. It compares every field except signedData. Byte arrays are
        // compared by content, with two nulls counting as equal.
        if (assertionRef == null) {
            return false;
        }
        // AAID
        if (!Arrays.equals(this.AAID, assertionRef.getAAID())) {
            return false;
        } else {
            // authenticationMode
            Byte modeVal = this.authenticationMode;
            Byte modeVal_ref = assertionRef.authenticationMode;
            if (modeVal == null) {
                if (modeVal_ref != null) {
                    return false;
                }
            } else if (!modeVal.equals(modeVal_ref)) {
                return false;
            }

            // authenticatorVersion
            if (!Objects.equals(this.authenticatorVersion, assertionRef.getAuthenticatorVersion())) {
                return false;
            } else {
                // authnrNonce
                if (!Arrays.equals(this.authnrNonce, assertionRef.getAuthnrNonce())) {
                    return false;
                } else {
                    // finalChallenge
                    if (!Arrays.equals(this.finalChallenge, assertionRef.getFinalChallenge())) {
                        return false;
                    } else {
                        // keyId
                        if (!Arrays.equals(this.keyId, assertionRef.getKeyId())) {
                            return false;
                        } else {
                            // signature
                            if (!Arrays.equals(this.signature, assertionRef.getSignature())) {
                                return false;
                            } else {
                                // signatureAlgAndEncoding
                                if (!Objects
                                        .equals(this.signatureAlgAndEncoding, assertionRef.getSignatureAlgAndEncoding())) {
                                    return false;
                                } else {
                                    // signCounter
                                    Integer signCounter = this.signCounter;
                                    Integer signCounter_ref = assertionRef.getSignCounter();
                                    // Null matches only null. Otherwise Integer.equals compares
                                    // the values.
                                    if (signCounter == null) {
                                        if (signCounter_ref != null) {
                                            return false;
                                        }
                                    } else if (!signCounter.equals(signCounter_ref)) {
                                        return false;
                                    }
                                    // trContentHash
                                    if (!Arrays.equals(this.trContentHash, assertionRef.getTrContentHash())) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * AAID 를 반환한다
     */
    public byte[] getAAID() {
        return this.AAID;
    }

    /**
     * AuthenticationMode 를 반환한다
     */
    public byte getAuthenticationMode() {
        // Unboxes the field, so it throws NullPointerException until a non-null mode is set.
        return this.authenticationMode;
    }

    /**
     * AuthenticatorVersion 을 반환한다
     */
    public Short getAuthenticatorVersion() {
        return this.authenticatorVersion;
    }

    /**
     * AuthnrNonce 를 반환한다
     */
    public byte[] getAuthnrNonce() {
        return this.authnrNonce;
    }

    /**
     * FinalChallenge 를 반환한다
     */
    public byte[] getFinalChallenge() {
        return this.finalChallenge;
    }

    /**
     * KeyId 를 반환한다
     */
    public byte[] getKeyId() {
        return this.keyId;
    }

    /**
     * signCounter 를 반환한다
     */
    public Integer getSignCounter() {
        return this.signCounter;
    }

    /**
     * signature 를 반환한다
     */
    public byte[] getSignature() {
        return this.signature;
    }

    /**
     * signatureAlgAndEncoding 를 반환한다
     */
    public Short getSignatureAlgAndEncoding() {
        return this.signatureAlgAndEncoding;
    }

    /**
     * signedData 를 반환한다
     */
    public byte[] getSignedData() {
        return this.signedData;
    }

    /**
     * trContentHash 를 반환한다
     */
    public byte[] getTrContentHash() {
        return this.trContentHash;
    }

    /**
     * AAID(Authenticator Attestation ID) 지정을 위한 메소드
     *
     * @param AAID_val 인증 장치의 ID
     */
    public void setAAID(byte[] AAID_val) {
        // The setters and getters store and return the caller's arrays as given. Later changes to
        // those arrays alter this assertion and its encoding.
        this.AAID = AAID_val;
    }

    /**
     * 사용자 인증 방식을 설정한다.
     *
     * @param authenticationMode_val 사용자 인증방식 값
     */
    public void setAuthenticationMode(Byte authenticationMode_val) {
        this.authenticationMode = authenticationMode_val;
    }

    /**
     * AuthenticatorVersion 을 지정을 위한 메소드
     *
     * @param authenticatorVersion_val Authenticator 버전
     */
    public void setAuthenticatorVersion(Short authenticatorVersion_val) {
        this.authenticatorVersion = authenticatorVersion_val;
    }

    /**
     * Authenticator Nonce를 설정한다
     *
     * @param Nonce_val Authenticator Nonce
     */
    public void setAuthnrNonce(byte[] Nonce_val) {
        this.authnrNonce = Nonce_val;
    }

    /**
     * 최종 인증 challenge를 설정한다
     *
     * @param finalChallenge_val 최종 인증 challenge
     */
    public void setFinalChallenge(byte[] finalChallenge_val) {
        this.finalChallenge = finalChallenge_val;
    }

    /**
     * KeyID를 설정한다
     *
     * @param keyID_val Key를 구분하기 위한 식별자
     */
    public void setKeyId(byte[] keyID_val) {
        this.keyId = keyID_val;
    }

    /**
     * 서명 횟수를 설정한다
     *
     * @param signCounter_val 서명 횟수
     */
    public void setSignCounter(Integer signCounter_val) {
        this.signCounter = signCounter_val;
    }

    /**
     * 서명값을 설정한다
     *
     * @param signature_val 서명값
     */
    public void setSignature(byte[] signature_val) {
        this.signature = signature_val;
    }

    /**
     * Signature Algorithm 과 Key 인코딩 ID 정보를 지정한다
     *
     * @param signatureAlgAndEncoding_val Key가 인코딩된 방식
     */
    public void setSignatureAlgAndEncoding(Short signatureAlgAndEncoding_val) {
        this.signatureAlgAndEncoding = signatureAlgAndEncoding_val;
    }

    /**
     * signedData 를 설정한다
     *
     * @param signedData_val 서명 데이터
     */
    public void setSignedData(byte[] signedData_val) {
        this.signedData = signedData_val;
    }

    /**
     * 특정 거래 정보 콘텐츠에 대한 해쉬값을 지정한다
     *
     * @param trContentHash_val 거래 정보의 hash값
     */
    public void setTrContentHash(byte[] trContentHash_val) {
        this.trContentHash = trContentHash_val;
    }


    /**
     * AuthAssertion 내부 데이터 정보를 출력한다
     *
     * @return AuthAssertion 데이터 정보
     */
    @Override
    public String toString() {
        // Prints the signature and every array field in full.
        return "AuthAssertion [AAID=" + Arrays.toString(AAID) +
                ", authenticatorVersion=" + authenticatorVersion
                + ", authenticationMode=" + authenticationMode
                + ", signatureAlgAndEncoding=" + signatureAlgAndEncoding
                + ", authnrNonce=" + Arrays.toString(authnrNonce)
                + ", finalChallenge=" + Arrays.toString(finalChallenge)
                + ", trContentHash=" + Arrays.toString(trContentHash)
                + ", keyId=" + Arrays.toString(keyId)
                + ", signCounter=" + signCounter
                + ", signature=" + Arrays.toString(signature)
                + ", signedData=" + Arrays.toString(signedData)
                + "]";
    }

}
