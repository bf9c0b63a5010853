package app.account.info;

/**
 * Marks the activity that hosts the OTPInfo screen (OTPInfoActivity).
 */
public interface OtpInfoContract {
}
