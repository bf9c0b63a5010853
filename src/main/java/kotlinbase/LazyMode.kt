/** `LazyMode`: Kotlin's [LazyThreadSafetyMode]. */
package kotlinbase

typealias LazyMode = LazyThreadSafetyMode
