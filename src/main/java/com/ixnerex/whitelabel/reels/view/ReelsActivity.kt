/*
 * Shows a pager of reels built from the URI in the launching intent. The view model is created
 * from that URI and a database DAO, and it emits view states. observeStates turns those states
 * into adapter loads, appended batches, single-reel updates, shares and CTA navigation. The
 * adapter exists only after the first LoadReels state, and calls made through the nullable
 * reference before then are skipped. Each batch of reels is also handed to the preload worker
 * manager. The visible page's video is paused in onPause, restarted in onResume only after a
 * pause, and players are released on destroy.
 */
package com.ixnerex.whitelabel.reels.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.dynamiclink.DynamicLinkGenerator
import com.ixnerex.whitelabel.commons.utils.ShareUtils
import com.ixnerex.whitelabel.reels.database.ReelsDB
import com.ixnerex.whitelabel.reels.database.ReelsDao
import com.ixnerex.whitelabel.reels.databinding.ActivityReelsBinding
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.navigation.ReelsModuleNavigator
import com.ixnerex.whitelabel.reels.player.ExoPlayerConfig
import com.ixnerex.whitelabel.reels.player.preload.ReelsPreloadWorkerManager
import com.ixnerex.whitelabel.reels.share.ShareReelController
import com.ixnerex.whitelabel.reels.share.urigenerator.ShareReelsUriAdapterImpl
import com.ixnerex.whitelabel.reels.tracks.ReelsTracker
import com.ixnerex.whitelabel.reels.view.adapter.ReelsAdapter
import com.ixnerex.whitelabel.reels.view.adapter.ReelsViewHolder
import com.ixnerex.whitelabel.reels.view.viewmodel.ReelsViewModel
import com.ixnerex.whitelabel.reels.view.viewmodel.ReelsViewModelFactory
import com.ixnerex.whitelabel.reels.view.viewstate.ReelsViewState
import kotlinx.coroutines.launch

class ReelsActivity : AbstractActivity() {
    private lateinit var binding: ActivityReelsBinding
    private lateinit var viewModel: ReelsViewModel
    private var reelsAdapter: ReelsAdapter? = null
    /**
     * Lazy, so the controller is built on the first share and reads intent.data at that moment.
     */
    private val reelShareController: ShareReelController by lazy {
        ShareReelController(
            this.intent.data,
            ShareReelsUriAdapterImpl,
            DynamicLinkGenerator,
            ShareUtils
        )
    }
    private lateinit var dao: ReelsDao
    /**
     * Set in onPause and cleared in onResume, so playVideo runs only on a resume that follows a
     * pause and never on the first resume after creation.
     */
    private var isComingFromBackground: Boolean = false

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = ActivityReelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        dao = ReelsDB.getDatabase(applicationContext).reelsDao()
        // ViewModelProvider keeps the same view model across configuration changes, so the factory
        // runs only when none exists yet for this activity.
        viewModel =
            ViewModelProvider(
                this,
                ReelsViewModelFactory(
                    intent.data,
                    dao
                )
            )[ReelsViewModel::class.java]
        // Must come after viewModel is assigned, because collection reads viewModel.state.
        observeStates()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        reelsAdapter?.reels?.let {
            // The modulo keeps the index inside the list, e.g. current item 7 with 5 reels reads
            // index 2.
            val reelIndex = binding.reelsViewPager.currentItem % it.size
            val currentReel: ReelsDto = it[reelIndex]
            ReelsTracker.screenOnBackPressed(currentReel)
        }
        // Tracking happens before super, while the pager and adapter are still in place.
        super.onBackPressed()
    }

    /**
     * Check if it should resume or pause the current reel video
     */
    override fun onPause() {
        val currentPosition: Int = binding.reelsViewPager.currentItem
        val viewHolder: ReelsViewHolder? =
            binding.reelsViewPager.findViewHolderForAdapterPosition(currentPosition) as? ReelsViewHolder
        // A failed cast yields null, which skips the pause.
        viewHolder?.pauseVideo()
        isComingFromBackground = true
        super.onPause()
    }

    /**
     * Check if it should resume or pause the current reel video
     */
    override fun onResume() {
        super.onResume()
        val currentPosition: Int = binding.reelsViewPager.currentItem
        if (isComingFromBackground) {
            val viewHolder: ReelsViewHolder? =
                binding.reelsViewPager.findViewHolderForAdapterPosition(currentPosition) as? ReelsViewHolder
            viewHolder?.playVideo()
        }
        // Reset on every resume, so a later resume with no pause in between does not call
        // playVideo.
        isComingFromBackground = false
    }

    override fun onDestroy() {
        // Players are released before the base class finishes destruction.
        ExoPlayerConfig.releaseExoPlayers()
        super.onDestroy()
    }

    private fun observeStates() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is ReelsViewState.Idle -> {
                        /* Do nothing */
                    }
                    is ReelsViewState.LoadReels -> {
                        loadReels(state.reels)
                    }
                    is ReelsViewState.UpdateAdditionalReels -> {
                        // Does nothing if no LoadReels state has created the adapter yet.
                        reelsAdapter?.updateWithMoreReels(
                            state.additionalReels
                        )
                        // Only the new batch is preloaded, because loadReels already preloaded the
                        // first list.
                        ReelsPreloadWorkerManager.reelsPreloadWorkerManager(this@ReelsActivity)
                            .preloadReels(state.additionalReels)
                    }
                    is ReelsViewState.UpdateReelValue -> {
                        updateReelValues(state.reel)
                    }
                    is ReelsViewState.ShareReel -> {
                        // The first share creates the lazy controller.
                        reelShareController.shareReels(
                            state.reel,
                            this@ReelsActivity
                        )
                    }
                    is ReelsViewState.Navigate -> {
                        ReelsTracker.onCtaPressed(state.reel)
                        // The CTA is tracked before leaving the screen through the reel's
                        // deeplink.
                        ReelsModuleNavigator.navigateToDeeplink(state.reel.ctaLink, this@ReelsActivity)
                    }
                }
            }
        }
    }

    /**
     * Updates a reel in the list of reels.
     * @param reel The reel to be updated.
     */
    internal fun updateReelValues(reel: ReelsDto): ReelsDto? =
        reelsAdapter?.submitReel(reel)

    /**
     * Loads the list of reels into the ViewPager2.
     * @param reelsList The list of ReelsDto objects to be displayed.
     */
    internal fun loadReels(reelsList: List<ReelsDto>) {
        ReelsPreloadWorkerManager.reelsPreloadWorkerManager(this).preloadReels(reelsList)
        // The start event uses the first reel flagged selected and otherwise index 0, e.g. flags
        // [false, true, false] track the second reel.
        reelsList.firstOrNull { reelsDto -> reelsDto.selected }?.let {
            ReelsTracker.screenOnStartActivity(it)
        } ?: ReelsTracker.screenOnStartActivity(reelsList[0])
        // toMutableList gives the adapter its own copy, so appends and replacements do not change
        // the list held in the state.
        reelsAdapter = ReelsAdapter(reelsList.toMutableList(), viewModel.userIntent, this)
        binding.reelsViewPager.adapter = reelsAdapter
        // Passing false jumps straight to the selected page without a scroll animation.
        binding.reelsViewPager.setCurrentItem(
            reelsList.indexOfFirst { it.selected },
            false
        )
    }

    companion object {
        fun getIntent(context: Context, url: Uri): Intent {
            val intent = Intent(context, ReelsActivity::class.java)
            // NEW_TASK lets callers start this activity from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The URI is later read by both the view model factory and the share controller.
            intent.data = url
            return intent
        }
    }
}
