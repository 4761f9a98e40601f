/*
 * RxUtils throws it with the server's code, or with 0 when the reply held no usable result or
 * data.
 */
package com.allenex.lib.base_module.http;

/**
 * A reply whose result code is not 1: the server's message and code.
 */
public class ServerError extends RuntimeException {

    public int code;

    public ServerError(String message, int code) {
        super(message);
        this.code = code;
    }
}
