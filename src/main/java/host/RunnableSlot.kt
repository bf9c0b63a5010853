/** A holder of one pending [runnable], run and then cleared by the merged task runner (variant 3). */
package host

class RunnableSlot {
    @JvmField var runnable: Runnable? = null
}
