package com.ixnerex.whitelabel.commons.fragment

/**
 * Customizes the message and actions for the reset prompt.
 */
interface ResetPromptProvider {
    /**
     * Defaults to false, so implementers reset without asking unless they override it.
     */
    val isShowResetDialogRequired: Boolean get() = false // If the current fragment kind should ask before reseting

    /**
     * Null means the dialog shows its default texts.
     */
    val resetDialogData: ResetDialogData?
        get() = null // Custom values to show in the dialog instead of the default ones

    data class ResetDialogData(
            val message: String,
            val positiveButton: String,
            val negativeButton: String
    )
}
