// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), written for this
// app: the served class gets its token from the Play services process and the Firebase
// installations server, neither of which the Robolectric host has. Only the members the app
// calls. Like the served class it belongs to the default FirebaseApp (the served one), which
// FirebaseInitProvider sets up at start.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String STORE = "com.google.android.gms.appid";
    private static final String TOKEN_KEY = "token";

    private final Context context;

    FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    /**
     * The registration token of this install: made once, at random and in the served token's
     * shape (installation id, ":APA91b", opaque part), and kept in the app's storage.
     */
    public Task<String> getToken() {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String token = store.getString(TOKEN_KEY, null);
        if (token == null) {
            token = random(16).substring(0, 22) + ":APA91b" + random(102);
            store.edit().putString(TOKEN_KEY, token).commit();
        }
        return Tasks.forResult(token);
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
