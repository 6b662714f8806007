// Stand-in for Google Play services' SafetyNetClient (play-services-safetynet), written for this
// app: the served client asks the Play services process, which the Robolectric host has not got.
// Only the members the app calls; they answer from the device's "Verify apps" setting.
package com.google.android.gms.safetynet;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {

    /** The global setting behind "Verify apps" (Settings.Global.PACKAGE_VERIFIER_ENABLE, hidden). */
    private static final String PACKAGE_VERIFIER_ENABLE = "package_verifier_enable";

    private final ContentResolver resolver;

    SafetyNetClient(Context context) {
        resolver = context.getContentResolver();
    }

    /** On unless the setting says 0, as on a phone that has never turned it off. */
    public Task<SafetyNetApi.VerifyAppsUserResponse> isVerifyAppsEnabled() {
        return Tasks.forResult(new VerifyAppsState(Settings.Global.getInt(resolver, PACKAGE_VERIFIER_ENABLE, 1) != 0));
    }

    /** The phone's prompt to turn it on is accepted, so the setting is on afterwards. */
    public Task<SafetyNetApi.VerifyAppsUserResponse> enableVerifyApps() {
        Settings.Global.putInt(resolver, PACKAGE_VERIFIER_ENABLE, 1);
        return isVerifyAppsEnabled();
    }

    /** The served response reads its answer from an internal result; this one holds it. */
    private static final class VerifyAppsState extends SafetyNetApi.VerifyAppsUserResponse {
        private final boolean enabled;

        VerifyAppsState(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean isVerifyAppsEnabled() {
            return enabled;
        }
    }
}
