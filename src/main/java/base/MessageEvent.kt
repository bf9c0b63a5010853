package base

/** The snackbar state under the name this code uses. */
typealias MessageEvent = evlerix.SnackbarState
