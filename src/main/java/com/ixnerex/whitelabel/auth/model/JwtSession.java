/*
 * Holds a JWT, its expiration date and a user id, built either from a JWTResponse or from raw
 * values. It reports expiry with a safety margin instead of the exact expiration time.
 */
package com.ixnerex.whitelabel.auth.model;

import com.ixnerex.whitelabel.auth.network.response.JWTResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JwtSession {

    private String jwt;
    private Date expirationDate;
    private String userId;

    public JwtSession(JWTResponse jwtResponse, String userId) {
        this.jwt = jwtResponse.getJwt();
        this.expirationDate = jwtResponse.getExpirationDate();
        this.userId = userId;
    }

    public JwtSession(String jwt, Date expirationDate, String userId) {
        this.jwt = jwt;
        this.expirationDate = expirationDate;
        this.userId = userId;
    }

    public String getJwt() {
        return jwt;
    }

    /**
     * Counts as expired unless more than one whole hour remains; toHours truncates, so at least
     * two hours must be left. For example, 90 minutes left gives 1, which counts as expired, and 2
     * hours left gives 2, which does not. A null expiration date also counts as expired.
     */
    public boolean tokenIsExpired() {
        boolean result = true;
        if (expirationDate != null) {
            Calendar calendar = Calendar.getInstance();
            long dif = (this.expirationDate.getTime() - calendar.getTimeInMillis());
            if (dif > 0 && TimeUnit.MILLISECONDS.toHours(dif) > 1) {
                result = false;
            }
        }
        return result;
    }

    public String getUserId() {
        return userId;
    }

}
