/*
 * Wraps the in-app message DAO. Inserts and deletions run as fire-and-forget coroutines in an
 * injectable scope that defaults to GlobalScope, and any exception is logged to the exception
 * tracker as a warning instead of being thrown. The read is a suspend function that runs in the
 * caller's coroutine. Launched jobs are not awaited, so a read issued right after an insert or
 * delete may not see that change yet.
 */
package com.ixnerex.inappmessages.db

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.domain.InAppMessage
import com.ixnerex.inappmessages.domain.InAppMessageDao
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InAppMessageRepository(
    private val dao: InAppMessageDao,
    private val exceptionTracker: InAppMessagesExceptionTracker,
    private val externalScope: CoroutineScope = GlobalScope
) {

    fun insertMessage(message: InAppMessage) {
        externalScope.launch {
            try {
                dao.insert(message)
            } catch (e: Exception) {
                exceptionTracker.logWarningException("insertMessage", e)
            }
        }
    }

    fun deleteExpiredMessages() {
        externalScope.launch {
            try {
                dao.getExpiredMessages().let { it ->
                    it.forEach {
                        // Each expired message is deleted before its tag is reported as expired.
                        // An exception ends the loop, so any later messages stay stored and are
                        // not reported.
                        dao.delete(it)
                        InAppMessages.onExpired(it.tag)
                    }
                }
            } catch (e: Exception) {
                exceptionTracker.logWarningException("deleteExpiredMessages", e)
            }
        }
    }

    fun deleteMessage(message: InAppMessage) {
        externalScope.launch {
            try {
                dao.delete(message)
            } catch (e: Exception) {
                exceptionTracker.logWarningException("deleteMessage", e)
            }
        }
    }

    /**
     * Returns the first element of the DAO's valid list, or null if the list is empty, so which
     * message wins depends on the DAO query's ordering. Exceptions are not caught here and reach
     * the caller.
     */
    suspend fun getValidMessage(): InAppMessage? {
        return dao.getValidMessages().let {
            if (it.isEmpty()) {
                null
            } else {
                it[0]
            }
        }
    }
}
