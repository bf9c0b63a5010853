/* STAND-IN for Realm Java's RealmResults (R8 name io.realm.n0; see io.realm.d_2): a live result list. */
package io.realm;

import io.realm.internal.OsResults;

import java.util.AbstractList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Re-runs the query on every get and size; unlike Realm, which throws, this stub accepts a null
 * change listener.
 */
public final class n0<E extends j0_2> extends AbstractList<E> {
    public final t_2 a;
    public final Class<E> b;
    public final OsResults c;
    private final Map<RealmChangeListener<n0<E>>, Runnable> listeners = new IdentityHashMap<>();

    public n0(t_2 realm, OsResults results, Class<E> cls) {
        this.a = realm;
        this.c = results;
        this.b = cls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) c.matches().get(index);
    }

    @Override
    public int size() {
        return c.matches().size();
    }

    public void addChangeListener(RealmChangeListener<n0<E>> listener) {
        Runnable r = () -> listener.onChange(this);
        listeners.put(listener, r);
        c.file.listeners.add(r);
    }

    public void removeChangeListener(RealmChangeListener<n0<E>> listener) {
        Runnable r = listeners.remove(listener);
        if (r != null) {
            c.file.listeners.remove(r);
        }
    }
}
