/** `pc.f`, Firebase Remote Config's fetch handler, with its metadata store [g]: [Metadata.a] the preferences, [Metadata.b] their lock. */
@file:Suppress("ClassName")

package pc

import android.content.SharedPreferences

class f(@JvmField val g: Metadata) {
    class Metadata(@JvmField val a: SharedPreferences, @JvmField val b: Any)
}
