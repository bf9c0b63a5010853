package constants

/** The verification mode ([auth.AuthMode]) under the name this code uses. */
typealias AuthMode = auth.AuthMode
