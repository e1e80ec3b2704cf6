/*
 * Represents one search filter as received from the server: either a discrete list of selectable
 * values or a numeric range with limits and a current selection. For discrete facets, setValues
 * drops blank entries and puts a synthetic catch-all value at the front. That entry is selected
 * when nothing else is, and selecting it means the facet imposes no filter. FacetType supplies the
 * per-kind behaviour: sanitize lets it reassign the type from the criteria and sort the values,
 * getSelectedValuesDisplay builds the summary label, and extractFilterParameters asks it to turn
 * each active facet into request parameters.
 */
package com.ixnerex.shopping.domain.filter;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.shopping.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Facet implements Serializable {

	private static final long serialVersionUID = -4481477287700326486L;

	private String criteria;
	private String label;
	private FacetType type;
	private List<FacetValue> values;
	/**
	 * The JSON key value carries the range limits and selected carries the chosen range; only the
	 * range accessors below read them.
	 */
	@JsonProperty("value")
	private FilterRangeValue rangeLimitvalue;
	@JsonProperty("selected")
	private FilterRangeValue selectedValues;
	@JsonProperty("unit")
	private String mask;

	/**
	 * The synthetic catch-all entry created by setValues; it stays null when values were never set
	 * or every entry was blank.
	 */
	private FacetValue defaultFacetValue;

	/**
	 * Scans every value including the catch-all; returns true when values is null or nothing is
	 * selected.
	 */
	public boolean isAllUnchecked() {

		boolean isAllUnchecked = true;

		if (values != null) {
			for (FacetValue facetValue : values) {
				if (facetValue.isSelected()) {
					isAllUnchecked = false;
					break;
				}
			}
		}
		return isAllUnchecked;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public FacetType getType() {
		return type;
	}

	public void setType(String type) {
		// Unknown strings leave type null, which makes isValid false before isRangeType is
		// reached.
		this.type = FacetType.findByNameOrAlias(type);
	}

	@JsonIgnore
	public void setFacetType(FacetType type) {
		this.type = type;
	}

	public List<FacetValue> getValues() {
		return values;
	}

	public void setValues(List<FacetValue> values) {
		// A null list is ignored and leaves the previous values untouched; a non-null list always
		// replaces them.
		if (values != null) {
			List<FacetValue> finalFacets = Lists.newArrayList();
			for (FacetValue valores : values) {
				// An entry is kept only when both its value and its label are non-blank.
				if (StringUtils.isNotBlank(valores.getValue()) && StringUtils.isNotBlank(valores.getLabel())) {
					finalFacets.add(valores);
				}
			}

			// The catch-all is added only when at least one real entry survived, so an all-blank
			// list ends up empty and fails isValid.
			if (!finalFacets.isEmpty()) {
				defaultFacetValue = getDefaultFacetValue(finalFacets);
				finalFacets.add(0, defaultFacetValue);
			}

			this.values = finalFacets;
		}
	}

	public List<String> getSelectedValues() {

		List<String> selectedValues = new ArrayList<String>();

		// When the catch-all is selected the result is empty, meaning no filter; otherwise
		// selected entries a and b give [a, b].
		if (values != null && !isDefaultFacetValueSelected()) {
			for (FacetValue facetValue : values) {
				if (!facetValue.equals(defaultFacetValue) && facetValue.isSelected()) {
					selectedValues.add(facetValue.getValue());
				}
			}
		}

		return selectedValues;
	}

	public String getSelectedValuesDisplay() {
		return type.getDisplayValue(this);
	}

	public List<FacetValue> getCheckedFacetValues() {
		List<FacetValue> faceValues = Lists.newArrayList();
		// values must be non-null here, and the catch-all is included in the result when it is
		// selected.
		for (FacetValue selectedFacet : this.values) {
			if (selectedFacet.isSelected()) {
				faceValues.add(selectedFacet);
			}
		}
		return faceValues;
	}

	public FacetValue getDefaultFacetValue() {
		return defaultFacetValue;
	}

	public boolean isDefaultFacetValueSelected() {
		return defaultFacetValue != null ? defaultFacetValue.isSelected() : false;
	}

	public void setRangeLimitvalue(FilterRangeValue value) {
		this.rangeLimitvalue = value;
	}

	public void setSelectedValues(FilterRangeValue value) {
		this.selectedValues = value;
	}

	public String getMask() {
		return mask;
	}

	public int getMin() {
		return rangeLimitvalue.getMin();
	}

	public int getMax() {
		return rangeLimitvalue.getMax();
	}

	public void setSelectedMin(Integer newMin) {
		selectedValues.setMin(newMin);
	}

	public int getSelectedMin() {
		// Falls back to the range limit when no minimum was chosen: limits 10 to 500 with no
		// selected minimum give 10. selectedValues must be non-null.
		return selectedValues.getMin() != null ? selectedValues.getMin() : rangeLimitvalue.getMin();
	}

	public void setSelectedMax(Integer newMax) {
		selectedValues.setMax(newMax);
	}

	public int getSelectedMax() {
		return selectedValues.getMax() != null ? selectedValues.getMax() : rangeLimitvalue.getMax();
	}

	/**
	 * Appends parameters for every facet whose catch-all is not selected; facets without a
	 * catch-all, such as range facets, always reach their type's addParams.
	 */
	public static void extractFilterParameters(List<NameValuePair> list, List<Facet> facets) {
		if (facets != null && list != null) {
			for (Facet f : facets) {
				if (!f.isDefaultFacetValueSelected()) {
					f.getType().addParams(f, list);
				}
			}
		}
	}

	public boolean isRangeType() {
		return type.isRangeType();
	}

	private boolean hasValueEmpty() {
		return rangeLimitvalue == null || rangeLimitvalue.getMin() == null || rangeLimitvalue.getMax() == null;
	}

	private boolean hasValuesEmpty() {
		return values == null || values.isEmpty();
	}

	public boolean isValid() {
		// Requires criteria, label and type; range types also need both limits, and other types
		// need at least one value.
		return StringUtils.isNotBlank(getCriteria()) && StringUtils.isNotBlank(getLabel()) && getType() != null && ((isRangeType()) ? !hasValueEmpty() : !hasValuesEmpty());

	}

	public int getValuesCountSum() {
		int sum = 0;
		if (!hasValuesEmpty()) {
			for (FacetValue facetValue : values) {
				if (facetValue.getCount() != null) {
					sum += facetValue.getCount();
				}
			}
		}
		return sum;
	}

	private static FacetValue getDefaultFacetValue(List<FacetValue> values) {
		// The catch-all uses the literal value default and the localized indistinct label. With
		// entries a (selected) and b it starts unselected; with neither selected it starts
		// selected.
		FacetValue facetValue = new FacetValue();
		facetValue.setValue("default");
		boolean isAnyChecked = false;
		for (FacetValue val : values) {
			if (val.isSelected()) {
				isAnyChecked = true;
				break;
			}
		}
		facetValue.setSelected(!isAnyChecked);
		facetValue.setLabel(LocalizationUtils.getString(R.string.indistinct));

		return facetValue;
	}

	public static Facet findFacetByCritera(List<Facet> originalFacets, String criteria) {
		Facet foundFacet = null;
		if (originalFacets != null && !originalFacets.isEmpty()) {
			for (Facet facet : originalFacets) {
				// Matches criteria ignoring case, unlike getFacetIndex, which compares exactly;
				// criteria must not be null.
				if (criteria.equalsIgnoreCase(facet.getCriteria())) {
					foundFacet = facet;
					break;
				}
			}
		}
		return foundFacet;
	}

	public void sanitize() {
		// A criteria matching a FacetType name or alias overrides the received type: criteria
		// total_price_range turns the facet into PRICE_RANGE.
		FacetType facetType = FacetType.findByNameOrAlias(criteria);
		if (facetType != null) {
			type = facetType;
		}

		// Sorting runs after any type change, so the new type's ordering applies.
		if (type != null) {
			type.sortValues(this);
		}
	}

	public static boolean hasFacetWithCriteria(List<Facet> facets, String criteria) {
		return (getFacetIndex(facets, criteria) > -1);
	}

	/**
	 * 
	 * @param facets
	 * @param criteria
	 * @return -1 if not exist a facet with this criteria
	 */
	public static int getFacetIndex(List<Facet> facets, String criteria) {
		if (facets != null && !facets.isEmpty()) {
			int size = facets.size();
			// Returns the first exact, case-sensitive criteria match; criteria must not be null.
			for (int i = 0; i < size; i++) {
				Facet facet = facets.get(i);
				if (criteria.equals(facet.criteria)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public String toString() {
		return "Facet [criteria=" + criteria + ", label=" + label + ", type=" + type + ", values=" + values + ", rangeLimitvalue=" + rangeLimitvalue + ", selectedValues=" + selectedValues
				+ ", mask=" + mask + ", defaultFacetValue=" + defaultFacetValue + "]";
	}

}
