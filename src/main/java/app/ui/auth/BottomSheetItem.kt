package app.ui.auth

/**
 * Pairs an icon resource and a title with the action run on click.
 */
data class BottomSheetItem(
    val iconRes: Int,
    val title: String,
    val onClick: () -> Unit,
)
