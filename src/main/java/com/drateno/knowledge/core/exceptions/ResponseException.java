/*
 * Adds no fields or logic; both constructors pass the integer code, the message and the optional
 * cause straight to ApiException.
 */
package com.drateno.knowledge.core.exceptions;

public class ResponseException extends ApiException {


    public ResponseException(Integer code, String message) {
        super(code, message);
    }

    public ResponseException(Integer code, String message, Exception e) {
        super(code, message, e);
    }
}
