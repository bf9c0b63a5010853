/* STAND-IN for Realm Java's OsSharedRealm (see io.realm.d_2): the transaction state of one instance. */
package io.realm.internal;

import io.realm.RealmFile;

public final class OsSharedRealm {
    private final RealmFile file;

    public OsSharedRealm(RealmFile file) {
        this.file = file;
    }

    public boolean isInTransaction() {
        return file.inTransaction();
    }

    public void cancelTransaction() {
        file.cancel();
    }
}
