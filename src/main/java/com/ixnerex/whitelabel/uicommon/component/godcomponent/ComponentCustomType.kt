/*
 * Lint-only string restriction: with SOURCE retention the annotation is gone after compilation,
 * and Strings annotated with it may only hold these three constants.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(ComponentCustomType.COMPOSITE, ComponentCustomType.BUTTON, ComponentCustomType.LINK)
annotation class ComponentCustomType {
    companion object {
        const val COMPOSITE = "composite"
        const val BUTTON = "button"
        const val LINK = "link"
    }
}
