/** `androidx.appcompat.widget.w_2`, R8's name for androidx.savedstate's [SavedStateRegistry]: `f(key, provider)` is registerSavedStateProvider. */
@file:Suppress("ClassName")

package androidx.appcompat.widget

import androidx.savedstate.SavedStateRegistry

typealias w_2 = SavedStateRegistry

fun SavedStateRegistry.f(key: String, provider: SavedStateRegistry.SavedStateProvider) =
    registerSavedStateProvider(key, provider)
