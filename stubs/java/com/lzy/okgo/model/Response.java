/* Stand-in for OkGo 3's response wrapper (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
