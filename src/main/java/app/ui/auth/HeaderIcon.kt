/** `HeaderIcon`: the navigation button a top bar shows before its title (the back arrow or a close cross). */
package app.ui.auth

enum class HeaderIcon { BACK, CLOSE }
