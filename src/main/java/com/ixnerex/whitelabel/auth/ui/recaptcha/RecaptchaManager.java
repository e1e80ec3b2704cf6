/*
 * Gets a reCAPTCHA token for the LOGIN action and passes it to a CallBack. executeLoginAction
 * reuses a cached tasks client when one exists; otherwise it fetches a client asynchronously with
 * the site key, caches it on success and then runs the task. Each failure path records a
 * breadcrumb or handled exception and calls onFailure. The single shared instance from getInstance
 * keeps the client cached across calls.
 */
package com.ixnerex.whitelabel.auth.ui.recaptcha;

import android.app.Application;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaException;
import com.google.android.recaptcha.RecaptchaTasksClient;

import java.util.HashMap;
import java.util.Map;

public final class RecaptchaManager {

    /**
     * Assigned only when a client fetch succeeds, so a failed fetch is retried on the next call.
     */
    private RecaptchaTasksClient recaptchaTasksClient = null;
    private static RecaptchaManager instance;

    /**
     * Created on the first call and returned on each later one.
     */
    public static RecaptchaManager getInstance() {
        if (instance == null) {
            instance = new RecaptchaManager();
        }
        return instance;
    }

    /**
     * Both paths end in recaptchaTokeProcess, so the token request always uses a client that is
     * already set.
     */
    private void initializeRecaptchaClient(Application application, CallBack back) {
        if (recaptchaTasksClient != null) {
            recaptchaTokeProcess(back);
        } else {
            Recaptcha.getTasksClient(application, RecaptchaSiteKey.siteKey)
                    .addOnSuccessListener(
                            client -> {
                                recaptchaTasksClient = client;
                                Map<String, Object> metadata = new HashMap<>();
                                metadata.put("MESSAGE", "GET CLIENT PROCESS COMPLETED");
                                NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", metadata);
                                recaptchaTokeProcess(back);
                            })
                    .addOnFailureListener(
                            e -> {
                                Map<String, Object> metadata = new HashMap<>();
                                metadata.put("MESSAGE", "GET CLIENT PROCESS FAILS");
                                // A RecaptchaException adds its own message and code to the
                                // breadcrumb; any other exception records only its message. Both
                                // call onFailure.
                                if (e instanceof RecaptchaException) {
                                    RecaptchaException recaptchaException = (RecaptchaException) e;
                                    metadata.put("ERROR MESSAGE", recaptchaException.getErrorMessage());
                                    metadata.put("ERROR CODE", recaptchaException.getErrorCode());
                                    NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", metadata);
                                    back.onFailure();
                                } else {
                                    metadata.put("ERROR MESSAGE", "NOT RecaptchaException ::" + e.getMessage());
                                    NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", metadata);
                                    back.onFailure();
                                }
                                NewRelicNotifier.get().logHandledException(e);
                            });
        }
    }

    /**
     * The try catches exceptions thrown while starting the task; asynchronous failures arrive at
     * the failure listener instead. In both cases the caller gets onFailure.
     */
    private void recaptchaTokeProcess(CallBack callBack) {
        try {
            recaptchaTasksClient
                    .executeTask(RecaptchaAction.LOGIN)
                    .addOnSuccessListener(
                            token -> {
                                Map<String, Object> metadata = new HashMap<>();
                                metadata.put("MESSAGE", "executeLoginAction ::: SUCCESS");
                                NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", metadata);

                                callBack.onSuccess(token);
                            }).addOnFailureListener(e -> {
                        Map<String, Object> metadata = new HashMap<>();
                        metadata.put("MESSAGE", "executeLoginAction ::: FAILS");
                        metadata.put("ERROR_MESSAGE", e.getMessage());
                        NewRelicNotifier.get().trackBreadcrumb("RECAPTCHA", metadata);
                        NewRelicNotifier.get().logHandledException(e);
                        callBack.onFailure();
                    });
        } catch (Exception e) {
            NewRelicNotifier.get().logHandledException(e);
            callBack.onFailure();
        }
    }

    public void executeLoginAction(Application application, CallBack back) {
        initializeRecaptchaClient(application, back);
    }

    /**
     * Receives the token on success, or a bare failure signal with no cause attached.
     */
    public interface CallBack {
        void onSuccess(String token);

        void onFailure();
    }

    /**
     * Site key used when fetching the tasks client.
     */
    private final class RecaptchaSiteKey {
        public static final String siteKey = "RECAPTCHA_SITE_KEY_PLACEHOLDER";
    }
}
