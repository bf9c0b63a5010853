package work;

import android.app.Service;

/**
 * The members of androidx JobIntentService that keyexchange/NetworkTask's default case (a copy
 * of the library's command processor, run in no job) reaches under R8 names: a = the job engine
 * ({@link WorkQueue}), a() = handle the dequeued work. The library keeps them package-private.
 */
public abstract class JobIntentService extends Service {
    public WorkQueue a;

    public abstract void a();
}
