/** `AuthItem`: the receiver of Reorderable's list `ReorderableItem`, Compose's [LazyItemScope]. */
package app.reorder

import androidx.compose.foundation.lazy.LazyItemScope

typealias AuthItem = LazyItemScope
