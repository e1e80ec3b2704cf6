/*
 * Supplies a ClientInfo description of the device and app.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo

interface ClientInfoProvider {
    fun getClientInfo(context: Context): ClientInfo
}
