/** `b_2`, R8's name (in this package) for Compose's pointer [VelocityTracker]. */
@file:Suppress("ClassName")

package io.realm.internal

typealias b_2 = androidx.compose.ui.input.pointer.util.VelocityTracker
