/** `AnnotatedText`: Compose's [androidx.compose.ui.text.AnnotatedString]. */
package textstyle

typealias AnnotatedText = androidx.compose.ui.text.AnnotatedString
