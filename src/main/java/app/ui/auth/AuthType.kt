/** `app.ui.auth.AuthType`: the bottom navigation's destinations under another name, [MenuTab]. */
package app.ui.auth

typealias AuthType = MenuTab
