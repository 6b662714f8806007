// Stand-in for the Play services reCAPTCHA client (com.google.android.gms.recaptcha), written for
// this app: only the members its files call.
package com.google.android.gms.recaptcha;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers as the service does on a healthy device: a site key opens a handle, and each execute
 * on an open handle gives a fresh token built here from the site key, package, action, time
 * and a random nonce. A blank site key or a closed handle fails with an ApiException.
 */
public final class Recaptcha {

    private static final Set<RecaptchaHandle> OPEN_HANDLES = Collections.synchronizedSet(new HashSet<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    private Recaptcha() {
    }

    public static RecaptchaClient getClient(Activity activity) {
        return getClient((Context) activity);
    }

    public static RecaptchaClient getClient(Context context) {
        String packageName = context.getPackageName();
        return new RecaptchaClient() {
            @Override
            public Task<RecaptchaHandle> init(String siteKey) {
                if (siteKey == null || siteKey.trim().isEmpty()) {
                    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Invalid site key")));
                }
                RecaptchaHandle handle = new RecaptchaHandle(siteKey, packageName, new ArrayList<>());
                OPEN_HANDLES.add(handle);
                return Tasks.forResult(handle);
            }

            @Override
            public Task<RecaptchaResultData> execute(RecaptchaHandle handle, RecaptchaAction action) {
                if (!OPEN_HANDLES.contains(handle)) {
                    return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "reCAPTCHA handle not initialized")));
                }
                byte[] nonce = new byte[16];
                RANDOM.nextBytes(nonce);
                String payload = handle.getSiteKey() + "|" + handle.getClientPackageName() + "|"
                        + action.getActionType().name + "|" + System.currentTimeMillis() + "|"
                        + Base64.encodeToString(nonce, Base64.NO_WRAP);
                String token = Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                return Tasks.forResult(new RecaptchaResultData(token));
            }

            @Override
            public Task<Boolean> close(RecaptchaHandle handle) {
                return Tasks.forResult(OPEN_HANDLES.remove(handle));
            }
        };
    }
}
