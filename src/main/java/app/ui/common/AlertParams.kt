package app.ui.common

/** The dialog state under the name this code uses. */
typealias AlertParams = evlerix.DialogState
