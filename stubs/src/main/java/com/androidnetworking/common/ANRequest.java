// Stand-in for Fast Android Networking (com.androidnetworking), written for this app:
// only the members its files call. The request runs on OkHttp on a background thread and
// the listener is called on the Android main thread.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.internal.InternalNetworking;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> queryParameters;
    private final Map<String, String> bodyParameters;
    private final String jsonBody;

    private ANRequest(String method, String url, Map<String, String> headers,
                      Map<String, String> queryParameters, Map<String, String> bodyParameters,
                      String jsonBody) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.queryParameters = queryParameters;
        this.bodyParameters = bodyParameters;
        this.jsonBody = jsonBody;
    }

    /** The URL with the query parameters added. */
    public String getUrl() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        InternalNetworking.runInBackground(() -> {
            ANError error;
            try (Response response = InternalNetworking.getClient().newCall(toOkHttpRequest()).execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (response.code() >= 400) {
                    error = new ANError();
                    error.setErrorCode(response.code());
                    error.setErrorBody(body);
                    error.setErrorDetail("responseFromServerError");
                } else {
                    try {
                        JSONObject json = new JSONObject(body);
                        InternalNetworking.runOnMain(() -> listener.onResponse(json));
                        return;
                    } catch (JSONException e) {
                        error = new ANError(e);
                        error.setErrorDetail("parseError");
                    }
                }
            } catch (IOException | RuntimeException e) {
                error = connectionError(e);
            }
            ANError delivered = error;
            InternalNetworking.runOnMain(() -> listener.onError(delivered));
        });
    }

    /**
     * Hands over the response whatever its status, its body read in the background so the
     * listener's reads on the main thread touch no network; the listener reads and closes it.
     */
    public void getAsOkHttpResponse(OkHttpResponseListener listener) {
        InternalNetworking.runInBackground(() -> {
            try {
                Response received = InternalNetworking.getClient().newCall(toOkHttpRequest()).execute();
                ResponseBody body = received.body();
                Response response = body == null ? received
                        : received.newBuilder().body(ResponseBody.create(body.bytes(), body.contentType())).build();
                InternalNetworking.runOnMain(() -> listener.onResponse(response));
            } catch (IOException | RuntimeException e) {
                ANError error = connectionError(e);
                InternalNetworking.runOnMain(() -> listener.onError(error));
            }
        });
    }

    private static ANError connectionError(Exception e) {
        ANError error = new ANError(e);
        error.setErrorDetail("connectionError");
        return error;
    }

    private Request toOkHttpRequest() {
        Request.Builder builder = new Request.Builder().url(getUrl());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (!"GET".equals(method)) {
            RequestBody body;
            if (jsonBody != null) {
                body = RequestBody.create(jsonBody, JSON_MEDIA_TYPE);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                body = form.build();
            }
            builder.method(method, body);
        }
        return builder.build();
    }

    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                queryParameters.putAll(queryParameterMap);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, headers, queryParameters, new LinkedHashMap<>(), null);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final String method;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private String jsonBody;

        public PostRequestBuilder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /** Sends the object as the JSON body; null leaves the body as it is. */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) {
                jsonBody = jsonObject.toString();
            }
            return this;
        }

        /** Form fields, sent when no JSON body is set. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                bodyParameters.putAll(bodyParameterMap);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(method, url, headers, new LinkedHashMap<>(), bodyParameters, jsonBody);
        }
    }

    public static class DeleteRequestBuilder extends PostRequestBuilder {
        public DeleteRequestBuilder(String url) {
            super(url, "DELETE");
        }
    }
}
