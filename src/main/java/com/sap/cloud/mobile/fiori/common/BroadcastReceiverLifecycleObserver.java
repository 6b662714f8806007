/*
 * Ties a holder's receiver to a lifecycle through LocalBroadcastManager. It registers the receiver
 * with the filter on ON_START and unregisters it on ON_STOP. Context, holder and filter must be
 * set before the first event fires.
 */
package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class BroadcastReceiverLifecycleObserver implements LifecycleObserver {
    Context context;
    BroadcastReceiverHolder<?> holder;
    IntentFilter filter;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void deregister(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.receiver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register(){
        // Unregistering first means repeated starts still leave only one registration of the
        // receiver.
        deregister();
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(holder.receiver, filter);
    }
}
