package auth

/** The local verification method ([app.auth.AuthType]) under the name this code uses. */
typealias AuthType = app.auth.AuthType
