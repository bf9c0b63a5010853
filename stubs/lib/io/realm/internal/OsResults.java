/*
 * STAND-IN for Realm Java's OsResults (see io.realm.d_2): a live view of the objects of one class that
 * match the query's equalTo conditions.
 */
package io.realm.internal;

import io.realm.RealmFile;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.j0_2;

import java.util.ArrayList;
import java.util.List;

public final class OsResults {
    public final RealmFile file;
    public final Class<?> cls;
    /** field, value, case-sensitive flag triples. */
    public final List<Object[]> conditions;

    public OsResults(RealmFile file, Class<?> cls, List<Object[]> conditions) {
        this.file = file;
        this.cls = cls;
        this.conditions = new ArrayList<>(conditions);
    }

    public List<j0_2> matches() {
        List<j0_2> out = new ArrayList<>();
        synchronized (file) {
            for (j0_2 o : file.table(cls)) {
                if (matches(o)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private boolean matches(j0_2 o) {
        try {
            for (Object[] c : conditions) {
                Object v = RealmFile.field(cls, (String) c[0]).get(o);
                String want = (String) c[1];
                if (v == null || want == null ? v != want
                        : (Boolean) c[2] ? !v.equals(want) : !v.toString().equalsIgnoreCase(want)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** clear: deletes every matching object (inside a write transaction). */
    public void b() {
        file.checkInTransaction();
        for (j0_2 o : matches()) {
            file.remove(o);
        }
    }

    /** A new view of the same query. */
    public OsResults i(OsKeyPathMapping mapping) {
        return new OsResults(file, cls, conditions);
    }

    /** load: the view is always current, nothing to do. */
    public void f() {
    }
}
