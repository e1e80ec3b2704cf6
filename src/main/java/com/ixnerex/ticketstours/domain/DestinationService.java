/*
 * Serializable domain model of a bookable ticket or tour, bound from JSON with snake_case keys
 * mapped onto fields through JsonProperty. Besides plain accessors, it searches its modality list
 * (first hot one, by id, split by duration) and derives age rules from its optional age ranges.
 * Type questions such as tour, ticket, Disney or Universal are forwarded to the held
 * DestinationServiceType, so that field must be set before they are asked. The selected flag is
 * plain mutable state kept alongside the data.
 */
package com.ixnerex.ticketstours.domain;

import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DestinationService implements Serializable {

    private static final long serialVersionUID = -7050545159637688548L;

    private String id;

    private String name;

    private String description;

    private String category;

    /**
     * The list fields start as empty lists, so their getters return non-null values unless a
     * setter later stores null.
     */
    private List<String> highlights = Lists.newArrayList();

    @JsonProperty("images_urls")
    private List<String> imagesUrls = Lists.newArrayList();

    private Boolean pickup;

    private String duration;

    /**
     * The JSON key promotion_description is bound to this field, and it is exposed as
     * getPromotion.
     */
    @JsonProperty("promotion_description")
    private String promotion;

    private DestinationServiceType type;

    private List<String> inclusions = Lists.newArrayList();

    private List<String> exclusions = Lists.newArrayList();

    private List<Modality> modalities = Lists.newArrayList();

    private CityMapi city;

    @JsonProperty("adult_age_range")
    private AgeRange adultAgeRange;

    @JsonProperty("child_age_range")
    private AgeRange childAgeRange;

    @JsonProperty("infant_age_range")
    private AgeRange infantAgeRange;

    private PriceMapi price;

    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DestinationServiceType getType() {
        return type;
    }

    /**
     * Null-safe, unlike isTour and the other type predicates, which dereference type directly.
     */
    public String getTypeName() {
        return type != null?type.getName():null;
    }

    public void setType(DestinationServiceType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public List<String> getImagesUrls() {
        return imagesUrls;
    }

    public void setImagesUrls(List<String> imagesUrls) {
        this.imagesUrls = imagesUrls;
    }

    public Boolean getPickup() {
        return pickup;
    }

    public void setPickup(Boolean pickup) {
        this.pickup = pickup;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<String> getInclusions() {
        return inclusions;
    }

    public void setInclusions(List<String> inclusions) {
        this.inclusions = inclusions;
    }

    public List<String> getExclusions() {
        return exclusions;
    }

    public void setExclusions(List<String> exclusions) {
        this.exclusions = exclusions;
    }

    public PriceMapi getPrice() {
        return price;
    }

    public void setPrice(PriceMapi price) {
        this.price = price;
    }

    public List<Modality> getModalities() {
        return modalities;
    }

    /**
     * Always returns exactly two lists, in the original order, and either may be empty. The first
     * list holds modalities whose duration value is at most the limit, and the second holds those
     * above it. With a limit of 3 and durations 2, 3 and 5, the first list gets 2 and 3 and the
     * second gets 5.
     */
    public List<List<Modality>> getModalitiesByDayRange(int daysRangeLimit) {

        List<List<Modality>> modalitiesRanges = new ArrayList<List<Modality>>();
        List<Modality> firstRange = new ArrayList<Modality>();
        List<Modality> lastRange = new ArrayList<Modality>();

        for (Modality modality : modalities) {

            if (modality.getDuration().getValue() > daysRangeLimit) {
                lastRange.add(modality);
            }
            else {
                firstRange.add(modality);
            }

        }

        modalitiesRanges.add(firstRange);
        modalitiesRanges.add(lastRange);

        return modalitiesRanges;
    }

    public void setModalities(List<Modality> modalities) {
        this.modalities = modalities;
    }

    public CityMapi getCity() {
        return city;
    }

    public void setCity(CityMapi city) {
        this.city = city;
    }

    /**
     * @return the modality tagged as 'hot' if any
     */
    public Modality getHotModality() {
        // The first hot modality in list order wins, and null is returned when none is hot or the
        // list is empty.
        Modality hotModality = null;

        for (Modality modality : modalities) {
            if (modality.isHot()) {
                hotModality = modality;
                break;
            }
        }

        return hotModality;
    }

    /**
     * Linear scan that returns the first modality whose id equals the argument, or null when none
     * matches.
     */
    public Modality getModality(String modalityId) {
        Modality modalityById = null;

        for (Modality modality : this.modalities) {
            if (modality.getId().equals(modalityId)) {
                modalityById = modality;
                break;
            }
        }

        return modalityById;
    }

    public AgeRange getAdultAgeRange() {
        return adultAgeRange;
    }

    public void setAdultAgeRange(AgeRange adultAgeRange) {
        this.adultAgeRange = adultAgeRange;
    }

    public AgeRange getChildAgeRange() {
        return this.childAgeRange;
    }

    public void setChildAgeRange(AgeRange childAgeRange) {
        this.childAgeRange = childAgeRange;
    }

    public AgeRange getInfantAgeRange() {
        return infantAgeRange;
    }

    public void setInfantAgeRange(AgeRange infantAgeRange) {
        this.infantAgeRange = infantAgeRange;
    }

    /**
     * Child support is inferred only from the presence of a child age range, not from its bounds.
     */
    public boolean allowsChilds() {
        return this.childAgeRange != null;
    }

    /**
     * For a tour that has an infant range, the infant minimum applies; in every other case the
     * child minimum is used, so childAgeRange must be set. For example, a tour with infants 0-2
     * and children 3-11 gives 0, while a ticket with the same ranges gives 3.
     */
    public int getMinAgeAllowed() {
        return isTour() && infantAgeRange != null?infantAgeRange.getMinAge():childAgeRange.getMinAge();
    }

    /**
     * Builds a fresh range covering all minors: the upper bound comes from the child range and the
     * lower bound from getMinAgeAllowed. A tour with infants 0-2 and children 3-11 yields 0-11.
     * This requires a child age range.
     */
    public AgeRange getMinAgeRangeAllowed() {
        AgeRange minorAgeRange = new AgeRange();
        minorAgeRange.setMaxAge(getChildAgeRange().getMaxAge());
        minorAgeRange.setMinAge(getMinAgeAllowed());

        return minorAgeRange;
    }

    public boolean isTour() {
        return type.isTour();
    }

    public boolean isTicket() {
        return type.isTicket();
    }

    public boolean isDisney() {
        return this.type.isDisney();
    }

    public boolean isUniversal() {
        return this.type.isUniversal();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
