/*
 * Immutable device record built by Jackson from the id, last_used_date and name JSON fields, with
 * a readable toString for logs.
 */
package com.ixnerex.auth.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Device {

    public final String id;

    /**
     * The date is read and written as text with seconds precision, no milliseconds and no zone in
     * the pattern. The zone that Jackson is configured with decides which instant the text means.
     */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
    public final Date lastUsedDate;

    public final String name;

    public Device(@JsonProperty("id") final String id,
                  @JsonProperty("last_used_date") final Date lastUsedDate,
                  @JsonProperty("name") final String name) {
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
