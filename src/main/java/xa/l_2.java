package xa;

import app.migration.service.MigrationServiceConnection;

/** Play Core's disconnected task under its R8 name (kind 1): the client forgets the bound service. */
public final class l_2 implements Runnable {
    public final int kind;
    private final MigrationServiceConnection connection;

    public l_2(int kind, MigrationServiceConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        ((n_2) connection.owner).service = null;
    }
}
