/*
 * Holds what a device sends to register for push notifications, serialized by Jackson with
 * snake_case JSON keys. Every instance reports the device type "android". The upa id, token,
 * country and brand are fixed when it is built, while the social id can be passed to the
 * five-argument constructor or set later.
 */
package com.ixnerex.core.domain.dpns;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Contiene toda la información necesaria para registrar el dispositivo en Despegar para recibir Push Notifications
 */
public class Device {

    @JsonProperty("device_type")
    private String deviceType = "android";

    @JsonProperty("upa_id")
    private String upaId;

    private String token;

    @JsonProperty("country_id")
    private String countryId;

    private String brand;

    @JsonProperty("social_id")
    private String socialId;
    
    public Device(String upaId, String token, String countryId, String brand) {
        super();
        this.upaId = upaId;
        this.token = token;
        this.countryId = countryId;
        this.brand = brand;
    }

    /**
     * Delegates to the four-argument constructor, so socialId is the only field this one adds.
     */
    public Device(String upaId, String token, String countryId, String brand, String socialId) {
        this(upaId, token, countryId, brand);
        this.socialId = socialId;
    }

    public String getUpaId() {
        return upaId;
    }

    public String getToken() {
        return token;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

}
