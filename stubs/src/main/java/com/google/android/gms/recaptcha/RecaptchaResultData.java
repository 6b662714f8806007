// Stand-in for the Play services reCAPTCHA client (com.google.android.gms.recaptcha), written for
// this app: only the members its files call.
package com.google.android.gms.recaptcha;

public class RecaptchaResultData {

    private final String tokenResult;

    public RecaptchaResultData(String token) {
        this.tokenResult = token;
    }

    /** The token to send to the server. */
    public String getTokenResult() {
        return tokenResult;
    }
}
