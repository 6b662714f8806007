// Stand-in for Fast Android Networking (com.androidnetworking), written for this app:
// only the members its files call. Holds the OkHttp client, the network threads and the
// main-thread handler that callbacks are delivered on.
package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class InternalNetworking {

    private static volatile OkHttpClient sHttpClient;
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AndroidNetworking");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler sMainHandler;

    private InternalNetworking() {
    }

    public static void setClient(OkHttpClient client) {
        sHttpClient = client;
    }

    public static synchronized OkHttpClient getClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    public static void runInBackground(Runnable task) {
        NETWORK.execute(task);
    }

    public static synchronized void runOnMain(Runnable task) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(task);
    }
}
