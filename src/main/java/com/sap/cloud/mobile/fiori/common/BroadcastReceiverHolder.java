package com.sap.cloud.mobile.fiori.common;

import android.content.BroadcastReceiver;

/**
 * BroadcastReceiverHolder holds the {@link BroadcastReceiver} used to receive broadcast values.
 */
public abstract class BroadcastReceiverHolder<T> {
    /**
     * The receiver the broadcast values arrive through; a subclass sets it.
     */
    protected BroadcastReceiver receiver;
}
