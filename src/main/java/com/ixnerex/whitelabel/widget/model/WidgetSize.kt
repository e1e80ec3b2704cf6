/*
 * Names the small and medium size keys used in widget content maps.
 */
package com.ixnerex.whitelabel.widget.model

@Retention(AnnotationRetention.SOURCE)
annotation class WidgetSize {
    companion object {
        const val SMALL = "small"
        const val MEDIUM = "medium"
    }
}
