/* STAND-IN for Realm Java's RealmChangeListener (see io.realm.d_2): told after each committed write. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
