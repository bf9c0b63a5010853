package di;

import android.app.Application;

import app.auth2.AuthContract;
import app.auth2.FidoSessionImpl;
import app.auth3.PreferenceAuthStore;
import app.core.AppSchedulers;
import app.customers.CustomerInfoRealmStore;
import app.session.RegistrationState;
import app.session.SessionState;
import app.session.TimingState;
import network.client.ApiServiceFactory;

/**
 * The one hand-written injection component (no Hilt processor runs here). Every activity's component is this
 * object; it provides the repository ({@code app.auth2.AuthContract}, implemented by
 * {@code app.auth2.FidoSessionImpl}), the scheduler provider and the holder slot, one instance each for the app.
 */
public final class AppComponent implements qrcode.QrComponent, otp.OtpComponent, fidoauth.AuthComponent,
        fidoreg.RegComponent, guide.GuideComponent, idinput.KeyExchangeComponent, logout.LogoutComponent,
        menu.MenuComponent, authsetting.AuthSettingComponent, theme.ThemeComponent, migration.MigrationComponent,
        otpinfo.AccountInfoComponent, pushsetting.PushSettingComponent, permission.PermissionComponent,
        splash.SplashComponent, verify.VerifyComponent, biometric.BiometricComponent,
        lockpattern.LockPatternComponent, pinauth.PinAuthComponent, pinreg.PinRegComponent,
        authdisplay.AuthDisplayComponent, app.ui.ArrayListAdapter, dynamiclink.callbacks.ItemClickListener {

    public final Application application;
    public final AppSchedulers schedulers = new AppSchedulers();
    public final HolderRef holder = new HolderRef(inject.HolderType.QR_HELPER);
    private AuthContract repository;

    public AppComponent(Application application) {
        this.application = application;
    }

    /**
     * The repository, built on first use: the façade ({@code FidoSessionImpl}) over the preferences, the network
     * services and the account store, which shares the same preferences.
     */
    public synchronized AuthContract repository() {
        if (repository == null) {
            PreferenceAuthStore prefs = new PreferenceAuthStore(application);
            repository = new FidoSessionImpl(application, prefs, new ApiServiceFactory(application),
                    new CustomerInfoRealmStore(application, prefs), new RegistrationState(), new TimingState(),
                    new SessionState());
        }
        return repository;
    }
}
