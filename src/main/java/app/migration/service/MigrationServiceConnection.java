/*
 * Handles binding to a remote service in one of two ways, chosen by the kind given with the owner
 * object. Kind 0 stores the bound Messenger in a CallbackHolder and at once sends one encrypted
 * request carrying a timestamp and a SHA-256 check value, with replies routed to the holder's
 * reply Messenger; failures surface as a migration dialog. Other kinds log the event and post it
 * through the owner's a(). Disconnection clears the kind 0 binding fields.
 */
package app.migration.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity;
import com.alnolia.biotp.common.DeviceID;
import com.alnolia.biotp.common.data.DeviceIdentifier;
import com.alnolia.remote.RemoteCipher;

import app.bridge.DelegateBridge;
import remoteservice.CallbackHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import xa.l_2;
import xa.m_2;
import xa.n_2;

/**
 * 서비스 연결 콜백 통합 클래스
 */
public final class MigrationServiceConnection implements ServiceConnection {

    public final int kind;
    public final Object owner;

    public MigrationServiceConnection(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (kind) {
            case 0:
                CallbackHolder holder = (CallbackHolder) owner;
                // The Messenger and bound flag are set before sending, because the send below
                // reads the service back from the holder.
                holder.service = new Messenger(service);
                holder.bound = true;
                DelegateBridge delegate = (DelegateBridge) holder.bridge;
                DeviceIdentifier deviceId = DeviceID.getAndroidId((MigrationListActivity) holder.activity);
                long time = System.currentTimeMillis();
                // The bytes of "migration" are used both as the digest input and as the plaintext
                // passed to the cipher.
                byte[] sdmKey = "migration".getBytes();
                int mode = RemoteCipher.DEFAULT_MODE;
                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                }
                digest.reset();
                // The check value is the SHA-256 digest of those fixed bytes, so it is the same on
                // every connection; reset just before ensures no earlier input is mixed in.
                byte[] verifyMessage = digest.digest(sdmKey);
                // Encryption uses this device's ID and the time captured above, and that same time
                // is sent in the bundle.
                byte[] dataType = RemoteCipher.encryptMessage("migration".getBytes(), deviceId.getDeviceId(), verifyMessage, time);
                Messenger messenger;
                // A null result sends nothing and shows the same dialog code as a failed send.
                if (dataType != null) {
                    Message message = Message.obtain(null, 3000);
                    // Setting replyTo gives the service the holder's reply Messenger to answer to.
                    message.replyTo = (Messenger) holder.replyMessenger;
                    Bundle bundle = new Bundle();
                    bundle.putLong("time", time);
                    bundle.putByteArray("enc_message", dataType);
                    bundle.putByteArray("verify_message", verifyMessage);
                    message.setData(bundle);
                    messenger = (Messenger) holder.service;
                    try {
                        messenger.send(message);
                    } catch (RemoteException e3) {
                        // If the delegate is null, the failure passes with no dialog.
                        if (delegate != null) {
                            delegate.showMigrationDialog("0001");
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.showMigrationDialog("0001");
                    }
                }
                return;
            // Any other kind treats the owner as n_2; the connected work is not done here but
            // posted as an m_2 holding this connection and the binder.
            default:
                n_2 client = (n_2) owner;
                client.b.e("ServiceConnectionImpl.onServiceConnected(%s)", name);
                client.a().post(new m_2(this, service));
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 0:
                CallbackHolder holder = (CallbackHolder) owner;
                // Clearing the Messenger and flag leaves the holder unbound until the next
                // connection.
                holder.service = null;
                holder.bound = false;
                return;
            default:
                n_2 client = (n_2) owner;
                client.b.e("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                client.a().post(new l_2(1, this));
                return;
        }
    }
}
