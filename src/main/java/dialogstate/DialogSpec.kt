/** `DialogSpec`: what an app dialog shows: an optional icon, a title, a message and its choices. */
package dialogstate

class DialogSpec(
    @JvmField val title: String,
    @JvmField val message: String?,
    @JvmField val icon: Int?,
    @JvmField val options: List<Pair<String, () -> Any?>>
)
