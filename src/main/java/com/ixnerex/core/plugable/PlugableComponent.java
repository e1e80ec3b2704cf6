/*
 * Base for components plugged in per product type and optional feature name. It stores the
 * product, the lower-cased feature name that PlugableComponentManager uses as part of its key, and
 * a priority that defaults to MEDIUM. It answers whether the component is enabled for a
 * configuration and whether it is under maintenance, through MaintenanceHelper. The maintenance
 * list is either passed in or read from the application. Two nested comparators order components,
 * by a product ranking or by priority and then that ranking.
 */
package com.ixnerex.core.plugable;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.android.activity.ProductRelated;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class PlugableComponent implements ProductRelated, Serializable {

	private ProductType productType;
	private String lowerCaseFeatureName;
	private PlugablePriority plugablePriority;
	
	protected PlugableComponent(ProductType productType, String featureName) {
		this(productType, featureName, PlugablePriority.MEDIUM);
	}
		
	protected PlugableComponent(ProductType productType, String featureName, PlugablePriority plugablePriority) {
		this.productType = productType;
		// Lower-casing once here lets lookups match feature names regardless of case; toLowerCase
		// uses the default locale.
		this.lowerCaseFeatureName = (featureName == null) ? null : featureName.toLowerCase();
		this.plugablePriority = plugablePriority;
	}

	/**
	 * @see com.ixnerex.core.commons.android.activity.ProductRelated#getRelatedProductTypes()
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// A component without a product reports null rather than an empty list.
		return (productType == null) ? null : Collections.singletonList(productType);
	}

	@Override
	public boolean areAllRelatedProductTypesRequired() {
		return false;
	}
	
	public ProductType getProductType() {
		return productType;
	}
		
	/**
	 * Determines whether the plugable component is enabled or not.
	 * 
	 * @param currentConfiguration
	 * @return true if the component has no product type, belongs to MY_DESPEGAR or its product is enabled
	 */
	public boolean isEnabled(CurrentConfiguration currentConfiguration) {
		ProductType productType = getProductType();
		// Enabled with no product or with the exempted product type, regardless of configuration;
		// otherwise the configuration decides, and currentConfiguration must be non-null.
		return (productType == null) || productType.equals(ProductType.MY_DESPEGAR) || currentConfiguration.isProductEnabled(productType);
	}
	
	public boolean isUnderMaintenance(List<ProductType> underMaintenanceProducts) {
		return MaintenanceHelper.isUnderMaintenance(this, underMaintenanceProducts);
	}
	
	public boolean isUnderMaintenance() {
		// Reads the maintenance list from the application singleton, so the application must
		// already be set up.
		return isUnderMaintenance(CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts());
	}
	
	public String getLowerCaseFeatureName() {
		return lowerCaseFeatureName;
	}
	
	public PlugablePriority getPlugablePriority() {
		return plugablePriority;
	}
	
	public enum PlugablePriority {
		
		/**
		 * Declaration order makes compareTo sort HIGH before MEDIUM before LOW.
		 */
		HIGH, MEDIUM, LOW;
	}

	public static class ProductPriorityComparator implements Comparator<PlugableComponent> {
		
		private Map<ProductType, Integer> priorityMap;
		private Integer defaultPriority;
				
		/**
		 * Position in the arguments becomes the rank: for (A, B), A gets 0 and B gets 1. A product
		 * listed twice keeps its later index because put overwrites.
		 */
		public ProductPriorityComparator(ProductType... prioritizedProductTypes) {
			priorityMap = new EnumMap<ProductType, Integer>(ProductType.class);
			int size = prioritizedProductTypes.length;
			for (int i = 0; i < size; i++) {
				priorityMap.put(prioritizedProductTypes[i], Integer.valueOf(i));
			}
			// Unlisted products, components without a product and null components all get the list
			// length, e.g. 2, so they sort after listed ones and keep their relative order under a
			// stable sort such as Collections.sort.
			defaultPriority = Integer.valueOf(size);
		}
				
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(PlugableComponent lPlugableComponent, PlugableComponent rPlugableComponent) {
			return getProductPriority(lPlugableComponent).compareTo(getProductPriority(rPlugableComponent));
		}
		
		protected Integer getProductPriority(PlugableComponent plugableComponent) {
			ProductType productType;
			// The assignment inside the condition caches the product type so the map is only
			// consulted for a non-null component with a product.
			return ((plugableComponent != null) && ((productType = plugableComponent.getProductType()) != null) && (priorityMap.get(productType) != null)) ? //
				priorityMap.get(productType) : defaultPriority;
		}
	}
	
	public static class PlugablePriorityComparator extends ProductPriorityComparator implements Comparator<PlugableComponent> {
				
		public PlugablePriorityComparator(ProductType... prioritizedProductTypes) {
			super(prioritizedProductTypes);
		}
	
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(PlugableComponent lPlugableComponent, PlugableComponent rPlugableComponent) {
			// Priority decides first, and the product rank only breaks ties; unlike the parent,
			// null components throw here.
			int compareRes = lPlugableComponent.getPlugablePriority().compareTo(rPlugableComponent.getPlugablePriority());
			if (compareRes == 0) {
				compareRes = super.compare(lPlugableComponent, rPlugableComponent);
			}
			return compareRes;
		}			
	}
}
