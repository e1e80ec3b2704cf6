/*
 * Groups constant string keys for the reels like, share, default CTA and share-description texts.
 */
package com.ixnerex.whitelabel.reels.view

object ReelsStringKeys {
    const val REELS_LIKE = "KEY_REELS_LIKE"
    const val REELS_SHARE = "KEY_REELS_SHARE"
    const val REELS_DEFAULT_CTA = "KEY_REELS_DEFAULT_CTA"
    const val REELS_SHARE_DESCRIPTION = "KEY_REELS_SHARE_DESCRIPTION"
}
