/*
 * Holds a list of components plus the template and style that lay them out, filled from JSON by
 * Gson.
 */
package com.ixnerex.whitelabel.uicommon.component.section.container

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class DespegarContainer(
    val id: String = UUID.randomUUID().toString(),
    @SerializedName("template")
    val template: ContainerTemplate = ContainerTemplate.LIST,
    @SerializedName("style")
    val style: ComponentStyle = ComponentStyle.SMALL,
    @SerializedName("items")
    val items: List<DespegarComponent>?
)
