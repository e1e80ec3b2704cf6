/*
 * Feeds an expandable list in which each group is a PackagesCluster (hotel type, stars, meal plan,
 * included services and price) and each child is one PackageItem of that cluster (dates, scales
 * and price). Both view methods inflate a row only when no recycled view is given, and they keep
 * its child views in a holder stored as the view tag. They then rebind every field and set
 * visibility in both branches, so a reused row shows nothing left over from the item it showed
 * before. Row ids are plain positions, and hasStableIds is false.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageItem;
import com.ixnerex.packages.domain.PackagesCluster;
import com.ixnerex.packages.domain.TypeLabel;
import com.ixnerex.packages.util.PackageDateUtils;
import com.ixnerex.shopping.ui.StarRatingView;

import java.util.Date;
import java.util.List;

public class PackagesChoiceAdapter extends BaseExpandableListAdapter {

    private Context                context;
    /**
     * The list is held by reference, and every count, getter and view call reads it again, so
     * changes made to it by the caller show up on the next redraw.
     */
    private List<PackagesCluster> packagesClusters;
    private LayoutInflater         inflater;

    public PackagesChoiceAdapter(Context context, List<PackagesCluster> packagesClusters) {
        super();
        this.context = context;
        this.packagesClusters = packagesClusters;
        // The inflater is fetched once here and reused for group rows, child rows and service
        // labels.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return this.packagesClusters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes each cluster's getPackages is non-null; an empty list gives a group with no
        // children.
        return this.packagesClusters.get(groupPosition).getPackages().size();
    }

    @Override
    public PackagesCluster getGroup(int groupPosition) {
        return this.packagesClusters.get(groupPosition);
    }

    @Override
    public PackageItem getChild(int groupPosition, int childPosition) {
        return this.packagesClusters.get(groupPosition).getPackages().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions. Child ids repeat across groups (every first child is 0), which
        // hasStableIds returning false allows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PackagesCluster cluster = this.packagesClusters.get(groupPosition);
        PackagesClusterHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are looked up once and cached in the holder. Later calls find them through
        // getTag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.pkg_cluster_group_item, null);
            holder = new PackagesClusterHolder();
            holder.hotelType = (TextView) convertView.findViewById(R.id.hotelType);
            holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
            holder.mealPlan = (TextView) convertView.findViewById(R.id.mealPlan);
            holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
            holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
            holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
            holder.includedServicesContainer = (LinearLayout) convertView.findViewById(R.id.includedServicesContainer);
            holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            convertView.setTag(holder);
        } else {
            holder = (PackagesClusterHolder) convertView.getTag();
        }
        holder.hotelType.setText(cluster.getHotelType());
        holder.rating.setStars(cluster.getStars());
        // The meal plan shows only when its flag allows it in lists and its description is not
        // blank. Otherwise it is GONE, so the row collapses instead of leaving an empty gap. The
        // text is set only in the visible case.
        String mealPlanDescription = cluster.getMealPlan().getDescription(this.context);
        int visibility = View.GONE;
        if (cluster.getMealPlan().isShowInList() && StringUtils.isNotBlank(mealPlanDescription)) {
            visibility = View.VISIBLE;
            holder.mealPlan.setText(mealPlanDescription);
        }
        holder.mealPlan.setVisibility(visibility);

        // A recycled row still holds the service labels of the cluster it last showed. Without
        // this clear, labels would pile up each time the row is reused.
        holder.includedServicesContainer.removeAllViews();
        for (TypeLabel typeLabel : cluster.getIncludedServices()) {
            // Only services flagged with showInCluter get a label. The rest are left out of the
            // group row.
            if (typeLabel.showInCluter()) {
                TextView includedService =  (TextView) this.inflater.inflate(R.layout.pkg_included_services_item, null);
                includedService.setText(typeLabel.getLabel());
                holder.includedServicesContainer.addView(includedService);
            }
        }

        // The price may be null, so each of the three blocks below checks it. Missing parts are
        // made INVISIBLE, which unlike GONE keeps their space in the layout.
        PriceMapi clusterPrice = cluster.getPrice();
        if (clusterPrice != null && clusterPrice.hasDiscount()) {
            holder.percentage.setVisibility(View.VISIBLE);
            holder.percentage.setText(Utils.formatDiscountPercentage(clusterPrice.getDiscountPercentage()));
        } else {
            holder.percentage.setVisibility(View.INVISIBLE);
        }

        if (clusterPrice != null && clusterPrice.hasBase()) {
            holder.fullPrice.setVisibility(View.VISIBLE);
            holder.fullPriceCurrency.setVisibility(View.VISIBLE);
            // intValue drops any fraction before formatting, so a base of 1234.99 is shown as the
            // formatted form of 1234.
            holder.fullPrice.setText(Utils.formatPrice(clusterPrice.getBase().intValue()));
            holder.fullPriceCurrency.setText(clusterPrice.getCurrency().getMask());
            // The strike-through flag is OR-ed onto the existing paint flags and is never removed.
            // Every row that shows the full price sets it anyway, so reuse leaves it correct.
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.fullPrice.setVisibility(View.INVISIBLE);
            holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
        }

        // The best price is shown in the same currency mask as the struck-through base price, next
        // to it.
        if (clusterPrice != null && clusterPrice.hasBest()) {
            holder.discountPriceCurrency.setText(clusterPrice.getCurrency().getMask());
            holder.discountPrice.setText(Utils.formatPrice(clusterPrice.getBest().intValue()));
            holder.discountPriceCurrency.setVisibility(View.VISIBLE);
            holder.discountPrice.setVisibility(View.VISIBLE);
        } else {
            holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
            holder.discountPrice.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PackageItem packageItem = this.packagesClusters.get(groupPosition).getPackages().get(childPosition);
        PackageItemHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.pkg_cluster_child_item, null);
            holder = new PackageItemHolder();
            holder.checkout = (TextView) convertView.findViewById(R.id.checkout);
            holder.back = (TextView) convertView.findViewById(R.id.back);
            holder.scales = (TextView) convertView.findViewById(R.id.scales);
            holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
            holder.fullPriceCurrency = (TextView) convertView.findViewById(R.id.fullPriceCurrency);
            holder.fullPrice = (TextView) convertView.findViewById(R.id.fullPrice);
            holder.discountPriceCurrency = (TextView) convertView.findViewById(R.id.discountPriceCurrency);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
            holder.taxesAndFees = (TextView) convertView.findViewById(R.id.taxesAndFees);
            convertView.setTag(holder);
        } else {
            holder = (PackageItemHolder) convertView.getTag();
        }

        // Both dates are parsed from the item's stored form and printed with the pattern "EE d
        // MMM", e.g. a short weekday, the day and a short month such as "Fri 3 Jun".
        Date departure = PackageDateUtils.parsePackageItemDate(packageItem.getDepartureDate());
        Date arrival = PackageDateUtils.parsePackageItemDate(packageItem.getArrivalDate());
        holder.checkout.setText(PackageDateUtils.format(departure, "EE d MMM", true));
        holder.back.setText(PackageDateUtils.format(arrival, "EE d MMM", true));
        // A null scale count clears the text. Zero shows the
        // no-scales text in green; any other count uses the plural string.
        if (packageItem.getScales() != null) {
            if (packageItem.getScales() == 0) {
                holder.scales.setText(R.string.pkgNoScales);
                holder.scales.setTextColor(this.context.getResources().getColorStateList(R.drawable.pkg_green_selector));
            } else {
                // getQuantityString picks the plural form by count and also passes the count as
                // the format argument, so 2 selects the plural wording with "2" filled in.
                holder.scales.setText(this.context.getResources().getQuantityString(R.plurals.pkgScalesCount, packageItem.getScales(), packageItem.getScales()));
                holder.scales.setTextColor(this.context.getResources().getColorStateList(R.drawable.light_blue_selector));
            }
        } else {
            holder.scales.setText("");
        }

        // The child price is bound by the same rules as the cluster price in getGroupView.
        PriceMapi packagePrice = packageItem.getPrice();
        if (packagePrice != null && packagePrice.hasDiscount()) {
            holder.percentage.setVisibility(View.VISIBLE);
            holder.percentage.setText(Utils.formatDiscountPercentage(packagePrice.getDiscountPercentage()));
        } else {
            holder.percentage.setVisibility(View.INVISIBLE);
        }

        if (packagePrice != null && packagePrice.hasBase()) {
            holder.fullPrice.setVisibility(View.VISIBLE);
            holder.fullPriceCurrency.setVisibility(View.VISIBLE);
            holder.fullPrice.setText(Utils.formatPrice(packagePrice.getBase().intValue()));
            holder.fullPriceCurrency.setText(packagePrice.getCurrency().getMask());
            holder.fullPrice.setPaintFlags(holder.fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.fullPrice.setVisibility(View.INVISIBLE);
            holder.fullPriceCurrency.setVisibility(View.INVISIBLE);
        }

        if (packagePrice != null && packagePrice.hasBest()) {
            holder.discountPriceCurrency.setText(packagePrice.getCurrency().getMask());
            holder.discountPrice.setText(Utils.formatPrice(packagePrice.getBest().intValue()));
            holder.discountPriceCurrency.setVisibility(View.VISIBLE);
            holder.discountPrice.setVisibility(View.VISIBLE);
        } else {
            holder.discountPriceCurrency.setVisibility(View.INVISIBLE);
            holder.discountPrice.setVisibility(View.INVISIBLE);
        }

        // The taxes-and-fees note is hidden only when a price exists and is final. A null price
        // leaves the note visible.
        if (packagePrice != null && packagePrice.isFinalPrice()) {
            holder.taxesAndFees.setVisibility(View.INVISIBLE);
        } else {
            holder.taxesAndFees.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child returns true, which the list needs before the fragment's child-click
        // listener can fire.
        return true;
    }

    /**
     * Caches the child views of a group row. Its private fields are reachable from the adapter
     * because this is an inner class.
     */
    public class PackagesClusterHolder {
        private TextView        hotelType;
        private StarRatingView rating;
        private TextView        mealPlan;
        private TextView        percentage;
        private TextView        fullPriceCurrency;
        private TextView        fullPrice;
        private LinearLayout includedServicesContainer;
        private TextView        discountPriceCurrency;
        private TextView        discountPrice;
    }

    /**
     * Caches the child views of a package row, filled once per inflated view and reused through
     * the tag.
     */
    public class PackageItemHolder {
        private TextView checkout;
        private TextView back;
        private TextView scales;
        private TextView percentage;
        private TextView fullPriceCurrency;
        private TextView fullPrice;
        private TextView discountPriceCurrency;
        private TextView discountPrice;
        private TextView taxesAndFees;
    }

}
