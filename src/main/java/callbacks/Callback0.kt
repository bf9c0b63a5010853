/** `Callback0`: a Kotlin `() -> Any?`, nullable as the restart blocks pass it (R8 dropped the Unit return). */
package callbacks

typealias Callback0 = (() -> Any?)?
