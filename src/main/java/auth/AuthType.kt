/** `auth.AuthType`: the local verification method, [app.auth.AuthType]. */
package auth

typealias AuthType = app.auth.AuthType
