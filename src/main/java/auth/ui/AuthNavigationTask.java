/*
 * Runs one of two navigation actions on the activity held by the view model's reference. Action 0
 * opens the OTP screen with fixed flags and then finishes the current activity; any other value
 * finishes every activity in the task's affinity.
 */
package auth.ui;

import android.content.Intent;

import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthActivity;
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;

public final class AuthNavigationTask implements Runnable {
    public final int action;
    public final AuthViewModel viewModel;

    public AuthNavigationTask(AuthViewModel viewModel, int action) {
        this.viewModel = viewModel;
        this.action = action;
    }

    @Override public final void run() {
        switch (action) {

            case 0: {
                // The activity is read when the task runs, not when the task is built.
                AuthActivity activity = (AuthActivity) viewModel.activityReference.get();
                Intent intent = new Intent(activity, OTPActivity.class);
                intent.addFlags(0x14000000);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                AuthActivity activity = (AuthActivity) viewModel.activityReference.get();
                activity.finishAffinity();

        }
    }
}
