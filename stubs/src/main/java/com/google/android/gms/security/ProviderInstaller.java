// Stand-in for Google Play services' ProviderInstaller (play-services-basement), written for this
// app: the served class loads its security provider out of the Play services package, which the
// Robolectric host has not got. Only the member the app calls.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {

    /**
     * Answers as a phone whose security provider is up to date: the host's first provider is
     * already a current OpenSSL one (Conscrypt, put in first place by Robolectric), so there is
     * nothing to install and nothing to repair.
     */
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
