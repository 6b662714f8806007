// Stand-in for the Play services reCAPTCHA client (com.google.android.gms.recaptcha), written for
// this app: only the members its files call.
package com.google.android.gms.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaClient {

    Task<RecaptchaHandle> init(String siteKey);

    Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action);

    Task<Boolean> close(RecaptchaHandle handle);
}
