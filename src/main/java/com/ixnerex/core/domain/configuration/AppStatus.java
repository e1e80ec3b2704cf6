/*
 * Remote app status for one site, read from JSON: an optional update notice, product maintenance
 * entries and feature flags. Maintenance entries arrive as text that the nested setters turn into
 * ProductType and MaintenanceStatus values, and unresolved entries are dropped when the list is
 * set. The static helpers then select products by status, and isFeatureEnabled looks up a feature
 * by type.
 */
package com.ixnerex.core.domain.configuration;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppStatus implements Serializable {
	
	private String site;
	
	@JsonProperty("update")
	private AppUpdate appUpdate;
	
	@JsonProperty("maintenance_products")
	private List<MaintenanceItem> maintenanceItems;
	
	@JsonProperty("maintenance_features")
	private List<MaintenanceFeature> features;

	/**
	 * @return the site
	 */
	public String getSite() {
		return site;
	}

	/**
	 * @param site the site to set
	 */
	public void setSite(String site) {
		this.site = site;
	}

	/**
	 * @return the appUpdate
	 */
	public AppUpdate getAppUpdate() {
		return appUpdate;
	}

	/**
	 * @param appUpdate the appUpdate to set
	 */
	public void setAppUpdate(AppUpdate appUpdate) {
		this.appUpdate = appUpdate;
	}
	
	public List<MaintenanceItem> getMaintenanceItems() {
		return maintenanceItems;
	}
	
	public boolean hasMaintenanceItems() {
		return (this.maintenanceItems != null) && (!this.maintenanceItems.isEmpty());
	}
	
	/**
	 * Filters the given list in place rather than copying it, so the caller's list loses entries
	 * too and must allow removal. Each item must already have its type and status set, since
	 * filtering happens only here.
	 */
	public void setMaintenanceItems(List<MaintenanceItem> maintenanceItems) {
		this.maintenanceItems = removeUndefinedItems(maintenanceItems);
	}

	public List<ProductType> getUnderMaintenanceProducts() {
		return getUnderMaintenanceProducts(this.maintenanceItems);
	}

        /**
         * Exact, case-sensitive match against site; a null site never matches.
         */
        public boolean matchesCountryCode(String countryCode) {
            return this.site != null && this.site.equals(countryCode);
        }

	/**
	 * Drops each entry whose product type or status is null; a null or empty list is returned
	 * unchanged.
	 */
	private List<MaintenanceItem> removeUndefinedItems(List<MaintenanceItem> maintenanceProducts) {
		if ((maintenanceProducts != null) && (!maintenanceProducts.isEmpty())) {
			Iterator<MaintenanceItem> iterator = maintenanceProducts.iterator();
			while (iterator.hasNext()) {
				MaintenanceItem maintenanceItem = iterator.next();
				if ((maintenanceItem.getProductType() == null) || (maintenanceItem.getStatus() == null)) {
					iterator.remove();
				}
			}
		}
		return maintenanceProducts;
	}
	
	/**
	 * Collects every entry that is not ENABLED, covering DISABLED, HIDDEN and unknown statuses; a
	 * null status also counts, since lists passed here need not be filtered. Null or empty input
	 * gives an empty list.
	 */
	public static List<ProductType> getUnderMaintenanceProducts(List<MaintenanceItem> maintenanceItems) {
		List<ProductType> result = new ArrayList<ProductType>();
		if ((maintenanceItems != null) && (!maintenanceItems.isEmpty())) {
			for (MaintenanceItem maintenanceItem : maintenanceItems) {
				if (!MaintenanceStatus.ENABLED.equals(maintenanceItem.getStatus())) {
				    result.add(maintenanceItem.getProductType());
				}
			}
		}
		return result;
	}

	/**
	 * Narrower than the method above: only HIDDEN entries are collected.
	 */
	public static List<ProductType> getUnderMaintenanceHiddenProducts(List<MaintenanceItem> maintenanceItems) {
		List<ProductType> result = new ArrayList<ProductType>();
		if ((maintenanceItems != null) && (!maintenanceItems.isEmpty())) {
			for (MaintenanceItem maintenanceItem : maintenanceItems) {
				if (MaintenanceStatus.HIDDEN.equals(maintenanceItem.getStatus())) {
				    result.add(maintenanceItem.getProductType());
				}
			}
		}
		return result;
	}
        
    /**
     * Null-safe form: a missing status matches no country.
     */
    public static boolean matchesCountryCode(AppStatus appStatus, String countryCode) {
        return appStatus != null && appStatus.matchesCountryCode(countryCode);
    }
    
    /**
     * Returns defaultValue when the name is null or blank, when there are no features, or when no
     * type matches. Otherwise the first feature whose type matches ignoring case decides: {type
     * "chat", status HIDDEN} makes isFeatureEnabled("CHAT", true) return false, because only
     * ENABLED counts.
     */
    public boolean isFeatureEnabled(String featureName,boolean defaultValue) {
    	boolean enabled = defaultValue;
    	if((featureName != null)  && StringUtils.isNotBlank(featureName) &&(this.features!=null && !this.features.isEmpty())) {
    		for (MaintenanceFeature feature: this.features) {
    			if(featureName.equalsIgnoreCase(feature.getType())) {
    				enabled = MaintenanceStatus.ENABLED.equals(feature.getStatus());
    				break;
    			}
    		}
    	}
    	
    	return enabled;
    }

	public static class MaintenanceItem implements Serializable {

		@JsonProperty("type")
		private ProductType productType;
		private MaintenanceStatus status;

		public ProductType getProductType() {
			return productType;
		}

		/**
		 * Resolves the product code through the site configuration mapper with false as its second
		 * argument; if no type results, the entry is dropped when the list is set.
		 */
		public void setProductType(String productCode) {
			this.productType = SiteConfigurationProductTypeMapper.getInstance().getProductType(productCode, false);
		}

		public MaintenanceStatus getStatus() {
			return status;
		}

		/**
		 * Goes through MaintenanceStatus.findByName, so unknown names become DISABLED and blank
		 * ones become null.
		 */
		public void setStatus(String statusName) {
		    this.status = MaintenanceStatus.findByName(statusName);
		}
		
        /**
         * Two entries are equal when both product type and status match; enum values can be
         * compared by reference.
         */
        @Override
        public boolean equals(Object o) {		
            if (this == o) return true;
            if (!(o instanceof MaintenanceItem)) return false;

            MaintenanceItem that = (MaintenanceItem) o;

            if (productType != that.productType) return false;
            if (status != that.status) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = productType != null ? productType.hashCode() : 0;
            result = 31 * result + (status != null ? status.hashCode() : 0);
            return result;		        
        }
	}
	
    public enum MaintenanceStatus {
        ENABLED,
        DISABLED,
        HIDDEN;

        /**
         * Exact, case-sensitive names come first. Any other non-blank text becomes DISABLED, so
         * "enabled" in lower case counts as DISABLED, while null or blank gives null.
         */
        public static MaintenanceStatus findByName(String maintenaceStatusName) {
            for (MaintenanceStatus iParam : values()) {
                if (iParam.name().equals(maintenaceStatusName)) {
                    return iParam;
                }
            }
            
            if (StringUtils.isNotBlank(maintenaceStatusName)) {
            	return MaintenanceStatus.DISABLED;
            } else {
            	//It is here to keep sending the value null, when sending null we will get all the products as not HIDDEN
            	return null;
            }
        }
    }
    
    public static class AppUpdate implements Serializable {
        
        @JsonProperty("type")
    	private UpdateType updateType;
    	private String title;
    	private String message;
    	@JsonProperty("button_text")
    	private String buttonText;
    	
        public UpdateType getUpdateType() {
			return updateType;
		}

		/**
		 * Unknown or null names give a null type, and all three is* checks then return false.
		 */
		public void setUpdateType(String updateTypeName) {
		    this.updateType = UpdateType.findByName(updateTypeName);
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getButtonText() {
			return buttonText;
		}
		public void setButtonText(String buttonText) {
			this.buttonText = buttonText;
		}
		
		public boolean isForceUpdate() {			
			return (this.updateType != null) && (this.updateType.isForceUpdate());
		}
		
		public boolean isForceOnAppStartUpdate() {			
		    return (this.updateType != null) && (this.updateType.isForceOnAppStartUpdate());
		}
		
		public boolean isSuggestedUpdate() {
			return (this.updateType != null) && (this.updateType.isSuggestedUpdate());
		}
	}
	
	public static enum UpdateType {
	    OK,
	    FORCE,
	    SUGGESTED,
	    DEPRECATED,
	    FORCE_ON_APP_START;
	    
        /**
         * Exact, case-sensitive match; anything else gives null.
         */
        public static UpdateType findByName(String updateTypeName) {
            for (UpdateType parameter : values()) {
                if (parameter.name().equals(updateTypeName)) {
                    return parameter;
                }
            }
            
            return null;
        }
		
		/**
		 * OK and DEPRECATED have no predicate of their own, so all three checks return false for
		 * them.
		 */
		public boolean isForceOnAppStartUpdate() {
		    return FORCE_ON_APP_START.equals(this);
		}
		
		public boolean isForceUpdate() {
			return FORCE.equals(this);
		}
		
		public boolean isSuggestedUpdate() {
			return SUGGESTED.equals(this);
		}
	}
	
	public static class MaintenanceFeature implements Serializable {
		
		private String type;
		/**
		 * Set as an enum directly, so it does not go through the DISABLED fallback in findByName.
		 */
		private MaintenanceStatus status;
		
		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}
		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * @return the status
		 */
		public MaintenanceStatus getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(MaintenanceStatus status) {
			this.status = status;
		}
	}
}
