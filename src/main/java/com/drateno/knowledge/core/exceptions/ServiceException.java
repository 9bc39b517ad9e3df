/*
 * A distinct type only; code and message go straight to ApiException, without a cause.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * A local step of a call failed (code 600).
 */
public class ServiceException extends ApiException {

    public ServiceException(int code, String message) {
        super(code, message);
    }
}
