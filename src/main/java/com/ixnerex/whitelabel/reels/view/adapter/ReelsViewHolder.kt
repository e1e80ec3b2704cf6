/*
 * Shows one reel: binding stores the DTO and lifecycle owner, builds a fresh player from its video
 * URL, reports the view to the tracker and fills the controls. The adapter then calls play, pause
 * and release as the view attaches, detaches and is recycled, and play and pause first report
 * duration and position to the tracker. Taps become intents sent over the shared channel, and
 * player I/O errors rebuild the player.
 */
package com.ixnerex.whitelabel.reels.view.adapter

import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.reels.R
import com.ixnerex.whitelabel.reels.databinding.ReelsViewHolderBinding
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.player.ExoPlayerFacade
import com.ixnerex.whitelabel.reels.player.PlayerFacade
import com.ixnerex.whitelabel.reels.player.wrapper.ExoplayerListener
import com.ixnerex.whitelabel.reels.tracks.ReelsTracker
import com.ixnerex.whitelabel.reels.view.intent.ReelsViewIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class ReelsViewHolder(
    private val binding: ReelsViewHolderBinding,
    private val userIntentChannel: Channel<ReelsViewIntent<ReelsDto>>
) : RecyclerView.ViewHolder(binding.root), ExoplayerListener.ErrorListener {

    private lateinit var reel: ReelsDto
    private var playerFacade: PlayerFacade? = null
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * The owner and reel are stored first because loadVideo and every later method read reel, and
     * sending intents needs the owner.
     */
    fun bindView(dto: ReelsDto, owner: LifecycleOwner) {
        this.lifecycleOwner = owner
        this.reel = dto
        loadVideo()
        ReelsTracker.onScreenVideoShown(reel)
        loadViewContent()
    }

    fun playVideo() {
        refreshSoundIconView()
        refreshLikedButtonIcon()
        val duration = playerFacade?.duration()
        ReelsTracker.onPlayingVideo(reel, duration, playerFacade?.currentTime())
        playerFacade?.play()
    }

    fun pauseVideo() {
        val duration = playerFacade?.duration()
        ReelsTracker.onStopVideo(reel, duration, playerFacade?.currentTime())
        playerFacade?.pause()
    }

    fun releasePlayer() = playerFacade?.release()

    /**
     * The listener is given this holder so that player I/O errors reach onIOError. Without a URL,
     * only a warning is logged and no new player is created for this binding.
     */
    private fun loadVideo() {
        val exoplayerEventListener = ExoplayerListener(
            reel,
            this
        )
        reel.videoUrl?.let {
            playerFacade = ExoPlayerFacade(
                itemView.context,
                Uri.parse(it),
                exoplayerEventListener
            )
            binding.playerView.player = playerFacade?.getPlayer()
        } ?: Log.logWarningException("ReelsViewHolder :: reel.videoUrl must not be null")
    }

    private fun loadViewContent() {
        refreshSoundIconView()
        refreshLikedButtonIcon()
        binding.reelsTitle.text = reel.title
        binding.soundButton.setOnClickListener { onMuteButtonPressed() }
        binding.likedButton.text = reel.likeButtonText
        binding.likedButton.setOnClickListener { onLikedButtonPressed() }
        binding.shareButton.text = reel.shareButtonText
        binding.shareButton.setOnClickListener {
            sedIntent(ReelsViewIntent.ShareReel(reel))
        }
        // The call-to-action is shown only when a link exists, and its title falls back to
        // ctaDefaultText. INVISIBLE keeps its layout space when it is hidden.
        if (reel.ctaLink != null) {
            binding.ctaButton.visibility = View.VISIBLE
            binding.ctaButton.setOnClickListener {
                sedIntent(ReelsViewIntent.Navigate(reel))
            }
            binding.reelsCtaTitle.text = reel.ctaTitle ?: reel.ctaDefaultText
            binding.reelsCtaTitle.visibility = View.VISIBLE
        } else {
            binding.ctaButton.visibility = View.INVISIBLE
            binding.reelsCtaTitle.visibility = View.INVISIBLE
        }
    }

    /**
     * Sends from a coroutine in the owner's lifecycleScope, so a suspending send does not block
     * the click and is cancelled if the owner is destroyed.
     */
    private fun sedIntent(reelsViewIntent: ReelsViewIntent<ReelsDto>) {
        lifecycleOwner.lifecycleScope.launch {
            userIntentChannel.send(reelsViewIntent)
        }
    }

    /**
     * Toggles the DTO in place and redraws its icon at once, then sends the same mutated instance
     * as an update intent.
     */
    private fun onLikedButtonPressed() {
        reel.liked = !reel.liked
        refreshLikedButtonIcon()
        sedIntent(ReelsViewIntent.UpdateReel(reel))
    }

    /**
     * The icon is redrawn from isMuted afterwards, so it follows the player's actual state.
     */
    private fun onMuteButtonPressed() {
        playerFacade?.mute()
        refreshSoundIconView()
    }

    /**
     * Leaves the icon unchanged when no player exists.
     */
    private fun refreshSoundIconView() {
        playerFacade?.let {
            if (it.isMuted()) {
                binding.soundButton.setImageDrawable(
                    itemView.context.getDrawable(R.drawable.ic_volume_off_24)
                )
            } else {
                binding.soundButton.setImageDrawable(
                    itemView.context.getDrawable(R.drawable.ic_volume_up_24)
                )
            }
        }
    }

    private fun refreshLikedButtonIcon() {
        val likedIcon = if (reel.liked) {
            itemView.context.getDrawable(R.drawable.ic_favorite)
        } else {
            itemView.context.getDrawable(R.drawable.ic_favorite_border)
        }
        binding.likedButton.setCompoundDrawablesWithIntrinsicBounds(
            null,
            likedIcon,
            null,
            null
        )
    }

    /**
     * Recovers from an I/O error by creating a new player instance, reattaching it to the view and
     * setting it to play once ready before refreshing.
     */
    override fun onIOError() {
        playerFacade?.createPlayerInstanceForWorkArround()
        binding.playerView.player = playerFacade?.getPlayer()
        playerFacade?.getPlayer()?.playWhenReady = true
        playerFacade?.refresh()
    }
}
