/** `material.SnackbarType`: how long the app shows a snackbar (`SnackbarState.duration` 1, 2, 3 in this order). */
package material

enum class SnackbarType { SHORT, LONG, INDEFINITE }
