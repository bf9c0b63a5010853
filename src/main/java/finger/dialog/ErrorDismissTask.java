/*
 * A task posted to a view's queue that ends a FingerBottomSheet by recording a result code through
 * its resultSink and then dismissing it; the owner callback must wrap a sheet.
 */
package finger.dialog;

public final class ErrorDismissTask implements Runnable {
    public final FingerprintAuthCallback owner;
    public final int mode;

    public ErrorDismissTask(FingerprintAuthCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 0 records 1001 and is posted after errors; any other mode records 1002 and is
            // posted with 1 after success.
            case 0:
                ((FingerBottomSheet) this.owner.owner).resultSink.setResult(1001);
                ((FingerBottomSheet) this.owner.owner).dismiss();
                return;
            default:
                ((FingerBottomSheet) this.owner.owner).resultSink.setResult(1002);
                ((FingerBottomSheet) this.owner.owner).dismiss();
        }
    }
}
