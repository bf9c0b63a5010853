package base

/** A dialog button's action under the name this code uses: runs a [Runnable] (evlerix.RunnableInvoker). */
typealias DialogAction = evlerix.RunnableInvoker
