/*
 * Describes a hotel's summary data (star rating, city, name, identifier and main picture), each
 * readable and writable through paired accessors.
 */
package com.ixnerex.hotels.domain;

import com.ixnerex.core.domain.commons.CityMapi;

public interface IHotelInfo {

    int getStars();

    void setStars(int stars);

    CityMapi getCity();

    void setCity(CityMapi city);

    String getName();

    void setName(String hotelName);

    String getId();

    void setId(String id);

    String getMainPicture();

    void setMainPicture(String mainPicture);
}
