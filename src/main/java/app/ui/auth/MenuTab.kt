/** `MenuTab`: the bottom navigation's destinations (the OTP list, the QR scanner, the settings menu). */
package app.ui.auth

enum class MenuTab { OTP, QR, SETTINGS }
