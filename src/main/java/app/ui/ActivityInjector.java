/*
 * Runs deferred setup for the app's activities through one callback class whose behaviour is
 * chosen by an integer index. The constructor records an activity and an index, and a() later
 * switches on that index to act on the recorded activity. For index 1 it feeds the AppCompat
 * delegate its saved state. For every other index it injects the matching screen once, guarded by
 * the activity's injected flag, by casting the activity and its generated component to that
 * screen's types. The screens at indexes 7, 13 and 17 also get a helper object assigned during
 * that first injection.
 */
package app.ui;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.tasks.AuthHolder;

import inject.HolderType;

import com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity;
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeActivity;
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity;
import com.alnolia.anyauth.android.ui.modules.fido.auth.AuthActivity;
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegActivity;
import com.alnolia.anyauth.android.ui.modules.guide.GuideActivity;
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputActivity;
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeActivity;
import com.alnolia.anyauth.android.ui.modules.logout.LogoutActivity;
import com.alnolia.anyauth.android.ui.modules.menu.MenuActivity;
import com.alnolia.anyauth.android.ui.modules.menu.auth.AuthSettingActivity;
import com.alnolia.anyauth.android.ui.modules.menu.theme.ThemeActivity;
import com.alnolia.anyauth.android.ui.modules.migration.list.MigrationListActivity;
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity;
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity;
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity;
import com.alnolia.anyauth.android.ui.modules.permission.PermissionActivity;
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity;
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity;
import com.alnolia.anyauth.android.ui.modules.verify.biometric.BiometricActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pattern.LockPatternActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthActivity;
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegActivity;

import dynamiclink.callbacks.ItemClickListener;

import qrcode.QrComponent;

import di.AppComponent;

import otp.OtpComponent;

import work.runtime.AuthResultReceiver;

import fidoauth.AuthComponent;
import fidoreg.RegComponent;
import guide.GuideComponent;
import idinput.KeyExchangeComponent;
import logout.LogoutComponent;
import menu.MenuComponent;
import authsetting.AuthSettingComponent;
import theme.ThemeComponent;
import migration.MigrationComponent;
import otpinfo.AccountInfoComponent;
import pushsetting.PushSettingComponent;
import permission.PermissionComponent;
import splash.SplashComponent;
import verify.VerifyComponent;
import biometric.BiometricComponent;
import lockpattern.LockPatternComponent;
import pinauth.PinAuthComponent;
import pinreg.PinRegComponent;
import authdisplay.AuthDisplayComponent;

/**
 * Each instance binds one activity to one branch of a(). The index must match the activity's
 * concrete class, or the cast in the chosen branch throws ClassCastException.
 */
public final class ActivityInjector implements d.a_2 {
    /**
     * Picks the branch in a(). 0 and 2 to 22 are per-screen injection, 1 restores AppCompat
     * delegate state, and any other value falls to the default branch, which expects the auth
     * display activity.
     */
    public final int caseIndex;
    /**
     * The activity every branch acts on; a() uses this field and not its own argument.
     */
    public final AppCompatActivity activity;

    /**
     * Dispatches on caseIndex against the stored activity; the ComponentActivity argument is never
     * read. Example: caseIndex 9 casts to MenuActivity and, on the first call only, resolves its
     * MenuComponent.
     */
    @Override
    public void a(ComponentActivity componentActivity) {
        switch (this.caseIndex) {
            case 0: {
                CustomerCodeActivity activity = (CustomerCodeActivity) this.activity;
                // The injected flag makes injection idempotent: a second call for the same
                // activity finds it true and returns without touching the component.
                if (!activity.injected) {
                    // The flag is set before the component is fetched, so if generatedComponent()
                    // or the cast throws, a later call does not retry.
                    activity.injected = true;
                    ((ArrayListAdapter) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 1: {
                // Restores the AppCompat delegate state once the activity has a context
                AppCompatActivity appCompatActivity = this.activity;
                // installViewFactory runs before delegate.onCreate, so the factory is in place
                // before any layout inflation.
                androidx.appcompat.app.AppCompatDelegate delegate = appCompatActivity.getDelegate();
                delegate.installViewFactory();
                // consumeRestoredStateForKey hands back the bundle saved under this key and
                // removes it, so a repeat call gets null. On a fresh launch there is no saved
                // bundle, so null is passed on.
                android.os.Bundle state = appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(state);
                return;
            }
            case 2: {
                // Cases 0 and 2 to 22 share one pattern: cast the activity, test and set the flag,
                // then cast the generated component to the screen's component type. The cast
                // checks that type at runtime, and getClass() throws NullPointerException if the
                // component is null.
                DynamicLinkActivity activity = (DynamicLinkActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((ItemClickListener) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 3: {
                AuthActivity activity = (AuthActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AuthComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 4: {
                RegActivity activity = (RegActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((RegComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 5: {
                GuideActivity activity = (GuideActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((GuideComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 6: {
                IdInputActivity activity = (IdInputActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((KeyExchangeComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 7: {
                QrCodeActivity activity = (QrCodeActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    // The double cast needs the component to be both a QrComponent and an
                    // AppComponent. Reading holder.holder throws NullPointerException if the outer
                    // holder is null.
                    HolderType holderType = ((AppComponent) (QrComponent) activity.generatedComponent()).holder.holder;
                    // qrHelper gets a fresh AuthHolder built with 15 on first injection only; it
                    // is not taken from the component.
                    activity.qrHelper = new AuthHolder(15);
                }
                return;
            }
            case 8: {
                LogoutActivity activity = (LogoutActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((LogoutComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 9: {
                MenuActivity activity = (MenuActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((MenuComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 10: {
                AuthSettingActivity activity = (AuthSettingActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AuthSettingComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 11: {
                ThemeActivity activity = (ThemeActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((ThemeComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 12: {
                MigrationListActivity activity = (MigrationListActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((MigrationComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 13: {
                OTPActivity activity = (OTPActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AppComponent) (OtpComponent) activity.generatedComponent()).getClass();
                    // preferences gets a new AuthResultReceiver built with 28. Case 17 does the
                    // same for the splash screen, so each activity holds its own instance.
                    activity.preferences = new AuthResultReceiver(28);
                }
                return;
            }
            case 14: {
                OTPInfoActivity activity = (OTPInfoActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AccountInfoComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 15: {
                PushSettingActivity activity = (PushSettingActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((PushSettingComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 16: {
                PermissionActivity activity = (PermissionActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((PermissionComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 17: {
                SplashActivity activity = (SplashActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AppComponent) (SplashComponent) activity.generatedComponent()).getClass();
                    // The same construction as in case 13, assigned here to appInitializer.
                    activity.appInitializer = new AuthResultReceiver(28);
                }
                return;
            }
            case 18: {
                VerifyActivity activity = (VerifyActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((VerifyComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 19: {
                BiometricActivity activity = (BiometricActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((BiometricComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 20: {
                LockPatternActivity activity = (LockPatternActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((LockPatternComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 21: {
                PinAuthActivity activity = (PinAuthActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((PinAuthComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            case 22: {
                PinRegActivity activity = (PinRegActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((PinRegComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
            // Every index not listed, including negative values and 23 or higher, lands here. A
            // wrong index paired with any activity other than AuthDisplayActivity fails at this
            // cast.
            default: {
                AuthDisplayActivity activity = (AuthDisplayActivity) this.activity;
                if (!activity.injected) {
                    activity.injected = true;
                    ((AuthDisplayComponent) activity.generatedComponent()).getClass();
                }
                return;
            }
        }
    }

    /**
     * Stores both values as given without validation, so a mismatched activity and index only
     * surfaces when a() runs.
     */
    public ActivityInjector(AppCompatActivity appCompatActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = appCompatActivity;
    }
}
