/*
 * A bound service that gives clients the binder of one shared Messenger. The Messenger is built on
 * the first bind around an e_2 made with 1 and this service, with a locked second check so
 * concurrent binds build only one.
 */
package com.alnolia.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import androidx.appcompat.app.e_2;

public class RemoteService extends Service {

    public Messenger messenger;

    @Override
    public final IBinder onBind(Intent ignore) {
        if(messenger == null) {
            synchronized (RemoteService.class) {
                if(messenger == null) {
                    messenger = new Messenger(new e_2(1, this));
                }
            }
        }
        return messenger.getBinder();
    }
}
