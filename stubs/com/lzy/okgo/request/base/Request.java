// Stand-in for OkGo 3.x Request: a request being set up; execute() runs it on OkHttp's threads.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        this.params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    protected abstract okhttp3.Request generateRequest();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <C> void execute(final Callback<C> callback) {
        callback.onStart((Request) this);
        final okhttp3.Request request = generateRequest();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure gets code 0 in this stub. OkGo reports -1 when there is no raw
                // response, and it retries timeouts up to the request's retry count.
                deliver(callback, Response.<C>error(0, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                // This stub fails every non-2xx code. OkGo fails only 404 and codes of 500 and up,
                // and passes other codes on to convertResponse.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(callback, Response.<C>error(code, new HttpException("HTTP " + code)));
                    return;
                }
                try {
                    deliver(callback, Response.success(code, callback.convertResponse(response)));
                } catch (Throwable t) {
                    deliver(callback, Response.<C>error(code, t));
                }
            }
        });
    }

    private <C> void deliver(final Callback<C> callback, final Response<C> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
