/** `material.SnackbarHostState`, material3's [androidx.compose.material3.SnackbarHostState]. */
package material

/**
 * Another name for material3's SnackbarHostState, which queues and shows snackbars.
 */
typealias SnackbarHostState = androidx.compose.material3.SnackbarHostState
