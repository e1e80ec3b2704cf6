package com.ixnerex.whitelabel.commons.ab

/**
 * The branch letter is the value reported for each side of an experiment.
 */
enum class ABTestBranch(val branch: String) {
    ControlBranch("A"), // La rama control es la original y sin cambios
    TestBranch("B") // La rama test tendrá el nuevo cambio
}
