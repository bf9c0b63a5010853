/** Runs a source composable from lowered code, through the composer the lowered code passes by hand. */
@file:Suppress("UNCHECKED_CAST")

package compose.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Calls [body] with this composer; changed = 1 forces it to run, as the lowered caller decided to. */
fun <T> Composer.lowered(body: @Composable () -> T): T = (body as (Composer, Int) -> T)(this, 1)

/** True when bit [index] of a lowered `defaults` mask is set: the parameter takes its default. */
fun Int.isDefault(index: Int): Boolean = (this shr index) and 1 != 0

/** A `TextUnit` from the packed Long the lowered code keeps. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun textUnitOf(packed: Long): androidx.compose.ui.unit.TextUnit = androidx.compose.ui.unit.TextUnit(packed)

/**
 * A lowered content lambda as the composable type [T] a library takes. A runtime `ComposableLambda` implements every
 * arity, and Kotlin's `as` on a function type checks the first (2), so the cast goes through this unchecked one.
 */
fun <T> contentOf(block: Any): T = block as T
