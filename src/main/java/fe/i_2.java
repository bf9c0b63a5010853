package fe;

import android.app.Service;

import com.alnolia.anyauth.android.AnyAuthApplication;

/**
 * Hilt's ServiceComponentManager under its R8 name. As for the activities ({@link b_2}), the component of a
 * service is the application's one hand-written component ({@link di.AppComponent}).
 */
public final class i_2 {
    private final Service service;

    public i_2(Service service) {
        this.service = service;
    }

    public Object c() {
        return ((AnyAuthApplication) service.getApplication()).getComponent();
    }
}
