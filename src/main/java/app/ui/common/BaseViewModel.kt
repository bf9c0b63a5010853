package app.ui.common

/** The view-model base under the name this code uses. */
typealias BaseViewModel = evlerix.EvleRixViewModel
