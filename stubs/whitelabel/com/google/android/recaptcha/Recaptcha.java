// Stand-in for the reCAPTCHA Enterprise SDK's entry point (fraud): gives a local client, nothing goes over the network.
package com.google.android.recaptcha;

import android.app.Application;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public final class Recaptcha {

    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        return Tasks.forResult(new LocalTasksClient(siteKey));
    }

    /**
     * Makes a fresh random token for each action; the site key and action name are kept in it so
     * that a reader of the request can tell what it was made for.
     */
    private static final class LocalTasksClient implements RecaptchaTasksClient {

        private final SecureRandom random = new SecureRandom();
        private final String siteKey;

        LocalTasksClient(String siteKey) {
            this.siteKey = siteKey;
        }

        @Override
        public Task<String> executeTask(RecaptchaAction action) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            String nonce = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return Tasks.forResult("local." + siteKey + "." + action.getAction() + "." + nonce);
        }
    }
}
