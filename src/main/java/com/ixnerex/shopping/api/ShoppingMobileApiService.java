/*
 * Builds and runs HTTP calls against the shopping mobile API server selected in the shopping app
 * context, covering price alerts, city lookup by IATA code, autocomplete, currency lookup and the
 * user's wishlist. Requests are composed from URL segments, a service prefix such as
 * mapi-subscriptions, mapi-cross or mapi-social followed by resource names, plus query parameters
 * or a JSON body, and JSON replies are parsed into domain objects. Alert and wishlist calls are
 * wrapped by AccountApi's authenticated MAPI service before execution, while city, autocomplete
 * and currency calls run unwrapped. Only autocomplete uses a cached service.
 */
package com.ixnerex.shopping.api;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.MobileCrossProductTypeMapper;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistResponse;
import com.ixnerex.shopping.domain.wishlist.FlightWishlistItemResponse;
import com.ixnerex.shopping.domain.wishlist.HotelWishlistItemResponse;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.http.post.BodyEnclosingHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Gestiona las peticiones para el API Mobile compartida entre todos los productos
 * 
 */
public class ShoppingMobileApiService extends DespegarAndroidApiService {

	/**
	 * The three mapi-* constants are the first path segment, choosing the backend service; the
	 * rest name resources or query parameters.
	 */
	private static final String MAPI_SUBSCRIPTIONS = "mapi-subscriptions";
	private static final String MAPI_CROSS = "mapi-cross";
	private static final String MAPI_SOCIAL = "mapi-social";
	private static final String TRAVELLERSKIT = "travellerskit";
	private static final String ALERTS = "alerts";
	private static final String CITIES = "cities";
	private static final String CURRENCIES = "currencies";
	private static final String USERS = "users";
	private static final String WISHLIST_ITEMS = "wishlistitems";
	private static final String CHECKSTATUS = "checkstatus";
	private static final String ID = "id";
	private static final String PRODUCT_TYPE = "product_type";
	private static final String AUTOCOMPLETE = "autocomplete";
	public static final String PRODUCT_TYPES = "product_types";
	private static final String WISHLIST_LIMIT = "limit";
	private static final String WISHLIST_OFFSET = "offset";

	@Override
	protected Server getServer() {
		// The server is read from the shopping app context on each call rather than held in a
		// field.
		return ShoppingAppModule.get().getShoppingAppContext().getShoppingMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	/**
	 * Agrega un nuevo alerta
	 * 
	 * @param alert
	 */
	public void addAlert(PriceAlert alert) {

		// POST to mapi-subscriptions/alerts; marshallIgnoreNulls leaves the alert's null fields
		// out of the body.
		BodyEnclosingHttpService httpService = newPostService(MAPI_SUBSCRIPTIONS, ALERTS);
		httpService.setBody(JsonMarshaller.marshallIgnoreNulls(alert));
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}

	/**
	 * Actualiza un alerta
	 * 
	 * @param alert
	 * @param alertId
	 */
	public void modifyAlert(PriceAlert alert, String alertId) {

		// PUT to mapi-subscriptions/alerts/<alertId>, sending the alert again as the whole body.
		BodyEnclosingHttpService httpService = newPutService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
		httpService.setBody(JsonMarshaller.marshallIgnoreNulls(alert));
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}

	/**
	 * Elimina un alerta
	 * 
	 * @param alertId
	 */
	public void removeAlert(Long alertId) {

		// DELETE on the same path as modifyAlert, but the id is a Long here where modifyAlert
		// takes a String.
		HttpService httpService = newDeleteService(MAPI_SUBSCRIPTIONS, ALERTS, alertId);
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}

	/**
	 * Obtiene la lista de alertas de un usuario
	 * 
	 * @param userId
	 */
	public List<PriceAlert> getAlertsForUser(String userId) {

		HttpService httpService = newGetService(MAPI_SUBSCRIPTIONS, ALERTS);
		// The user id is a query parameter here, whereas the wishlist calls put it in the path.
		httpService.addQueryParameter("user_id", userId);
		return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(
			new JsonArrayMapperParser<PriceAlert>(PriceAlert.class));
	}

	/**
	 * Obtiene la lista de ciudades por IATA.
	 * 
	 * @param cityIataList
	 * @return la lista de ciudades por IATA
	 */
	public List<CityMapi> getCitiesByIATA(Set<String> cityIataList) {
		HttpService httpService = newGetService(MAPI_CROSS, CITIES);
		// Codes are comma-joined with blanks dropped, e.g. {"AAA", "", "BBB"} becomes "AAA,BBB" in
		// the set's iteration order.
		httpService.addQueryParameter("ids", StringUtils.joinIgnoreBlanks(cityIataList, ","));
		List<CityMapi> cities = httpService.execute(new JsonArrayMapperParser<CityMapi>(CityMapi.class));
		return cities;
	}

	/**
	 * Obtiene la ciudad por IATA.
	 * 
	 * @param cityIata
	 * @return la ciudad por IATA, o null si no se encuentra
	 */
	public CityMapi getCityByIATA(String cityIata) {
		// Wraps the single code in a set so the batch lookup can be reused.
		List<CityMapi> citiesByIATA = getCitiesByIATA(Sets.newHashSet(cityIata));
		CityMapi cityMapi = null;
		// A null or empty result gives null; if the server returns several cities, only the first
		// is used.
		if (citiesByIATA != null && !citiesByIATA.isEmpty()) {
			cityMapi = citiesByIATA.get(0);
		}
		return cityMapi;
	}

	/**
	 * Consulta al autocompletar por los lugares existentes para el término buscado.
	 * 
	 * @param search
	 *            El término a buscar
	 * @return La lista de lugares encontrados
	 */
	public List<AutocompleteItem> getAutocomplete(String search, ProductType productType, String... segments) {

		String sanitizedInput = Sanitizer.plainStringWithoutExtraSpaces(search);
		List<AutocompleteItem> response;
		// A null input, or one shorter than three characters after sanitizing, skips the request
		// and returns an empty list.
		if (sanitizedInput != null && sanitizedInput.length() >= 3) {

			// Exactly three characters keep CACHE_FIRST_ASYNCH_REMOTE with no time to live; e.g.
			// "abc" uses it, while "abcd" switches to CACHE_FIRST with 3,600,000 ms.
			CachingStrategy cachingStrategy = CachingStrategy.CACHE_FIRST_ASYNCH_REMOTE;
			Long timeToLive = null;
			if (sanitizedInput.length() > 3) {
				cachingStrategy = CachingStrategy.CACHE_FIRST;
				// Una hora
				timeToLive = 3600000L;
			}

			HttpService httpService = newCachedGetService(DespegarCache.AUTOCOMPLETE, cachingStrategy, timeToLive,
				MAPI_CROSS, AUTOCOMPLETE);

			// Extra segments go between "autocomplete" and the product alias, giving
			// mapi-cross/autocomplete/<segments...>/<alias>, so their order is kept.
			for (String segment : segments) {
				httpService.addUrlSegment(segment);
			}

			httpService.addUrlSegment(MobileCrossProductTypeMapper.getInstance().getProductAlias(productType));

			httpService.addQueryParameter("search", sanitizedInput);
			response = (List<AutocompleteItem>)httpService.execute(new JsonArrayMapperParser<AutocompleteItem>(
				AutocompleteItem.class));
			// Drops unsupported items; a null parse result passes through, so this method can
			// return null.
			response = excludeNotSupportedTypes(response);
		} else {
			response = new ArrayList<AutocompleteItem>();
		}
		return response;
	}

	/**
	 * Null or empty input is returned unchanged; otherwise a new list keeps only the items whose
	 * isSupported() is true, in their original order.
	 */
	private List<AutocompleteItem> excludeNotSupportedTypes(List<AutocompleteItem> completeList) {
		List<AutocompleteItem> result;
		if (completeList != null && completeList.size() > 0) {
			result = new ArrayList<AutocompleteItem>();
			for (AutocompleteItem item : completeList) {
				if (item.isSupported()) {
					result.add(item);
				}
			}
		} else {
			result = completeList;
		}
		return result;
	}

	/**
	 * Obtiene la moneda por su código.
	 * 
	 * @param currencyCode
	 * @return la moneda
	 */
	@Deprecated
	public Currency getCurrency(String currencyCode) {
		
		// The currency code is the last path segment and the reply is one object; the call is not
		// authenticated.
		HttpService httpService = newGetService(MAPI_CROSS, TRAVELLERSKIT, CURRENCIES, currencyCode);
		Currency currency = httpService.execute(new JsonObjectMapperParser<Currency>(Currency.class));
		return currency;
	}
	
	/**
	 * Agrega un item a la lista de favoritos del usuario
	 * @param item
	 * @param user
	 */
	public WishListItemId addItemToWishList(ItemToAddToWishList item, IUser user) {
		
		// POST to mapi-social/users/<userId>/wishlistitems, using JsonMarshaller.marshall rather
		// than the marshallIgnoreNulls used for alerts; user must not be null, since its id is
		// read here.
		BodyEnclosingHttpService httpService = newPostService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
		httpService.setBody(JsonMarshaller.marshall(item));
		return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
	}
	
	/**
	 * Elimina un item de la lista de favoritos del usuario
	 * @param wishListItemId
	 * @param user
	 */
	public void deleteFromWishList(String wishListItemId, IUser user) {
		
		// DELETE on mapi-social/users/<userId>/wishlistitems/<wishListItemId>.
		HttpService httpService = newDeleteService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, wishListItemId);
		AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute();
	}
	
	/**
	 * GET mapi-social/users/<userId>/wishlistitems/checkstatus with id and product_type query
	 * parameters, the latter being the WishlistProductTypeMapper alias; the reply is parsed as a
	 * WishListItemId.
	 */
	public WishListItemId getWishListStatus(ProductType productType, String itemId, IUser user){
		HttpService httpService = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS, CHECKSTATUS);
		httpService.addQueryParameter(ID, itemId);
		httpService.addQueryParameter(PRODUCT_TYPE, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
		return AccountApi.get().createAuthenticatedMapiHttpService(httpService).execute(
			new JsonObjectMapperParser<WishListItemId>(WishListItemId.class));
		
	}

	/**
	 * Obtiene los items de lista de favoritos del usuario
	 * 
	 * @param user
	 * @return
	 */
	public List<AbstractWishlistProduct> getWishlistProductList(IUser user, List<String> productTypes, Integer wishlishLimit, Integer wishlishOffset) {

		HttpService httpService = newGetService(MAPI_SOCIAL, USERS, user.getId(), WISHLIST_ITEMS);
		// Product types are comma-joined into one parameter; limit and offset page through the
		// user's items.
		httpService.addQueryParameter(PRODUCT_TYPES, StringUtils.join(productTypes, ","));
		httpService.addQueryParameter(WISHLIST_LIMIT, wishlishLimit);
		httpService.addQueryParameter(WISHLIST_OFFSET, wishlishOffset);

		// obtengo del servicio web la lista abstracta de tipo respuesta de wishlist de productos.
		List<AbstractWishlistResponse> abstractWishlistResponseList = AccountApi.get()
			.createAuthenticatedMapiHttpService(httpService)
			.execute(new JsonArrayMapperParser<AbstractWishlistResponse>(AbstractWishlistResponse.class));

		// por cada uno convierto a producto wishlist segun corresponda.
		List<AbstractWishlistProduct> abstractWishlistProductList = Lists.newArrayList();
		for (AbstractWishlistResponse abstractWishlistResponse : abstractWishlistResponseList) {
			// Each response is downcast by its product type, so the parser must have built a
			// HotelWishlistItemResponse for HOTEL and a FlightWishlistItemResponse for FLIGHT.
			switch (abstractWishlistResponse.getProductType()) {
				case HOTEL:
					abstractWishlistProductList.add(((HotelWishlistItemResponse)abstractWishlistResponse)
						.getHotelWishlistProduct());
					break;
				case FLIGHT:
					abstractWishlistProductList.add(((FlightWishlistItemResponse)abstractWishlistResponse)
						.getFlightWishlistProduct());
					break;
				// Aqui solo se agregan los convertidores de productos soportados por la lista de favoritos.
				default:
					// Responses of any other type are skipped, so the result can be shorter than
					// the reply: hotel, other, flight yields two products.
					break;
			}
		}

		// Products keep the order in which the server returned them.
		return abstractWishlistProductList;
	}
}
