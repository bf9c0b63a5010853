/*
 * Passes a biometric prompt's errors and results into the live data of an AuthViewModel2 that it
 * holds only weakly, and drops them once the view model is collected or inactive.
 */
package prompt;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Forwards the prompt's outcome to its view model while that is still referenced.
 */
public class WeakAuthListener {
    public final Reference ref;

    public WeakAuthListener(AuthViewModel2 viewModel) {
        this.ref = new WeakReference<AuthViewModel2>(viewModel);
    }

    /**
     * Publishes the code and message as one string. For example, code 10 with message "x" gives
     * "10: x".
     */
    public void onError(int errorCode, CharSequence errorMessage) {
        AuthViewModel2 viewModel = (AuthViewModel2) ref.get();
        if (viewModel != null && viewModel.active) {
            // The live data is created on the first event, so until then the field stays null for
            // anyone reading it.
            if (viewModel.errorEvent == null)
                viewModel.errorEvent = new MutableLiveData();
            AuthViewModel2.updateValue(viewModel.errorEvent, errorCode + ": " + errorMessage);
        }
    }

    public void onEvent(AuthEvent event) {
        AuthViewModel2 viewModel = (AuthViewModel2) ref.get();
        if (viewModel != null && viewModel.active) {
            if (viewModel.resultEvent == null)
                viewModel.resultEvent = new MutableLiveData();
            // updateValue sets the value on the main thread and posts it from any other, so
            // observers receive it on the main thread either way.
            AuthViewModel2.updateValue(viewModel.resultEvent, event);
        }
    }
}
