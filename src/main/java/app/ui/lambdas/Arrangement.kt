/** `Arrangement`: Compose's layout [androidx.compose.foundation.layout.Arrangement] under the name the account screen uses. */
package app.ui.lambdas

typealias Arrangement = androidx.compose.foundation.layout.Arrangement
