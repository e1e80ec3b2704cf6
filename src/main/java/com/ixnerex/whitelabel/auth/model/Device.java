/*
 * Immutable device record for JSON. The id and name are plain strings, and the last-used date is
 * read from "last_used_date".
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Device {
    public final String id;

    /**
     * Parsed from and written as a string with date and time to the second and no zone or
     * milliseconds in the pattern.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern="yyyy-MM-dd'T'HH:mm:ss")
    public final Date lastUsedDate;

    public final String name;

    public Device(@JsonProperty("id") String id, @JsonProperty("last_used_date") Date lastUsedDate, @JsonProperty("name") String name) {
        this.id = id;
        this.lastUsedDate = lastUsedDate;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Device{" +
                "id='" + id + '\'' +
                ", lastUsedDate=" + lastUsedDate +
                ", name='" + name + '\'' +
                '}';
    }
}
