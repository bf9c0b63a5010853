/* STAND-IN for Realm Java's RealmConfiguration (R8 name io.realm.e0_2; see io.realm.d_2). */
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.io.File;

public final class e0_2 {
    public final File file;
    public final byte[] key;
    public final long schemaVersion;
    public final Object module;
    /** The schema mediator (detached copies). */
    public final RealmProxyMediator h = new RealmProxyMediator();

    e0_2(File file, byte[] key, long schemaVersion, Object module) {
        this.file = file;
        this.key = key;
        this.schemaVersion = schemaVersion;
        this.module = module;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
