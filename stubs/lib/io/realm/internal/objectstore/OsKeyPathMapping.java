/* STAND-IN for Realm Java's OsKeyPathMapping (see io.realm.d_2): handed through, holds nothing. */
package io.realm.internal.objectstore;

public final class OsKeyPathMapping {
}
