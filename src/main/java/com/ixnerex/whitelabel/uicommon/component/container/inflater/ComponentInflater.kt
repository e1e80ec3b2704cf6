/*
 * Contract for turning a component into a view: canInflate selects, inflateModel builds or returns
 * null.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater

import android.view.View
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

interface ComponentInflater {
    fun canInflate(componentType: String): Boolean
    fun inflateModel(component: DespegarComponent): View?
}
