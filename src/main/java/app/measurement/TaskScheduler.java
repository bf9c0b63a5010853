/*
 * Groups the scheduling helpers of an AppRuntime component. The listener, engagement tracker and
 * job queue are built in the constructor. The main-looper handler is created lazily by
 * initHandler, which must run on the main thread.
 */
package app.measurement;

import android.os.Looper;

import auth.AuthenticationResult;

public final class TaskScheduler extends BaseComponent {
    public final AuthenticationResult eventListener;
    public final EngagementTracker engagement;
    public com.google.android.gms.internal.measurement.f0_2 handler;
    public final com.google.android.gms.internal.measurement.c3_2 jobQueue;

    public TaskScheduler(AppRuntime app) {
        super(app);
        this.eventListener = new AuthenticationResult(this);
        // Built after super(app), so the tracker's constructor can read this scheduler's app
        // field.
        this.engagement = new EngagementTracker(this);
        this.jobQueue = new com.google.android.gms.internal.measurement.c3_2(this);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final void initHandler() {
        this.assertMainThread();
        // The handler is created once. Later calls keep the same instance.
        if(this.handler == null) {
            this.handler = new com.google.android.gms.internal.measurement.f0_2(Looper.getMainLooper());
        }
    }
}
