/*
 * Builds a plain-text share intent and opens it through the system chooser, with a broadcast that
 * reports which app was picked.
 */
package com.ixnerex.whitelabel.commons.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object ShareUtils {

    /**
     * The subject and body go into the standard extras that share targets read.
     */
    fun createShareTextContentIntent(subject: String, content: String): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, content)
        }

    /**
     * Opens the system chooser for the share intent; the app the user picks is reported by
     * broadcasting [chooserIntentAction] with Intent.EXTRA_CHOSEN_COMPONENT.
     */
    fun sendShareIntent(context: Context, intent: Intent, chooserTitle: String, chooserIntentAction: Intent) {
        // Mutable, so the system can add the chosen component to the broadcast.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every share reuse one PendingIntent for
        // equal intents, with its extras replaced by the latest ones.
        val chosenPendingIntent = PendingIntent.getBroadcast(context, 0, chooserIntentAction, flags)
        val chooser = Intent.createChooser(intent, chooserTitle, chosenPendingIntent.intentSender)
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
