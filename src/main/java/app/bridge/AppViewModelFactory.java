package app.bridge;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.x0_2;

import di.AppComponent;

/**
 * The view-model factory of the entry-point activities: every view model is built through its constructor with
 * the component's repository and scheduler provider ({@code (AuthContract, SchedulerProvider)}, or what else the
 * constructor names). A view model with no such constructor goes to the activity's own factory.
 */
public final class AppViewModelFactory implements x0_2 {
    private final AppComponent component;
    private final ViewModelProvider.Factory delegate;

    public AppViewModelFactory(AppComponent component, ViewModelProvider.Factory delegate) {
        this.component = component;
        this.delegate = delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.getConstructors().length == 1 && modelClass.getConstructors()[0].getParameterCount() > 0) {
            return (T) component.construct(modelClass);
        }
        return delegate.create(modelClass);
    }
}
