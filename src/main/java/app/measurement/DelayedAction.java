/*
 * Runs a timed action chosen by kind. Kind 0 calls retry on the target with the stored time. Any
 * other kind completes the Session's scheduler at that time and then clears the session's pending
 * field.
 */
package app.measurement;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final Schedulable target;
    public final long time;

    public DelayedAction(Schedulable target, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                ((Retryable)this.target).retry(this.time);
                return;
            }
        }

        Session session = (Session)this.target;
        ((AppRuntime)session.app).getScheduler().completeAt(this.time);
        session.pending = null;
    }
}
