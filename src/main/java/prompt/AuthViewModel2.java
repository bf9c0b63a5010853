package prompt;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * The state of one biometric prompt (androidx.biometric's view model, whose class is not public):
 * whether the prompt is active and the events it publishes to the prompt's observers.
 */
public class AuthViewModel2 {
    public boolean active;
    public MutableLiveData failedEvent;
    public MutableLiveData helpMessage;
    public MutableLiveData errorEvent;
    public MutableLiveData resultEvent;

    /**
     * Sets the value on the main thread, posts it from any other.
     */
    @SuppressWarnings("unchecked")
    public static void updateValue(MutableLiveData liveData, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper())
            liveData.setValue(value);
        else
            liveData.postValue(value);
    }
}
