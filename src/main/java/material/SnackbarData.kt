/** `material.SnackbarData`, material3's [androidx.compose.material3.SnackbarData]. */
package material

/**
 * Another name for material3's SnackbarData, the message a Snackbar draws.
 */
typealias SnackbarData = androidx.compose.material3.SnackbarData
