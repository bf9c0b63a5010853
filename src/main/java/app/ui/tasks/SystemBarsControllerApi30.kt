package app.ui.tasks

/** WindowInsetsControllerCompat's API 30+ implementation: WindowCompat's controller picks it, so the legacy class serves. */
typealias SystemBarsControllerApi30 = SystemBarsControllerLegacy
