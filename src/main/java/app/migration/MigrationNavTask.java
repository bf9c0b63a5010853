/*
 * Runs one of two actions on the activity held by the migration list view model, chosen by the
 * kind given at construction.
 */
package app.migration;

import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;

public final class MigrationNavTask implements Runnable {
    public final int kind;
    public final MigrationListViewModel viewModel;

    public MigrationNavTask(MigrationListViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 opens the OTP screen through navigateTo, so the referenced activity must be a
            // MigrationListActivity; any other kind only finishes it.
            case 0:
                ((MigrationListActivity) viewModel.activityRef.get()).navigateTo(OTPActivity.class, true);
                return;
            default:
                Finishable realFinishable = (Finishable) viewModel.activityRef.get();
                realFinishable.finish();
                return;
        }
    }
}
