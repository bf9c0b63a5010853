/** A view-model action handed to a screen as a reference to its method (e.g. `viewModel::rejectAuth`). */
package app.auth.compose

typealias ViewModelActionRef = () -> Unit
