// Stand-in for the reCAPTCHA Enterprise SDK's tasks client (fraud): turns an action into a token.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {

    Task<String> executeTask(RecaptchaAction action);
}
