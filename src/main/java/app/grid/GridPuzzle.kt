/** `GridPuzzle`: the pattern grid's modifier parameter, under its R8-era name. */
package app.grid

typealias GridPuzzle = androidx.compose.ui.Modifier
