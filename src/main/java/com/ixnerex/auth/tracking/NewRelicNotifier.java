/*
 * Sends breadcrumbs, each a formatted message plus an attribute map, to a BreadcrumbTracker
 * supplied through the static init. The expected order is init, then setEnabled(true) on the
 * instance from get; enabling before init logs a warning and leaves tracking off. Attributes come
 * from the Environment in the AuthApi app config, with most null values replaced by "unspecified".
 * A failure while building or sending an enabled breadcrumb is logged, not thrown.
 */
package com.ixnerex.auth.tracking;

import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.config.BreadcrumbTracker;
import com.ixnerex.auth.api.config.Environment;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewRelicNotifier {

    private static final Logger LOGGER = LoggerFactory.getLogger(NewRelicNotifier.class.getSimpleName());

    /**
     * Starts false, so trackBreadcrumb only logs locally until a setEnabled call succeeds.
     */
    private Boolean isEnabled = false;

    private static NewRelicNotifier INSTANCE;

    /**
     * Static, so it is shared by the single instance and must be set through init before enabling.
     */
    private static BreadcrumbTracker breadcrumbTracker = null;

    private NewRelicNotifier(){}

    public static void init(BreadcrumbTracker breadcrumbTracker){
        NewRelicNotifier.breadcrumbTracker = breadcrumbTracker;
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static NewRelicNotifier get(){
        if (INSTANCE == null) {
            INSTANCE = new NewRelicNotifier();
        }
        return INSTANCE;
    }

    /**
     * Enabling is refused while no tracker is set, but disabling always takes effect. Calling init
     * after a refused enable does not turn tracking on; setEnabled must be called again.
     */
    public void setEnabled(Boolean b){
        if(b && breadcrumbTracker == null){
            LOGGER.warn("NewRelicNotifier cannot be enabled because breadcrumbTracker is null. The method NewRelicNotifier.init(BreadcrumbTracker breadcrumbTracker) method must be called to configure it previously");
            isEnabled = false;
        } else{
            isEnabled = b;
        }
    }

    /**
     * Any exception from attribute building, message formatting or the tracker is caught and
     * logged as a warning, so callers never see a tracking failure.
     */
    public void trackBreadcrumb(Object instance, String message, Object... params){
        if(isEnabled) {

            try {
                Map<String, Object> attrMap = attributes(instance);

                final String m = String.format(message, params);

                breadcrumbTracker.trackBreadcrumb(m, attrMap);
                LOGGER.info("Tracked breadcrumb to NR: {}", attrMap);

            } catch (Exception e) {
                LOGGER.warn("Can't perform NR Breadcrumb tracking.");
            }
        } else {
            // When disabled, the formatted message is only logged. This format call sits outside
            // the try block, so a format error here propagates to the caller.
            LOGGER.info("Disabled NR tracking try to track breadcrumb: {}", String.format(message, params));
        }
    }

    /**
     * Works like the other overload but adds ath_caller, which falls back to "unspecified" when
     * caller is null.
     */
    public void trackBreadcrumb(Object instance, String caller, String message, Object... params){
        if(isEnabled) {

            try {
                Map<String, Object> attrMap = attributes(instance);

                addAttribute(attrMap, "ath_caller", caller == null ? "unspecified" : caller);

                final String m = String.format(message, params);

                breadcrumbTracker.trackBreadcrumb(m, attrMap);
                LOGGER.info("Tracked breadcrumb to NR: {}", attrMap);

            } catch (Exception e) {
                LOGGER.warn("Can't perform NR Breadcrumb tracking.");
            }
        } else {
            LOGGER.info("Disabled NR tracking try to track breadcrumb: {}", String.format(message, params));
        }
    }

    /**
     * Builds a new map on each call from the current Environment; for example, a null site gives
     * ath_country "unspecified". Only ath_upa is stored as returned and may hold null, which
     * HashMap accepts.
     */
    private Map<String, Object> attributes(Object instance) {
        Map<String, Object> attrMap = new HashMap<>();

        Environment environment = AuthApi.get().getAppConfig().getEnvironment();

        String upa = environment.getUpaId();
        String uow = environment.getUow();
        String site = environment.getSite();
        String language = environment.getLanguage();
        String clientInfo = environment.getClientInfo();

        // A null instance throws here, and the callers' try blocks catch it, so that breadcrumb is
        // skipped.
        addAttribute(attrMap, "ath_instance", instance.getClass().getName());
        addAttribute(attrMap, "ath_upa", upa);
        addAttribute(attrMap, "ath_uow", uow == null ? "unspecified" : uow);
        addAttribute(attrMap, "ath_country", site == null ? "unspecified" : site);
        addAttribute(attrMap, "ath_language", language == null ? "unspecified" : language);
        addAttribute(attrMap, "ath_client_info", clientInfo == null ? "unspecified" : clientInfo);

        return attrMap;
    }

    /**
     * Wraps put so that a map rejecting a key or value logs a warning instead of failing the whole
     * breadcrumb.
     */
    private void addAttribute(Map<String, Object> map, String key, Object value){
        try {
            map.put(key, value);
        } catch (Exception e){
            LOGGER.warn("can't add attribute with key {} to attributes map. Exception message is {}", key, e.getMessage());
        }
    }
}
