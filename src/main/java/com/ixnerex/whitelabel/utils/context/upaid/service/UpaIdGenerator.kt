/*
 * Forwards generate to the wrapped RandomBasedGenerator, adapting it to UpaIdGeneratorService, the
 * type the repository depends on.
 */
package com.ixnerex.whitelabel.utils.context.upaid.service

import com.ixnerex.whitelabel.utils.context.upaid.service.generator.RandomBasedGenerator
import java.util.UUID

class UpaIdGenerator(private val baseGenerator: RandomBasedGenerator): UpaIdGeneratorService {

    override fun generate(): UUID {
        return baseGenerator.generate()
    }
}
