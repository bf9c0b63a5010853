package f6;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** ViewModelProvider under the name this code uses; {@code u} = get. */
public class c extends ViewModelProvider {
    public c(ViewModelStoreOwner owner) {
        super(owner);
    }

    public <T extends ViewModel> T u(Class<T> modelClass) {
        return get(modelClass);
    }
}
