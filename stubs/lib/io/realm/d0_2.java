/* STAND-IN for Realm Java's RealmConfiguration.Builder (R8 name io.realm.d0_2; see io.realm.d_2). */
package io.realm;

import android.content.Context;

import java.io.File;

public final class d0_2 {
    public final File dir;
    /** name */
    public String b = "default.realm";
    /** encryption key (64 bytes) */
    public byte[] c;
    /** schema version */
    public long d;
    /** module */
    public Object e;

    public d0_2(Context context) {
        if (context == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        this.dir = context.getFilesDir();
    }

    /** build */
    public e0_2 a() {
        if (c != null && c.length != 64) {
            throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + c.length);
        }
        return new e0_2(new File(dir, b), c, d, e);
    }
}
