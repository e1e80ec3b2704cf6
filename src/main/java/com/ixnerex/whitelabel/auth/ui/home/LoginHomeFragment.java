/*
 * Shows the login choice screen and forwards every choice to the hosting activity. The listener is
 * taken from the context in onAttach and cleared in onDetach. The referrer is read from the
 * arguments in onCreateView, before onViewCreated uses it. onViewCreated reads the brand logo,
 * picks the title and subtitle for the referrer and shows each social button only if its login is
 * enabled. Each login choice is tracked with its LoginOption before it is forwarded.
 * showFacebookError is public so the activity can raise the missing-email message once this screen
 * is back.
 */
package com.ixnerex.whitelabel.auth.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.WLLoginContextsManager;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginOption;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;

/**
 * The choice of login: Google and Facebook (each only when the login config enables it), email and
 * password, a new account, or an account for a purchase made without one. The title and subtitle
 * follow the referrer. Every choice goes to the hosting activity, which must implement
 * EventListener; the referrer travels with it as the caller.
 */
public class LoginHomeFragment extends Fragment {

    public static final String TAG = "LoginHomeFragment";
    private static final String REFERRER = "LoginHomeFragment.REFERRER";
    /**
     * An intent action: the debug button shows only when some installed activity answers it.
     */
    private static final String DEBUG_ACTION = "com.ixnerex.auth.debug.LAUNCH";

    /**
     * Valid only between onAttach and onDetach; the click handlers below use it without a null
     * check.
     */
    private EventListener listener;
    private String referrer;

    public static LoginHomeFragment newInstance(String referrer) {
        LoginHomeFragment fragment = new LoginHomeFragment();
        Bundle args = new Bundle();
        args.putString(REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement EventListener makes this cast throw ClassCastException as
        // soon as the fragment attaches.
        listener = (EventListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read here rather than in onViewCreated, which runs later and needs the value to pick the
        // title, the subtitle and the caller for each button.
        referrer = args != null ? args.getString(REFERRER) : null;
        return inflater.inflate(R.layout.ath_fragment_login_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int logoResId = AuthApi.get().getAppConfig().getBrandConfig().getBrandLogoResId();
        ImageView logo = view.findViewById(R.id.imageview_loginhome_logo);
        // Zero is never a valid resource id, so it means the brand has no logo, and the view is
        // removed rather than left empty.
        if (logoResId != 0) {
            logo.setImageResource(logoResId);
        } else {
            logo.setVisibility(View.GONE);
        }
        // Both texts come from WLLoginContextsManager by referrer, and showText hides either one
        // when it is null or empty.
        showText((TextView) view.findViewById(R.id.textview_loginhome_title), WLLoginContextsManager.INSTANCE.getLoginTitle(referrer));
        showText((TextView) view.findViewById(R.id.textview_loginhome_subtitle), WLLoginContextsManager.INSTANCE.getLoginSubtitle(referrer));

        view.findViewById(R.id.imagebutton_loginhome_close).setOnClickListener(v -> listener.onCloseButtonPress());

        View google = view.findViewById(R.id.button_loginhome_google);
        // GONE takes the button out of the layout, so the remaining choices close up instead of
        // leaving a gap.
        google.setVisibility(WLLoginContextsManager.INSTANCE.isGoogleLoginEnabled() ? View.VISIBLE : View.GONE);
        google.setOnClickListener(v -> {
            // The choice is tracked before it is forwarded, so it is recorded whatever the host
            // does next.
            AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.GOOGLE);
            listener.onGoogleLoginPress(referrer);
        });

        View facebook = view.findViewById(R.id.button_loginhome_facebook);
        facebook.setVisibility(WLLoginContextsManager.INSTANCE.isFacebookLoginEnabled() ? View.VISIBLE : View.GONE);
        facebook.setOnClickListener(v -> {
            AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.FACEBOOK);
            listener.onFacebookLoginPress(referrer);
        });

        view.findViewById(R.id.button_loginhome_email).setOnClickListener(v -> {
            // The email-and-password choice is tracked as LoginOption.DESPEGAR and forwarded as
            // onDespegarLoginPress.
            AuthMobileInteractionTracker.INSTANCE.trackLoginSelectionButtonClick(LoginOption.DESPEGAR);
            listener.onDespegarLoginPress(referrer);
        });
        // The two registration links carry no referrer and are not tracked.
        view.findViewById(R.id.textview_loginhome_register).setOnClickListener(v -> listener.onRegisterWithoutPurchasePress());
        view.findViewById(R.id.textview_loginhome_purchase_without_account).setOnClickListener(v -> listener.onRegisterWithPurchasePress());

        // The debug button shows only where an installed screen answers the debug action.
        View debug = view.findViewById(R.id.button_loginhome_debug);
        // resolveActivity returns null when no installed activity handles the action; for example,
        // on a device without the debug screen the button stays GONE.
        boolean hasDebugScreen = new Intent(DEBUG_ACTION).resolveActivity(requireContext().getPackageManager()) != null;
        debug.setVisibility(hasDebugScreen ? View.VISIBLE : View.GONE);
        debug.setOnClickListener(v -> listener.onDebugButtonPress());
    }

    /**
     * Tells the user that the Facebook account shares no email, so it cannot be used to log in.
     */
    public void showFacebookError() {
        // getActivity is null once the fragment is detached, and the dialog needs an activity, so
        // in that case nothing is shown.
        if (getActivity() != null) {
            ErrorDialogBuilder.configureErrorDialog(getActivity(), getString(R.string.ath_alert_facebooklogin_without_email)).show();
        }
    }

    /**
     * Hides the view for null or empty text, so an empty title takes no space on screen.
     */
    private static void showText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The caller arguments are nullable because the referrer may be missing from the arguments.
     */
    public interface EventListener {
        void onCloseButtonPress();

        void onGoogleLoginPress(@Nullable String caller);

        void onFacebookLoginPress(@Nullable String caller);

        void onDespegarLoginPress(@Nullable String caller);

        void onRegisterWithPurchasePress();

        void onRegisterWithoutPurchasePress();

        void onDebugButtonPress();
    }
}
