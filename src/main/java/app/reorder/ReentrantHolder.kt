/** `ReentrantHolder`: the event a reorder state is sent to go forward. */
package app.reorder

enum class ReentrantHolder { FORWARD }
