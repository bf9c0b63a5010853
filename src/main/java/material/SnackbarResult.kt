/** `material.SnackbarResult`, material3's [androidx.compose.material3.SnackbarResult]. */
package material

/**
 * Another name for material3's SnackbarResult, telling how a shown snackbar ended.
 */
typealias SnackbarResult = androidx.compose.material3.SnackbarResult
