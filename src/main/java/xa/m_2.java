package xa;

import android.os.IBinder;

import app.migration.service.MigrationServiceConnection;

/** Play Core's connected task under its R8 name: the client keeps the bound service's binder. */
public final class m_2 implements Runnable {
    private final MigrationServiceConnection connection;
    private final IBinder binder;

    public m_2(MigrationServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        ((n_2) connection.owner).service = binder;
    }
}
