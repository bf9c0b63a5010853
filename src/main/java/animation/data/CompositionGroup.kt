/** `CompositionGroup`, the runtime tooling's group of the slot table, under the package this code names. */
package animation.data

typealias CompositionGroup = androidx.compose.runtime.tooling.CompositionGroup
