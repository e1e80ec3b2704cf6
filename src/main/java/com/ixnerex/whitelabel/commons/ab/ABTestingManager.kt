package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.ABFeatures
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * Determina el branch del AB test (A o B) para un feature por usuario (el branch se mantiene siempre para un mismo user)
 * Si el feature está en forceControl el usuario siempre ve el branch A, o si está en forceTest el usuario siempre ve el branch B
 **/
class ABTestingManager(remoteConfig: RemoteConfig = RemoteConfig) {

    companion object {
        private const val KEY_FEATURE_AB = "AND_AB_FEATURES"
    }

    /**
     * Read once at construction; null config means every feature falls through to the hash.
     */
    private var features = remoteConfig.getObject(KEY_FEATURE_AB, ABFeatures::class.java)

    fun getTestBranch(uuid: String, name: String): ABTestBranch {
        // Forced lists win over the hash, and forceControl is checked before forceTest when a name
        // is in both.
        return if (features?.forceControl?.contains(name) == true) {
            ABTestBranch.ControlBranch
        } else if (features?.forceTest?.contains(name) == true) {
            ABTestBranch.TestBranch
        } else {
            // Sum of char codes of uuid+name, so a user always lands in the same branch for a
            // feature; e.g. "ab"+"c" sums 97+98+99=294, even, so A.
            val hash = (uuid + name).sumOf(Char::code)
            if (hash % 2 == 0) ABTestBranch.ControlBranch else ABTestBranch.TestBranch
        }
    }
}
