/*
 * STAND-IN for Realm Java's OsResults (see io.realm.d_2): a live view of the objects of one class that
 * match the query's equalTo conditions.
 */
package io.realm.internal;

import io.realm.RealmFile;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.j0_2;

import java.lang.reflect.Field;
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

    /** The field this view is sorted by, ascending (null: stored order). */
    private String sortField;

    public List<j0_2> matches() {
        List<j0_2> out = new ArrayList<>();
        synchronized (file) {
            for (j0_2 o : file.table(cls)) {
                if (matches(o)) {
                    out.add(o);
                }
            }
        }
        if (sortField != null) {
            // Stable: equal values keep the stored order.
            Field f = RealmFile.field(cls, sortField);
            out.sort((x, y) -> compare(f, x, y));
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Field f, j0_2 x, j0_2 y) {
        try {
            return ((Comparable) f.get(x)).compareTo(f.get(y));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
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

    /**
     * sort(mapping, "position", ASCENDING) as R8 left it (its one caller, the OTP list, passes only the
     * mapping): a new view of the same query in the order of the accounts' position field.
     */
    public OsResults i(OsKeyPathMapping mapping) {
        OsResults sorted = new OsResults(file, cls, conditions);
        sorted.sortField = "position";
        return sorted;
    }

    /** load: the view is always current, nothing to do. */
    public void f() {
    }
}
