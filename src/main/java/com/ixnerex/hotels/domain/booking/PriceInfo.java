/*
 * Carries a hotel price as mapped from JSON: currency, tax, charge, subtotal and total amounts,
 * discount and promotion data, a nightly breakdown and an optional guarantee payment split. Two
 * display messages are excluded from JSON and are only filled and read in code. toString lists the
 * amounts and the nightly price but leaves out both messages and the guarantee payment.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.core.domain.commons.CurrencyInfo;
import com.ixnerex.core.domain.commons.PromoType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

public class PriceInfo implements Serializable{
	
    private static final long serialVersionUID = 7486750943189350555L;
	
    private CurrencyInfo currency;
	/**
	 * Primitive amounts default to 0 when absent from the JSON, so a zero cannot be told apart
	 * from a missing value.
	 */
	private double taxes;
	private double charges;
	private double total;
	private double subtotal;
	/**
	 * Snake-case JSON names are mapped field by field here, while GuaranteePayment gets them from
	 * a naming strategy.
	 */
	@JsonProperty("discount_percentage")
	private int discountPercentage;
	@JsonProperty("promo_type")
	private PromoType promoType;
	private NightlyPrice nightly;
	/**
	 * Ignored by Jackson in both directions, so it is never read from or written to JSON.
	 */
	@JsonIgnore
	private String displayedPriceMessage;
	@JsonIgnore
	private String priceDisclaimerMessage;
	@JsonProperty("guarantee_payment")
	private GuaranteePayment guaranteePayment;

    public GuaranteePayment getGuaranteePayment() {
        return guaranteePayment;
    }

    public void setGuaranteePayment(GuaranteePayment guaranteePayment) {
        this.guaranteePayment = guaranteePayment;
    }
	
	public CurrencyInfo getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyInfo currency) {
        this.currency = currency;
    }

    public double getTaxes() {
		return taxes;
	}
	
	public void setTaxes(double taxes) {
		this.taxes = taxes;
	}
	
	public double getCharges() {
		return charges;
	}
	
	public void setCharges(double charges) {
		this.charges = charges;
	}
	
	public double getTotal() {
		return total;
	}
	
	public void setTotal(double total) {
		this.total = total;
	}

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }
    
    public int getDiscountPercentage() {
		return discountPercentage;
	}
	
	public void setDiscountPercentage(int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}
	
	public PromoType getPromoType() {
		return promoType;
	}
	
	public void setPromoType(PromoType promoType) {
		this.promoType = promoType;
	}
	
	public NightlyPrice getNightly() {
		return nightly;
	}

	public void setNightly(NightlyPrice nightly) {
		this.nightly = nightly;
	}
	
	public String getDisplayedPriceMessage() {
		return displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}
	
	public String getPriceDisclaimerMessage() {
		return priceDisclaimerMessage;
	}

	public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
		this.priceDisclaimerMessage = priceDisclaimerMessage;
	}
	
    /**
     * The naming strategy maps each camel-case field to its snake-case key, for example
     * commissionCollectInAdvance to commission_collect_in_advance, without per-field annotations.
     */
    @JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
    public static class GuaranteePayment implements Serializable {
        
        private CurrencyInfo currency;
        /**
         * Integer rather than int, so a key missing from the JSON leaves null instead of 0.
         */
        private Integer commissionCollectInAdvance;
        private Integer clientCollectOnArrival;
                
        public CurrencyInfo getCurrency() {
            return currency;
        }
        
        public void setCurrency(CurrencyInfo currency) {
            this.currency = currency;
        }
        
        public Integer getCommissionCollectInAdvance() {
            return commissionCollectInAdvance;
        }
        
        public void setCommissionCollectInAdvance(Integer commissionCollectInAdvance) {
            this.commissionCollectInAdvance = commissionCollectInAdvance;
        }
        
        public Integer getClientCollectOnArrival() {
            return clientCollectOnArrival;
        }
        
        public void setClientCollectOnArrival(Integer clientCollectOnArrival) {
            this.clientCollectOnArrival = clientCollectOnArrival;
        }
    }
	
	/**
	 * Nested per-night amounts. Like the outer amounts, base and best default to 0 when missing.
	 */
	public static class NightlyPrice implements Serializable{
		
        private static final long serialVersionUID = 5371323097747977146L;
        private double base;
		private double best;
		
		/**
		 * Read from final_price. A missing key leaves false.
		 */
		@JsonProperty("final_price")
		private boolean finalPrice;

		public double getBase() {
			return base;
		}
		
		public void setBase(double base) {
			this.base = base;
		}
		
		public double getBest() {
			return best;
		}
		
		public void setBest(double best) {
			this.best = best;
		}
		
		public boolean isFinalPrice() {
			return finalPrice;
		}
		
		public void setFinalPrice(boolean finalPrice) {
			this.finalPrice = finalPrice;
		}
    }
	
	/**
	 * NightlyPrice has no toString of its own, so the nightly part prints as its class name and
	 * hash code.
	 */
	@Override
	public String toString() {
		return "PriceInfo [currency=" + currency + ", taxes=" + taxes
				+ ", charges=" + charges + ", total=" + total
				+ ", subtotal="+subtotal+", discountPercentage="
				+ discountPercentage + ", promoType=" + promoType
				+ ", nightly=" + nightly + "]";
	}
}
