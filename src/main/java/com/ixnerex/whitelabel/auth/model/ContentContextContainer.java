/*
 * Groups ContentContext values by context name together with a fallback of login texts. Jackson
 * fills it through the constructor and reads the fallback from the JSON field "default".
 */
package com.ixnerex.whitelabel.auth.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class ContentContextContainer {
    public Map<String, ContentContext> contextsContent;
    public LoginTextsByContext defaultContext;

    @JsonCreator
    public ContentContextContainer(@JsonProperty("contextsContent")
                              Map<String, ContentContext> contextsContent,
                          @JsonProperty("default")
                              LoginTextsByContext defaultContext) {
        this.contextsContent = contextsContent;
        this.defaultContext = defaultContext;
    }
}
