package base

/** The dialog state under the name this code uses. */
typealias DialogData = evlerix.DialogState
