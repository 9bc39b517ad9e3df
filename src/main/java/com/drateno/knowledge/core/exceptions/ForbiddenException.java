/*
 * Only passes code and message up to ApiException, without a cause.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * HTTP 403.
 */
public class ForbiddenException extends ApiException {

    public ForbiddenException(int code, String message) {
        super(code, message);
    }
}
