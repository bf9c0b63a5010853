/*
 * Builds the app's view models on request from a ViewModelProvider. `create` reads the component's
 * repository and scheduler provider, compares the requested class by identity against a fixed
 * list, and constructs the matching view model with both. A class not in the list is passed
 * unchanged to the delegate factory, so library view models keep their usual construction.
 * Component and delegate are fixed at construction, and the provider decides when `create` runs
 * and keeps the instance it returns per store.
 */
package app.bridge;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import app.auth2.AuthContract;
import app.core.AppSchedulers;

import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayViewModel;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel;
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkViewModel;
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthViewModel;
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegViewModel;
import com.alnolia.anyauth.android.ui.modules.guide.GuideViewModel;
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel;
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeViewModel;
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel;
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel;
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingViewModel;
import com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeViewModel;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel;
import com.alnolia.anyauth.android.ui.modules.permission.PermissionViewModel;
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel;
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel;

import di.AppComponent;

/**
 * The view-model factory of the entry-point activities: every view model of the app is built with the component's
 * repository and scheduler provider. Any other view model (a library's) goes to the activity's own factory.
 */
public final class AppViewModelFactory implements x0_2 {
    /**
     * Source of the dependencies: `repository()` is called and the `schedulers` field is read on
     * every `create` call.
     */
    private final AppComponent component;
    /**
     * Receives every class the chain below does not match; whatever it returns or throws reaches
     * the caller as is.
     */
    private final ViewModelProvider.Factory delegate;

    public AppViewModelFactory(AppComponent component, ViewModelProvider.Factory delegate) {
        this.component = component;
        this.delegate = delegate;
    }

    /**
     * Each `(T)` cast below is unchecked, but every branch builds exactly the class it just
     * compared, so the cast always matches `modelClass`.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Both dependencies are read before any class check, so even a request that ends at the
        // delegate calls `component.repository()` once.
        AuthContract repository = component.repository();
        AppSchedulers schedulers = component.schedulers;
        // Classes are compared with `==`, so only the exact class matches: a subclass of a listed
        // view model falls through to the delegate. Each class is listed once, so the order of the
        // checks does not change the result.
        if (modelClass == AuthDisplayViewModel.class) {
            return (T) new AuthDisplayViewModel(repository, schedulers);
        }
        if (modelClass == CustomerCodeViewModel.class) {
            return (T) new CustomerCodeViewModel(repository, schedulers);
        }
        if (modelClass == DynamicLinkViewModel.class) {
            return (T) new DynamicLinkViewModel(repository, schedulers);
        }
        if (modelClass == AuthViewModel.class) {
            return (T) new AuthViewModel(repository, schedulers);
        }
        if (modelClass == RegViewModel.class) {
            return (T) new RegViewModel(repository, schedulers);
        }
        if (modelClass == GuideViewModel.class) {
            return (T) new GuideViewModel(repository, schedulers);
        }
        if (modelClass == IdInputViewModel.class) {
            return (T) new IdInputViewModel(repository, schedulers);
        }
        if (modelClass == QrCodeViewModel.class) {
            return (T) new QrCodeViewModel(repository, schedulers);
        }
        if (modelClass == LogoutViewModel.class) {
            return (T) new LogoutViewModel(repository, schedulers);
        }
        if (modelClass == MenuViewModel.class) {
            return (T) new MenuViewModel(repository, schedulers);
        }
        if (modelClass == AuthSettingViewModel.class) {
            return (T) new AuthSettingViewModel(repository, schedulers);
        }
        if (modelClass == ThemeViewModel.class) {
            return (T) new ThemeViewModel(repository, schedulers);
        }
        if (modelClass == MigrationListViewModel.class) {
            return (T) new MigrationListViewModel(repository, schedulers);
        }
        if (modelClass == OTPViewModel.class) {
            return (T) new OTPViewModel(repository, schedulers);
        }
        if (modelClass == OTPInfoViewModel.class) {
            return (T) new OTPInfoViewModel(repository, schedulers);
        }
        if (modelClass == PushSettingViewModel.class) {
            return (T) new PushSettingViewModel(repository, schedulers);
        }
        if (modelClass == PermissionViewModel.class) {
            return (T) new PermissionViewModel(repository, schedulers);
        }
        if (modelClass == SplashViewModel.class) {
            return (T) new SplashViewModel(repository, schedulers);
        }
        if (modelClass == VerifyViewModel.class) {
            return (T) new VerifyViewModel(repository, schedulers);
        }
        if (modelClass == BiometricViewModel.class) {
            return (T) new BiometricViewModel(repository, schedulers);
        }
        if (modelClass == LockPatternViewModel.class) {
            return (T) new LockPatternViewModel(repository, schedulers);
        }
        if (modelClass == PinAuthViewModel.class) {
            return (T) new PinAuthViewModel(repository, schedulers);
        }
        if (modelClass == PinRegViewModel.class) {
            return (T) new PinRegViewModel(repository, schedulers);
        }
        // Only reached when none of the app classes matched.
        return delegate.create(modelClass);
    }
}
