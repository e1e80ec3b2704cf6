/*
 * Pairs an optional flight status model with an optional fallback string.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel

data class FlightStatusDto(val model: FlightStatusModel?, val fallback: String?)
