package com.ixnerex.core.commons.android.activity;

import com.ixnerex.core.domain.ProductType;

import java.util.List;

/**
 * Represents an object that could be related with some DESPEGAR products.  
 *
 */
public interface ProductRelated {
	
	/**
	 * @return the related product types.
	 */
	List<ProductType> getRelatedProductTypes();
	
	/**
	 * @return whether or not all the related product types are required or not.
	 */
	boolean areAllRelatedProductTypesRequired();
	
	
	static class MaintenanceHelper {
		
		/**
		 * Determine if the product should be considered under maintenance.
		 * 
		 * @param productRelated object which needs to be checked
		 * @param underMaintenanceProducts list of products under maintenance
		 */
		public static boolean isUnderMaintenance(ProductRelated productRelated, List<ProductType> underMaintenanceProducts) {
			return isUnderMaintenance(productRelated.getRelatedProductTypes(), productRelated.areAllRelatedProductTypesRequired(), underMaintenanceProducts);
		}
		
		/**
		 * Determine if the product should be considered under maintenance.
		 * 
		 * @param relatedProductTypes the product required to perform its function 
		 * @param areAllRelatedProductTypesRequired whether or not all the related product types are required or not 
		 * @param underMaintenanceProducts list of products under maintenance
		 */
		public static boolean isUnderMaintenance(List<ProductType> relatedProductTypes, boolean areAllRelatedProductTypesRequired, List<ProductType> underMaintenanceProducts) {
			// Returns false when either list is null.
			boolean isUnderMaintenance = false;
			
			if (relatedProductTypes != null && underMaintenanceProducts != null) {
				// When all products are required, a single product under maintenance is enough.
				if (areAllRelatedProductTypesRequired) {
					for (ProductType productType : relatedProductTypes) {
						if (underMaintenanceProducts.contains(productType)) {
							isUnderMaintenance = true;
							break;
						}
					}
					
				} else {
					// When products are optional, every related product must be under maintenance.
					// An empty related list yields true here.
					isUnderMaintenance = underMaintenanceProducts.containsAll(relatedProductTypes);
				}
			}
			
			return isUnderMaintenance;
		}
	}
}
