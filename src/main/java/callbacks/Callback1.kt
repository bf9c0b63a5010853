/** `Callback1`: a Kotlin `(Any?) -> Any?` (R8 dropped the Unit return of the app's one-argument callbacks). */
package callbacks

typealias Callback1 = (Any?) -> Any?
