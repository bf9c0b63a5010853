package work;

import android.app.Service;
import android.app.job.JobParameters;

/**
 * The job-engine state of a JobIntentService (library internals copied into keyexchange
 * NetworkTask's default case, which runs in no job): the service, its current job parameters
 * and the lock guarding them.
 */
public final class WorkQueue {
    public final Object lock = new Object();
    public final Service service;
    public JobParameters params;

    public WorkQueue(Service service) {
        this.service = service;
    }
}
