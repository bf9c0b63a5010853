/** `Callback0`: a Kotlin `() -> Any?` (R8 dropped the Unit return of the app's no-argument callbacks). */
package callbacks

typealias Callback0 = () -> Any?
