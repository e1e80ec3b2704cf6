/*
 * Sends breadcrumb messages with attribute maps to a BreadcrumbTracker through one lazily created
 * shared instance. The tracker is static and set by init, while the enabled flag lives on the
 * instance, and setEnabled will not turn tracking on until init has supplied a tracker. When
 * disabled, the trackBreadcrumb overloads only log the formatted message. When enabled, they build
 * the attributes, format the message and hand both to the tracker, and any exception inside that
 * step is logged and swallowed.
 */
package com.ixnerex.whitelabel.auth.tracking;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker;
import com.ixnerex.whitelabel.auth.api.config.Environment;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewRelicNotifier {

    private static final Logger LOGGER = LoggerFactory.getLogger(NewRelicNotifier.class.getSimpleName());

    private static NewRelicNotifier INSTANCE;

    /**
     * Shared by all callers. logHandledException uses it without a check, so init must set it
     * first.
     */
    private static BreadcrumbTracker breadcrumbTracker;

    /**
     * Starts false, so nothing reaches the tracker until setEnabled(true) succeeds.
     */
    private Boolean isEnabled = false;


    private NewRelicNotifier() {
    }

    public static void init(BreadcrumbTracker breadcrumbTracker) {
        NewRelicNotifier.breadcrumbTracker = breadcrumbTracker;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static NewRelicNotifier get() {
        if (INSTANCE == null) {
            INSTANCE = new NewRelicNotifier();
        }

        return INSTANCE;
    }

    public void setEnabled(Boolean enable) {
        // Enabling before init is refused and leaves the flag false; disabling always succeeds.
        if (enable && breadcrumbTracker == null) {
            LOGGER.warn("NewRelicNotifier cannot be enabled because breadcrumbTracker is null. " +
                    "The method NewRelicNotifier.init(BreadcrumbTracker breadcrumbTracker) method must be called to configure it previously");
            this.isEnabled = false;
        } else {
            this.isEnabled = enable;
        }
    }

    public void trackBreadcrumb(Object instance, String format, Object... args) {
        if (!isEnabled) {
            LOGGER.info("Disabled NR tracking try to track breadcrumb: {}", String.format(format, args));
            return;
        }

        try {
            Map<String, Object> attrs = attributes(instance);
            String message = String.format(format, args);

            breadcrumbTracker.trackBreadcrumb(message, attrs);

            LOGGER.info("Tracked breadcrumb to NR: {}", attrs);
        } catch (Exception ex) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * The format string is sent unformatted as the message, and the caller's map is passed as it
     * is, without the environment attributes that the other overloads add.
     */
    public void trackBreadcrumb(String format, Map<String, Object> attributes) {
        if (!isEnabled) {
            LOGGER.info("Disabled NR tracking try to track breadcrumb: {}", String.format(format, attributes));
            return;
        }

        try {
            breadcrumbTracker.trackBreadcrumb(format, attributes);

            LOGGER.info("Tracked breadcrumb to NR: {}", attributes);
        } catch (Exception ex) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * Works like the first overload, plus an ath_caller attribute that becomes "unspecified" when
     * caller is null; success is not logged here.
     */
    public void trackBreadcrumb(Object instance, String caller, String format, Object... args) {
        if (!isEnabled) {
            LOGGER.info("Disabled NR tracking try to track breadcrumb: {}", String.format(format, args));
            return;
        }

        try {
            Map<String, Object> attrs = attributes(instance);

            caller = caller != null ? caller : "unspecified";
            addAttribute(attrs, "ath_caller", caller);

            String message = String.format(format, args);

            breadcrumbTracker.trackBreadcrumb(message, attrs);
        } catch (Exception ex) {
            LOGGER.warn("Can't perform NR Breadcrumb tracking.");
        }
    }

    /**
     * Builds the environment attributes from AuthApi's current config: the instance's class name,
     * upa id, uow, site (stored as ath_country), language and client info. Null strings become
     * "unspecified", except the upa id, which is stored as returned; a null language, for example,
     * gives ath_language=unspecified.
     */
    private Map<String, Object> attributes(Object instance) {
        Map<String, Object> attrs = new HashMap<>();

        Environment env = AuthApi.get().getAppConfig().getEnvironment();

        String uow = env.getUow();
        uow = uow != null ? uow : "unspecified";

        String country = env.getSite();
        country = country != null ? country : "unspecified";

        String language = env.getLanguage();
        language = language != null ? language : "unspecified";

        String clientInfo = env.getClientInfo();
        clientInfo = clientInfo != null ? clientInfo : "unspecified";

        addAttribute(attrs, "ath_instance", instance.getClass().getName());
        addAttribute(attrs, "ath_upa", env.getUpaId());
        addAttribute(attrs, "ath_uow", uow);
        addAttribute(attrs, "ath_country", country);
        addAttribute(attrs, "ath_language", language);
        addAttribute(attrs, "ath_client_info", clientInfo);

        return attrs;
    }

    /**
     * An exception from put is logged with its key and swallowed, so the remaining attributes are
     * still added.
     */
    private void addAttribute(Map<String, Object> attributes, String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (Exception ex) {
            LOGGER.warn("can't add attribute with key {} to attributes map. Exception message is {}",  key, ex.getMessage());
        }
    }

    /**
     * Unlike trackBreadcrumb, this ignores the enabled flag and passes the exception straight to
     * the tracker.
     */
    public void logHandledException(Exception ex) {
        breadcrumbTracker.logHandledException(ex);
    }

}
