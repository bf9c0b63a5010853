/** The lowered code's type for SizeKt's fill modifiers (the real FillElement is private): a [Modifier]. */
package androidx.compose.foundation.layout

typealias FillElement = androidx.compose.ui.Modifier
