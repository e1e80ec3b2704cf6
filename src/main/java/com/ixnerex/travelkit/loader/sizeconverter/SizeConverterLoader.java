/*
 * getCategories fills five categories, three male and two female. Each is a LinkedHashMap from
 * country to a list of size labels, plus a gender, a label string resource and an icon. The maps
 * keep insertion order, which here is AR, BR, MX, US, UK, EU, the same as the SizeCountry
 * declaration. Sizes are kept as text so labels such as "14.5" show exactly as written.
 */
package com.ixnerex.travelkit.loader.sizeconverter;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCategory;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCountry;
import com.ixnerex.travelkit.domain.sizeconverter.SizeGender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the size tables of the size converter. Within one category every country's list has the
 * same length and the same position holds equivalent sizes.
 */
public class SizeConverterLoader {

	/**
	 * Returns a new list on each call, male categories first.
	 */
	public static List<SizeCategory> getCategories() {
		// A fresh list each time, so a caller may change it without touching later results.
		List<SizeCategory> categories = new ArrayList<SizeCategory>();

		// Shirts, by collar size (inches in US and UK, centimetres elsewhere)
		Map<SizeCountry, List<String>> shirts = new LinkedHashMap<SizeCountry, List<String>>();
		// Eight shirt sizes per country; position 4 pairs AR, BR, MX and EU "40" with US and UK
		// "16".
		shirts.put(SizeCountry.AR, values("36", "37", "38", "39", "40", "41", "42", "43"));
		shirts.put(SizeCountry.BR, values("36", "37", "38", "39", "40", "41", "42", "43"));
		shirts.put(SizeCountry.MX, values("36", "37", "38", "39", "40", "41", "42", "43"));
		shirts.put(SizeCountry.US, values("14", "14.5", "15", "15.5", "16", "16.5", "17", "17.5"));
		shirts.put(SizeCountry.UK, values("14", "14.5", "15", "15.5", "16", "16.5", "17", "17.5"));
		shirts.put(SizeCountry.EU, values("36", "37", "38", "39", "40", "41", "42", "43"));
		// SizeCategory receives the table with the gender, the label resource and the icon; a size
		// added to one list must be added at the same position in the other five.
		categories.add(new SizeCategory(shirts, SizeGender.MALE, R.string.kitSizeShirts, R.drawable.kit_ic_size_shirt));

		// Suits and jackets
		Map<SizeCountry, List<String>> suits = new LinkedHashMap<SizeCountry, List<String>>();
		// Seven suit sizes; at position 3, AR, BR and EU "50" match MX, US and UK "40".
		suits.put(SizeCountry.AR, values("44", "46", "48", "50", "52", "54", "56"));
		suits.put(SizeCountry.BR, values("44", "46", "48", "50", "52", "54", "56"));
		suits.put(SizeCountry.MX, values("34", "36", "38", "40", "42", "44", "46"));
		suits.put(SizeCountry.US, values("34", "36", "38", "40", "42", "44", "46"));
		suits.put(SizeCountry.UK, values("34", "36", "38", "40", "42", "44", "46"));
		suits.put(SizeCountry.EU, values("44", "46", "48", "50", "52", "54", "56"));
		categories.add(new SizeCategory(suits, SizeGender.MALE, R.string.kitSizeSuits, R.drawable.kit_ic_size_suit));

		// Men's shoes
		Map<SizeCountry, List<String>> menShoes = new LinkedHashMap<SizeCountry, List<String>>();
		// Ten shoe sizes, not evenly spaced: at position 6, AR 43 matches BR 42, MX 28, US 10, UK
		// 9 and EU 44.
		menShoes.put(SizeCountry.AR, values("39", "39.5", "40", "41", "41.5", "42", "43", "43.5", "44", "45"));
		menShoes.put(SizeCountry.BR, values("38", "38.5", "39", "40", "40.5", "41", "42", "42.5", "43", "44"));
		menShoes.put(SizeCountry.MX, values("25", "25.5", "26", "26.5", "27", "27.5", "28", "28.5", "29", "30"));
		menShoes.put(SizeCountry.US, values("7", "7.5", "8", "8.5", "9", "9.5", "10", "10.5", "11", "12"));
		menShoes.put(SizeCountry.UK, values("6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", "11"));
		menShoes.put(SizeCountry.EU, values("40", "40.5", "41", "42", "42.5", "43", "44", "44.5", "45", "46"));
		categories.add(new SizeCategory(menShoes, SizeGender.MALE, R.string.kitSizeShoes, R.drawable.kit_ic_size_shoes));

		// Dresses
		Map<SizeCountry, List<String>> dresses = new LinkedHashMap<SizeCountry, List<String>>();
		// At position 3, AR and BR 40 match MX and US 8, UK 12 and EU 38.
		dresses.put(SizeCountry.AR, values("34", "36", "38", "40", "42", "44", "46", "48"));
		dresses.put(SizeCountry.BR, values("34", "36", "38", "40", "42", "44", "46", "48"));
		dresses.put(SizeCountry.MX, values("2", "4", "6", "8", "10", "12", "14", "16"));
		dresses.put(SizeCountry.US, values("2", "4", "6", "8", "10", "12", "14", "16"));
		dresses.put(SizeCountry.UK, values("6", "8", "10", "12", "14", "16", "18", "20"));
		dresses.put(SizeCountry.EU, values("32", "34", "36", "38", "40", "42", "44", "46"));
		categories.add(new SizeCategory(dresses, SizeGender.FEMALE, R.string.kitSizeDresses, R.drawable.kit_ic_size_dress));

		// Women's shoes
		Map<SizeCountry, List<String>> womenShoes = new LinkedHashMap<SizeCountry, List<String>>();
		// At position 0, AR 34.5 matches BR 33.5, MX 22, US 5, UK 3 and EU 35.5.
		womenShoes.put(SizeCountry.AR, values("34.5", "35", "35.5", "36", "36.5", "37", "37.5", "38", "39", "40"));
		womenShoes.put(SizeCountry.BR, values("33.5", "34", "34.5", "35", "35.5", "36", "36.5", "37", "38", "39"));
		womenShoes.put(SizeCountry.MX, values("22", "22.5", "23", "23.5", "24", "24.5", "25", "25.5", "26", "27"));
		womenShoes.put(SizeCountry.US, values("5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "10"));
		womenShoes.put(SizeCountry.UK, values("3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "8"));
		womenShoes.put(SizeCountry.EU, values("35.5", "36", "36.5", "37", "37.5", "38", "38.5", "39", "40", "41"));
		// Shares its label and icon with the men's shoes; only the gender tells the two shoe
		// categories apart.
		categories.add(new SizeCategory(womenShoes, SizeGender.FEMALE, R.string.kitSizeShoes, R.drawable.kit_ic_size_shoes));

		return categories;
	}

	/**
	 * Copies into an ArrayList because Arrays.asList gives a fixed-size list backed by the array;
	 * the copy can grow and shrink.
	 */
	private static List<String> values(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}
}
