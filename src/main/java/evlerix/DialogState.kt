package evlerix

import functions.NoArgFunction

data class DialogState(
    val title: String?,
    val description: String,
    val subDescription: String?,
    val iconType: DialogType?,
    val onConfirm: NoArgFunction?,
    val onCancel: NoArgFunction?,
    val onConfirmText: String?,
    val onCancelText: String?
)
