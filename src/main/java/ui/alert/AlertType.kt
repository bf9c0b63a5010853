package ui.alert

/** The dialog icon type under the name this code uses. */
typealias AlertType = evlerix.DialogType
