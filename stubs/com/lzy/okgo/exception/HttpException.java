// Stand-in for OkGo 3.x HttpException: the server answered with an HTTP error code.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
