/*
 * Exposes an amenity's identifier and description through paired getters and setters.
 */
package com.ixnerex.hotels.domain;

public interface IAmenity {

    public String getDescription();

    public String getId();

    public void setDescription(String description);

    public void setId(String id);
}
