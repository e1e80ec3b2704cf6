/*
 * Message content: a button, an image URL read from the JSON key image_url, a title and a
 * subtitle, all flattened into InAppMessage's table.
 */
package com.ixnerex.inappmessages.domain

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Data (val button: Button,
                 @JsonProperty("image_url") val imageURL: String,
                 val title: String,
                 val subtitle: String) : Serializable
