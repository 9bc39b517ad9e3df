/*
 * Adds nothing to ApiException beyond its type; the cause stays null.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * HTTP 404.
 */
public class NotFoundException extends ApiException {

    public NotFoundException(int code, String message) {
        super(code, message);
    }
}
