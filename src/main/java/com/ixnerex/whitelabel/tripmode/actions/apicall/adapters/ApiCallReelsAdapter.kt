/*
 * Turns a reels model into one carousel section for the trip-mode screen, or into null when fewer
 * than three videos are present. getSection wraps a single grid container whose items come from
 * getReels, which maps each video to a reel component with a play icon, a tracking action and a
 * navigate action. Tracking links read the current city from the static state on
 * TripModeConfigImpl, while open links use the injected config's domain plus the model's service
 * URL. Either link falls back to an empty string when its inputs are missing.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.adapters

import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsModel
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.model.TripModeReelsVideo
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Icon
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

internal class ApiCallReelsAdapter(
    private val config: TripModeConfig
) {

    /**
     * The section id is the caller's sectionName. A model with two videos, or with a null list,
     * yields null, and the caller gets no section.
     */
    fun getSection(model: TripModeReelsModel?, sectionName: String): DespegarSection? {
        val videos = model?.videos

        // The section is only built when there are at least three reels
        return if (model == null || videos == null || videos.size < 3) {
            null
        } else {
            // A null apiServiceUrl is passed on as an empty string, so open links are still built
            // from just the domain and the selectedId parameter.
            DespegarSection(
                id = sectionName,
                title = null,
                subtitle = null,
                style = SectionStyle.BLANK,
                img = null,
                driverModel = null,
                refreshStatus = null,
                containers = mutableListOf(
                    DespegarContainer(
                        template = ContainerTemplate.GRID,
                        style = ComponentStyle.CARROUSEL,
                        items = getReels(videos, model.apiServiceUrl.orEmpty()).toMutableList()
                    )
                ),
                actions = listOf(Action("track", TRACK_SHOW_SECTION))
            )
        }
    }

    /**
     * Keeps the input order of the videos, one component per video. A null list gives an empty
     * list rather than null.
     */
    private fun getReels(videos: List<TripModeReelsVideo>?, originalUrl: String): List<DespegarComponent> {
        val reels = mutableListOf<DespegarComponent>()

        videos?.let {
            for (video in videos) {
                // The actions are listed with tracking first and navigation second, and every reel
                // shares the same play icon, built from the media base URL.
                val reel = DespegarComponent(
                    id = video.id,
                    text = video.title,
                    subtitle = null,
                    img = URL_MEDIA + video.image?.src,
                    type = null,
                    driverModel = null,
                    available = Availability.ONLINE,
                    layout = ComponentLayout.REEL,
                    actions = listOf(
                        Action("track", getLinkTrackReels(video.id)),
                        Action("navigate", getLinkOpenReel(video.id, originalUrl))
                    ),
                    loader = null,
                    padding = null,
                    components = null,
                    icons = listOf(
                        Icon(url = URL_MEDIA + ID_ICON_PLAY)
                    )
                )
                reels.add(reel)
            }
        }
        return reels
    }

    /**
     * Returns an empty string when the reel id is null or no current city is set. For example, id
     * "7" and city "BUE" fill both placeholders, giving id=7 and current_city=BUE.
     */
    private fun getLinkTrackReels(reelId: String?): String {
        if (reelId == null) return ""
        val cityCode = TripModeConfigImpl.currentCity?.cityCode ?: return ""
        return TRACK_CLICK_VIDEO_REEL
            .replace("{reelId}", reelId)
            .replace("{cityCode}", cityCode)
    }

    private fun getLinkOpenReel(reelId: String?, originalUrl: String) : String {
        return if (reelId != null) "https://${config.getDomain()}${originalUrl}&selectedId=$reelId" else ""
    }

    /**
     * TRACK_CLICK_VIDEO_REEL holds the {reelId} and {cityCode} placeholders that getLinkTrackReels
     * replaces.
     */
    companion object {
        private const val URL_MEDIA = "https://media.cdn.example/media/pictures/"
        private const val ID_ICON_PLAY = "b404099c-2d4e-4581-929a-c4487579c954"
        private const val TRACK_SHOW_SECTION = "https://track?category=tripMode&action=show&id=reels"
        private const val TRACK_CLICK_VIDEO_REEL =
            "https://track?category=tripMode&action=click&id={reelId}&section=reels&current_city={cityCode}"
    }

}
