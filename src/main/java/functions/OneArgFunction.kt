package functions

/** A callback with one argument (kotlin's Function1) under the name this code uses. */
typealias OneArgFunction = (Any?) -> Any?
