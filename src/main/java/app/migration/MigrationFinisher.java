/*
 * Finishes the migration list activity reached through a bridge: the bridge's delegate is cast to
 * the view model, whose activity reference yields the activity to finish.
 */
package app.migration;

import app.bridge.DelegateBridge;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel;

/**
 * 액티비티를 finish시키는 Runnable
 */
public final class MigrationFinisher implements Runnable {
    public final int kind;
    public final DelegateBridge holder;

    public MigrationFinisher(DelegateBridge holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // All three branches take the same path, so the kind has no effect on the outcome; the
        // delegate must be a MigrationListViewModel and the activity must implement Finishable.
        switch (kind) {
            case 0:
                ((Finishable) ((MigrationListViewModel) holder.delegate).activityRef.get()).finish();
                return;
            case 1:
                ((Finishable) ((MigrationListViewModel) holder.delegate).activityRef.get()).finish();
                return;
            default:
                ((Finishable) ((MigrationListViewModel) holder.delegate).activityRef.get()).finish();
                return;
        }
    }
}
