/*
 * Button title plus a nullable action URL; Serializable because InAppMessage serializes it through
 * Data.
 */
package com.ixnerex.inappmessages.domain

import java.io.Serializable

data class Button (val title: String,
                   val actionURL: String?   ) : Serializable
