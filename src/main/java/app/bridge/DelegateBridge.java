package app.bridge;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * ViewModelProvider under the name most activities use ({@code createViewModel}, {@code create} and
 * {@code get} all = ViewModelProvider.get with the activity's default factory). The migration list also
 * wraps its view model in it, read back as {@link #delegate}.
 */
public class DelegateBridge {
    public final Object delegate;

    public DelegateBridge(Object delegate) {
        this.delegate = delegate;
    }

    public <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        return new ViewModelProvider((ViewModelStoreOwner) delegate).get(modelClass);
    }

    public <T extends ViewModel> T create(Class<T> modelClass) {
        return createViewModel(modelClass);
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        return createViewModel(modelClass);
    }
}
