// Stand-in for Fast Android Networking (com.androidnetworking), written for this app:
// only the members its files call.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseListener {

    void onResponse(Response response);

    void onError(ANError anError);
}
