/*
 * Room entity for one reel row, keyed by id. The constructor properties are the stored columns.
 */
package com.ixnerex.whitelabel.reels.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class ReelsDto(
    @PrimaryKey val id: String,
    var userId: String? = null,
    var liked: Boolean = false,
    val title: String?,
    val videoUrl: String?,
    val shareImage: String?,
    val ctaTitle: String?,
    val ctaLink: String?,
    val apiServiceUrl: String?
) {
    @Ignore var selected: Boolean = false
    @Ignore var ctaDefaultText: String? = null
    @Ignore var shareButtonText: String? = null
    @Ignore var likeButtonText: String? = null
}
