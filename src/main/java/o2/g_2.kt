/** `o2.g_2`, R8's name for [androidx.compose.ui.text.AnnotatedString]. */
package o2

typealias g_2 = androidx.compose.ui.text.AnnotatedString
