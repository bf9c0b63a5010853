/** `ComposableContents`: the account screen's fixed composable contents; the sync button shows the info icon. */
package app.account.info

import androidx.compose.runtime.Composer

object ComposableContents {
    @JvmField val syncButtonIcon: (Composer, Int) -> Unit = InfoComposables.INFO_ICON
}
