/*
 * Zero-argument action that does nothing; BottomSheetContent uses it when onDismiss is null.
 */
package app.ui.auth

import kotlin.jvm.internal.Lambda

object NoOpAction : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
