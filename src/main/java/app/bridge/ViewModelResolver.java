package app.bridge;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** ViewModelProvider under the name this code uses; {@code resolve} = get. */
public class ViewModelResolver extends ViewModelProvider {
    public ViewModelResolver(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T resolve(Class<T> modelClass) {
        return get(modelClass);
    }
}
