/**
 * `org.spongycastle.asn1.pkcs.a_2`, R8's outlines shared by generated code: `d` one step of a data class hash,
 * `v` four appends of a toString, `t` a layout node's composite-key-hash update.
 */
@file:Suppress("ClassName")

package org.spongycastle.asn1.pkcs

import androidx.compose.runtime.Composer

object a_2 {
    @JvmStatic
    fun d(hash: Int, multiplier: Int, value: Long): Int = (hash + java.lang.Long.hashCode(value)) * multiplier

    @JvmStatic
    fun v(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        builder.append(a)
        builder.append(b)
        builder.append(c)
        builder.append(d)
    }

    /** `composer.updateRememberedValue(hash); composer.apply(hash, setter)`, as Layout does for a new key hash. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun t(hash: Int, composer: Composer, key: Int, setter: Any?) {
        composer.updateRememberedValue(hash)
        composer.apply(key, setter as Any?.(Int) -> Unit)
    }
}
