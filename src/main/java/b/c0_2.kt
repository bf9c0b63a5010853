/** `b.c0_2`, androidx.activity's OnBackPressedDispatcher; `e()` is its `onBackPressed()`. */
package b

import androidx.activity.OnBackPressedDispatcher

@Suppress("ClassName")
typealias c0_2 = OnBackPressedDispatcher

fun OnBackPressedDispatcher.e() = onBackPressed()
