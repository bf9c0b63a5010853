/*
 * STAND-IN for Compose's animation-tooling-internal (androidx.compose.animation.tooling), the interface
 * ui-tooling's preview animations implement; Maven Central does not serve that artifact. Only the members
 * the app's ui-tooling copies use.
 */
package androidx.compose.animation.tooling

/** An animation the preview's animation inspector can show: the animation object and its kind. */
interface ComposeAnimation {
    val type: ComposeAnimationType
    val animationObject: Any
}

/** The kinds of [ComposeAnimation]; the app's copies look up these two by name. */
enum class ComposeAnimationType {
    INFINITE_TRANSITION,
    UNSUPPORTED,
}
