/*
 * Wraps one deferred action as a Runnable: kind picks a branch in run, and target and payload are
 * cast to whatever types that branch needs. Branches can toggle event collection, deliver an HTTP
 * call's response or failure, install an event interceptor, post a camera preview request, report
 * a connected component, or send the current screen to a screen service. Kind 3 instead adds a
 * Runnable to a MeasurementService's pending list and asks the service to process that list.
 * Fields are final, so each call to run repeats the same branch.
 */
package app.measurement;

import android.content.ComponentName;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import camera.CameraHolder;
import http.Call;
import http.Callback;
import http.Response;
import app.tagged.TaggedHolder;

import java.io.IOException;
import java.util.ArrayList;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run. Values with no case, such as 7 or -1, go to the default branch,
     * which reports a failure.
     */
    public final int kind;
    /**
     * Both this field and payload are cast inside run, so a caller must pair each kind with
     * matching target and payload types, or run throws ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public DeferredTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always builds a kind-3 task: run does not call the Runnable directly but queues it on the
     * service.
     */
    public DeferredTask(MeasurementService payload, Runnable target) {
        this.kind = 3;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean canSet = true;
        Object payloadValue = this.payload;
        Object targetValue = this.target;
        switch(this.kind) {
            case 0: {
                ((EventManager)targetValue).setEnabled(((Boolean)payloadValue), true);
                return;
            }
            case 2: {
                ScreenTracker.onComponentConnected(((ConnectionTarget)targetValue).tracker, ((ComponentName)payloadValue));
                return;
            }
            case 3: {
                break;
            }
            case 6: {
                com.google.android.gms.internal.measurement.c3_2 pending = (com.google.android.gms.internal.measurement.c3_2)targetValue;
                // A cancelled call gets an IOException failure instead of the response, so its
                // callback never receives a response.
                if(((Call)pending.c).cancellation.isCanceled()) {
                    ((Callback)pending.b).onFailure(((Call)pending.c), new IOException("Canceled"));
                    return;
                }

                ((Callback)pending.b).onResponse(((Call)pending.c), ((Response)payloadValue));
                return;
            }
            case 4: {
                EventManager events = ((AppMeasurementDynamiteService)targetValue).a.eventManager;
                AppRuntime.requireActive(events);
                TaggedHolder interceptor = (TaggedHolder)payloadValue;
                events.assertMainThread();
                events.assertInitialized();
                TaggedHolder current = events.interceptor;
                // Setting the same instance again skips the check. Replacing null passes true to
                // the check, and replacing a different non-null interceptor passes false.
                if(interceptor != current) {
                    if(current != null) {
                        canSet = false;
                    }

                    com.google.android.gms.common.internal.s_2.k("EventInterceptor already set.", canSet);
                }

                events.interceptor = interceptor;
                return;
            }
            case 5: {
                CameraHolder cameraHolder = (CameraHolder)targetValue;
                // A closed camera only gets a debug log. Otherwise a PreviewRequest that wraps
                // this task is posted to the camera's thread.
                if(!cameraHolder.open) {
                    Log.d("d", "Camera is closed, not requesting preview");
                    return;
                }

                cameraHolder.thread.post(new PreviewRequest(2, this));
                return;
            }
            case 1: {
                ScreenTracker tracker = (ScreenTracker)targetValue;
                ScreenService service = tracker.service;
                // With no service bound, the screen is dropped after an error log and afterSend is
                // not reached.
                if(service == null) {
                    Logger logger = ((AppRuntime)tracker.app).logger;
                    AppRuntime.requireInitialized(logger);
                    logger.error.log("Failed to send current screen to service");
                    return;
                }

                try {
                    ScreenEvent screen = (ScreenEvent)payloadValue;
                    // A null screen is still reported, with id 0 and a null name and class.
                    if(screen == null) {
                        service.setCurrentScreen(0L, null, null, ((AppRuntime)tracker.app).context.getPackageName());
                    }
                    else {
                        service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((AppRuntime)tracker.app).context.getPackageName());
                    }

                    // Runs only after a successful send, because a RemoteException jumps past it
                    // to the error log.
                    tracker.afterSend();
                }
                catch(RemoteException e) {
                    Logger logger = ((AppRuntime)tracker.app).logger;
                    AppRuntime.requireInitialized(logger);
                    logger.error.logValue(e, "Failed to send current screen to the service");
                }
                return;
            }
            default: {
                com.google.android.gms.internal.measurement.c3_2 pending = (com.google.android.gms.internal.measurement.c3_2)targetValue;
                ((Callback)pending.b).onFailure(((Call)pending.c), ((Throwable)payloadValue));
                return;
            }
        }

        // Only kind 3 reaches this point, since every other case returns inside the switch.
        MeasurementService service = (MeasurementService)payloadValue;
        service.ensureInitialized();
        service.getWorker().checkOnThread();
        // The list is created lazily, after ensureInitialized and the worker thread check, and
        // then the new Runnable joins any tasks already waiting.
        if(service.pendingTasks == null) {
            service.pendingTasks = new ArrayList<>();
        }

        service.pendingTasks.add(((Runnable)targetValue));
        service.processPending();
    }
}
