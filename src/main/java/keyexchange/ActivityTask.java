/*
 * Wraps one of two IdInputActivity actions as a Runnable, with the choice fixed at construction:
 * kind 0 calls clearSessionAndExit, and any other kind refreshes viewModel7.
 */
package keyexchange;

import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final IdInputActivity activity;

    public ActivityTask(IdInputActivity activity, int kind) {
        this.kind = kind;
        this.activity= activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0 -> activity.clearSessionAndExit();
            default -> activity.viewModel7.refresh();
        }
    }
}
