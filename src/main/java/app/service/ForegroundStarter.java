/*
 * Captures a SystemForegroundService, a notification id, a notification and a foreground service
 * type. When run, it promotes that service to the foreground, choosing the startForeground
 * overload by the device API level. Everything is fixed at construction, so each instance always
 * repeats the same call on whichever thread runs it.
 */
package app.service;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStarter implements Runnable {
   public final SystemForegroundService service;
   public final int notificationId;
   public final Notification notification;
   /**
    * Below API 29 this value is not passed on, since the older overload has no type parameter.
    */
   public final int foregroundServiceType;

   public ForegroundStarter(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
      this.service = service;
      this.notificationId = notificationId;
      this.notification = notification;
      this.foregroundServiceType = foregroundServiceType;
   }

   @Override
   public final void run() {
      int sdkInt = Build.VERSION.SDK_INT;
      Notification notification = this.notification;
      int notificationId = this.notificationId;
      Service service = this.service;
      // The overload taking a foreground service type exists from API 29 on.
      if (sdkInt >= 29) {
         service.startForeground(notificationId, notification, foregroundServiceType);
      } else {
         service.startForeground(notificationId, notification);
      }
   }
}
