package partner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.alnolia.remote.RemoteCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * STAND-IN for the partner OTP app (another program on the device, com.alnolia.otp.android.mirae.multiid.market):
 * installed with a launcher entry, its migration service (com.alnolia.remote.migration.MigrationService) is what
 * binding that component gives. It answers a request (what 3000, "migration" sealed with the mirae-a2a cipher under
 * SHA-256 of the device's ANDROID_ID) with its accounts, a JSON array sealed the same way (return_code "0000"), or a
 * request it cannot open with "0003". Not the partner's code: it speaks its side as the app's callers read it.
 */
public final class PartnerApp extends Handler {
    public static final String PACKAGE = "com.alnolia.otp.android.mirae.multiid.market";
    public static final String SERVICE = "com.alnolia.remote.migration.MigrationService";
    public static final int WHAT_MIGRATION = 3000;

    private final Context context;
    private final String accounts;
    /** The requests received. */
    public int requests;

    private PartnerApp(Context context, String accounts) {
        super(Looper.getMainLooper());
        this.context = context;
        this.accounts = accounts;
    }

    /**
     * Installs the partner app holding these accounts (JSON array of {userId, cName, imageName, secureKey, otpInfo
     * "sn=..\ncreateTime=.."}) and registers its service with the shadow application.
     */
    public static PartnerApp install(Application app, String accounts) throws PackageManager.NameNotFoundException {
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            // A device has one.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        }
        PartnerApp partner = new PartnerApp(app, accounts);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        pm.addIntentFilterForActivity(launcher, filter);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, SERVICE), new Messenger(partner).getBinder());
        return partner;
    }

    @Override
    public void handleMessage(Message request) {
        if (request.what != WHAT_MIGRATION) {
            return;
        }
        requests++;
        Bundle in = request.getData();
        byte[] key = sha256(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes(StandardCharsets.UTF_8));
        byte[] plain = RemoteCipher.decryptMessage(in.getByteArray("enc_message"), key, in.getByteArray("verify_message"), in.getLong("time"));
        Bundle out = new Bundle();
        if (plain == null || !"migration".equals(new String(plain, StandardCharsets.UTF_8))) {
            out.putString("return_code", "0003");
        } else {
            long time = System.currentTimeMillis();
            byte[] body = accounts.getBytes(StandardCharsets.UTF_8);
            byte[] verify = sha256(body);
            out.putString("return_code", "0000");
            out.putLong("time", time);
            out.putByteArray("enc_message", RemoteCipher.encryptMessage(body, key, verify, time));
            out.putByteArray("verify_message", verify);
        }
        Message reply = Message.obtain(null, WHAT_MIGRATION);
        reply.setData(out);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The accounts the partner app holds, as {@link #install} takes them: a file of them (a JSON array), or with
     * no file one per user of the server stand-in's data (stubs/host/server/data.json), each registered there
     * with the partner app: company code + "_ci" as its image name, the company's name, the user's seed.
     */
    public static String accounts(String file) throws java.io.IOException {
        if (!file.isEmpty()) {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), StandardCharsets.UTF_8);
        }
        JsonObject data = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/host/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray accounts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            String company = user.get("company").getAsString();
            JsonObject account = new JsonObject();
            account.addProperty("userId", user.get("userId").getAsString());
            for (JsonElement c : data.getAsJsonArray("companies")) {
                if (c.getAsJsonObject().get("code").getAsString().equals(company)) {
                    account.addProperty("cName", c.getAsJsonObject().get("name").getAsString());
                }
            }
            account.addProperty("imageName", company + "_ci");
            account.addProperty("secureKey", user.get("seed").getAsString());
            account.addProperty("otpInfo", "sn=SN" + company + "\ncreateTime=" + System.currentTimeMillis() / 1000);
            accounts.add(account);
        }
        return accounts.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
