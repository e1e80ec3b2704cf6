/*
 * Decides whether the app-rating dialog should appear. The enabled flag and the minimum app and
 * product loads come in through the JSON properties, while the user's answers and the load
 * counters are kept as local state. Callers increment the counters as the app and products load.
 * shouldShowDialog first clears a "no thanks" left from an older version, then checks the flags,
 * maintenance and forced update, and whether either threshold is reached. setRemindLater, the
 * one-argument setRated and the no-argument setNoThanks reset the counters and both flags.
 */
package com.ixnerex.core.domain.rating;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.core.service.AppStatusService;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AppRating extends Entity {

    private static final long serialVersionUID = -6089377860502347062L;
    
    @JsonProperty("enabled")
    private Boolean ratingEnabled = false;

    @JsonProperty("min_app_loads")
    private Long minAppLoads = null;

    @JsonProperty("min_prod_loads")
    private Long minProductLoads = null;

    private Boolean rated = false;

    private Boolean noThanks = false;

    private Long appLoads = 0L;

    private Long productLoads = 0L;

    private Integer lastCheckedVersionCode = null;

    /** El usuario pide que se le recuerde luego; resetea contadores y flags **/
    public void setRemindLater() {
        this.reset();
    }

    public Boolean getRated() {
        return rated;
    }

    public void setRated(Boolean rated) {
        this.setRated(rated, true);
    }

    /**
     * Marca al usuario como raiteado o no.
     *
     * @param rated
     * @param resetCounters Si se resetea el contador de app loads y product loads
     */
    public void setRated(Boolean rated, Boolean resetCounters) {
        // With resetCounters false, the load counts and noThanks are kept. With true, the counters
        // and both flags are cleared before rated is set.
        if (resetCounters) {
            this.reset();
        }
        this.rated = rated;
    }

    public Boolean getNoThanks() {
        return noThanks;
    }

    public void setNoThanks(Boolean noThanks) {
        this.noThanks = noThanks;
    }

    public void setNoThanks() {
        this.reset();
        // Storing the current version code lets resetOnNewVersion clear this answer after an
        // upgrade.
        this.lastCheckedVersionCode = AndroidUtils.getVersionCode();
        this.noThanks = true;
    }

    public Boolean getRatingEnabled() {
        return ratingEnabled;
    }

    public void setRatingEnabled(Boolean rateRenabled) {
        this.ratingEnabled = rateRenabled;
    }

    public Long getAppLoads() {
        return appLoads;
    }

    public void setAppLoads(Long appLoads) {
        this.appLoads = appLoads;
    }

    public Long getProductLoads() {
        return productLoads;
    }

    public void setProductLoads(Long productLoads) {
        this.productLoads = productLoads;
    }

    public Long getMinAppLoads() {
        return minAppLoads;
    }

    public void setMinAppLoads(Long minAppLoads) {
        this.minAppLoads = minAppLoads;
    }

    public Long getMinProductLoads() {
        return minProductLoads;
    }

    public void setMinProductLoads(Long minProductLoads) {
        this.minProductLoads = minProductLoads;
    }

    public Integer getLastCheckedVersionCode() {
        return lastCheckedVersionCode;
    }

    public void setLastCheckedVersionCode(Integer lastCheckedVersionCode) {
        this.lastCheckedVersionCode = lastCheckedVersionCode;
    }

    /**
     * Lleva el contador de cargas de la aplicación al mínimo requerido
     * para que se habilite la pantalla de Rating
     */
    public void showRatingOnNextHomeLoad() {
        // Once appLoads equals minAppLoads, the app-load condition in shouldShowDialog holds if
        // minAppLoads is not null.
        this.appLoads = this.minAppLoads;
    }

    /**
     * Verifica si hubo una excepción y resetea las condiciones de rateo en caso afirmativo.
     */
    public void verifyExceptionInLastAppLoad() {
        AbstractApplication app = AbstractApplication.get();
        if (app.getExceptionHandler().didExceptionHappenOnLastAppLoad()) {
            // After an exception on the previous load the counters start over. The stored
            // preference is then cleared so the same exception does not reset them again.
            resetCounters();
            SharedPreferencesUtils.savePreference("exceptionOnLastAppLoad", false);
        }
    }

    public void resetCounters() {
        this.appLoads = 0L;
        this.productLoads = 0L;
    }

    /**
     * Full reset of the counters, rated and noThanks. lastCheckedVersionCode and the server-driven
     * settings are kept.
     */
    private void reset() {
        this.resetCounters();
        this.rated = false;
        this.noThanks = false;
    }

    public void incAppLoads() {
        this.appLoads++;
    }

    public void incProductLoads() {
        this.productLoads++;
    }

    public boolean shouldShowDialog() {
        // This must run before the checks so that a "no thanks" given on an older version stops
        // blocking the dialog.
        resetOnNewVersion();

        // Either threshold is enough. With minAppLoads 5 and appLoads 5 the dialog can show even
        // if minProductLoads is null, and with both minimums null it never shows.
        return this.ratingEnabled && !this.noThanks && !this.rated && !AppStatusService.isUnderMaintenance()
                && !AppStatusService.isForceUpdateRequired()
                && ((this.minAppLoads != null && this.appLoads >= this.minAppLoads)
                        || (this.minProductLoads != null && this.productLoads >= this.minProductLoads));
    }

    /** Se resetea la flag de noThanks si hay una nueva versionCode (Caso de upgrade) **/
    public void resetOnNewVersion() {
        int appVersionCode = AndroidUtils.getVersionCode();
        // If lastCheckedVersionCode is 10 and the app is now 11, the flags and counters reset and
        // 11 is stored, so the check passes only once per upgrade.
        if (this.noThanks && this.lastCheckedVersionCode < appVersionCode) {
            this.reset();
            this.lastCheckedVersionCode = appVersionCode;
        }
    }

    /** No incluye id **/
    @Override
    public String toString() {
        return "AppRating{" +
                "ratingEnabled=" + ratingEnabled +
                ", minAppLoads=" + minAppLoads +
                ", minProductLoads=" + minProductLoads +
                ", rated=" + rated +
                ", noThanks=" + noThanks +
                ", appLoads=" + appLoads +
                ", productLoads=" + productLoads +
                ", lastCheckedVersionCode=" + lastCheckedVersionCode +
                '}';
    }

}
