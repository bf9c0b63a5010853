/** The repository as the string source ([app.auth2.AuthContract]) under the name the PIN result handler uses. */
package app.ui.resource

typealias ResourceProvider = app.auth2.AuthContract
