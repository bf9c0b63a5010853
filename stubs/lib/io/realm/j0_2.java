/*
 * STAND-IN for Realm Java's RealmObject (R8 name io.realm.j0_2; see io.realm.d_2). A model object is
 * managed while it belongs to an open file's table; setters on a managed object change the table, and
 * the change is written at the next commit.
 */
package io.realm;


public abstract class j0_2 {
    /** The table this object belongs to; null for an unmanaged or detached object. */
    transient RealmFile realmFile;

    /** deleteFromRealm. */
    public final void c() {
        if (realmFile == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmFile.checkInTransaction();
        realmFile.remove(this);
        realmFile = null;
    }

    /** Whether this object belongs to an open file's table. */
    public final boolean isManaged() {
        return realmFile != null;
    }
}
