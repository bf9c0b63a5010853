package io.realm.internal;

/**
 * The OTP info block of a key download, read as fixed-width fields (AuthPresenter.registerDevice):
 * d = the OTP seed (40 hex digits), e = the serial number, b = the period type, c = the digits.
 */
public final class o_2 {
    public final int a;
    public int b;
    public int c;
    public String d;
    public String e;

    public o_2(int kind) {
        this.a = kind;
    }
}
