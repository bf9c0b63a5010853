package ui.alert

/** The dialog action wrapper ([evlerix.RunnableInvoker]) under the name this code uses. */
typealias AlertCallback = evlerix.RunnableInvoker
