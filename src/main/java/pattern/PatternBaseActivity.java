package pattern;

import android.app.Activity;

import androidx.lifecycle.x0_2;

import app.ui.ActivityInjector;

import com.alnolia.anyauth.android.ui.base.BaseActivity;

/**
 * The lock-pattern screen's Hilt base (Hilt_LockPatternActivity), written out as in the other screens: its
 * injection (case 20 of {@link ActivityInjector}), component and view-model factory.
 */
public abstract class PatternBaseActivity extends BaseActivity implements he.b_2 {
    public volatile fe.b_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public PatternBaseActivity() {
        k(new ActivityInjector(this, 20));
    }

    @Override
    public final Object c() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new fe.b_2((Activity) this);
                }
            }
        }
        return componentManager.c();
    }

    @Override
    public x0_2 d() {
        return uf.a_2.D(this, super.d());
    }
}
