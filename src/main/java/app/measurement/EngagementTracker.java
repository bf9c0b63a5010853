/*
 * Measures how long the user stays engaged and records it as an "_et" value on an "_e" event.
 * Durations are measured from startTime and lastTime on the elapsed-realtime clock, so the now
 * passed in must come from that same clock. logUserEngagement must run on the main thread after
 * initialization. Each call that returns true moves startTime to now and restarts the timer for
 * one hour.
 */
package app.measurement;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;

public final class EngagementTracker {
    public final TaskScheduler owner;
    public final EngagementTimer timer;
    public long startTime;
    public long lastTime;

    public EngagementTracker(TaskScheduler owner) {
        this.owner = owner;
        this.timer = new EngagementTimer(this, (AppRuntime) owner.app, 0);
        ((AppRuntime) owner.app).clock.getClass();
        // Both marks start at construction, so the first event measures from when this tracker was
        // created.
        lastTime = startTime = SystemClock.elapsedRealtime();
    }

    public final boolean logUserEngagement(boolean force, boolean finalEvent, long now) {
        TaskScheduler scheduler = this.owner;
        scheduler.assertMainThread();
        scheduler.assertInitialized();
        ((j7_2)i7_2.b.a.b()).getClass();
        AppRuntime runtime = (AppRuntime) scheduler.app;
        // Behind this flag the engagement time is only stored while measurement is enabled
        if(runtime.config.getBoolean(null, Features.STORE_ENGAGEMENT_WHEN_ENABLED)) {
            if(runtime.isEnabled()) {
                Storage storage = runtime.storage;
                AppRuntime.requireReady(storage);
                runtime.clock.getClass();
                // The stored engagement stamp uses wall-clock time, not the elapsed clock used for
                // durations.
                long currentTimeMillis = System.currentTimeMillis();
                storage.lastEngagementTime.set(currentTimeMillis);
            }
        }
        else {
            Storage storage = runtime.storage;
            AppRuntime.requireReady(storage);
            runtime.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            storage.lastEngagementTime.set(currentTimeMillis);
        }

        long elapsed = now - startTime;
        // Example: startTime 5000, now 5600, not forced, gives 600 ms and returns false. startTime
        // and the timer are left unchanged, so the next call still measures from 5000.
        if(!force && elapsed < 1000L) {
            Logger logger = runtime.logger;
            AppRuntime.requireInitialized(logger);
            Long elapsedValue = elapsed;
            logger.verbose.logValue(elapsedValue, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }

        // A non-final event reports time since the last event. Example: startTime 1000, lastTime
        // 4000, now 6000 gives 2000 here, while a final event reports 5000.
        if(!finalEvent) {
            elapsed = now - lastTime;
            lastTime = now;
        }
        Logger logger = runtime.logger;
        AppRuntime.requireInitialized(logger);
        Long elapsedValue = elapsed;
        logger.verbose.logValue(elapsedValue, "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        boolean defaultFlag = runtime.config.getDefaultFlag();
        Session session = runtime.session;
        AppRuntime.requireActive(session);
        Bundles.putScreen(session.getScreen(!defaultFlag), bundle, true);
        Config config = runtime.config;
        OtpItem flag = Features.SUPPRESS_FINAL_ENGAGEMENT;
        if(!config.getBoolean(null, flag) && finalEvent) {
            bundle.putLong("_fr", 1L);
        }
        // With the suppression flag on, a final event is not logged, yet startTime and the timer
        // below are still reset.
        if(!runtime.config.getBoolean(null, flag) || !finalEvent) {
            EventManager events = runtime.eventManager;
            AppRuntime.requireActive(events);
            events.logEvent("auto", "_e", bundle);
        }

        startTime = now;
        Timer engagementTimer = this.timer;
        // Cancelling before scheduling leaves at most one pending run of the timer.
        engagementTimer.cancel();
        engagementTimer.schedule(3600000L);
        return true;
    }
}
