/*
 * Hosts the registration screen: it places the registration fragment in its container, takes that
 * fragment's create and terms callbacks, and sends the register request asynchronously. The
 * request's outcome goes through a Retrofit callback. A failure reaches the fragment's finish
 * listener as either a server-provided error or a generic one. A success returns the email to the
 * calling activity as a result and finishes. The caller string read at creation is shared by every
 * breadcrumb and passed on to the fragment, the request and the relaunched screen.
 */
package com.ixnerex.auth.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixnerex.auth.R;
import com.ixnerex.auth.exception.CustomErrorException;
import com.ixnerex.auth.network.LoginConnector;
import com.ixnerex.auth.network.ObjectMapperFactory;
import com.ixnerex.auth.network.requests.RegisterRequest;
import com.ixnerex.auth.network.response.CustomErrorResponse;
import com.ixnerex.auth.tracking.FirebaseAuthTracker;
import com.ixnerex.auth.tracking.GoogleTracker;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.ixnerex.auth.tracking.ScreenName;
import com.ixnerex.auth.ui.BaseAuthActivity;
import com.ixnerex.auth.util.ServiceUtils;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ScreenName("Register")
public class RegisterFlowActivity extends BaseAuthActivity implements RegisterFragment.EventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterFlowActivity.class.getSimpleName());

    /**
     * Intent extra key for the caller label; the same key is used when this screen relaunches
     * itself, so the label survives the relaunch.
     */
    public static final String CALLER = "RegisterFlowActivity.CALLER";
    /**
     * Result extra key under which the registered email is returned to the activity that started
     * this one.
     */
    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";

    private String caller;

    @Override
    protected void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // "unspecified" is used only when the intent has no extras at all; extras that lack this
        // key give a null caller.
        caller = extras != null ? extras.getString(CALLER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Displaying RegisterFlowActivity");
        setContentView(R.layout.ath_activity_basic);

        // On recreation the fragment manager restores the fragment itself, so one is created and
        // attached only on the first creation.
        if (savedInstanceState == null) {
            RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG);
            if (registerFragment == null) {
                registerFragment = RegisterFragment.newInstance(caller);
                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_container, registerFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "back pressed");
        // Replaces the default transition with a reverse slide for the back navigation just
        // handled by super.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    @Override
    public void onCreateButtonPress(final String email, final String password, final ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Create button pressed");
        // The call is enqueued, so it runs off the main thread and its result arrives later
        // through the callback built below; the fragment's listener is told when it completes.
        LoginConnector.register(new RegisterRequest(email, password), caller).enqueue(onRegisterFinished(email, finishListener));
    }

    @Override
    public void onTermsAndConditionPress(Uri uri) {
        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Terms and condition pressed");
        // A relative URI cannot be opened by a view intent, so it is only recorded and nothing is
        // launched.
        if (uri.isAbsolute() == false) {
            NewRelicNotifier.get().trackBreadcrumb(this, caller, "Terms and condition url is no valid, url=\"" + uri.toString() + "\"");
        } else {
            // Relaunch this screen beneath the browser so back returns to registration
            Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
            Intent intent = new Intent(this, RegisterFlowActivity.class);
            intent.putExtra(RegisterFlowActivity.CALLER, caller);
            // Both intents start as one stack with the browser on top, then this instance finishes
            // so only the fresh copy remains beneath it.
            ContextCompat.startActivities(this, new Intent[]{intent, intentWeb});
            finish();
        }
    }

    /**
     * Hands the email back as the result for whichever activity started this one, then closes the
     * screen.
     */
    private void onRegisterSuccess(String email) {
        Intent intent = new Intent();
        intent.putExtra(RegisterFlowActivity.EMAIL_LABEL, email);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private Callback<ResponseBody> onRegisterFinished(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 response may carry a server error body; when it parses and its notify flag
                // is set, that error goes to the listener and handling stops here. Otherwise,
                // including when parsing fails, control falls through to the generic failure path
                // below.
                if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "register failed. Creating custom error message");
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        // A parsing failure is only recorded; the generic failure handling below
                        // still runs.
                        NewRelicNotifier.get().trackBreadcrumb(this, caller, "Something went wrong creating custom error message." + " Exception message is %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }

                // Any non-2xx code reaching this point is reported as a generic exception carrying
                // the status, e.g. "register failed with code 500".
                if (!response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "register is not success");
                    GoogleTracker.get().sendEvent("account-account", "SignUp-Error", "Despegar");
                    FirebaseAuthTracker.sendSignUpEvent("Despegar");
                    finishListener.onFinishFailure(new Exception("register failed with code " + response.code()));
                } else {
                    GoogleTracker.get().sendEvent("account-account", "SignUp-Success", "Despegar");
                    FirebaseAuthTracker.sendSignUpEvent("Despegar");
                    NewRelicNotifier.get().trackBreadcrumb(this, caller, "register success!");
                    // The result is set and the activity finished before the listener is told of
                    // success.
                    onRegisterSuccess(email);
                    finishListener.onFinishSuccess();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers transport failures where no HTTP response arrived, such as no network;
                // the throwable reaches the listener unchanged.
                NewRelicNotifier.get().trackBreadcrumb(this, caller, "register failed. Exception message is %s", t.getMessage());
                finishListener.onFinishFailure(t);
            }
        };
    }

}
