/** `h0.i_2`, R8's name for foundation's CoreText: `a(text, inlineContents)` is `InlineChildren`. */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package h0

import androidx.compose.foundation.text.InlineChildren
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.AnnotatedString
import compose.core.lowered

object i_2 {
    @JvmStatic
    fun a(text: AnnotatedString, inlineContents: List<*>, composer: Composer, changed: Int) = composer.lowered {
        // The cast is unchecked because of erasure, so a list holding other element types fails
        // only when InlineChildren reads an item.
        InlineChildren(text, inlineContents as List<AnnotatedString.Range<@Composable (String) -> Unit>>)
    }
}
