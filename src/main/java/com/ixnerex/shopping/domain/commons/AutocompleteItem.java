/*
 * Models one autocomplete suggestion: a city, an airport, a hotel or a nearby-location entry. It
 * can be read from JSON or built through static factories from cities, saved city searches and
 * airports. The nested Type enum ties each kind to its wire name and its drawable icon. setType
 * turns the JSON string into that enum and leaves null for unknown names, so isSupported can
 * screen them out. The city accessors read through the embedded CityMapi, which only the airport
 * factories fill in.
 */
package com.ixnerex.shopping.domain.commons;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AutocompleteItem implements Serializable {

	private static final long serialVersionUID = -4496011166685576613L;

	/**
	 * Each kind carries the lowercase string used on the wire and the drawable shown beside the
	 * suggestion.
	 */
	public enum Type {

		CITY("city", R.drawable.shp_icon_city), AIRPORT("airport", R.drawable.shp_icon_airport), HOTEL("hotel", R.drawable.shp_icon_hotel), NEAR("near", R.drawable.shp_icon_geolocation);

		private String name;
		private int iconResId;

		private Type(String name, int iconResId) {
			this.name = name;
			this.iconResId = iconResId;
		}

		/**
		 * Linear scan comparing the wire name exactly; an unknown string or null matches nothing
		 * and yields null.
		 */
		public static Type findByName(String value) {

			Type byName = null;
			for (Type t : values()) {
				if (t.name.equals(value)) {
					byName = t;
					break;
				}
			}
			return byName;
		}

		public String getName() {
			return name;
		}

		public int getIconResId() {
			return iconResId;
		}
	}

	private String name;
	private Long id;
	private Type type;
	private String code;
	/**
	 * Jackson maps these snake_case JSON keys onto the camelCase fields.
	 */
	@JsonProperty("country_code")
	private String countryCode;
	@JsonProperty("has_airport")
	private boolean hasAirport;
	@JsonProperty("geo_location")
	private GeoLocation geoLocation;
	private CityMapi city;

	public AutocompleteItem() {
	}

	/**
	 * @param type
	 * @param code
	 * @param name
	 * @param countryId
	 * @param city
	 */
	public AutocompleteItem(Type type, String code, String name, String countryId, CityMapi city) {
		this.code = code;
		this.name = name;
		this.type = type;
		this.countryCode = countryId;
		this.city = city;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		// An unrecognised type string leaves type null, which isSupported then reports as false.
		this.type = Type.findByName(type);
	}

	/**
	 * @return the geoLocation
	 */
	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	/**
	 * @param geoLocation
	 *            the geoLocation to set
	 */
	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * @return the hasAirport
	 */
	public Boolean isHasAirport() {
		// The primitive field is autoboxed to Boolean, so this never returns null.
		return hasAirport;
	}

	/**
	 * @param hasAirport
	 *            the hasAirport to set
	 */
	public void setHasAirport(Boolean hasAirport) {
		// hasAirport must not be null, since unboxing a null Boolean into the primitive field
		// throws NullPointerException.
		this.hasAirport = hasAirport;
	}

	/**
	 * @return the cityCode
	 */
	public String getCityCode() {
		// Requires city to be set; the city, city-search and near factories pass null for it.
		return city.getCode();
	}

	/**
	 * @return the city
	 */
	public CityMapi getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(CityMapi city) {
		this.city = city;
	}

	/**
	 * True only when setType or a factory supplied a kind that exists in the enum.
	 */
	public Boolean isSupported() {
		return type != null;
	}

	public boolean isAirport() {
		return Type.AIRPORT.equals(type);
	}

	public boolean isHotel() {
		return Type.HOTEL.equals(type);

	}

	public String getCityName() {
		// Same precondition as getCityCode: city must be non-null.
		return city.getName();
	}

	public static AutocompleteItem createCityAutocomplete(ICity city) {
		// City suggestions keep the city's own code and country id in code and countryCode, with
		// no embedded CityMapi.
		return new AutocompleteItem(Type.CITY, city.getCode(), city.getName(), city.getCountryId(), null);
	}

	public static AutocompleteItem createCitySearchAutocomplete(CitySearch citySearch) {
		// The saved search's id becomes the suggestion code.
		return new AutocompleteItem(Type.CITY, citySearch.getId(), citySearch.getName(), citySearch.getCountryId(), null);
	}

	public static AutocompleteItem createNearAutocomplete(String name, String countryId) {
		// Near suggestions carry no code and no city, only a display name and a country id.
		return new AutocompleteItem(Type.NEAR, null, name, countryId, null);
	}

	public static AutocompleteItem createAirportAutocomplete(Airport airport, String countryId) {
		// Builds a CityMapi holding only the airport's city code; no city name is set here.
		CityMapi city = new CityMapi();
		city.setCode(airport.getCityCode());
		return new AutocompleteItem(Type.AIRPORT, airport.getCode(), airport.getName(), countryId, city);
	}

	public static AutocompleteItem createAirportAutocomplete(Airport airport, String countryId, String cityCode, String cityName) {
		// Variant for callers that already know the city code and name, so both city accessors
		// return the given values.
		CityMapi city = new CityMapi();
		city.setCode(cityCode);
		city.setName(cityName);
		return new AutocompleteItem(Type.AIRPORT, airport.getCode(), airport.getName(), countryId, city);
	}

	public int getIconResourceId() {
		// type must be non-null, so items whose type came from JSON should pass isSupported first.
		return type.getIconResId();
	}
}
