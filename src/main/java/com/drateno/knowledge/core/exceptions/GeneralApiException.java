/*
 * Has two constructors: one takes code and message only, and one also wraps the exception that
 * caused the failure.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * Any other failed status, or a call that could not be made or read.
 */
public class GeneralApiException extends ApiException {

    public GeneralApiException(int code, String message) {
        super(code, message);
    }

    public GeneralApiException(int code, String message, Exception e) {
        super(code, message, e);
    }
}
