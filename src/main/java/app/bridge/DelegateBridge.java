package app.bridge;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alnolia.anyauth.android.R;

import evlerix.DialogState;
import evlerix.DialogType;
import evlerix.EvleRixViewModel;
import evlerix.RunnableInvoker;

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

    /**
     * The import failed with the code (0001 no service or no request sent, 0002 the reply does not
     * decrypt, 0005 a bad reply, 0006 no account in it, or the partner's return code): the import
     * screen's view model shows it, and confirming closes the screen.
     */
    public void showMigrationDialog(String code) {
        EvleRixViewModel model = (EvleRixViewModel) delegate;
        model.setLoading(false);
        model.errorMessage.publish(new DialogState(null,
                model.repository.formatMessage(R.string.migration_error, code), null, DialogType.WARNING,
                new RunnableInvoker(() -> ((Activity) model.hostRef.get()).finish(), 1), null,
                "\ud655\uc778", "\ucde8\uc18c"));
    }

    /** The partner's service could not be bound: shown as {@link #showMigrationDialog}. */
    public void notifyError(String code) {
        showMigrationDialog(code);
    }
}
