/*
 * Lazily builds one Jackson ObjectMapper and hands that same instance to every caller.
 */
package com.ixnerex.whitelabel.auth.network;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

/**
 * The one mapper of the auth module, for the login service bodies and the stored sessions: JSON
 * names are snake_case, null values are left out and unknown names are ignored.
 */
public final class ObjectMapperFactory {

    private static ObjectMapper INSTANCE;

    private ObjectMapperFactory() {
    }

    /**
     * synchronized, so two threads calling first cannot each build a mapper, and the mapper is
     * fully configured before it is stored in INSTANCE and returned.
     */
    public static synchronized ObjectMapper get() {
        if (INSTANCE == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // With this off, a body with keys the target class does not declare still parses
            // instead of failing.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            INSTANCE = mapper;
        }
        return INSTANCE;
    }
}
