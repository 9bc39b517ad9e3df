/*
 * Forwards code and message to ApiException; its type alone marks it.
 */
package com.drateno.knowledge.exception;

import com.drateno.knowledge.core.exceptions.ApiException;

/**
 * The app is offline; the caller then reads the local tables.
 */
public class OfflineException extends ApiException {

    public OfflineException(int code, String message) {
        super(code, message);
    }
}
