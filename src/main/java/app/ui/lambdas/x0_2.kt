/** `app.ui.lambdas.x0_2`: the Scaffold content's [androidx.compose.foundation.layout.PaddingValues]. */
@file:Suppress("ClassName")

package app.ui.lambdas

typealias x0_2 = androidx.compose.foundation.layout.PaddingValues
