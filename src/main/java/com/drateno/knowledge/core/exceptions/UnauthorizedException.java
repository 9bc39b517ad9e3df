/*
 * Its own type lets callers catch session failures apart from other ApiException cases.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * HTTP 401 or 402: the session is no longer valid.
 */
public class UnauthorizedException extends ApiException {

    public UnauthorizedException(int code, String message) {
        super(code, message);
    }
}
