/*
 * Holds one image source path, which is null when no image is set.
 */
package com.ixnerex.whitelabel.reels.model

data class ReelsImageModel(
    val src: String?
)
