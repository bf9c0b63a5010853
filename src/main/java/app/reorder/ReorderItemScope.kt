/** `ReorderItemScope`: Reorderable's [ReorderableCollectionItemScope], the receiver of a reorderable item's content. */
package app.reorder

import sh.calvin.reorderable.ReorderableCollectionItemScope

typealias ReorderItemScope = ReorderableCollectionItemScope
