/*
 * Builds one chain per factory: a deserializer feeds the DTO adapter, which backs both the API
 * service and the URI repository over the given uri and DAO. Every view model it creates shares
 * that repository and the ReelsTracker object.
 */
package com.ixnerex.whitelabel.reels.view.viewmodel

import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.reels.database.ReelsDao
import com.ixnerex.whitelabel.reels.decoder.ReelsUriDeserializer
import com.ixnerex.whitelabel.reels.model.ReelsDtoAdapter
import com.ixnerex.whitelabel.reels.repository.ReelsRepository
import com.ixnerex.whitelabel.reels.repository.ReelsUriRepository
import com.ixnerex.whitelabel.reels.service.ReelsApiService
import com.ixnerex.whitelabel.reels.service.ReelsServiceImpl
import com.ixnerex.whitelabel.reels.tracks.ReelsTracker

class ReelsViewModelFactory(
    uri: Uri?,
    dao: ReelsDao
) : ViewModelProvider.Factory {

    /**
     * A single instance, reached by the service and repository through the shared adapter.
     */
    private val deserializer = ReelsUriDeserializer()
    private val dtoAdapter = ReelsDtoAdapter(deserializer)
    private val reelsApiService: ReelsApiService = ReelsServiceImpl(dtoAdapter)
    private val reelsRepository: ReelsRepository = ReelsUriRepository(uri, dao, dtoAdapter, reelsApiService)

    /**
     * modelClass is not checked; each call returns a new ReelsViewModel, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ReelsViewModel(reelsRepository, ReelsTracker) as T
    }
}
