package app.session;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;

/**
 * In-memory state of one registration, from the customer-code lookup to the saved account: the
 * customer code and its server response, the downloaded user ID and OTP info block, the PIN data and
 * device binding from local verification, and the values the FIDO and push-setting flows hand on.
 */
public final class RegistrationState {
    public String customerCode;
    public CustomerCodeResponse customerCodeResponse;
    /** The user ID the OTP info was downloaded for. */
    public String userId;
    /** The downloaded OTP info block (fixed-width fields, see AuthPresenter.registerDevice). */
    public String otpInfo;
    /** PIN data from local verification. */
    public byte[] keyBytes;
    /** Device binding from local verification. */
    public byte[] dataBytes;
    public boolean flag;
    public boolean simpleMode;
    public boolean fidoRegistered;
    public String prefix;
    public String suffix;
    public String sid;
    public byte[] sessionKey;
}
