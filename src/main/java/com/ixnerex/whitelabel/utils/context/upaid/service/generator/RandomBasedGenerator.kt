/*
 * Keeps no state, so every instance gives the same kind of ids.
 */
package com.ixnerex.whitelabel.utils.context.upaid.service.generator

import java.util.UUID

/**
 * Generates version 4 (random) UUIDs, drawn from a cryptographically strong random source.
 */
class RandomBasedGenerator {

    fun generate(): UUID = UUID.randomUUID()
}
