/*
 * Base for the destination-service re-search dialogs. It supplies the tickets-tours app module to
 * the shared re-search base. It also adds a show helper that passes the tktServices string to the
 * base show along with the other arguments.
 */
package com.ixnerex.ticketstours.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.jdroid.android.application.AppModule;

import java.io.Serializable;

public abstract class ReSearchDestinationBaseDialogFragment extends ReSearchBaseDialogFragment<DestinationServiceSearch> {

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(final T targetFragment, Serializable search, CurrentConfiguration currentConfiguration,
            ReSearchBaseDialogFragment<?> reSearchBaseDialogFragment) {
        // The string is read through targetFragment, so the fragment must be attached for
        // getString to resolve it.
        show(targetFragment, search, currentConfiguration, reSearchBaseDialogFragment, targetFragment.getString(R.string.tktServices));
    }

    @Override
    protected AppModule getAppModule() {
        return TicketsToursAppModule.get();
    }

}
