package xa;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Play Core's bound-service client under its R8 name, with only what the library case of
 * {@link app.migration.service.MigrationServiceConnection} uses: its logger ({@code b}), its handler ({@code a()})
 * and the bound service's binder. No job of the app binds it.
 */
public class n_2 {
    public final Logger b = new Logger("ServiceConnection");
    public IBinder service;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler a() {
        return handler;
    }

    /** The client's log: {@code e} writes a formatted line at info level. */
    public static final class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void e(String format, Object... args) {
            Log.i(tag, String.format(format, args));
        }
    }
}
