package auth

/** Why a verification screen is opened: to sign in to the app, or to confirm one action. */
enum class AuthMode {
    AUTH_MODE_LOGIN,
    AUTH_MODE_VERIFY,
}
