package evlerix

/** The dialog state under the name some screens use. */
typealias DialogRequest = DialogState
