/*
 * Holds one bed layout choice for a room as two strings, which Jackson reads from and writes to
 * JSON under the bed_option and room_reference keys.
 */
package com.ixnerex.packages.domain.hotel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BedLayouts implements Serializable {

    @JsonProperty(value = "bed_option")
    private String bedOption;
    @JsonProperty(value = "room_reference")
    private String roomReference;

    /**
     * Jackson builds instances through this constructor and binds each snake_case key to its
     * parameter; there is no no-argument constructor.
     */
    @JsonCreator
    public BedLayouts(@JsonProperty(value = "bed_option") String bedOption,
                      @JsonProperty(value = "room_reference") String roomReference) {
        this.bedOption = bedOption;
        this.roomReference = roomReference;
    }

    public String getRoomReference() {
        return roomReference;
    }

    public void setRoomReference(String roomReference) {
        this.roomReference = roomReference;
    }

    public String getBedOption() {
        return bedOption;
    }

    public void setBedOption(String bedOption) {
        this.bedOption = bedOption;
    }
}
