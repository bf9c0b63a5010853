package evlerix

import android.os.Looper
import androidx.lifecycle.d0_2

/**
 * The view model's dialog, snackbar and loading LiveData. The code posts to it under several names
 * (`post`, `send`, `emit`, `publish`, `update`, and R8's `j`/`k`): each sets the value, at once on the main
 * thread, posted from any other.
 */
class EventLiveData<T>(value: T) : d0_2<T>(value) {
    fun post(value: T) = publish(value)

    fun send(value: T) = publish(value)

    fun emit(value: T) = publish(value)

    fun update(value: T) = publish(value)

    fun publish(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
