/*
 * Stores a destination service search in one SQLite table and rebuilds it from a cursor row. Its
 * nested sorting value and city are flattened into their own columns on write and rebuilt on read
 * only when their key column is non-null. The static helpers fetch the repository registered for
 * DestinationServiceSearch from the application, save one search by passing a one-element list to
 * replaceAll, and read it back with getUniqueInstance.
 */
package com.ixnerex.ticketstours.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.jdroid.java.collections.Lists;

public class DestinationServiceSearchRepository extends SQLiteRepository<DestinationServiceSearch> {

    public DestinationServiceSearchRepository(SQLiteHelper sqLiteHelper) {
        super(sqLiteHelper);
    }

    /**
     * Package-private so other classes in this package can refer to the table by name.
     */
    static final String DESTINATION_SERVICE_SEARCH = "destinationServiceSearch";

    @Override
    protected String getTableName() {
        return DESTINATION_SERVICE_SEARCH;
    }

    @Override
    protected Column[] getColumns() {
        // The column set comes from the DestinationServiceSearchColumns enum, which must include
        // every column read and written below.
        return DestinationServiceSearchColumns.values();
    }

    @Override
    protected DestinationServiceSearch createObjectFromCursor(Cursor cursor) {
        DestinationServiceSearch destinationServiceSearch = new DestinationServiceSearch();
        // The id is written as a Long but kept as a String on the object, so a stored 7 comes back
        // as "7".
        destinationServiceSearch.setId(DestinationServiceSearchColumns.ID.readValue(cursor).toString());
        destinationServiceSearch.setSelectedDestinationServiceId(DestinationServiceSearchColumns.SELECTED_DESTINATION_SERVICE_ID.<String>readValue(cursor));

        // SORTING_VALUE decides whether a sorting value exists; when it is null, the label,
        // selected and type columns are ignored.
        String sortingValueField = DestinationServiceSearchColumns.SORTING_VALUE.readValue(cursor);
        if (sortingValueField != null) {
            SortingValue sortingValue = new SortingValue();
            sortingValue.setValue(sortingValueField);
            sortingValue.setLabel(DestinationServiceSearchColumns.SORTING_LABEL.<String>readValue(cursor));
            sortingValue.setSelected(DestinationServiceSearchColumns.SORTING_SELECTED.<Boolean>readValue(cursor));
            sortingValue.setType(DestinationServiceSearchColumns.SORTING_TYPE.<String>readValue(cursor));

            destinationServiceSearch.setSortingValue(sortingValue);
        }
        // The city code plays the same role for the city: with a null code, no city is built even
        // if the other city columns hold data.
        String cityCode = DestinationServiceSearchColumns.CITY_CODE.<String>readValue(cursor);
        if (cityCode != null) {
            CityMapi cityMapi = new CityMapi();
            cityMapi.setCode(cityCode);
            cityMapi.setName(DestinationServiceSearchColumns.CITY_NAME.<String>readValue(cursor));
            cityMapi.setCountryCode(DestinationServiceSearchColumns.CITY_COUNTRY_CODE.<String>readValue(cursor));
            cityMapi.setCountryName(DestinationServiceSearchColumns.CITY_COUNTRY_NAME.<String>readValue(cursor));
            cityMapi.setStateName(DestinationServiceSearchColumns.CITY_STATE_NAME.<String>readValue(cursor));
            cityMapi.setDistance(DestinationServiceSearchColumns.CITY_DISTANCE.<Integer>readValue(cursor));
            cityMapi.setFullName(DestinationServiceSearchColumns.CITY_FULL_NAME.<String>readValue(cursor));
            cityMapi.setPicture(DestinationServiceSearchColumns.CITY_PICTURE.<String>readValue(cursor));

            destinationServiceSearch.setCity(cityMapi);
        }
        return destinationServiceSearch;
    }

    @Override
    protected ContentValues createContentValuesFromObject(DestinationServiceSearch destinationServiceSearch) {
        ContentValues values = new ContentValues();
        // A null id leaves the ID column out of the values. A non-null id must be numeric, because
        // Long.valueOf("12") gives 12 but a non-numeric id throws NumberFormatException.
        if (destinationServiceSearch.getId() != null) {
            DestinationServiceSearchColumns.ID.addValue(values, Long.valueOf(destinationServiceSearch.getId()));
        }
        DestinationServiceSearchColumns.SELECTED_DESTINATION_SERVICE_ID.addValue(values, destinationServiceSearch.getSelectedDestinationServiceId());

        SortingValue sortingValue = destinationServiceSearch.getSortingValue();
        // Without a sorting value, none of the four sorting columns are added to the values.
        if (sortingValue != null) {
            // If getValue() is null, the other sorting fields are still written, but reading the
            // row back drops the whole sorting value, because the read path checks only this
            // column.
            DestinationServiceSearchColumns.SORTING_VALUE.addValue(values, sortingValue.getValue());
            DestinationServiceSearchColumns.SORTING_LABEL.addValue(values, sortingValue.getLabel());
            DestinationServiceSearchColumns.SORTING_SELECTED.addValue(values, sortingValue.isSelected());
            DestinationServiceSearchColumns.SORTING_TYPE.addValue(values, sortingValue.getType());
        }

        CityMapi city = destinationServiceSearch.getCity();
        // Mirrors the sorting rule: a city whose code is null is written, but on reading it back
        // the city comes out null.
        if (destinationServiceSearch.getCity() != null) {
            DestinationServiceSearchColumns.CITY_CODE.addValue(values, city.getCode());
            DestinationServiceSearchColumns.CITY_NAME.addValue(values, city.getName());
            DestinationServiceSearchColumns.CITY_COUNTRY_CODE.addValue(values, city.getCountryCode());
            DestinationServiceSearchColumns.CITY_COUNTRY_NAME.addValue(values, city.getCountryName());
            DestinationServiceSearchColumns.CITY_STATE_NAME.addValue(values, city.getStateName());
            DestinationServiceSearchColumns.CITY_DISTANCE.addValue(values, city.getDistance());
            DestinationServiceSearchColumns.CITY_FULL_NAME.addValue(values, city.getFullName());
            DestinationServiceSearchColumns.CITY_PICTURE.addValue(values, city.getPicture());
        }
        return values;
    }


    @WorkerThread
    public static void storeDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
        if (destinationServiceSearch != null) {
            Repository<DestinationServiceSearch> repositoryInstance = CoreAndroidApplication.get().getRepositoryInstance(DestinationServiceSearch.class);
            repositoryInstance.replaceAll(Lists.newArrayList(destinationServiceSearch));
        }
    }

    @Nullable
    @WorkerThread
    public static DestinationServiceSearch getDefaultDestinationServiceSearch() {

        Repository<DestinationServiceSearch> repositoryInstance = CoreAndroidApplication.get().getRepositoryInstance(DestinationServiceSearch.class);
        // May return null, as the @Nullable annotation allows, so callers must handle the case
        // where no search was stored.
        DestinationServiceSearch destinationServiceSearch = repositoryInstance.getUniqueInstance();

        return destinationServiceSearch;
    }
}
