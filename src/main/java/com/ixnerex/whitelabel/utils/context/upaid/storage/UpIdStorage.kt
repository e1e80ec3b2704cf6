/*
 * Reads and saves the identifier; getUpaId returns null when nothing is stored.
 */
package com.ixnerex.whitelabel.utils.context.upaid.storage

import java.util.UUID

interface UpIdStorage {
    fun getUpaId(): String?
    fun saveUpaId(uuid: UUID)
}
