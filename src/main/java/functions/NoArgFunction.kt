package functions

/** A callback with no argument (kotlin's Function0) under the name this code uses. */
typealias NoArgFunction = () -> Unit
