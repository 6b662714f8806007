// Stand-in for the Play services reCAPTCHA client (com.google.android.gms.recaptcha), written for
// this app: only the members its files call.
package com.google.android.gms.recaptcha;

import java.util.List;

/** Names an initialized site key. */
public class RecaptchaHandle {

    private final String siteKey;
    private final String clientPackageName;
    private final List<String> acceptableAdditionalArgs;

    public RecaptchaHandle(String siteKey, String clientPackageName, List<String> acceptableAdditionalArgs) {
        this.siteKey = siteKey;
        this.clientPackageName = clientPackageName;
        this.acceptableAdditionalArgs = acceptableAdditionalArgs;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    public List<String> getAcceptableAdditionalArgs() {
        return acceptableAdditionalArgs;
    }
}
