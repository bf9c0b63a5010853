package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * STAND-IN host part for the server stand-in (the start and the tests call it): starts
 * {@link StandInServer}, points the app's server setting at it (servers.properties in the app's
 * files directory, read by network.client.ServerSettings), and gives the app package the signing
 * certificate and uid mapping a device would, so that the FIDO client's facet ID is the one the
 * relying party trusts.
 */
public final class HostSetup {
    private HostSetup() {
    }

    public static StandInServer start(Application app) throws IOException {
        StandInServer server = StandInServer.start();
        Files.write(new File(app.getFilesDir(), "servers.properties").toPath(), server.settings().getBytes(StandardCharsets.UTF_8));
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = pm.getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(server.rp.appSigningCertificate)};
        pm.setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        return server;
    }
}
