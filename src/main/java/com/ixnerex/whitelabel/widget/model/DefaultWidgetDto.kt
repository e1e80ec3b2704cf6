/*
 * Holds a fixed widget configuration with content for the small and medium sizes.
 */
package com.ixnerex.whitelabel.widget.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

object DefaultWidgetDto {
    /**
     * Both sizes share the same navigate action and differ only in their single image; title,
     * subtitle and button text are null, so neither size carries any text.
     */
    val model = WidgetDto(
        widgetContent = mapOf(
            WidgetSize.MEDIUM to WidgetContent(
                primaryCta = listOf(Action("navigate", "https://www.travel-home.example/assistant")),
                title = null,
                subtitle = null,
                imageList = listOf("https://media.image-cdn.example/media/pictures/417f02e9-0cfa-477c-a69e-a81e50b42826"),
                buttonText = null
            ),
            WidgetSize.SMALL to WidgetContent(
                primaryCta = listOf(Action("navigate", "https://www.travel-home.example/assistant")),
                title = null,
                subtitle = null,
                imageList = listOf("https://media.image-cdn.example/media/pictures/3f15d412-a3d3-414d-a53f-7e582c152ec6"),
                buttonText = null
            )
        )
    )

}
