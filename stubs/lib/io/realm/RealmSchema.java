/* STAND-IN for Realm Java's RealmSchema (see io.realm.d_2): only the key-path mapping is read. */
package io.realm;

import io.realm.internal.objectstore.OsKeyPathMapping;

public final class RealmSchema {
    public final OsKeyPathMapping e = new OsKeyPathMapping();
}
