/*
 * Contract for producing the UUID that the repository persists as its identifier.
 */
package com.ixnerex.whitelabel.utils.context.upaid.service

import java.util.UUID

interface UpaIdGeneratorService {
    fun generate(): UUID
}
