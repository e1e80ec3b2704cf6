/*
 * Lists the outcomes of a car booking workflow step; findByName maps a name string to one of them
 * without regard to case.
 */
package com.ixnerex.cars.domain.booking;

public enum CarWorkflowStatus {

    SUCCESS,
    RISK_QUESTIONS,
    RISK_REJECTED,
    NEW_CREDIT_CARD;

    /**
     * "risk_questions" gives RISK_QUESTIONS. A null or unknown name gives null, because
     * equalsIgnoreCase(null) is false for every constant.
     */
    public static CarWorkflowStatus findByName(String name) {
        CarWorkflowStatus workflowStatus = null;

        for (CarWorkflowStatus each : CarWorkflowStatus.values()) {
            if (each.name().equalsIgnoreCase(name)) {
                workflowStatus = each;
                break;
            }
        }
        return workflowStatus;
    }

    /**
     * Returns the constant name, the same string findByName accepts.
     */
    @Override
    public String toString() {
        return name();
    }
}
