/*
 * Presents a mutable list of reel DTOs as an endless feed by wrapping adapter positions onto it.
 * Holders receive the shared intent channel when they are created and the lifecycle owner when
 * they are bound. The attach, detach and recycle callbacks play, pause and release each holder's
 * player.
 */
package com.ixnerex.whitelabel.reels.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.reels.databinding.ReelsViewHolderBinding
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.view.intent.ReelsViewIntent
import kotlinx.coroutines.channels.Channel

class ReelsAdapter(
    val reels: MutableList<ReelsDto>,
    private val userIntentChannel: Channel<ReelsViewIntent<ReelsDto>>,
    private val lifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<ReelsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReelsViewHolder {
        val binding = ReelsViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReelsViewHolder(binding, userIntentChannel)
    }

    override fun onBindViewHolder(holder: ReelsViewHolder, position: Int) {
        // The remainder wraps positions onto the list: with 5 reels, position 7 binds index 2. The
        // list must be non-empty here, since rem by a zero size throws.
        reels[position.rem(reels.size)]?.let { holder.bindView(it, lifecycleOwner) }
    }

    override fun onViewAttachedToWindow(holder: ReelsViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.playVideo()
    }

    override fun onViewDetachedFromWindow(holder: ReelsViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.pauseVideo()
    }

    override fun onViewRecycled(holder: ReelsViewHolder) {
        super.onViewRecycled(holder)
        holder.releasePlayer()
    }

    // Effectively endless list; positions wrap around the reels in onBindViewHolder.
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * Sets liked on the stored reel whose id matches and redraws its list index. Returns that
     * stored instance, or null if no id matches.
     */
    fun submitReel(reel: ReelsDto): ReelsDto? {
        val adapterReel = reels.find { it.id == reel.id }
        adapterReel?.liked = true
        adapterReel?.let { notifyItemChanged(reels.indexOf(it)) }
        return adapterReel
    }

    /**
     * Appends only the DTOs whose id is not already in the list. Returns the result of addAll, or
     * null for a null argument.
     */
    fun updateWithMoreReels(newReels: List<ReelsDto>?) = newReels?.let { dtoList ->
        reels.addAll(
            dtoList.filterNot { dto ->
                reels.any { it.id == dto.id }
            }
        )
    }
}
