/*
 * STAND-IN for Realm Java's BaseRealm (R8 name io.realm.d_2). The Realm AAR holds Android-only native
 * code that cannot run on a JVM; this small replacement of the calls the app makes
 * (app/customers/CustomerInfoRealmStore) keeps its objects in one encrypted file in the app's files dir.
 * Not the original code.
 */
package io.realm;

import android.content.Context;

public abstract class d_2 {
    /** BaseRealm.applicationContext, set by {@link t_2#init(Context)}. */
    public static Context g;
}
