package com.alnolia.anyauth.android.fcm;

import app.ui.tasks.p_2;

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

import fe.i_2;

import he.b_2;

import i5.n_2;

import j5.e_2;
import j5.k_2;

import j9.MetadataParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import m3.h;
import m3.m_2;

import app.auth3.PreferenceAuthStore;

import app.ui.compose.ComposeUiUtils;

/**
 * Posts an approve/reject notification for each push and enqueues AnyAuthWork for data pushes.
 */
public class AnyAuthFirebaseMessagingService extends FirebaseMessagingService implements b_2 {
    public final Object componentLock = new Object();
    public volatile i_2 componentManager;
    public boolean injected = false;

    public PreferenceAuthStore prefs;

    @Override
    public final Object c() {
        // Double-checked creation on a volatile field builds the component manager once, even with
        // concurrent callers.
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
    public final void e(RemoteMessage remoteMessage) {
        AuthMessagingData authMessagingData;
        remoteMessage.getFrom();
        // Only data pushes produce AuthMessagingData and enqueue work; other pushes still post a
        // notification with the default title and text.
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            authMessagingData = AuthMessagingData.fromMap(remoteMessage.getData());
            n_2 workRequest = new p_2(AnyAuthWork.class).q();
            // resolve the WorkManager instance, then enqueue the one-time work
            k_2 workManager;
            synchronized (k_2.n) {
                workManager = k_2.l_3;
                if (workManager == null) {
                    workManager = k_2.m;
                }
            }
            // Throwing here ends the whole handler, so no notification is posted.
            if (workManager == null) {
                throw new IllegalStateException("WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider.");
            }
            List list = Collections.singletonList(workRequest);
            if (list.isEmpty()) {
                throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
            }
            new e_2(workManager, list).T();
        } else {
            authMessagingData = null;
        }
        if (remoteMessage.getNotification() != null) {
            String str = remoteMessage.getNotification().a;
        }
        if (authMessagingData != null) {
            authMessagingData.toString();
        }
        String string = getString(R.string.app_name);
        String string2 = getString(R.string.notification_desc);
        long j = 60000;
        if (authMessagingData != null) {
            HashMap hashMap = null;
            String string3 = this.prefs.readString("pref_key_19");
            // The stored entry is compared only for FIDO requests; with no stored entry every FIDO
            // request is logged.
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
                        // Pads an empty value so index 1 exists: "k : " becomes "k :  " and maps k
                        // to a single space.
                        if (str2.split(" : ").length <= 1) {
                            str2 = str2 + " ";
                        }
                        hashMap2.put(str2.split(" : ")[0], str2.split(" : ")[1]);
                    }
                }
                hashMap = hashMap2;
                // Equal start times do not log; only a strictly later start does.
                if (Long.parseLong(authMessagingData.getStartTime()) > Long.parseLong((String) hashMap.get("startTime"))) {
                    this.prefs.setPhoneNumber(authMessagingData.toString());
                }
            }
            // A failure keeps whatever was already assigned. Because the duration is parsed before
            // the fallbacks, a bad time leaves an empty localized title or body in place.
            try {
                string = ComposeUiUtils.getLocalizedTitle(authMessagingData.getTitleLocArgs());
                string2 = ComposeUiUtils.getLocalizedTitle(authMessagingData.getBodyLocArgs());
                // Example: start 1000 and end 61000 give 60000, the same as the default.
                j = Long.parseLong(authMessagingData.getEndTime()) - Long.parseLong(authMessagingData.getStartTime());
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
        // All three intents share request code 0 and differ only by action, so they stay separate
        // PendingIntents.
        PendingIntent createPendingIntent = createPendingIntent(authMessagingData, "action_push_none");
        String string4 = getString(R.string.default_notification_channel_id);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        m3.n_2 notificationBuilder = new m3.n_2(this, string4);
        notificationBuilder.u.icon = R.drawable.ic_stat_ic_launcher;
        notificationBuilder.s = j;
        notificationBuilder.e = m3.n_2.b(string);
        notificationBuilder.n = "msg";
        notificationBuilder.q = 1;
        notificationBuilder.f = m3.n_2.b(string2);
        notificationBuilder.c(true);
        Notification notification = notificationBuilder.u;
        // 7 is DEFAULT_ALL (sound, vibration, lights); flag 1 is FLAG_SHOW_LIGHTS.
        notification.defaults = 7;
        notification.flags = 1 | notification.flags;
        notificationBuilder.j = 2;
        notification.sound = defaultUri;
        notification.audioStreamType = -1;
        notification.audioAttributes = m_2.a(m_2.e(m_2.c(m_2.b(), 4), 5));
        notificationBuilder.b.add(new h(R.drawable.ic_noti_close, getString(R.string.rejection), createPendingIntent(authMessagingData, "action_push_no")));
        notificationBuilder.b.add(new h(R.drawable.ic_noti_done, getString(R.string.approval), createPendingIntent(authMessagingData, "action_push_yes")));
        notificationBuilder.g = createPendingIntent;
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // 4 is IMPORTANCE_HIGH. Recreating an existing channel does not change its importance.
        NotificationChannel notificationChannel = new NotificationChannel(string4, getString(R.string.notification_desc), 4);
        notificationChannel.setLockscreenVisibility(1);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);
        // A fixed id makes each push replace the previous notification instead of stacking.
        notificationManager.notify(8890, notificationBuilder.a());
    }

    @Override
    public final void f(String str) {
        // Storage failures are swallowed, so this callback never throws.
        try {
            this.prefs.setUserName(str);
        } catch (Exception unused) {
        }
    }

    public final PendingIntent createPendingIntent(AuthMessagingData authMessagingData, String str) {
        Intent intent = new Intent(this, AuthDisplayActivity.class);
        intent.putExtra("extra_push_data", authMessagingData);
        intent.setAction(str);
        // FLAG_ACTIVITY_CLEAR_TOP. Flags 201326592 are FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, so a
        // matching intent's extras are replaced with the latest push data.
        intent.addFlags(67108864);
        return PendingIntent.getActivity(this, 0, intent, 201326592);
    }

    /**
     * prefs must be set here because e reads it for every data message. super.onCreate runs on
     * every call, even when injection was already done.
     */
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            k6.AppComponent appComponent = (k6.AppComponent) (u6.MessagingServiceInjector) c();
            MetadataParser.init(appComponent.appHolder.appModule.context);
            this.prefs = new PreferenceAuthStore(appComponent.appHolder.appModule.context);
        }
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        inject();
    }
}
