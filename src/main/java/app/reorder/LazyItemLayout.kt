/** `LazyItemLayout`: the placed size and offset of one lazy item, as the drag helpers read them. */
package app.reorder

interface LazyItemLayout {
    val index: Int
    val crossSize: Int
    val mainOffset: Int
}
