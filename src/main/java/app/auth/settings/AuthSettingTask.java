/*
 * A Runnable that carries out one settings action on an AuthSettingViewModel, chosen by the action
 * code fixed when it is built.
 */
package app.auth.settings;

import android.content.Intent;

import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingActivity;
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;

public final class AuthSettingTask implements Runnable {
    public final int action;
    public final AuthSettingViewModel viewModel;

    public AuthSettingTask(AuthSettingViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        // Action 0 calls setLockScreen(false), action 1 opens VerifyActivity with request code 2,
        // and every other value calls setSkipPush(false).
        switch (this.action) {
            case 0:
                this.viewModel.setLockScreen(false);
                return;
            case 1:
                // The activity reached through activityRef must still be available when this runs;
                // a null here would make the Intent or startActivity throw.
                AuthSettingActivity activity = (AuthSettingActivity) this.viewModel.activityRef.get();
                Intent intent = new Intent(activity, VerifyActivity.class);
                intent.putExtra("bundle_request_code", 2);
                activity.startActivity(intent);
                return;
            default:
                this.viewModel.setSkipPush(false);
                return;
        }
    }
}
