/*
 * Holds a JWT with its expiry time and user id, built either from a JWTResponse or from the parts
 * directly. tokenIsExpired decides whether the token is still usable.
 */
package com.ixnerex.auth.model;

import com.ixnerex.auth.network.response.JWTResponse;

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
     * The result is "expired" unless at least two whole hours remain, because toHours truncates
     * before the > 1 test. For example, 90 minutes left gives 1, so it counts as expired; 2h05
     * left gives 2, so it does not. A past or null expiry also counts as expired.
     */
    public boolean tokenIsExpired() {
        if (expirationDate != null) {
            Calendar now = Calendar.getInstance();
            long difference = expirationDate.getTime() - now.getTimeInMillis();
            return !(difference > 0 && TimeUnit.MILLISECONDS.toHours(difference) > 1);
        } else {
            return true;
        }
    }
    
    public String getUserId() {
        return userId;
    }
}
