// Stand-in for Fast Android Networking (com.androidnetworking), written for this app:
// only the members its files call. Holds the OkHttp client and the network threads, and
// posts callbacks to the main thread.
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

    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
