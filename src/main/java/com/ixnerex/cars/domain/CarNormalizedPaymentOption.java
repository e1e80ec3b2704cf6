/*
 * Extends the shared payment option with the id of the car checkout method it came from. The
 * nested factory is handed to the shared option builder, which calls it for every option it
 * creates, so each option already carries that id. CarRentable makes one factory per checkout
 * method. Options from several methods can then be merged and still be told apart.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;

/**
 * Payment option that also carries the checkout method (prepaid, at destination ...) it belongs
 * to.
 */
public class CarNormalizedPaymentOption extends NormalizedPaymentOption {

	private static final long serialVersionUID = -1318757434040664342L;

	private String checkoutMethodId;

	public String getCheckoutMethodId() {
		return checkoutMethodId;
	}

	public void setCheckoutMethodId(String checkoutMethodId) {
		this.checkoutMethodId = checkoutMethodId;
	}

	/**
	 * Lets the shared payment-option building produce car options, each stamped with the checkout
	 * method given to this factory.
	 */
	public static class CarNormalizedPaymentOptionFactory implements NormalizedPaymentOption.IPaymentOptionFactory {

		private String checkoutMethodId;

		/**
		 * One factory serves one checkout method, and every option it creates gets this same id.
		 */
		public CarNormalizedPaymentOptionFactory(String checkoutMethodId) {
			this.checkoutMethodId = checkoutMethodId;
		}

		@Override
		public CarNormalizedPaymentOption createNormalizedPaymentOption() {
			CarNormalizedPaymentOption carNormalizedPaymentOption = new CarNormalizedPaymentOption();
			carNormalizedPaymentOption.setCheckoutMethodId(checkoutMethodId);
			return carNormalizedPaymentOption;
		}
	}
}
