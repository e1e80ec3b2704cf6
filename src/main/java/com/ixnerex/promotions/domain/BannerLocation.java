package com.ixnerex.promotions.domain;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Places where a banner can be shown. The flag marks locations handled by a separate flow, and
 * each location maps to one BannerType.
 */
public enum BannerLocation {
	/**
	 * HOME and HOME_LANDING share the same type and flag, so code that reads only those two values
	 * cannot tell them apart.
	 */
	HOME(true, BannerType.GENERAL_HOME), HOME_LANDING(true, BannerType.GENERAL_HOME),// Home landing
	HOME_BELOW_PRODUCTS(false, BannerType.HOME_BELOW_PRODUCTS),// Home nativo
	DAILY_OFFERS(false, BannerType.CLASSIC),// Ofertas del Dia
	SEARCH_RESULTS(false, BannerType.CLASSIC),// Ventana de entrada de filtros para la busqueda
	DETAIL(false, BannerType.CLASSIC),// Fichas de productos
	PROFILE(false, BannerType.CLASSIC),// Perfil de usuario
	CHECKOUT_DETAIL(false, BannerType.CLASSIC),// Resumen de la compra
	CHECKOUT_DISCOUNT_AMOUNT(false, BannerType.CLASSIC),// Boton de "Cupon de descuento" en la ventana del checkout
	THANKS_DISCOUNT_AMOUNT(false, BannerType.CLASSIC),// Boton de "Cupon de descuento" en la ventana del thanks
	THANKS_BANNER(true, BannerType.THANKS);// Home nativo luego de una compra

	private boolean specialFlow;
	private BannerType bannerType;

	private BannerLocation(boolean specialFlow, BannerType bannerType) {
		this.specialFlow = specialFlow;
		this.bannerType = bannerType;
	}

	public boolean isSpecialFlow() {
		return specialFlow;
	}

	public BannerType getBannerType() {
		return bannerType;
	}

	public static BannerLocation findByName(String name) {
		BannerLocation bannerLocation = null;
		for (BannerLocation each : BannerLocation.values()) {
			// The match ignores case; a null name matches nothing.
			if (each.name().equalsIgnoreCase(name)) {
				bannerLocation = each;
				break;
			}
		}

		if (bannerLocation == null) {
			// Unknown names are logged as a warning and return null instead of throwing.
			AbstractApplication.get().getExceptionHandler().logWarningException("The BannerLocation [" + name + "] searched by findByName is unknown");
		}

		return bannerLocation;
	}
}
