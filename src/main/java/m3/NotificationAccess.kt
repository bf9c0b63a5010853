/** AndroidX's NotificationManagerCompat for a context, under the name the push settings screen uses ([manager]). */
package m3

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class NotificationAccess(context: Context) {
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}
