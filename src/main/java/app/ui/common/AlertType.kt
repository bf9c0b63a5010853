package app.ui.common

/** The dialog icon type under the name this code uses. */
typealias AlertType = evlerix.DialogType
