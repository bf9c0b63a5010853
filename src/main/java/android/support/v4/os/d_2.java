package android.support.v4.os;

import java.util.List;

import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel;

/**
 * An R8-merged Runnable; kind 23 is the OTP main screen's refresh tick: the codes and their remaining seconds are
 * rebuilt from the accounts once a second while the screen is shown (the screen posts it and removes it).
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 23 is the only one the app builds.
        OTPViewModel viewModel = (OTPViewModel) target;
        Object accounts = viewModel.activeOtpLiveData != null ? viewModel.activeOtpLiveData.getValue() : null;
        if (accounts != null) {
            viewModel.otpListLiveData.setValue(viewModel.buildOtpItems((List) accounts));
        }
        viewModel.refreshHandler.postDelayed(this, 1000);
    }
}
