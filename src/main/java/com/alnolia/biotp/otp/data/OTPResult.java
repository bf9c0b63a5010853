/*
 * Holds the outcome of one OTP generation, filled through setters and turned into a string by
 * toJSON. The default -1 and null values mean "not set". The static gson field is built once from
 * an l_2 given 144 and is shared by every instance.
 */
package com.alnolia.biotp.otp.data;

import qc.k_2;
import qc.l_2;

/**
 * OTP 생성 결과
 *
 */
public class OTPResult {
    public static final k_2 gson;

    static {
        l_2 builder = new l_2();
        builder.b(144);
        gson = builder.a();
    }

    /**
     * -1 marks "no OTP". isEmpty tests only this field, so a result whose tid or tokenId is set
     * but whose otp was never set still counts as empty.
     */
    private int otp = -1;
    private String tid = null;
    private String tokenId = null;
    private long tsExpiredOTP = -1;
    private String encOtp = null;

    public String getEncOtp() {
        return encOtp;
    }

    /**
     * OTP 번호
     */
    public int getOtp() {
        return otp;
    }

    public String getTid() {
        return tid;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * OTP 만료 날짜
     */
    public long getTsExpiredOTP() {
        return tsExpiredOTP;
    }

    /**
     * OTP가 없는경우 true 있으면 false
     */
    public boolean isEmpty() {
        return otp == -1;
    }

    public void setEncOtp(String encOtp) {
        this.encOtp = encOtp;
    }

    /**
     * OTP 번호 설정
     */
    public void setOtp(int otp) {
        this.otp = otp;
    }

    /**
     * TID 설정
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * 토큰 ID 설정
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * OTP 만료 날짜 객체(타임스탬프) 설정
     */
    public void setTsExpiredOTP(long tsExpiredOTP) {
        this.tsExpiredOTP = tsExpiredOTP;
    }

    public String toJSON() {
        return gson.h(this);
    }
}
