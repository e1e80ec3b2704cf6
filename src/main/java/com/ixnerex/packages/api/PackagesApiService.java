/*
 * Client for the packages mobile API under the "mapi-packages" path. It covers the search by month
 * or by exact dates, package detail, daily deals, checkout start, booking, and risk questions.
 * Each call follows the same pattern. It builds a GET or POST service on the server picked from
 * the packages app context and adds the test header outside production. It then sets query
 * parameters or a JSON body and the UPA tracking headers or cookie, and executes with a JSON
 * parser for the result type. When HTTP mocking is enabled, request paths are mapped to bundled
 * JSON files.
 */
package com.ixnerex.packages.api;

import com.ixnerex.checkout.v1.analytics.upa.UpaCheckoutHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.TrackingExtra;
import com.ixnerex.core.analytics.upa.UPACookieHelper;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackagesBookingDefinition;
import com.ixnerex.packages.domain.PackagesBookingResponse;
import com.ixnerex.packages.domain.PackagesClustersResponse;
import com.ixnerex.packages.domain.PackagesDailyDeal;
import com.ixnerex.packages.domain.PackagesDetail;
import com.ixnerex.packages.domain.PackagesStartCheckoutData;
import com.ixnerex.packages.domain.booking.CartStartCheckoutResponse;
import com.ixnerex.packages.domain.risk.PackagesRiskQuestionResponse;
import com.ixnerex.packages.util.PackageDateUtils;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.Date;
import java.util.List;

public class PackagesApiService extends DespegarAndroidApiService {

    private static final String DEALS = "deals";
    private static final String ITEMS = "items";
    private static final String MAPI_PACKAGES = "mapi-packages";
    private static final String FORM_DESCRIPTION = "form-description";
    private static final String BOOKING = "bookings";

    /**
     * Request headers that ask the backend to simulate the flight and hotel booking results. They
     * are filled either with FORCED_RESPONSE_OK or with values taken from the packages app
     * context.
     */
    private static final String FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE = "XDESP-MOCK-FLIGHT-BOOK";
    private static final String FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE = "XDESP-MOCK-HOTEL-BOOK";
    private static final String FORCED_RESPONSE_OK = "OK";

    /**
     * Sent with the value "true" on each request except the risk-questions one, and only when the
     * app is not in the production environment.
     */
    private static final String TEST_HEADER = "XDESP-TEST";
    private static final String FORCED_PACKAGE_RISK_BOOKING_RESPONSE = "XDESP-MOCK-RISK-RESULT";

    /**
     * Applied only as the read timeout of bookPackage; the other requests keep the service
     * default.
     */
    private static final Integer BOOKING_TIMEOUT = 300000;
    
    private void addTestingHeaderIfApply(HttpService httpService) {
        if (!AbstractApplication.get().getAppContext().isProductionEnvironment()) {
            httpService.addHeader(TEST_HEADER, Boolean.TRUE.toString());
        }
    }

    public PackagesClustersResponse getPackagesClustersResponse(String fromId, String destinationId, String selectedMonthAndYear,
            String distribution) {
        HttpService httpService = newGetService(MAPI_PACKAGES, ITEMS);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter("from", fromId);
        httpService.addQueryParameter("to", destinationId);
        // The month-and-year string is passed through unformatted, while the exact-dates variant
        // below formats its Date values with PackageDateUtils.
        httpService.addQueryParameter("departing", selectedMonthAndYear);
        httpService.addQueryParameter("distribution", distribution);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<PackagesClustersResponse>(PackagesClustersResponse.class));
    }

    public PackagesClustersResponse getPackagesClustersResponseForExactDates(String fromId, String destinationId, Date checkin, Date checkout,
            String distribution) {
        HttpService httpService = newGetService(MAPI_PACKAGES, ITEMS);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter("from", fromId);
        httpService.addQueryParameter("to", destinationId);
        httpService.addQueryParameter("exact_departing", PackageDateUtils.formatPackageItemDate(checkin));
        httpService.addQueryParameter("exact_returning", PackageDateUtils.formatPackageItemDate(checkout));
        httpService.addQueryParameter("distribution", distribution);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<PackagesClustersResponse>(PackagesClustersResponse.class));
    }

    /**
     * The position in the results list is sent as a UPA tracking header with the selected-item
     * index, next to the usual UPA cookie.
     */
    public PackagesDetail getPackagesDetail(String packageId, String clusterId, String searchHash, Integer packagePositionInResultsList) {
        HttpService httpService = newGetService(MAPI_PACKAGES, ITEMS, packageId);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter("cluster_id", clusterId);
        httpService.addQueryParameter("search_hash", searchHash);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.SELECTED_ITEM_INDEX, packagePositionInResultsList);
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<PackagesDetail>(PackagesDetail.class));
    }

    public List<PackagesDailyDeal> getPackagesDailyDeal(String from) {
        // Unlike the search and detail calls, this request adds no UPA cookie. It parses a JSON
        // array into a list rather than a single object.
        HttpService httpService = newGetService(MAPI_PACKAGES, DEALS);
        addTestingHeaderIfApply(httpService);
        httpService.addQueryParameter("from", from);
        return httpService.execute(new JsonArrayMapperParser<PackagesDailyDeal>(PackagesDailyDeal.class));
    }

    /**
     * Posts to mapi-packages/bookings to open a checkout for the product. The body marshals the
     * product id and the session id into PackagesStartCheckoutData.
     */
    public CartStartCheckoutResponse startCheckout(String productId, String threatMetrixSessionId) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, BOOKING);
        addTestingHeaderIfApply(httpService);

        // Testing mode forces both flight and hotel booking results to OK and ignores any
        // configured forced values.
        if (PackagesAppModule.get().getPackagesAppContext().isPackagesTestingMode()) {
            httpService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
            httpService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
        } else {
            // Outside testing mode, each forced value is sent only when non-blank, so the flight
            // and hotel headers can be set independently.
            String forcedPackageFlightBookingResponse = PackagesAppModule.get().getPackagesAppContext().getForcedPackageFlightBookingResponse();
            if (StringUtils.isNotBlank(forcedPackageFlightBookingResponse)) {
                httpService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, forcedPackageFlightBookingResponse);
            }
            String forcedPackageHotelBookingResponse = PackagesAppModule.get().getPackagesAppContext().getForcedPackageHotelBookingResponse();
            if (StringUtils.isNotBlank(forcedPackageHotelBookingResponse)) {
                httpService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, forcedPackageHotelBookingResponse);
            }
        }

        httpService.setBody(JsonMarshaller.marshall(new PackagesStartCheckoutData(productId, threatMetrixSessionId)));
        // Tracking headers are added after the body: the current UPA URL, the UPA cookie when it
        // applies, and the checkout user info header.
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        UpaCheckoutHelper.addCheckoutUserInfoHeader(httpService);
        return httpService.execute(new JsonObjectMapperParser<CartStartCheckoutResponse>(CartStartCheckoutResponse.class));
    }

    /**
     * Posts the booking definition to mapi-packages/bookings/{checkoutId}. Both forced values are
     * read from the packages app context before any header is added.
     */
    public PackagesBookingResponse bookPackage(String checkoutId, PackagesBookingDefinition packagesBookingDefinition) {
        BodyEnclosingHttpService httpService = newPostService(MAPI_PACKAGES, BOOKING, checkoutId);
        addTestingHeaderIfApply(httpService);

        String checkoutIndicator = PackagesAppModule.get().getPackagesAppContext().getForcedPackageBookingResponse();
        String forcedPackagesRiskResponse = PackagesAppModule.get().getPackagesAppContext().getForcedPackagesRiskResponse();

        // A non-null checkout indicator enables the forced-booking headers. For example,
        // "CC_FIX_HOTEL" sends XDESP-ONLINE-COLLECT "NOT_LOCKED_FIX" plus the three OK mock
        // headers. An indicator matching no case adds no collect header but still reaches the risk
        // header below.
        if (checkoutIndicator != null) {
            switch (checkoutIndicator) {
                case "CC_NEW_FLIGHT":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NEW_NOT_LOCKED");
                    break;
                case "CC_FIX_FLIGHT":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "FIX_NOT_LOCKED");

                    addFixCcCommonHeader(httpService);

                    break;
                case "CC_NEW_HOTEL":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NOT_LOCKED_NEW");
                    break;
                case "CC_FIX_HOTEL":
                    httpService.addHeader("XDESP-ONLINE-COLLECT", "NOT_LOCKED_FIX");

                    addFixCcCommonHeader(httpService);
                    break;
            }

            // Whenever an indicator is present, the risk header is always sent, defaulting to
            // "ACCEPT" when no forced risk value is configured.
            if (forcedPackagesRiskResponse != null) {
                httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, forcedPackagesRiskResponse);
            } else {
                httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, "ACCEPT");
            }

        } else if (forcedPackagesRiskResponse != null) {
            // Without an indicator, the risk header is sent only if a forced risk value exists.
            httpService.addHeader(FORCED_PACKAGE_RISK_BOOKING_RESPONSE, forcedPackagesRiskResponse);
        }

        httpService.setBody(JsonMarshaller.marshall(packagesBookingDefinition));
        httpService.setReadTimeout(BOOKING_TIMEOUT);
        UPACookieHelper.addHeaderValueTo(httpService, TrackingExtra.URL, UpaContext.get().getUpaUrl());
        UPACookieHelper.addCookieIfApplyTo(httpService);
        return httpService.execute(new JsonObjectMapperParser<PackagesBookingResponse>(PackagesBookingResponse.class));
    }

    /**
     * Used by both CC_FIX cases to force the flight, hotel and XDESP-MOCK-DS-BOOK results to OK
     * alongside the collect header.
     */
    private void addFixCcCommonHeader(BodyEnclosingHttpService httpService) {
        httpService.addHeader(FORCED_PACKAGE_FLIGHT_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
        httpService.addHeader(FORCED_PACKAGE_HOTEL_BOOKING_RESPONSE, FORCED_RESPONSE_OK);
        httpService.addHeader("XDESP-MOCK-DS-BOOK", FORCED_RESPONSE_OK);
    }

    public PackagesRiskQuestionResponse getPackagesRiskQuestions(String tripId) {
        // Builds mapi-packages/bookings/{tripId}/form-description. It adds neither the test header
        // nor any UPA tracking.
        HttpService httpService = newGetService(MAPI_PACKAGES, BOOKING, tripId, FORM_DESCRIPTION);
        return httpService.execute(new JsonObjectMapperParser<PackagesRiskQuestionResponse>(PackagesRiskQuestionResponse.class));
    }

    @Override
    protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... urlSegments) {
        // The mock service waits for the sleep duration configured in the app context. It then
        // maps generated file paths onto fixed JSON fixtures.
        return new JsonMockHttpService(urlSegments) {
            @Override
            protected Integer getHttpMockSleepDuration(Object... urlSegments) {
                return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
            }

            @Override
            protected String generateMockFilePath(List<Object> urlSegments) {
                String path = super.generateMockFilePath(urlSegments);
                // This is a substring check on the generated path, so any path containing "items"
                // takes this branch.
                if (path.contains(ITEMS)) {
                    // if only has two segments means it is a query otherwise an
                    // ID was specified in the url
                    if (urlSegments.size() == 2) {
                        // The search calls pass (mapi-packages, items), giving 2 segments and the
                        // list fixture. The detail call adds the package id, giving 3 segments and
                        // the detail fixture.
                        path = "mocks/json/packages_items.json";
                    } else {
                        path = "mocks/json/packages_detail.json";
                    }
                } else if (path.contains(BOOKING) && urlSegments.size() == 3) {
                    // bookPackage passes 3 segments and gets the success fixture. startCheckout
                    // passes 2 and risk questions passes 4, so both keep the generated path.
                    path = "mocks/json/mapi-packages_bookings_ok.json";
                }
                return path;
            }

            @Override
            protected String getSuffix(String generatedMockFilePath) {
                return null;
            }
        };
    }

    @Override
    protected Boolean isHttpMockEnabled() {
        return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
    }

    @Override
    protected Server getServer() {
        // The server is read from the app context on every request, so switching environments
        // affects the next call without rebuilding this service.
        return PackagesAppModule.get().getPackagesAppContext().getPackagesApiServer();
    }
}
