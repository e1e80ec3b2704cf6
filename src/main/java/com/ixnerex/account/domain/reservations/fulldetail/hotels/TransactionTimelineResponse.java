/*
 * Jackson binds the "present_stage" JSON object to PresentStage. getTransactionTimeline builds a
 * new TransactionTimeline on each call, using that stage's text as its state, or null when
 * present_stage was absent.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TransactionTimelineResponse {

    @JsonProperty("present_stage")
    private PresentStage presentStage;

    public TransactionTimeline getTransactionTimeline() {
        TransactionTimeline transactionTimeline = new TransactionTimeline();
        // A missing present_stage leaves the state null, which TransactionTimeline treats as
        // refreshable.
        transactionTimeline.setState(this.presentStage != null ? this.presentStage.getStage() : null);
        return transactionTimeline;
    }

    public void setPresentStage(PresentStage presentStage) {
        this.presentStage = presentStage;
    }

    public static class PresentStage {

        private String stage;

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }
    }
}
