// Stand-in for OkGo 3.x GetRequest: a GET with its params in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        // Unlike OkGo, the URL passes through OkGo.target, and no headers are added.
        HttpUrl.Builder target = OkGo.target(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                target.addQueryParameter(e.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(target.build()).get().tag(tag).build();
    }
}
