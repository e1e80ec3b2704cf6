/*
 * Read-only error body parsed through the annotated constructor; the dialog builders read it only
 * through the getters.
 */
package com.ixnerex.whitelabel.auth.network.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Error body of a 400 answer. Only when notify is true is it shown to the user, as a dialog with
 * this title, message and buttons; a missing notify counts as false.
 */
public class CustomErrorResponse {
    private final String title;
    private final String message;
    private final boolean notify;
    private final List<CustomErrorAction> actions;

    @JsonCreator
    public CustomErrorResponse(@JsonProperty("title") String title,
                               @JsonProperty("message") String message,
                               @JsonProperty("notify") Boolean notify,
                               @JsonProperty("actions") List<CustomErrorAction> actions) {
        this.title = title;
        this.message = message;
        // Example: "notify": true gives true; false, null or no key at all gives false, with no
        // unboxing of a null.
        this.notify = notify != null && notify;
        // Kept as given, not copied: null when the body has no actions.
        this.actions = actions;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean getNotify() {
        return notify;
    }

    public List<CustomErrorAction> getActions() {
        return actions;
    }
}
