/** `a_2.t`: R8's outline of the inlined Layout's composite-key-hash update (remember it, then set it on the node). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package org.spongycastle.asn1.pkcs

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode

object a_2 {
    @JvmStatic fun t(hash: Int, composer: Composer, key: Int, setter: Any) {
        composer.updateRememberedValue(hash)
        composer.apply(key, setter as ComposeUiNode.(Int) -> Unit)
    }
}
