/*
 * Extensions that read A/B branches. Two predicates test which branch a value is. Three getters
 * each look up the current user's branch for one feature. They pass the application's upaId and a
 * fixed feature key to getTestBranch, so a given user keeps the same branch per feature.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

fun ABTestBranch.isBranchB(): Boolean = this == ABTestBranch.TestBranch

fun ABTestBranch.isBranchA(): Boolean = this == ABTestBranch.ControlBranch

fun ABTestingManager.getBranchCancelableOnboarding(): ABTestBranch {
    val applicationServices = AbstractApplication.getInstance().getApplicationServices()
    val upaId = applicationServices.upaId

    // This key must match the names in the remote config force lists for forcing to apply.
    return this.getTestBranch(upaId, "CANCELABLE_ONBOARDING")
}

fun ABTestingManager.getBranchFlightStatus(): ABTestBranch {
    val applicationServices = AbstractApplication.getInstance().getApplicationServices()
    val upaId = applicationServices.upaId

    return this.getTestBranch(upaId, "FLIGHT_STATUS")
}

fun ABTestingManager.getBranchShifuBenefits(): ABTestBranch {
    val applicationServices = AbstractApplication.getInstance().getApplicationServices()
    val upaId = applicationServices.upaId

    return this.getTestBranch(upaId, "SHIFU_ACCESS_BENEFITS")
}
