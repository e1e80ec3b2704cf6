/*
 * Returns a stored identifier from SharedPreferences or, when none is stored, generates a UUID
 * through the injected generator, persists it and returns its string form. getInstance wires a
 * UpaIdGenerator over the factory's randomAndEthernetBasedGenerator together with UpIdStorageImpl
 * and keeps one shared instance.
 */
package com.ixnerex.whitelabel.utils.context.upaid.repository

import android.content.SharedPreferences
import com.ixnerex.whitelabel.utils.context.upaid.service.UpaIdGenerator
import com.ixnerex.whitelabel.utils.context.upaid.service.UpaIdGeneratorService
import com.ixnerex.whitelabel.utils.context.upaid.service.generator.UpaIdGeneratorFactory
import com.ixnerex.whitelabel.utils.context.upaid.storage.UpIdStorage
import com.ixnerex.whitelabel.utils.context.upaid.storage.UpIdStorageImpl

class UpaIdRepositoryImpl
/**
 * Private, so instances come only from getInstance.
 */
private constructor(
    private val upaIdGenerator: UpaIdGeneratorService,
    private val upaIdStorage: UpIdStorage
) : UpaIdRepository {

    private var upaId: String? = null

    override fun getUpaId(): String {
        var id = upaId
        if (id == null) {
            id = getFromStorage()
            if (id == null) {
                id = generateUpaId()
            }
        }

        return id
    }

    private fun getFromStorage(): String? {
        return upaIdStorage.getUpaId()
    }

    private fun generateUpaId(): String {
        val uuid = upaIdGenerator.generate()
        // Saved before returning, so the next getUpaId finds it in storage instead of generating
        // another.
        upaIdStorage.saveUpaId(uuid)
        return uuid.toString()
    }

    companion object {

        @Volatile private var instance: UpaIdRepositoryImpl? = null

        fun getInstance(sharedPreferences: SharedPreferences): UpaIdRepositoryImpl {
            val defaultGenerator = UpaIdGeneratorFactory.randomAndEthernetBasedGenerator()
            val upaIdGenerator = UpaIdGenerator(defaultGenerator)
            val upaIdStorage = UpIdStorageImpl(sharedPreferences)
            // Double-checked locking on the @Volatile field; the recheck under the lock keeps a
            // second thread from replacing the stored instance.
            return instance ?: synchronized(this) {
                instance ?: UpaIdRepositoryImpl(
                    upaIdGenerator,
                    upaIdStorage
                ).also { instance = it }
            }
        }
    }
}
