/*
 * Turns a flight status model into a one-section screen description: getScreen wraps the
 * components built by getItems in a single container and attaches a tracking action. getItems
 * calls four builders in a fixed order (status header, departure segment, arrival segment,
 * duration) and keeps only those that return a component, so a missing part of the model drops its
 * block. The Status code ("C", "S", "A", "L", compared ignoring case) decides the badge text and
 * colour, the relative-time subtitle and whether a delay line appears. All visible labels go
 * through resolveLocale, which reads localized strings from the injected resolver.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.adapters

import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.FlightStatusDateAdapter
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Status
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.domain.Driver
import kotlin.math.abs

/**
 * The string resolver is the only state held, so one instance can build screens for any number of
 * models.
 */
class ApiCallFlightStatusAdapter(
    private val stringResourcesResolver: StringResourcesResolver,
) {

    /**
     * Returns null when the model is null. Otherwise the screen name is passed through unchanged
     * and the section id is fixed, so each screen built here has exactly one section holding one
     * container.
     */
    fun getScreen(model: FlightStatusModel?, screenName: String): DespegarScreen? {
        return model?.let {
            DespegarScreen(
                screenName,
                mutableListOf(
                    DespegarSection(
                        "flight_status_details",
                        null,
                        "",
                        SectionStyle.BLANK,
                        null,
                        null,
                        null,
                        mutableListOf(
                            DespegarContainer(
                                template = ContainerTemplate.CUSTOM,
                                style = ComponentStyle.SMALL,
                                items = getItems(model).toMutableList(),
                            ),
                        ),
                        emptyList(),
                    ),
                ),
                listOf(Action("track", TRACK_SHOW_SCREEN)),
            )
        }
    }

    /**
     * The order of the add calls is the display order; for example, a model with a status and a
     * departure airport but no arrival airport or additional info yields two items, status then
     * departure.
     */
    private fun getItems(model: FlightStatusModel?): List<DespegarComponent> {
        val items: MutableList<DespegarComponent> = mutableListOf()

        getFlightStatusComponent(model)?.also(items::add)
        getFlightSegmentComponent(model?.departureAirport, "KEY_DEPARTURE")?.also(items::add)
        getFlightSegmentComponent(model?.arrivalAirport, "KEY_ARRIVAL")?.also(items::add)
        getFlightDurationComponent(model?.additionalFlightInfo)?.also(items::add)

        return items
    }

    /**
     * Built only when the model has a status; the title is the carrier name followed by the
     * carrier code and flight number in parentheses, e.g. code XY with flight 123 gives "(XY123)".
     * The "text" child always carries the last-updated text, and the "delayed" child is added only
     * when getTimeDelayedComponent returns one.
     */
    private fun getFlightStatusComponent(model: FlightStatusModel?): DespegarComponent? {
        return model?.status?.let { status ->
            DespegarComponent(
                "flight_status",
                "${model.ticketHeader?.carrier?.name} (${model.ticketHeader?.carrier?.fs}${model.ticketHeader?.flightNumber})",
                getRemainingTimeToDeparture(model),
                null,
                ComponentType.FLIGHT_STATUS.type,
                getFlightStatusDriver(status),
                Availability.ALWAYS,
                null,
                emptyList(),
                null,
                listOf(
                    Padding(
                        type = PaddingType.BOTTOM,
                        length = 16,
                    ),
                ),
                mutableMapOf<String, DespegarComponent>().apply {
                    put(
                        "text",
                        DespegarComponent(
                            "",
                            status.lastUpdatedText.toString(),
                            null,
                            null,
                            ComponentType.TEXT.type,
                            null,
                            Availability.ALWAYS,
                            null,
                            emptyList(),
                            null,
                            null,
                            null,
                            null,
                            null,
                        ),
                    )
                    // When no delay line applies, the "delayed" key is left out of the map rather
                    // than mapped to null.
                    getTimeDelayedComponent(model)?.also {
                        put(
                            "delayed",
                            it,
                        )
                    }
                },
                null,
                null,
            )
        }
    }

    /**
     * Returns null for a missing airport, which is how getItems drops the departure or arrival
     * block. The id is suffixed with the IATA code, and the key argument only selects the label of
     * the "time" child; terminal and gate fall back to "-" when absent.
     */
    private fun getFlightSegmentComponent(model: LocationAirport?, key: String): DespegarComponent? {
        return model?.let {
            DespegarComponent(
                "flight_segment_${model.iata}",
                "${model.name} (${model.iata})",
                null,
                null,
                ComponentType.FLIGHT_SEGMENT.type,
                null,
                Availability.ALWAYS,
                null,
                emptyList(),
                null,
                listOf(
                    Padding(
                        type = PaddingType.TOP,
                        length = 16,
                    ),
                ),
                mapOf(
                    "time" to DespegarComponent(
                        "flight_segment_time",
                        resolveLocale(key),
                        FlightStatusDateAdapter.getDepartureDateHour(model),
                        null,
                        ComponentType.TEXT.type,
                        null,
                        Availability.ALWAYS,
                        null,
                        emptyList(),
                        null,
                        null,
                        null,
                        null,
                        null,
                    ),
                    "terminal" to DespegarComponent(
                        "flight_segment_terminal",
                        resolveLocale("KEY_TERMINAL"),
                        model.terminal ?: "-",
                        null,
                        ComponentType.TEXT.type,
                        null,
                        Availability.ALWAYS,
                        null,
                        emptyList(),
                        null,
                        null,
                        null,
                        null,
                        null,
                    ),
                    "gate" to DespegarComponent(
                        "flight_segment_gate",
                        resolveLocale("KEY_GATE"),
                        model.gate ?: "-",
                        null,
                        ComponentType.TEXT.type,
                        null,
                        Availability.ALWAYS,
                        null,
                        emptyList(),
                        null,
                        null,
                        null,
                        null,
                        null,
                    ),
                ),
                null,
                null,
            )
        }
    }

    /**
     * Built only when additional flight info exists; an absent duration shows "-". As the last
     * item in getItems it carries both a top padding of 16 and a bottom padding of 24.
     */
    private fun getFlightDurationComponent(model: AdditionalFlightInfo?): DespegarComponent? {
        return model?.let {
            DespegarComponent(
                "flight_status_duration",
                resolveLocale("kEY_DURATION"),
                model.flightDuration ?: "-",
                null,
                ComponentType.FLIGHT_DURATION.type,
                null,
                Availability.ALWAYS,
                null,
                emptyList(),
                null,
                listOf(
                    Padding(
                        type = PaddingType.TOP,
                        length = 16,
                    ),
                    Padding(
                        type = PaddingType.BOTTOM,
                        length = 24,
                    ),
                ),
                null,
                null,
                null,
            )
        }
    }

    /**
     * A null delay or null minutes compares unequal to 0, so "S" or "A" without delay data still
     * yields a component, and any other non-cancelled code such as "L" always does.
     */
    private fun getTimeDelayedComponent(model: FlightStatusModel?): DespegarComponent? {
        return model?.status?.let { status ->
            // No delay text for cancelled flights or when the relevant delay is zero
            when {
                status.statusCode.equals("C", true) -> null
                status.statusCode.equals("S", true) && status.delay?.departure?.minutes == 0 -> null
                status.statusCode.equals("A", true) && status.delay?.arrival?.minutes == 0 -> null
                else -> DespegarComponent(
                    "flight_status_delay",
                    FlightStatusDateAdapter.getTimeDelayed(model),
                    null,
                    null,
                    ComponentType.TEXT.type,
                    null,
                    Availability.ALWAYS,
                    null,
                    emptyList(),
                    null,
                    null,
                    null,
                    null,
                    null,
                )
            }
        }
    }

    /**
     * Chooses the subtitle: null for a cancelled flight or a missing schedule, time since landing
     * for "L", and otherwise an offset from take-off where the signs of hours and minutes pick the
     * since or until phrase.
     */
    private fun getRemainingTimeToDeparture(model: FlightStatusModel): String? {
        return model.status?.let { status ->
            when {
                status.statusCode.equals("C", true) -> {
                    null
                }
                status.statusCode.equals("L", true) -> {
                    val schedule = model.schedule
                    if (schedule != null) {
                        FlightStatusDateAdapter.getTimeFromLanding(schedule)?.let {
                            // Both parts are shown as absolute values; e.g. 0 and 45 give "45m",
                            // while 2 and 10 give "2h 10m". A zero hour with non-positive minutes,
                            // such as 0 and 0, takes the hours format and gives "0h 0m".
                            val hs = it.first.toInt()
                            val mn = it.second.toInt()
                            resolveLocale(
                                "KEY_TIME_SINCE_LANDING",
                                if (hs == 0 && mn > 0) "${abs(mn)}m" else "${abs(hs)}h ${abs(mn)}m",
                            )
                        }
                    } else {
                        null
                    }
                }
                else -> {
                    val schedule = model.schedule
                    if (schedule != null) {
                        // Reached for every code except "C" and "L", including "S" and "A".
                        FlightStatusDateAdapter.getRemainingTimeToDeparture(schedule)?.let {
                            // Traced: (0, 20) gives since take-off "20m"; (0, -20) gives until
                            // take-off "20m"; (-1, -30) gives until take-off "1h 30m"; (2, 5)
                            // gives since take-off "2h 5m"; (0, 0) matches no branch and gives
                            // null.
                            val (hours, minutes) = Pair(it.first.toInt(), it.second.toInt())
                            when {
                                hours == 0 && minutes > 0 -> resolveLocale("KEY_TIME_SINCE_TAKE_OFF", "${minutes}m")
                                hours == 0 && minutes < 0 -> resolveLocale("KEY_TIME_UNTIL_TAKE_OFF", "${abs(minutes)}m")
                                hours < 0 -> resolveLocale("KEY_TIME_UNTIL_TAKE_OFF", "${abs(hours)}h ${abs(minutes)}m")
                                hours > 0 -> resolveLocale("KEY_TIME_SINCE_TAKE_OFF", "${hours}h ${minutes}m")
                                else -> null
                            }
                        }
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * Branch order matters: cancellation wins first, then an "A" or "S" flight counts as delayed
     * unless its matching delay is exactly 0, and a null delay counts as nonzero, so "S" with no
     * delay data shows the delayed warning. An "A" or "S" flight with zero delay falls through to
     * the final on-time branch.
     */
    private fun getFlightStatusDriver(status: Status?): Driver? {
        return status?.let {
            when {
                it.statusCode.equals("C", true) -> Driver(
                    resolveLocale("KEY_FLIGHT_STATUS_CANCELLED"),
                    DriverType.ERROR.type,
                    null,
                )
                it.statusCode.equals("A", true) && it.delay?.arrival?.minutes != 0 -> Driver(
                    resolveLocale("KEY_FLIGHT_STATUS_DELAYED"),
                    DriverType.WARNING.type,
                    null,
                )
                it.statusCode.equals("S", true) && it.delay?.departure?.minutes != 0 -> Driver(
                    resolveLocale("KEY_FLIGHT_STATUS_DELAYED"),
                    DriverType.WARNING.type,
                    null,
                )
                it.statusCode.equals("L", true) -> {
                    // Landed flights are judged by the description alone: it must contain "On
                    // Time", ignoring case, and a null description counts as delayed.
                    val isOnTime = it.statusDescription?.contains("On Time", true) == true
                    return@let Driver(
                        if (isOnTime
                        ) {
                            resolveLocale("KEY_FLIGHT_STATUS_ON_TIME")
                        } else {
                            resolveLocale("KEY_FLIGHT_STATUS_DELAYED")
                        },
                        if (isOnTime) {
                            DriverType.SUCCESS.type
                        } else {
                            DriverType.WARNING.type
                        },
                        null,
                    )
                }
                else -> {
                    Driver(
                        resolveLocale("KEY_FLIGHT_STATUS_ON_TIME"),
                        DriverType.SUCCESS.type,
                        null,
                    )
                }
            }
        }
    }

    /**
     * With a value, the key is resolved with that argument first; if the value is null, or that
     * lookup returns null, the plain key lookup is used, so labels such as KEY_GATE, passed
     * without a value, go straight to the one-argument form.
     */
    private fun resolveLocale(key: String, value: String? = null): String? {
        return value?.let { stringResourcesResolver.resolveLocale(key, it) }
            ?: stringResourcesResolver.resolveLocale(key)
    }

    companion object {
        private const val GATE_COMPONENT_KEY_NAME = "gate"
        private const val TERMINAL_COMPONENT_KEY_NAME = "terminal"
        private const val TIME_COMPONENT_KEY_NAME = "time"
        /**
         * Used as the value of the "track" action that getScreen attaches to every screen it
         * builds.
         */
        private const val TRACK_SHOW_SCREEN =
            "https://track?category=tripMode&action=show&screen=flight_status"
    }
}
