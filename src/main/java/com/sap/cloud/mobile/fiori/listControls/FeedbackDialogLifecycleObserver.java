/*
 * Sends a local broadcast each time the lifecycle it observes reaches ON_PAUSE. stop() calls
 * sendFeedbackBroadcast(), which builds the intent in createFeedbackIntent() and fills it with the
 * list from the subclass's getBroadcastFilters(). The context is held through a weak reference, so
 * the observer does not keep it from being collected.
 */
package com.sap.cloud.mobile.fiori.listControls;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Lifecycle observer that sends a feedback broadcast when its owner is paused.
 *
 * Subclasses provide the filters that are put into the broadcast through getBroadcastFilters().
 */
public abstract class FeedbackDialogLifecycleObserver implements LifecycleObserver {
    private WeakReference<Context> context;

    protected FeedbackDialogLifecycleObserver(Context context) {
        this.context = new WeakReference<>(context);
    }

    private void sendFeedbackBroadcast() {
        LocalBroadcastManager.getInstance(context.get())
                .sendBroadcast(createFeedbackIntent());
    }

    public abstract ArrayList<Object> getBroadcastFilters();

    protected Intent createFeedbackIntent() {
        Intent intent = new Intent();
        intent.setAction("com.sap.cloud.mobile.fiori.formcell.feedback.action");
        intent.putExtra("FEEDBACK_REQUEST_CODE", 976321);
        // The raw cast lets an ArrayList<Object> pass as the Parcelable list this extra requires;
        // the list is fetched again for every broadcast.
        intent.putParcelableArrayListExtra("FEEDBACK_BROADCAST_FILTERS",
                (ArrayList) getBroadcastFilters());
        return intent;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        sendFeedbackBroadcast();
    }
}
