/*
 * Shows one onboarding step taken from the fragment's arguments and wires its buttons to an
 * OnBoardingViewModel scoped to the activity, which owns step progress, permission launches and
 * ending the flow. newInstance stores the step under STEP_DATA. onCreateView reads it back and
 * fills the layout, or skips ahead when it is missing. The positive button either hands a
 * permission request to the view model (action path "/notification" or "/location") or advances.
 * The negative button advances. Clicks are tracked through OnBoardingTracker. In A/B branch B,
 * notification steps get localized button texts and a close button ends the whole onboarding.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.databinding.WlFragmentOnBoardingBinding
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.whitelabel.commons.ab.getBranchCancelableOnboarding
import com.ixnerex.whitelabel.commons.ab.isBranchB
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.commons.utils.gone

class OnBoardingFragment : AbstractFragment() {
    private lateinit var binding: WlFragmentOnBoardingBinding
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    /**
     * Both fields are read from AbstractApplication.instance when the fragment is constructed, so
     * the application services must be ready first; the branch is fixed for the lifetime of this
     * instance.
     */
    private val stringResolver: StringResourcesResolver =
        AbstractApplication.instance.getApplicationServices().stringResourcesResolver
    private val isBranchB = AbstractApplication.instance.getApplicationServices()
        .abTestingManager.getBranchCancelableOnboarding().isBranchB()

    companion object {
        private const val ACTION_LOCATION = "/location"
        private const val ACTION_NOTIFICATION = "/notification"
        private const val STEP_DATA = "step_data"
        // The step travels as a Serializable in the arguments, so it survives fragment recreation
        // and is read back by getData.
        fun newInstance(onBoarding: OnBoarding): OnBoardingFragment = OnBoardingFragment().apply {
            arguments = bundleOf(STEP_DATA to onBoarding)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WlFragmentOnBoardingBinding.inflate(layoutInflater)
        // Scoped to the activity, so every step fragment in the same activity shares one progress
        // state.
        onBoardingViewModel = ViewModelProvider(requireActivity()).get(OnBoardingViewModel::class.java)

        // With no readable step, this fragment shows nothing and moves on at once, finishing the
        // activity when no step is left.
        getData()?.let {
            loadData(it)
        } ?: run {
            if (onBoardingViewModel.canNextStep()) {
                onBoardingViewModel.nextStep()
            } else {
                requireActivity().finish()
            }
        }

        return binding.root
    }

    /**
     * requireArguments throws if no bundle was set; a value of another type gives null, which
     * leads to the skip path above.
     */
    private fun getData() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        requireArguments().getSerializable(STEP_DATA, OnBoarding::class.java)
    } else {
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(STEP_DATA) as? OnBoarding
    }

    private fun loadData(onBoarding: OnBoarding) {
        // A Lottie animation is preferred; if setting it throws, or there is none, the static
        // image is loaded instead. When both are null, nothing is shown.
        onBoarding.lottieId?.let { lottieId ->
            try {
                binding.lottie.setAnimation(lottieId)
            } catch (e: Exception) {
                AbstractApplication.instance.getApplicationServices().exceptionTracker.logWarningException(
                    "Couldn't load the lottie",
                    e
                )
                loadImage(onBoarding.image)
            }
        } ?: loadImage(onBoarding.image)

        // A null title keeps the layout's own text, while a null description hides the view.
        onBoarding.title?.let { binding.tvTitle.text = it }

        onBoarding.description?.let { binding.tvDescription.text = it } ?: run {
            binding.tvDescription.gone()
        }

        onBoarding.acceptButtonTitle?.let {
            // Matches "/notification" anywhere in the raw action string. The server text is
            // replaced only when the step defines a button title at all.
            if (onBoarding.action?.contains(ACTION_NOTIFICATION) == true && isBranchB) {
                bindText(binding.btPositiveAction, stringResolver.resolveLocale("KEY_ON_BOARDING_NOTIFICATION_POSITIVE"))
            } else {
                bindText(binding.btPositiveAction, it)
            }
        }

        // With no cancel title, the negative button is hidden, so the step can only be left
        // through the positive or close button.
        onBoarding.cancelButtonTitle?.let {
            if (onBoarding.action?.contains(ACTION_NOTIFICATION) == true && isBranchB) {
                bindText(binding.btNegativeAction, stringResolver.resolveLocale("KEY_ON_BOARDING_NOTIFICATION_NEGATIVE"))
            } else {
                bindText(binding.btNegativeAction, it)
            }
        } ?: run {
            binding.btNegativeAction.gone()
        }

        binding.btPositiveAction.setOnClickListener {
            OnBoardingTracker.logEvent(
                action = MobileInteractionsTracker.Action.CLICK,
                campaignName = onBoarding.campaignName,
                deeplink = onBoarding.action
            )

            val permissionRequestModel = onBoarding.action?.let { getPermission(Uri.parse(it), onBoarding.campaignName) }
            if (permissionRequestModel != null) {
                onBoardingViewModel.launchPermission(permissionRequestModel)
            } else {
                nextStep()
            }
        }

        // Advances first and tracks afterwards; on the last step the finish is requested before
        // the DISMISS event is logged.
        binding.btNegativeAction.setOnClickListener {
            nextStep()
            OnBoardingTracker.logEvent(
                action = MobileInteractionsTracker.Action.DISMISS,
                campaignName = onBoarding.campaignName,
                deeplink = onBoarding.action
            )
        }

        // Outside branch B the close button keeps its layout visibility and gets no listener.
        if(isBranchB) {
            binding.ivbCloseAction.visibility = View.VISIBLE
            binding.ivbCloseAction.setOnClickListener {
                // Ends the whole flow, not just this step.
                onBoardingViewModel.finishOnBoarding()
                //In branchB we need to close the onBoarding and track close action in all steps
                OnBoardingTracker.logEvent(
                    action = MobileInteractionsTracker.Action.CLOSE,
                    campaignName = onBoarding.campaignName,
                    deeplink = onBoarding.action
                )
            }
        }


    }

    /**
     * Same rule as the missing-data path in onCreateView.
     */
    private fun nextStep() {
        if (onBoardingViewModel.canNextStep()) {
            onBoardingViewModel.nextStep()
        } else {
            requireActivity().finish()
        }
    }

    private fun loadImage(url: String?) {
        url?.let {
            ImageLoader.loadImage(it, binding.image)
        }
    }

    /**
     * A null text clears the label; the brand's bold font is applied on every call.
     */
    private fun bindText(button: AppCompatButton, text: String?) {
        button.apply {
            this.text = text
            typeface = ResourcesCompat.getFont(
                requireContext(),
                AbstractApplication.instance.getApplicationServices().brandConfig.fontFamilyBoldResID
            )
        }
    }

    /**
     * Only the exact URI path is compared, so host and query are ignored. A null path or any other
     * path yields null, which the caller treats as a plain advance.
     */
    private fun getPermission(uri: Uri, onBoardingName: String?): PermissionRequestModel? {
        when (uri.path) {
            ACTION_NOTIFICATION -> {
                return PermissionRequestModel(
                    androidPermissionName = Manifest.permission.POST_NOTIFICATIONS,
                    flow = onBoardingName,
                    permissionNameTracking = "notification",
                    referrer = "onboarding"
                )
            }
            ACTION_LOCATION -> {
                return PermissionRequestModel(
                    androidPermissionName = Manifest.permission.ACCESS_COARSE_LOCATION,
                    flow = onBoardingName,
                    permissionNameTracking = "location",
                    referrer = "onboarding"
                )
            }
        }

        return null
    }
}
