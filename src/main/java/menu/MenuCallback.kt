package menu

/** The menu's time-sync callbacks under the name this code uses (app.menu.MenuCallbacks). */
typealias MenuCallback = app.menu.MenuCallbacks
