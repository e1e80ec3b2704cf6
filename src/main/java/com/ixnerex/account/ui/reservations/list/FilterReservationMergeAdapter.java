/*
 * Builds one scrolling list of reservations filtered by product type: a disclaimer view, then an
 * optional header and adapter for current reservations, then an optional header and adapter for
 * past ones, merged in that order. init must run before getPosition, because getPosition reads the
 * filtered lists that init stores. The past-section adapter is created with its alpha flag set, so
 * those rows render dimmed.
 */
package com.ixnerex.account.ui.reservations.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class FilterReservationMergeAdapter extends MergeAdapter {

    /**
     * Returned by getPosition when no filtered reservation shares the requested transaction id.
     */
    public static final int NO_ITEM_FOUND = -1;

    private ReservationListAdapter currentReservationAdapter;
    private ReservationListAdapter pastReservationAdapter;
    private View reservationsDisclaimer;
    private View currentReservationsHeader;
    private View pastReservationHeader;
    private List<AbstractShortDetailReservation> filteredCurrentReservations;
    private List<AbstractShortDetailReservation> filteredPastReservations;

    /**
     * Filters both lists first. Pieces are added only when at least one filtered list is
     * non-empty; when both are empty nothing is added, no change is announced and the merged list
     * stays empty. A section whose filtered list is empty gets neither header nor adapter, so no
     * heading appears above an empty section.
     */
    public void init(Activity activity, List<AbstractShortDetailReservation> allCurrentReservations, List<AbstractShortDetailReservation> allPastReservations,
            List<ProductType> productTypes) {
        filteredCurrentReservations = filterByProductType(allCurrentReservations, productTypes);
        filteredPastReservations = filterByProductType(allPastReservations, productTypes);
        if (!filteredCurrentReservations.isEmpty() || !filteredPastReservations.isEmpty()) {
            reservationsDisclaimer = buildDisclaimer(activity);
            addView(reservationsDisclaimer);
            if (!filteredCurrentReservations.isEmpty()) {
                currentReservationsHeader = buildSectionHeader(activity, R.string.accActiveReservation);
                addView(currentReservationsHeader);
                currentReservationAdapter = new ReservationListAdapter(activity, false, filteredCurrentReservations);
                addAdapter(currentReservationAdapter);
            }
            if (!filteredPastReservations.isEmpty()) {
                pastReservationHeader = buildSectionHeader(activity, R.string.accPastReservation);
                addView(pastReservationHeader);
                pastReservationAdapter = new ReservationListAdapter(activity, true, filteredPastReservations);
                addAdapter(pastReservationAdapter);
            }
            // Tells attached list views that pieces were added so they re-query the merged count.
            notifyDataSetChanged();
        }
    }

    private static View buildDisclaimer(Activity activity) {
        View disclaimerView = activity.getLayoutInflater().inflate(R.layout.acc_disclaimer, null);
        return disclaimerView;
    }

    private static View buildSectionHeader(Activity activity, int title) {
        View sectionHeaderView = activity.getLayoutInflater().inflate(R.layout.acc_reservation_section_header, null);
        TextView textView = (TextView) sectionHeaderView.findViewById(R.id.reservationSectionHeader);
        textView.setText(title);
        return sectionHeaderView;
    }

    /**
     * Keeps input order and keeps an item only when its product type is in productTypes. For types
     * [HOTEL] and reservations [flight A, hotel B, hotel C], the result is [B, C]. An empty
     * productTypes list yields an empty result.
     */
    private static List<AbstractShortDetailReservation> filterByProductType(List<AbstractShortDetailReservation> reservations, List<ProductType> productTypes) {
        List<AbstractShortDetailReservation> filterReservations = new ArrayList<AbstractShortDetailReservation>();
        for (AbstractShortDetailReservation reservation : reservations) {
            if (productTypes.contains(reservation.getProductType())) {
                filterReservations.add(reservation);
            }
        }
        return filterReservations;
    }

    /**
     * Matches by transaction id rather than by object identity. Current reservations are searched
     * before past ones, and the search stops at the first match; the matched instance is then
     * handed to the merge adapter to obtain its position. Returns NO_ITEM_FOUND when no id
     * matches.
     */
    public int getPosition(AbstractShortDetailReservation reservation) {
        int positionInAdapter = NO_ITEM_FOUND;
        List<AbstractShortDetailReservation> allReservations = Lists.newArrayList();
        allReservations.addAll(filteredCurrentReservations);
        allReservations.addAll(filteredPastReservations);
        for (AbstractShortDetailReservation each : allReservations) {
            if (each.getTransactionId().equals(reservation.getTransactionId())) {
                positionInAdapter = getPositionInAdapter(each);
                break;
            }
        }
        return positionInAdapter;
    }
}
