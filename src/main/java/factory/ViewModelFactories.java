package factory;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

/** Hilt's DefaultViewModelFactories under the name the PIN screens use (see {@link uf.a_2}). */
public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static x0_2 getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return uf.a_2.D(activity, delegate);
    }
}
