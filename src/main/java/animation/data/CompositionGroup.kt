/** `CompositionGroup`, ui-tooling-data's group of the slot tree (with its source location), under the package this code names. */
@file:OptIn(androidx.compose.ui.tooling.data.UiToolingDataApi::class)
package animation.data

typealias CompositionGroup = androidx.compose.ui.tooling.data.Group
