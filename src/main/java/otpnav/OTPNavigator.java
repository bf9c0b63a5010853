package otpnav;

/**
 * Marks the activity that hosts the OTP screen (OTPActivity).
 */
public interface OTPNavigator {
}
