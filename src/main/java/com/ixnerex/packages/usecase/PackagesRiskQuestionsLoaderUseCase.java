/*
 * Loads the risk questions for a package checkout and converts them to generic RiskQuestion lists.
 * doExecute requests them by the id set through setId and keeps the raw response. It converts the
 * primary and secondary payment questions separately, so each list is exposed through its own
 * getter.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.packages.risk.PackageRiskQuestion;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.risk.PackagesRiskQuestionResponse;

import java.util.List;

public class PackagesRiskQuestionsLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 7186840693207823250L;

    private String id;
    private PackagesRiskQuestionResponse response;
    private List<RiskQuestion> primaryRiskQuestions;
    private List<RiskQuestion> secondaryRiskQuestions;

    @Override
    protected void doExecute() {
        response = PackagesAppModule.getPackagesApiService().getPackagesRiskQuestions(id);
        // Both conversions run only after the response arrives, so the getters return null until
        // execution completes.
        primaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getPrimaryPaymentQuestions());
        secondaryRiskQuestions = PackageRiskQuestion.convertToRiskQuestions(response.getSecondaryPaymentQuestions());

    }

    public void setId(String id) {
        this.id = id;
    }

    public PackagesRiskQuestionResponse getResponse() {
        return response;
    }

    public List<RiskQuestion> getPrimaryRiskQuestions() {
        return primaryRiskQuestions;
    }

    public List<RiskQuestion> getSecondaryRiskQuestions() {
        return secondaryRiskQuestions;
    }
}
