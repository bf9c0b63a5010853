/*
 * Packs three background tasks into one Runnable. Kind 0 promotes running work to the foreground.
 * Kind 1 fetches conditional user properties into an AtomicReference and wakes its waiters. Any
 * other kind fetches them and hands the list to a receiver. The five Object fields are untyped
 * slots whose meaning depends on kind, so a constructor call must put each value in the slot its
 * case casts. Kind 0 turns every throwable into a failed future; the other cases turn
 * RemoteException into a logged error and an empty list, and other throwables propagate.
 */
package work.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.m0;
import com.google.android.gms.measurement.internal.zzp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.MeasurementHost;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceClient;
import app.measurement.MeasurementUtils;
import foreground.ForegroundIntents;
import workbase.ForegroundDetails;
import workfuture.CancelledState;
import workfuture.SettableWorkFuture;
import workstate.WorkStates;

/**
 * Runnable whose work is selected by {@link #kind}.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;

    public final Object owner;
    public final Object result;
    public final Object id;
    public final Object data;

    public final Object context;

    public TaskRunnable(Object owner, Object result, Object id, Object data, Object context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.result = result;
        this.id = id;
        this.data = data;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SettableWorkFuture future = (SettableWorkFuture) this.result;
                try {
                    // Cancelled work skips the promotion entirely and goes straight to
                    // future.set(null).
                    if (!(future.value instanceof CancelledState)) {
                        String workSpecId = ((UUID) this.id).toString();
                        int state = ((WorkForegroundUpdater) this.owner).workSpecDao.getState(workSpecId);
                        // A stored state of 0 or any finished state is rejected; the
                        // IllegalStateException is caught below and fails the future instead of
                        // escaping run.
                        if (state == 0 || WorkStates.isFinished(state)) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a "
                                            + "ListenableWorker signals completion of work by returning an "
                                            + "instance of Result.");
                        }
                        ((WorkForegroundUpdater) this.owner).processor.startForeground(workSpecId, (ForegroundDetails) this.data);
                        // Reached only after processor.startForeground returns normally; the start
                        // intent carries the same id and details.
                        Context context = (Context) this.context;
                        Intent startIntent = ForegroundIntents.createStartIntent(context, workSpecId, (ForegroundDetails) this.data);
                        context.startService(startIntent);
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    future.setException(throwable);
                }
                return;
            }
            case 1: {
                // Slots for this case: owner is the client, result the reference to fill, id and
                // data the two string arguments, and context the zzp passed to the service.
                AtomicReference atomicReference = (AtomicReference) this.result;
                // Holding the reference's monitor lets run call notify on it, and the value is set
                // before the notify, so a thread woken from wait on the same object sees it.
                synchronized (atomicReference) {
                    try {
                        try {
                            MeasurementServiceClient client = (MeasurementServiceClient) this.owner;
                            MeasurementService service = client.service;
                            if (service == null) {
                                MeasurementLog log = ((MeasurementHost) client.host).log;
                                MeasurementHost.checkLogReady(log);
                                log.error.logWithThree("(legacy) Failed to get conditional properties; not connected to service", null, (String) this.id, (String) this.data);
                                // An empty list, not null, is stored when no service is connected.
                                atomicReference.set(Collections.emptyList());
                            } else {
                                if (TextUtils.isEmpty(null)) {
                                    zzp zzp = (zzp) this.context;
                                    atomicReference.set(service.getConditionalUserProperties((String) this.id, (String) this.data, zzp));
                                } else {
                                    atomicReference.set(service.getConditionalUserPropertiesForApp(null, (String) this.id, (String) this.data));
                                }
                                ((MeasurementServiceClient) this.owner).resetIdleTimeout();
                            }
                        } catch (RemoteException e2) {
                            MeasurementLog log = ((MeasurementHost) ((MeasurementServiceClient) this.owner).host).log;
                            MeasurementHost.checkLogReady(log);
                            log.error.logWithThree("(legacy) Failed to get conditional properties; remote exception", null, (String) this.id, e2);
                            atomicReference.set(Collections.emptyList());
                        }
                    } catch (Throwable exception) {
                        // Each exit wakes waiters exactly once: here for unexpected throwables
                        // before rethrowing, and at the end for the normal and RemoteException
                        // paths.
                        atomicReference.notify();
                        throw exception;
                    }
                    atomicReference.notify();
                }
                return;
            }
            default: {
                // In this case the slots differ from the others: result carries the origin string,
                // id the name, data the zzp and context the receiver.
                zzp zzp = (zzp) this.data;
                String name = (String) this.id;
                String origin = (String) this.result;
                m0 receiver = (m0) this.context;
                MeasurementServiceClient client = (MeasurementServiceClient) this.owner;
                MeasurementHost host = (MeasurementHost) client.host;

                // Starts empty so the receiver gets an empty list when the service is missing or
                // the call fails.
                ArrayList arrayList = new ArrayList();
                try {
                    MeasurementService service = client.service;
                    if (service == null) {
                        MeasurementLog log = host.log;
                        MeasurementHost.checkLogReady(log);
                        log.error.logWithTwo("Failed to get conditional properties; not connected to service", origin, name);
                    } else {
                        arrayList = MeasurementUtils.copyConditionalProperties(service.getConditionalUserProperties(origin, name, zzp));
                        client.resetIdleTimeout();
                    }
                } catch (RemoteException e2) {
                    MeasurementLog log = host.log;
                    MeasurementHost.checkLogReady(log);
                    log.error.logWithThree("Failed to get conditional properties; remote exception", origin, name, e2);
                } finally {
                    // This runs in finally, so the receiver is answered on every path, including a
                    // RemoteException or another exception that then propagates.
                    MeasurementUtils utils = host.utils;
                    MeasurementHost.checkUtilsReady(utils);
                    utils.sendResult(receiver, arrayList);
                }
                break;
            }
        }
    }
}
