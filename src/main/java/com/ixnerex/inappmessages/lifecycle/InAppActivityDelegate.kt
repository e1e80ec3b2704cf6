/*
 * Connects an activity to InAppViewModel. initViewModel builds the view model through
 * InAppViewModelFactory, shows campaigns from the view model and from the push stream, and
 * forwards event-bus topics to the view model as event names. inAppViewModel stays null until
 * initViewModel runs, so every call made through it before then is skipped.
 */
package com.ixnerex.inappmessages.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.InAppViewModel
import com.ixnerex.inappmessages.commons.factory.CampaignDialogProvider
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber

class InAppActivityDelegate(internal var activity: AppCompatActivity) {
    internal var inAppViewModel: InAppViewModel? = null

    /**
     * Campaigns that arrive while the activity is neither STARTED nor RESUMED are dropped and
     * never marked shown.
     */
    private val campaignToShowObserver: Observer<CampaignData> = Observer { campaignData ->

        if(activity.lifecycle.currentState == Lifecycle.State.RESUMED ||
           activity.lifecycle.currentState == Lifecycle.State.STARTED) {

            // Login campaigns skip the dialog. The host's login action gets the content action, or
            // "emptyReferrer" when the content or its action is null, and the campaign is marked
            // shown straight away.
            if (campaignData.campaign.requiredLogin()) {
                InAppMessages.inAppContext?.actions?.actionLogin(
                    activity,
                    campaignData.campaign.content?.action ?: "emptyReferrer"
                )
                inAppViewModel?.campaignShown(campaignData.campaign)
                InAppMessages.loggerException?.trackBreadcrumb("IN_APP_MESSAGE: the login campaign was displayed")
            } else {
                CampaignDialogProvider.get(
                    campaignData,
                    activity
                ) { inAppViewModel?.campaignShown(campaignData.campaign) }
                    .show(activity.supportFragmentManager)
            }
        }
    }

    /**
     * handle runs the block only on the first delivery of each value, so redelivering it to a
     * re-attached observer does not reopen the dialog. No shown-callback is passed here.
     */
    private val campaignPushNotificationObserver = Observer<ConsumableValue<CampaignData>> { it ->
        it.handle { _, campaignData ->
            val dialog = CampaignDialogProvider.get(campaignData, activity)
            dialog.show(activity.supportFragmentManager)
        }
    }

    fun initViewModel() {
        val inAppMessage = InAppMessages.inAppMessage
        inAppViewModel = ViewModelProvider(
            activity,
            InAppViewModelFactory(
                inAppMessage.repository,
                inAppMessage.campaignMatcher,
                inAppMessage.campaignStorage
            )
        ).get(InAppViewModel::class.java)
        inAppViewModel?.campaignToShow?.observe(activity, campaignToShowObserver)
        inAppMessage.inAppMessageNotificationPush.observe(activity, campaignPushNotificationObserver)

        subscribe("GENERAL") { event -> inAppViewModel?.processEvent(event.eventName) }

        // A LOGIN event reloads campaigns instead of being processed as an event.
        subscribe("AUTH") { event ->
            if (event.eventName == "LOGIN"){
                loadCampaigns()
            } else {
                inAppViewModel?.processEvent(event.eventName)
            }
        }

        // For topicName TAB and eventName HOME, the view model receives TAB_HOME.
        subscribe("TAB") { event ->
            inAppViewModel?.processEvent(
                event.topicName + "_" + event.eventName
            )
        }

        // With subTopicName S and eventName E this gives S_E; a null subTopicName leaves just E.
        subscribe("WEB") { event ->
            val eventName = if(event.subTopicName != null) event.subTopicName + "_" + event.eventName else event.eventName
            inAppViewModel?.processEvent(eventName)
        }

    }

    /**
     * Wraps the lambda in a Subscriber and registers it on the app event bus for the topic,
     * together with the activity.
     */
    private fun subscribe(topicName: String, subscriber: (event: Event) -> Unit) {
        AbstractApplication.getInstance().applicationServices.eventBus.subscribeToTopic(
            topicName, activity,
            object : Subscriber {
                override fun onEvent(event: Event) {
                    subscriber(event)
                }
            }
        )
    }

    /**
     * Does nothing until initViewModel has set inAppViewModel.
     */
    fun loadCampaigns() {
        inAppViewModel?.loadInAppMessageCampaigns()
    }
}
