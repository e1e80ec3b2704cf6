/*
 * Sends risk question answers for a package booking. innerExecute builds a booking definition that
 * holds only the trip id and the primary and secondary answers. It posts this through the same
 * bookPackage call that the full booking uses and keeps the response. The id, product id and both
 * question lists must be set before execution.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackagesBookingDefinition;
import com.ixnerex.packages.domain.PackagesBookingResponse;
import com.jdroid.android.application.AppModule;

import java.util.List;

public class PackagesSendRiskQuestionsUseCase extends AbstractBookingUseCase {

    private static final long serialVersionUID = -582543644339925674L;

    private String id;
    private String productId;
    private PackagesBookingResponse response;

    private List<RiskQuestion> primaryRiskQuestions;
    private List<RiskQuestion> secondaryRiskQuestions;

    @Override
    protected void innerExecute() {

        // No form is set, so this request carries no passenger, contact or payment data, only the
        // answers.
        PackagesBookingDefinition packagesBookingDefinition = new PackagesBookingDefinition();
        packagesBookingDefinition.setTripId(getProductId());

        packagesBookingDefinition.setPrimaryAnswers(DefaultAnswerDefinition.buildAnswers(primaryRiskQuestions));
        packagesBookingDefinition.setSecondaryAnswers(DefaultAnswerDefinition.buildAnswers(secondaryRiskQuestions));

        // The id set through setId is the booking key, while productId goes in as the trip id.
        response = PackagesAppModule.getPackagesApiService().bookPackage(id, packagesBookingDefinition);

        // A failed response is tracked as a checkout error and kept, not thrown. Callers read
        // getResponse to see the outcome.
        if (!response.isResponseOk()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrimaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        primaryRiskQuestions = riskQuestions;
    }

    public void setSecondaryRiskQuestions(List<RiskQuestion> riskQuestions) {
        secondaryRiskQuestions = riskQuestions;
    }

    public PackagesBookingResponse getResponse() {
        return response;
    }

    @Override
    protected AppModule getAppModule() {
        return PackagesAppModule.get();
    }
}
