/* STAND-IN for Realm Java's RealmQuery (see io.realm.d_2): equalTo conditions on String fields. */
package io.realm;

import io.realm.internal.OsResults;

import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E extends j0_2> {
    private final t_2 realm;
    private final Class<E> cls;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(t_2 realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    /** equalTo(field, value, casing): casing 1 = Case.SENSITIVE, 2 = Case.INSENSITIVE. */
    public RealmQuery<E> b(int casing, String field, String value) {
        RealmFile.field(cls, field);
        conditions.add(new Object[] {field, value, casing != 2});
        return this;
    }

    /** isValid. */
    public boolean a() {
        return !realm.isClosed();
    }

    /** findAll. */
    public n0<E> c() {
        realm.o();
        return new n0<>(realm, new OsResults(realm.file, cls, conditions), cls);
    }

    /** findFirst: the first match, or null. */
    @SuppressWarnings("unchecked")
    public E d() {
        realm.o();
        List<j0_2> m = new OsResults(realm.file, cls, conditions).matches();
        return m.isEmpty() ? null : (E) m.get(0);
    }
}
