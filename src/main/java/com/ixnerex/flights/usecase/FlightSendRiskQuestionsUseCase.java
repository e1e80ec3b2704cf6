/*
 * Sends the user's answers to the checkout risk questions by booking the flight through the mobile
 * flights API service. It turns the inherited risk question list into a list of KeeperRiskAnswer
 * and puts them on a KeeperCheckoutRequest with the session ticket. It keeps the
 * KeeperCheckoutResponse for getRiskResponse. A response that is not finalized is also reported to
 * checkout analytics.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.domain.risk.AnsweredQuestion;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.booking.KeeperCheckoutRequest;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnswer;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class FlightSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<KeeperCheckoutResponse> {
    
    private static final long serialVersionUID = -582543644339925674L;
    
    private KeeperCheckoutResponse response;
    
    @Override
    protected void innerExecute() {
        
        // Runs on the same question list before the answers are collected, so whatever it sets on
        // the questions is present when buildKeeperRiskAnswers reads them.
        DefaultAnswerDefinition.buildAnswers(getRiskQuestions());
        
        KeeperCheckoutRequest request = new KeeperCheckoutRequest();
        request.setRiskAnswers(buildKeeperRiskAnswers(getRiskQuestions()));
        
        // The response is kept in a field so getRiskResponse can return it later. It stays null
        // until innerExecute has run.
        response = FlightsAppModule.getMobileFlightsApiService().bookFlight(getSessionTicket(), request);
        // Only the analytics call depends on finalization. A non-finalized response is still
        // stored and returned as the risk response.
        if (!response.isFinalized()) {
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
        }
    }
    
    /**
     * Turns each question into at most one answer. Titles are skipped, and so are questions whose
     * answered question has a null answer. Free-text questions send the answer's text, and every
     * other type sends the answer's id. Example: a title, an answered free-text question and an
     * unanswered choice question give one KeeperRiskAnswer that carries the text.
     */
    private List<KeeperRiskAnswer> buildKeeperRiskAnswers(List<RiskQuestion> oldModelRiskQuestions) {
        List<KeeperRiskAnswer> keeperRiskAnswers = Lists.newArrayList();
        for (RiskQuestion riskQuestion : oldModelRiskQuestions) {
            if (!riskQuestion.isTitle()) {
                // validateAnswer runs on every non-title question before its answered question is
                // read, whether or not an answer is present.
                riskQuestion.validateAnswer();
                AnsweredQuestion answeredQuestion = riskQuestion.getAnsweredQuestion();
                if (answeredQuestion.getAnswer() != null) {
                    KeeperRiskAnswer keeperRiskAnswer = new KeeperRiskAnswer();
                    keeperRiskAnswer.setQuestionId(answeredQuestion.getQuestionId());
                    if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
                        keeperRiskAnswer.setAnswer(answeredQuestion.getAnswer().getText());
                    } else {
                        keeperRiskAnswer.setAnswer(answeredQuestion.getAnswer().getId());
                    }
                    keeperRiskAnswers.add(keeperRiskAnswer);
                }
            }
        }
        return keeperRiskAnswers;
    }

    @Override
    public KeeperCheckoutResponse getRiskResponse() {
        return response;
    }

    @Override
    protected AppModule getAppModule() {
        return FlightsAppModule.get();
    }

}
