/*
 * STAND-IN for Realm Java's Realm (R8 name io.realm.t_2; see io.realm.d_2). The app's one model class is
 * accounts.OtpAccount: where() and createObject() are specialised to it, as R8 left them.
 */
package io.realm;

import android.content.Context;

import accounts.OtpAccount;
import io.realm.internal.OsSharedRealm;

import java.io.Closeable;
import java.lang.reflect.Field;

public final class t_2 extends d_2 implements Closeable {
    /** configuration */
    public final e0_2 c;
    /** shared realm (transaction state) */
    public final OsSharedRealm e;
    /** schema */
    public final RealmSchema k = new RealmSchema();
    final RealmFile file;
    private boolean closed;

    private t_2(e0_2 config, RealmFile file) {
        this.c = config;
        this.file = file;
        this.e = new OsSharedRealm(file);
    }

    /** Realm.init: keeps the application context for configurations. */
    public static synchronized void init(Context context) {
        g = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** getInstance. */
    public static t_2 I(e0_2 config) {
        if (config.key == null) {
            throw new IllegalArgumentException("A non-null key must be provided");
        }
        return new t_2(config, RealmFile.acquire(config));
    }

    /** deleteRealm: true when the file is gone (or never was). */
    public static boolean H(e0_2 config) {
        return RealmFile.delete(config);
    }

    /** checkValidObject. */
    public static void E(j0_2 obj) {
        if (obj == null || !obj.isManaged()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /** where(OtpAccount.class). */
    public RealmQuery<OtpAccount> K() {
        o();
        return new RealmQuery<>(this, OtpAccount.class);
    }

    /** createObject(OtpAccount.class, primaryKey). */
    public j0_2 G(Object primaryKey) {
        o();
        file.checkInTransaction();
        try {
            Field pk = RealmFile.field(OtpAccount.class, null);
            for (j0_2 o : file.table(OtpAccount.class)) {
                if (primaryKey.equals(pk.get(o))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKey);
                }
            }
            OtpAccount obj = new OtpAccount();
            pk.set(obj, primaryKey);
            file.add(obj);
            return obj;
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** beginTransaction. */
    public void h() {
        o();
        file.begin();
    }

    /** commitTransaction. */
    public void p() {
        o();
        file.commit();
    }

    /** checkIfValid. */
    public void o() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (file.inTransaction()) {
            file.cancel();
        }
        closed = true;
        RealmFile.release(file);
    }
}
