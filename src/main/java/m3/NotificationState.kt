/** Whether the user lets the app post notifications (NotificationManagerCompat.areNotificationsEnabled). */
package m3

import androidx.core.app.NotificationManagerCompat

object NotificationState {
    @JvmStatic
    fun isEnabled(manager: NotificationManagerCompat): Boolean = manager.areNotificationsEnabled()
}
