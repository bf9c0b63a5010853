/** The menu view model's repository under the name its callbacks read it by (`appContext`: strings and the time offset). */
package app.menu

import app.auth2.AuthContract
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel

val MenuViewModel.appContext: AuthContract get() = repository
