/* STAND-IN for Realm Java's schema mediator (see io.realm.d_2): makes detached copies of objects. */
package io.realm.internal;

import io.realm.RealmFile;
import io.realm.j0_2;

import java.util.Map;

public final class RealmProxyMediator {
    /** createDetachedCopy: an unmanaged copy of every field. */
    @SuppressWarnings("unchecked")
    public <E extends j0_2> E b(E obj, Map cache) {
        return (E) RealmFile.GSON.fromJson(RealmFile.GSON.toJsonTree(obj), obj.getClass());
    }
}
