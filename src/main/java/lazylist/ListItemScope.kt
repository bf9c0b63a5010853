/** `ListItemScope`: the [LazyItemScope] a lazy list item is composed in. */
package lazylist

import androidx.compose.foundation.lazy.LazyItemScope

typealias ListItemScope = LazyItemScope
