package com.ixnerex.inappmessages.lifecycle

/**
 * Wraps a value so that repeated deliveries, such as LiveData redelivery after rotation, act on it
 * once.
 */
class ConsumableValue<T>(var data: T) {
    private var consumed: Boolean = false

    // Runs the block only the first time the value is handled
    fun handle(block: (ConsumableValue<T>, T) -> Unit) {
        // Reads the old flag before setting it, so a reentrant call from inside block does not run
        // it twice.
        val handled = consumed
        consumed = true
        if (!handled) {
            block(this, data)
        }
    }

    /**
     * Lets the value be handled again on the next handle call.
     */
    fun markUnhandled() {
        consumed = false
    }

    fun markHandled() {
        consumed = true
    }

    fun data(): T = data

    fun data(data: T) {
        this.data = data
    }
}
