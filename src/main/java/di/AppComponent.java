package di;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import app.core.AppSchedulers;

/**
 * The one hand-written injection component (no Hilt processor runs here). Every activity's component is this
 * object; it provides the repository ({@code app.auth2.AuthContract}, implemented by
 * {@code app.auth2.FidoSessionImpl}), the scheduler provider and the holder slot, one instance each for the app.
 * <p>
 * The repository is built by its constructor, each parameter in turn: the application for a Context, one shared
 * instance of the binding below for an interface, else the class itself built the same way.
 */
public final class AppComponent implements qrcode.QrComponent, otp.OtpComponent, fidoauth.AuthComponent,
        fidoreg.RegComponent, guide.GuideComponent, idinput.KeyExchangeComponent, logout.LogoutComponent,
        menu.MenuComponent, authsetting.AuthSettingComponent, theme.ThemeComponent, migration.MigrationComponent,
        otpinfo.AccountInfoComponent, pushsetting.PushSettingComponent, permission.PermissionComponent,
        splash.SplashComponent, verify.VerifyComponent, biometric.BiometricComponent,
        lockpattern.LockPatternComponent, pinauth.PinAuthComponent, pinreg.PinRegComponent,
        authdisplay.AuthDisplayComponent, app.ui.ArrayListAdapter, dynamiclink.callbacks.ItemClickListener {

    /** Interface to the class that implements it in this app. */
    private static final String[][] BINDINGS = {
            {"app.auth2.AuthContract", "app.auth2.FidoSessionImpl"},
            {"app.auth3.AuthStore", "app.auth3.PreferenceAuthStore"},
            {"network.client.ServiceFactory", "network.client.ApiServiceFactory"},
            {"app.customers.CustomerStore", "app.customers.CustomerInfoRealmStore"},
    };

    public final Application application;
    public final AppSchedulers schedulers = new AppSchedulers();
    public final HolderRef holder = new HolderRef(inject.HolderType.QR_HELPER);
    private final Map<Class<?>, Object> singletons = new HashMap<>();

    public AppComponent(Application application) {
        this.application = application;
    }

    /** The repository (an {@code app.auth2.AuthContract}). */
    public synchronized Object repository() {
        try {
            return provide(Class.forName("app.auth2.AuthContract"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no repository in this build", e);
        }
    }

    /** One instance of {@code type} for the app, built on first use. */
    public synchronized Object provide(Class<?> type) {
        if (Context.class.isAssignableFrom(type)) {
            return application;
        }
        if (type.isInstance(schedulers)) {
            return schedulers;
        }
        Object instance = singletons.get(type);
        if (instance != null) {
            return instance;
        }
        Class<?> impl = type;
        for (String[] binding : BINDINGS) {
            if (binding[0].equals(type.getName())) {
                try {
                    impl = Class.forName(binding[1]);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no " + binding[1] + " for " + type.getName(), e);
                }
            }
        }
        if (impl.isInterface() || Modifier.isAbstract(impl.getModifiers())) {
            throw new IllegalStateException("nothing provides " + type.getName());
        }
        instance = construct(impl);
        singletons.put(type, instance);
        singletons.put(impl, instance);
        return instance;
    }

    /** Builds {@code cls} through its constructor with the most parameters, each provided by this component. */
    public Object construct(Class<?> cls) {
        Constructor<?> best = null;
        for (Constructor<?> c : cls.getConstructors()) {
            if (best == null || c.getParameterCount() > best.getParameterCount()) {
                best = c;
            }
        }
        if (best == null) {
            throw new IllegalStateException("no public constructor in " + cls.getName());
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = provide(types[i]);
        }
        try {
            return best.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + cls.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }
}
