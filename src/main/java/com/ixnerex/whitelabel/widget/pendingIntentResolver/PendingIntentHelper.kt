/*
 * Builds the broadcast PendingIntent that carries a widget's actions to DespegarWidgetProvider,
 * and routes received intents to the first resolver that claims them. Actions go out as JSON under
 * ActionIntentResolver's action and key, which that resolver parses back.
 */
package com.ixnerex.whitelabel.widget.pendingIntentResolver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import com.google.gson.Gson

object PendingIntentHelper {

    /**
     * Order matters, because executeIntent hands the intent only to the first resolver whose
     * canExecute returns true.
     */
    private val resolvers = listOf(
        ActionIntentResolver,
        InstallAndTrackIntentResolver
    )

    fun createPendingIntent(
        context: Context,
        actions: List<Action>
    ): PendingIntent? {
        val gson = Gson()
        Log.d("Actions", "Enviado ::: ${gson.toJson(actions)}")
        val intent = Intent(context, DespegarWidgetProvider::class.java)

        intent.action = ActionIntentResolver.REMOTE_ACTION
        val jsonActions = Gson().toJson(actions)
        intent.putExtra(ActionIntentResolver.ACTIONS_KEY, jsonActions)

        // Android 12 and later require an explicit mutability flag. In both branches
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent, so the new extras replace
        // the old ones.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        return PendingIntent.getBroadcast(
            /* context = */ context,
            /* requestCode = */ 0,
            /* intent = */ intent,
            /* flags = */ flag
        )
    }

    /**
     * Returns null when no resolver accepts the intent.
     */
    fun executeIntent(context: Context?, intent: Intent?): Unit? {
        return resolvers.firstOrNull { it.canExecute(intent) }?.executeIntent(context, intent)
    }
}
