// Stand-in for OkGo 3.x (com.lzy.okgo): the request builder. execute sends it asynchronously
// through OkHttp; the outcome goes to the callback on the main looper. A status of 404 or 500 and
// above, a network failure or a failed conversion is an error; a cancelled call reports nothing.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final String method;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The body to send, or null for none. */
    protected abstract RequestBody generateRequestBody();

    /** The url with the given query parameters appended. */
    protected HttpUrl urlWith(Map<String, String> query) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    protected HttpUrl generateUrl() {
        return urlWith(params.urlParamsMap);
    }

    /** The callback decides the body's type, so a request of any T takes any callback. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <C> void execute(final Callback<C> callback) {
        callback.onStart((Request) this);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(generateUrl())
                .method(method, generateRequestBody())
                .tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<C>error(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliver(call, callback, Response.<C>error(raw, new IOException("HTTP " + code + " " + raw.message())), false);
                    return;
                }
                try {
                    C body = callback.convertResponse(raw);
                    deliver(call, callback, Response.success(body, raw), true);
                } catch (Throwable t) {
                    deliver(call, callback, Response.<C>error(raw, t), false);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static <C> void deliver(final Call call, final Callback<C> callback, final Response<C> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
