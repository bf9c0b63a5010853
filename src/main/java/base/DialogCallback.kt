package base

/** The dialog action wrapper ([evlerix.RunnableInvoker]) under the name the auth-settings screen uses. */
typealias DialogCallback = evlerix.RunnableInvoker
