/*
 * Lists the clusters of one night group in an expandable list, with a header and a price
 * disclaimer above it. onCreate reads the search, night group, configuration and result position
 * from the arguments. onViewCreated uses them to build the adapter and the header. A tap on a
 * package row is forwarded with those values to the host's onPackageSelected, so this fragment
 * only works inside PackagesChoiceActivity.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageItem;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.PackagesCluster;

import java.util.List;

public class PackagesChoiceFragment extends AbstractFragment {
    /**
     * This key is shared with PackagesChoiceActivity, which writes the night group under it for
     * this fragment and for the detail fragment.
     */
    public static final String PACKAGE_GROUPED_BY_NIGHT_EXTRA = "groupedByNightExtra";

    private ExpandableListView packagesExpandableListView;
    private PackagesByNightGroup packagesByNightGroup;
    private PackageSearch2 packageSearch;
    private CurrentConfiguration currentConfiguration;
    private Integer packagePositionInResultsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so these fields are set by the time the list, the
        // header and the click listener use them. A null night group would fail when its clusters
        // are read.
        this.packageSearch = (PackageSearch2) this.getArgument("packageSearchExtra");
        this.packagesByNightGroup = (PackagesByNightGroup) this.getArgument(PackagesChoiceFragment.PACKAGE_GROUPED_BY_NIGHT_EXTRA);
        this.currentConfiguration = (CurrentConfiguration) this.getArgument("currentConfiguration");
        this.packagePositionInResultsList =  (Integer) this.getArgument("packagePositionInResultsList");
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_choice_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same list goes to the adapter and to the click listener, so a tapped position always
        // indexes the item the row displayed.
        final List<PackagesCluster> packagesClusters = this.packagesByNightGroup.getClusters();
        this.packagesExpandableListView = findView(R.id.packages);
        PackagesChoiceAdapter adapter = new PackagesChoiceAdapter(getActivity(), packagesClusters);
        this.packagesExpandableListView.setAdapter(adapter);
        this.packagesExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                PackagesCluster selectedPackagesCluster = packagesClusters.get(groupPosition);
                String packageItemId = selectedPackagesCluster.getPackages().get(childPosition).getId();
                // The search hash is not cached in onCreate but read at tap time, through getExtra
                // rather than getArgument.
                String searchHash = getExtra("searchHashExtra");
                String clusterId = selectedPackagesCluster.getClusterId();
                PackageItem packageItemSelected = selectedPackagesCluster.getPackages().get(childPosition);

                ((PackagesChoiceActivity) getActivity()).onPackageSelected(currentConfiguration, packageSearch, packageItemId, clusterId, searchHash,
                        packagesByNightGroup, packageItemSelected, packagePositionInResultsList);
                // Returning true marks the click as handled.
                return true;
            }
        });
        this.fillHeader(packagesClusters);
    }

    private void fillHeader(List<PackagesCluster> clusters) {
        PackagesHeaderView header = findView(R.id.header);
        header.build(this.currentConfiguration, this.packagesByNightGroup, this.getActivity());
        TextView priceDisclaimer = findView(R.id.priceDisclaimer);
        // The disclaimer wording depends on PackagesCluster.isFinalPrice over the whole cluster
        // list, not on any single cluster.
        priceDisclaimer.setText(PackageSearch2.getPriceDisclaimer(this.getActivity(), PackagesCluster.isFinalPrice(clusters)));
    }
}
