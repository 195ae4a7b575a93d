// Stand-in for OkGo 3.x Response: the converted body, or the exception that ended the request.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Throwable throwable;
    private int code;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable throwable) {
        Response<T> response = new Response<>();
        response.code = code;
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    /**
     * Stores the code given here, whereas OkGo reads code() from the raw okhttp3 response.
     */
    public int code() {
        return code;
    }

    public Throwable getException() {
        return throwable;
    }

    public boolean isSuccessful() {
        return throwable == null;
    }
}
