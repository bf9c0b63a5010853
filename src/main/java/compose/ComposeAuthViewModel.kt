package compose

import app.auth2.AuthContract
import evlerix.EventLiveData
import evlerix.EvleRixViewModel
import schedulers.SchedulerProvider

/**
 * The PIN keypad shared by PIN entry and PIN registration: the digits typed so far (only their count,
 * [pinLength], is shown), the failed tries ([errorCount]), and [submitPin] once the PIN is complete.
 */
abstract class ComposeAuthViewModel(repository: AuthContract, schedulers: SchedulerProvider) :
    EvleRixViewModel(repository, schedulers) {
    private val input = StringBuilder()

    @JvmField val pinLength: EventLiveData<Int> = EventLiveData(0)
    @JvmField val errorCount: EventLiveData<Int> = EventLiveData(0)

    // The failed tries under the other names the result handlers use.
    @JvmField val failureCount: EventLiveData<Int> = errorCount
    @JvmField val failCount: EventLiveData<Int> = errorCount

    /** A key of the keypad: its digit is added; the sixth submits the PIN and clears the input. */
    fun onKeypadClick(key: String) {
        if (input.length >= PIN_LENGTH) {
            return
        }
        input.append(key)
        if (input.length < PIN_LENGTH) {
            pinLength.publish(input.length)
            return
        }
        val pin = input.toString()
        input.setLength(0)
        pinLength.publish(0)
        submitPin(pin)
    }

    /** The keypad's delete key: the last digit is removed. */
    fun onBackPressClick() {
        if (input.isNotEmpty()) {
            input.setLength(input.length - 1)
            pinLength.publish(input.length)
        }
    }

    /** The complete PIN, to check or to register. */
    abstract fun submitPin(pin: String)

    companion object {
        const val PIN_LENGTH = 6
    }
}
