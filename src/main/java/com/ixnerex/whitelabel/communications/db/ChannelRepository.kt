/*
 * Thin suspend wrapper that passes each call unchanged to ChannelDao, so callers must run it
 * inside a coroutine.
 */
package com.ixnerex.whitelabel.communications.db

import com.ixnerex.whitelabel.communications.domain.Channel

class ChannelRepository(private val dao: ChannelDao) {
    suspend fun insertChannel(item: Channel) = dao.insert(item)

    suspend fun getAllChannels(): List<Channel> = dao.getChannels()

    suspend fun deleteChannel(item: Channel) = dao.delete(item)

    suspend fun deleteAllChannels() = dao.deleteAllChannels()
}
