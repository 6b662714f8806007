package com.sap.cloud.mobile.fiori.common;

import android.content.BroadcastReceiver;

/**
 * BroadcastReceiverHolder holds the {@link BroadcastReceiver} used to receive broadcast values.
 */
public abstract class BroadcastReceiverHolder<T> {
    static BroadcastReceiver access$3000(BroadcastReceiverHolder holder) {
        throw null;
    }
}
