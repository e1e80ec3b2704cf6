/*
 * Migration step that copies the application's current site value into the shared preference
 * SAVED_COUNTRY_CODE, and reports AppVersions.V3_5_0 as the version code it is tied to.
 */
package com.ixnerex.travelkit.migration;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.migration.MigrationStep;

public class CountryCodeMigrationStep implements MigrationStep {

    @Override
    public void migrate() {
        SharedPreferencesUtils.savePreference("SAVED_COUNTRY_CODE",
             CoreAndroidApplication.get().getSite());
    }

    @Override
    public Integer getVersionCode() {
        return AppVersions.V3_5_0;
    }

}
