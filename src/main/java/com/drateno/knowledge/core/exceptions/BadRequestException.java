/*
 * Forwards code and message to ApiException; no cause is wrapped.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * HTTP 400.
 */
public class BadRequestException extends ApiException {

    public BadRequestException(int code, String message) {
        super(code, message);
    }
}
