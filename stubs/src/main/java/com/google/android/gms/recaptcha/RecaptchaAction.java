// Stand-in for the Play services reCAPTCHA client (com.google.android.gms.recaptcha), written for
// this app: only the members its files call.
package com.google.android.gms.recaptcha;

/** The user action a token is asked for. */
public class RecaptchaAction {

    private final RecaptchaActionType actionType;

    public RecaptchaAction(RecaptchaActionType actionType) {
        this.actionType = actionType;
    }

    public RecaptchaActionType getActionType() {
        return actionType;
    }
}
