package app.auth.settings

/** The auth-settings screen's deferred actions ([AuthSettingTask]; 1 opens the verification that leads to pattern setup) under the name the click handler uses. */
typealias AuthSettingViewModelAction = AuthSettingTask
