package fe;

import android.app.Activity;

import com.alnolia.anyauth.android.AnyAuthApplication;

/**
 * Hilt's ActivityComponentManager under its R8 name. With no Hilt processor there is no generated graph: the
 * component of every activity is the application's one hand-written component ({@link di.AppComponent}).
 */
public final class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public Object c() {
        return ((AnyAuthApplication) activity.getApplication()).getComponent();
    }
}
