package uf;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import app.bridge.AppViewModelFactory;

import com.alnolia.anyauth.android.AnyAuthApplication;

/**
 * Hilt's DefaultViewModelFactories under its R8 name: {@code D} = getActivityFactory, the factory an entry-point
 * activity gives its view models.
 */
public final class a_2 {
    private a_2() {
    }

    public static x0_2 D(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return new AppViewModelFactory(((AnyAuthApplication) activity.getApplication()).getComponent(), delegate);
    }

    /** {@code Y} = painterResource(id), as lowered code calls it with its composer. */
    public static androidx.compose.ui.graphics.painter.Painter Y(int id, androidx.compose.runtime.Composer composer, int changed) {
        return androidx.compose.ui.res.PainterResources_androidKt.painterResource(id, composer, changed);
    }
}
