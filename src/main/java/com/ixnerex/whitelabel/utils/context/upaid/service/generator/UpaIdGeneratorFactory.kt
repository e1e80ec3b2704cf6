/*
 * Returns a new, uncached RandomBasedGenerator on every call.
 */
package com.ixnerex.whitelabel.utils.context.upaid.service.generator

/**
 * Builds the generator of new UPA ids.
 */
object UpaIdGeneratorFactory {

    fun randomAndEthernetBasedGenerator(): RandomBasedGenerator = RandomBasedGenerator()
}
