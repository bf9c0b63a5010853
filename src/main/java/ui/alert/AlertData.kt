package ui.alert

/** The dialog state under the name this code uses. */
typealias AlertData = evlerix.DialogState
