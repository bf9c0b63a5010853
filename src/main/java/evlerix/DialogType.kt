package evlerix

/** The icon a dialog shows: a warning sign or a check mark. */
enum class DialogType {
    WARNING,
    CHECK,
}
