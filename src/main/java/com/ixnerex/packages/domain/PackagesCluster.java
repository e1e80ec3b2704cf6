/*
 * Describes one cluster of packages within a night group: star rating, hotel type, meal plan,
 * included services, a cluster price and its package items. The instance isFinalPrice reads the
 * flag from price, while the static isFinalPrice combines the flags of a whole list of clusters.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PackagesCluster implements Serializable {

    private static final long serialVersionUID = -6539727492959551246L;

    private String stars;
    private List<PackageItem> packages;
    private PriceMapi price;
    @JsonProperty("included_services")
    private List<TypeLabel> includedServices;
    @JsonProperty("meal_plan")
    private MealPlan mealPlan;
    @JsonProperty("hotel_type")
    private String hotelType;
    @JsonProperty("cluster_id")
    private String clusterId;

    /**
     * Reads the flag from price, so price must be set before this is called.
     */
    public boolean isFinalPrice() {
        return price.isFinalPrice();
    }

    public String getStars() {
        return stars;
    }

    public void setStars(final String stars) {
        this.stars = stars;
    }

    public PriceMapi getPrice() {
        return price;
    }

    public void setPrice(PriceMapi price) {
        this.price = price;
    }

    public void addPackage(PackageItem packageItem) {
        packages.add(packageItem);
    }

    public List<TypeLabel> getIncludedServices() {
        return includedServices;
    }

    public void setIncludedServices(List<TypeLabel> includedServices) {
        this.includedServices = includedServices;
    }

    public MealPlan getMealPlan() {
        return mealPlan;
    }

    /**
     * Takes the raw name and stores what MealPlan.findByName returns for it, so getMealPlan yields
     * the looked-up MealPlan rather than the string that was set.
     */
    public void setMealPlan(String mealPlan) {
        this.mealPlan = MealPlan.findByName(mealPlan);
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public List<PackageItem> getPackages() {
        return packages;
    }

    public void setPackages(List<PackageItem> packages) {
        this.packages = packages;
    }

    public String getHotelType() {
        return hotelType;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    /**
     * True only if at least one cluster has a price and every priced cluster is final; null
     * entries and clusters without a price are skipped. Example: [final, null, non-final] returns
     * false at the third entry, [final, unpriced] returns true, and [unpriced] or an empty list
     * returns false.
     */
    public static boolean isFinalPrice(List<PackagesCluster> clusters) {
        boolean isFinalPrice = false;
        if (clusters != null && !clusters.isEmpty()) {
            for (PackagesCluster item : clusters) {
                if (item != null && item.getPrice() != null) {
                    if (item.isFinalPrice()) {
                        isFinalPrice = true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return isFinalPrice;
    }

}
