/*
 * Handles widget broadcasts whose action is REMOTE_ACTION. It reads a JSON list of Action objects
 * from the ACTIONS_KEY extra and tags the first navigate link with source=widget. It then runs the
 * list through a CommandInvoker built on a BaseCommandManager for the given context.
 */
package com.ixnerex.whitelabel.widget.pendingIntentResolver

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object ActionIntentResolver : WidgetIntentResolver {

    private const val SOURCE = "source"
    private const val WIDGET = "widget"
    /**
     * Public so PendingIntentHelper writes the extra under the same key and action that this
     * resolver reads back.
     */
    const val ACTIONS_KEY = "com.ixnerex.whitelabel.widget.utils.ACTION_KEY"
    const val REMOTE_ACTION = "com.ixnerex.whitelabel.widget.utils.REMOTE_ACTION"

    private val exceptionTracker: ExceptionTracker =
        AbstractApplication.instance.applicationServices.exceptionTracker

    override fun canExecute(intent: Intent?): Boolean {
        return REMOTE_ACTION == intent?.action
    }

    override fun executeIntent(context: Context?, intent: Intent?) {
        intent?.getStringExtra(ACTIONS_KEY)?.let { jsonActions ->
            val actionsType: Type = object : TypeToken<List<Action?>?>() {}.type
            val gson = Gson()
            val actions: MutableList<Action>? = gson.fromJson(jsonActions, actionsType)
            Log.d("Actions", "recivido  $jsonActions")
            actions?.let { actionList ->
                //setting Analytics source to widget on Navigate action
                handleNavigateAction(actionList)
                // If the context is null, the let block ends without running any action, after the
                // navigate link has already been rewritten.
                val commandManager = BaseCommandManager(context ?: return@let)
                CommandInvoker(commandManager)
                    .execute(actionList)
            }
        }
    }

    private fun handleNavigateAction(actions: MutableList<Action>) {
        // Only the first action of type navigate is tagged; any later navigate actions keep their
        // links unchanged.
        val navigateActionIndex = actions.indexOfFirst { action ->
            action.actionType == "navigate"
        }

        if (navigateActionIndex != -1) {
            val navigateAction = actions[navigateActionIndex]
            val uri = navigateAction.link

            uri?.let {
                try {
                    // Appends source=widget after any query parameters already on the link; if
                    // parsing or building fails, the failure is logged and the action stays as it
                    // was.
                    val uriWithQueryParameter = Uri.parse(it)
                        .buildUpon()
                        .appendQueryParameter(SOURCE, WIDGET)
                        .toString()
                    // The element is replaced by a new Action built only from the type and the
                    // rewritten link.
                    actions[navigateActionIndex] = Action(
                        "navigate",
                        uriWithQueryParameter
                    )
                } catch (e: Exception) {
                    exceptionTracker.logHandledException(e)
                }
            }
        }
    }
}
