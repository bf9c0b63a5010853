package managers;

import android.app.Activity;

/** Hilt's ActivityComponentManager under the name the PIN screens use (see {@link fe.b_2}). */
public final class ActivityComponents {
    private final Activity activity;

    public ActivityComponents(Activity activity) {
        this.activity = activity;
    }

    public Object generatedComponent() {
        return new fe.b_2(activity).c();
    }
}
