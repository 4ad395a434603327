// Stand-in for OkGo 3.x (com.lzy.okgo): a DELETE request; its parameters go into the url.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
