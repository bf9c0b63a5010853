/** What an authentication result/notice shows: an optional icon, an optional title, the message and an optional description. */
package app.auth.model

import androidx.annotation.DrawableRes

data class AuthUiState(
    val icon: Icon?,
    val title: String?,
    val message: String,
    val description: String?,
) {
    /** A drawable shown above the texts. */
    data class Icon(@DrawableRes val resId: Int)
}
