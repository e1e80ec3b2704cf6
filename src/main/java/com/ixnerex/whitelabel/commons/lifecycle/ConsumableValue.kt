package com.ixnerex.whitelabel.commons.lifecycle

/**
 * Represents data that can be consumed once, subsequent consumptions will not be allowed
 * if already consumed.
 */
class ConsumableValue<T> constructor(data: T) {

    var data: T = data

    private var consumed = false

    /**
     * Only handles the value once. Subsequent calls to handle will do nothing.
     * This doesn't prevent the consumer from consuming the value before delivering the value.
     *
     * @param block lambda to be executed when not consumed.
     */
    fun handle(block: (ConsumableValue<T>, data: T) -> Unit) {
        val isNotHandled = !consumed
        // Consumed is set before the block runs, so a handle call made from inside the block does
        // nothing, and a block that throws still leaves the value consumed.
        consumed = true
        if (isNotHandled) {
            block(this, data)
        }
    }

    /**
     * Marks the value as not consumed (for multiple consumption)
     */
    fun markUnhandled() {
        consumed = false
    }

    /**
     * Marks the value as consumed
     */
    fun markHandled() {
        consumed = true
    }

    fun data(): T = data

    fun data(data: T) {
        this.data = data
    }

    /**
     * Marks the receiver value as not consumed
     */
    fun ConsumableValue<T>.markUnhandled() {
        this.consumed = false
    }
}
