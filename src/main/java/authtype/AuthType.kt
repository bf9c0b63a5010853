/** The local verification method ([app.auth.AuthType]) under the name the pattern screens use. */
package authtype

typealias AuthType = app.auth.AuthType
