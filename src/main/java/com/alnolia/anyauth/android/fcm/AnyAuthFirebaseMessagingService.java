/*
 * Turns each incoming push message into an approval notification with reject and approve buttons.
 * A message with a data payload is parsed into AuthMessagingData and enqueues a one-time
 * AnyAuthWork request. A FIDO request is saved to preferences when nothing is stored yet, or when
 * it starts later than the stored one. Title, body and timeout come from the message where they
 * can be read, and fall back to app strings and one minute otherwise. onCreate runs inject, which
 * creates the prefs that message and token handling read.
 */
package com.alnolia.anyauth.android.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData;
import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import fe.i_2;

import he.b_2;

import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.auth3.PreferenceAuthStore;

import app.ui.compose.ComposeUiUtils;

public class AnyAuthFirebaseMessagingService extends FirebaseMessagingService implements b_2 {
    public final Object componentLock = new Object();
    /**
     * Volatile so the double-checked creation in c() hands other threads a fully built manager.
     */
    public volatile i_2 componentManager;
    public boolean injected = false;

    /**
     * Null until inject runs; onMessageReceived and onNewToken both use it.
     */
    public PreferenceAuthStore prefs;

    @Override
    public final Object c() {
        // The unlocked test skips the lock once the manager exists. The second test, inside the
        // lock, stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new i_2(this);
                }
            }
        }
        return this.componentManager.c();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        AuthMessagingData authMessagingData;
        remoteMessage.getFrom();
        // A message without data leaves authMessagingData null, so no work is enqueued and the
        // notification keeps the default title, text and timeout.
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            authMessagingData = AuthMessagingData.fromMap(remoteMessage.getData());
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AnyAuthWork.class).build();
            // resolve the WorkManager instance, then enqueue the one-time work
            // Throwing here (WorkManager not initialized) ends the whole handler, so no notification is posted.
            WorkManager workManager = WorkManager.getInstance(this);
            List list = Collections.singletonList(workRequest);
            if (list.isEmpty()) {
                throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
            }
            workManager.enqueue(list);
        } else {
            authMessagingData = null;
        }
        if (remoteMessage.getNotification() != null) {
            String str = remoteMessage.getNotification().getTitle();
        }
        if (authMessagingData != null) {
            authMessagingData.toString();
        }
        String string = getString(R.string.app_name);
        String string2 = getString(R.string.notification_desc);
        // Default timeout in ms. It is kept when no data arrives or when the start and end times
        // cannot be read.
        long j = 60000;
        if (authMessagingData != null) {
            HashMap hashMap = null;
            String string3 = this.prefs.readString("pref_key_19");
            // With nothing stored, a FIDO request is saved as is and other types are never saved.
            // With stored data, only a FIDO request is compared against it.
            if (TextUtils.isEmpty(string3) || !"FIDO".equals(authMessagingData.getAuthType())) {
                if ("FIDO".equals(authMessagingData.getAuthType())) {
                    this.prefs.setPhoneNumber(authMessagingData.toString());
                }
            } else {
                // stored data is "key : value" lines; only a newer request replaces it
                String[] split = string3.split("\\n");
                HashMap hashMap2 = new HashMap();
                for (String str2 : split) {
                    if (str2.contains(" : ")) {
                        // split drops trailing empty strings, so "note : " yields one piece.
                        // Appending a space gives "note :  ", which splits into "note" and " ", so
                        // index 1 exists.
                        if (str2.split(" : ").length <= 1) {
                            str2 = str2 + " ";
                        }
                        hashMap2.put(str2.split(" : ")[0], str2.split(" : ")[1]);
                    }
                }
                hashMap = hashMap2;
                // Both start times must parse as longs. This comparison is outside the try below,
                // so stored data without a startTime line makes parseLong throw out of the
                // handler.
                if (Long.parseLong(authMessagingData.getStartTime()) > Long.parseLong((String) hashMap.get("startTime"))) {
                    this.prefs.setPhoneNumber(authMessagingData.toString());
                }
            }
            // A failure keeps whatever was assigned before it. If the end time is not a number,
            // the localized strings stay, j stays 60000, and the empty-string fallbacks are
            // skipped.
            try {
                string = ComposeUiUtils.getLocalizedTitle(authMessagingData.getTitleLocArgs());
                string2 = ComposeUiUtils.getLocalizedTitle(authMessagingData.getBodyLocArgs());
                // For example, start 1000 and end 61000 give 60000, and the notification is
                // removed after that many ms.
                j = Long.parseLong(authMessagingData.getEndTime()) - Long.parseLong(authMessagingData.getStartTime());
                // An empty localized title falls back to the message title, then the app name. The
                // body does the same with the message text, then the description string.
                if (string.isEmpty()) {
                    if (authMessagingData.getTitle() != null) {
                        string = authMessagingData.getTitle();
                    } else {
                        string = getString(R.string.app_name);
                    }
                }
                if (string2.isEmpty()) {
                    if (authMessagingData.getMessage() != null) {
                        string2 = authMessagingData.getMessage();
                    } else {
                        string2 = getString(R.string.notification_desc);
                    }
                }
            } catch (Exception unused) {
            }
        }
        // All three intents open AuthDisplayActivity with the same data and request code 0. Only
        // the action (none, no, yes) differs, and that keeps the three PendingIntents distinct.
        PendingIntent createPendingIntent = createPendingIntent(authMessagingData, "action_push_none");
        String string4 = getString(R.string.default_notification_channel_id);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, string4);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_launcher);
        notificationBuilder.setTimeoutAfter(j);
        notificationBuilder.setContentTitle(string);
        notificationBuilder.setCategory("msg");
        notificationBuilder.setVisibility(1);
        notificationBuilder.setContentText(string2);
        notificationBuilder.setAutoCancel(true);
        // 7 is DEFAULT_ALL (sound, vibration, lights); it also sets flag 1, FLAG_SHOW_LIGHTS.
        notificationBuilder.setDefaults(7);
        notificationBuilder.setPriority(2);
        // The sound goes with the default stream and notification audio attributes.
        notificationBuilder.setSound(defaultUri);
        notificationBuilder.addAction(R.drawable.ic_noti_close, getString(R.string.rejection), createPendingIntent(authMessagingData, "action_push_no"));
        notificationBuilder.addAction(R.drawable.ic_noti_done, getString(R.string.approval), createPendingIntent(authMessagingData, "action_push_yes"));
        notificationBuilder.setContentIntent(createPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Uses the builder's channel id and is registered before notify, so the notification has a
        // channel to post to.
        NotificationChannel notificationChannel = new NotificationChannel(string4, getString(R.string.notification_desc), 4);
        notificationChannel.setLockscreenVisibility(1);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);
        // With a fixed id, each new message replaces the previous notification that is still
        // showing.
        notificationManager.notify(8890, notificationBuilder.build());
    }

    @Override
    public final void onNewToken(String str) {
        // Exceptions are swallowed, so a failed store, for instance while prefs is still null,
        // does not escape token handling.
        try {
            this.prefs.setUserName(str);
        } catch (Exception unused) {
        }
    }

    public final PendingIntent createPendingIntent(AuthMessagingData authMessagingData, String str) {
        Intent intent = new Intent(this, AuthDisplayActivity.class);
        // May be null when the message had no data payload.
        intent.putExtra("extra_push_data", authMessagingData);
        intent.setAction(str);
        intent.addFlags(67108864);
        return PendingIntent.getActivity(this, 0, intent, 201326592);
    }

    /**
     * The component lookup and the prefs creation happen only on the first call. super.onCreate
     * runs on every call.
     */
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            di.AppComponent appComponent = (di.AppComponent) c();
            Preconditions.checkNotNullFromProvides(appComponent.application);
            this.prefs = new PreferenceAuthStore(appComponent.application);
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        inject();
    }
}
