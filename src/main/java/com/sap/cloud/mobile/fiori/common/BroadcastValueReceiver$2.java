package com.sap.cloud.mobile.fiori.common;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class BroadcastValueReceiver$2 implements LifecycleObserver {
    Context context;

    /**
     * Runs on each ON_STOP. register calls it first, so it also runs again at the following start
     * and must allow two calls in a row.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void deregister(){
        n4.a_2.b(context).d(BroadcastReceiverHolder.access$3000(null));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void register(){
        deregister();
        n4.a_2.b(context);
        BroadcastReceiverHolder.access$3000(null);
        throw null;
    }
}
