/*
 * Runs a multi-step onboarding flow whose steps come from OnBoardingViewModel state. On create it
 * inflates the layout, builds the permission requester and view model, asks the model to load, and
 * then collects its state. A Loading state shows the progress bar. A ShowStep state either opens
 * login or pushes a step fragment, and a RequestPermission state launches a permission request.
 * Failure or no campaigns closes the screen, while login dismissal and permission answers move on
 * through goToNextStep, which finishes once no step remains.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.commons.ui.onboarding.viewstate.OnBoardingState
import com.ixnerex.inappmessages.databinding.WlActivityOnBoardingBinding
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.activity.pushFragment
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestResult
import com.ixnerex.whitelabel.commons.permissions.PermissionRequester
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

import kotlinx.coroutines.launch

class OnBoardingActivity : AbstractActivity(), PermissionRequestResult {

    lateinit var binding: WlActivityOnBoardingBinding
    lateinit var permissionRequester: PermissionRequester
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    /**
     * Taken from the application singleton when the activity is constructed, and used only to
     * publish permission events.
     */
    private val eventBus: EventBus = AbstractApplication.getInstance().applicationServices.eventBus

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before observeStates, because the collector reads the lateinit view
        // model and permission requester and would throw if they were unset.
        initView()
        observeStates()
        initListeners()
    }

    private fun initView() {
        permissionRequester = PermissionRequester(this)
        // Registers this activity so that onPermissionResult receives each answer from the
        // requester.
        permissionRequester.setPermissionRequestResult(this)
        onBoardingViewModel =
            ViewModelProvider(
                this,
                OnBoardingViewModelFactory(InAppMessages.repository, CampaignFacade(this)),
            )[OnBoardingViewModel::class.java]
        // The result arrives later through the state flow collected in observeStates, not as a
        // return value.
        onBoardingViewModel.loadOnboarding()
    }

    private fun observeStates() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            onBoardingViewModel.getState().collect { state ->
                when (state) {
                    is OnBoardingState.Idle -> Unit
                    is OnBoardingState.Loading -> {
                        binding.progress.visibility = View.VISIBLE
                    }
                    is OnBoardingState.ShowStep -> {
                        showStep(state.onBoarding)
                        // The progress bar is hidden only after the step has been shown.
                        binding.progress.visibility = View.GONE
                    }
                    is OnBoardingState.RequestPermission -> {
                        permissionRequester.launchRequest(state.permissionRequestModel)
                    }
                    is OnBoardingState.FailedShowOnBoarding, is OnBoardingState.NoCampaignsForOnBoarding -> {
                        // Goes through the overridden finish, so even failure reports RESULT_OK.
                        finish()
                    }
                }
            }
        }
    }

    private fun initListeners() {
        // Prevent back stack navigation
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // The empty body consumes every back press, so neither the fragment back stack nor
                // the activity reacts, and the screen closes only through finish.
                override fun handleOnBackPressed() {}
            },
        )
    }

    fun showStep(onBoarding: OnBoarding) {
        // A step that needs login opens the login screen instead of a fragment. On success the
        // onboarding reloads, and on dismiss the flow skips to the next step.
        if (onBoarding.requiredLogin()) {
            val authCallback =
                object : BaseStartLoginAuthCallback() {
                    override fun onSuccess(userSession: UserSession?) {
                        onBoardingViewModel.loadOnboarding()
                        super.onSuccess(userSession)
                    }

                    override fun onDismiss() {
                        goToNextStep()
                        super.onDismiss()
                    }
                }
            // A null action is passed as the referrer "emptyReferrer".
            AuthApi.get().startLoginActivity(this, authCallback, onBoarding.action ?: "emptyReferrer")
        } else {
            pushFragment(
                fragment = OnBoardingFragment.newInstance(onBoarding),
                addToBackStack = supportFragmentManager.findFragmentById(binding.container.id) != null,
            )
        }
    }

    override fun onPermissionResult(
        permission: PermissionRequestModel,
        granted: Boolean,
    ) {
        // Records the answer with status "authorized" or "rejected" before the flow advances.
        PermissionTracker.logEvent(
            MobileInteractionsTracker.Action.CLICK,
            permission.flow,
            permission.referrer,
            mutableMapOf(
                "type" to permission.permissionNameTracking,
                "status" to if (granted) "authorized" else "rejected",
            ),
        )
        goToNextStep()
        eventBus.publish(Event("PERMISSION", eventName = permission.androidPermissionName))
    }

    private fun goToNextStep() {
        // When no step remains, the screen closes instead of advancing.
        if (onBoardingViewModel.canNextStep()) {
            onBoardingViewModel.nextStep()
        } else {
            finish()
        }
    }

    override fun finish() {
        // Every exit sets RESULT_OK, so the caller cannot tell completion from failure by the
        // result code.
        setResult(RESULT_OK)
        super.finish()
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, OnBoardingActivity::class.java)
    }
}
