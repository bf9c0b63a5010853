/** `PaddingValues`: Compose's [androidx.compose.foundation.layout.PaddingValues] (a Scaffold body's insets). */
package app.ui.lambdas

typealias PaddingValues = androidx.compose.foundation.layout.PaddingValues
