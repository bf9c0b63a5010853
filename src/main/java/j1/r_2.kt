/** `j1.r_2`, R8's name for compose ui's FocusStateImpl (internal): a focus node's state. */
package j1

@Suppress("ClassName")
enum class r_2 { Active, ActiveParent, Captured, Inactive }
