/*
 * Holds a dialog's texts, icon type and two button callbacks, with read-only aliases under other
 * names. The two builders below take the message as a CharSequence and store it as a String.
 */
package evlerix


data class DialogState(
    val title: String?,
    val description: String,
    val subDescription: String?,
    val iconType: DialogType?,
    val onConfirm: (() -> Unit)?,
    val onCancel: (() -> Unit)?,
    val onConfirmText: String?,
    val onCancelText: String?
) {
    // The same fields under the other names the code reads them by.
    val message: String get() = description
    val content: String? get() = subDescription
    /**
     * icon and content are one value: both read subDescription, which the first builder fills from
     * content and the second from icon.
     */
    val icon: String? get() = subDescription
    val type: DialogType? get() = iconType
    val onConfirmBlock: (() -> Unit)? get() = onConfirm
    /**
     * onClick and onConfirmBlock both return onConfirm, just as onDismiss and onCancelBlock both
     * return onCancel.
     */
    val onClick: (() -> Unit)? get() = onConfirm
    val onCancelBlock: (() -> Unit)? get() = onCancel
    val onDismiss: (() -> Unit)? get() = onCancel
    val positiveButton: String? get() = onConfirmText
    val negativeButton: String? get() = onCancelText
}

/** A [DialogState] built with the parameter names some screens use. */
@JvmName("dialogStateOfContent")
fun DialogState(
    title: String?,
    message: CharSequence,
    content: String?,
    type: DialogType?,
    onConfirmBlock: (() -> Unit)?,
    onCancelBlock: (() -> Unit)?,
    positiveButton: String?,
    negativeButton: String?
): DialogState = DialogState(title, message.toString(), content, type, onConfirmBlock, onCancelBlock, positiveButton, negativeButton)

/** A [DialogState] built with the parameter names other screens use. */
@JvmName("dialogStateOfIcon")
fun DialogState(
    title: String?,
    message: CharSequence,
    icon: CharSequence?,
    type: DialogType?,
    onClick: (() -> Unit)?,
    onCancel: (() -> Unit)?,
    positiveButton: String?,
    negativeButton: String?
): DialogState = DialogState(title, message.toString(), icon?.toString(), type, onClick, onCancel, positiveButton, negativeButton)
