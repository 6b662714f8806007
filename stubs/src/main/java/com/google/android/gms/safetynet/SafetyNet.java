// Stand-in for Google Play services' SafetyNet entry point (play-services-safetynet), written for
// this app: the served client binds to the Play services process, which the Robolectric host has
// not got. Only the members the app calls.
package com.google.android.gms.safetynet;

import android.app.Activity;
import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity);
    }
}
