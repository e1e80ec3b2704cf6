/*
 * Fetches the full details of one destination service picked from a search's results, then sends a
 * detail-view analytics event. Callers set the search and the position in the results list before
 * executing. The fetched service replaces any service set earlier and is read back with
 * getDestinationService.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

public class DestinationServiceDetailUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -5657327387779297706L;

    private DestinationService destinationService;
    private DestinationServiceSearch destinationServiceSearch;
    /**
     * A boxed Integer that may be null; it is passed unchanged to the detail request.
     */
    private Integer positionInResultsList;

    public DestinationService getDestinationService() {
        return destinationService;
    }

    public void setDestinationService(DestinationService destinationService) {
        this.destinationService = destinationService;
    }

    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }

    @Override
    protected void doExecute() {
        // Overwrites any service given through setDestinationService.
        destinationService = TicketsToursAppModule.getMobileDestinationServiceApiService().getDestinationServiceDetail(destinationServiceSearch, positionInResultsList);

        // Tracking runs only if the API call returned without throwing.
        TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesDetails(destinationServiceSearch);
    }

    public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        this.destinationServiceSearch = destinationServiceSearch;
    }

    public void setPositionInResultsList(Integer positionInResultsList) {
        this.positionInResultsList = positionInResultsList;
    }

}
