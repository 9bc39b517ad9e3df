/*
 * Subclass of ApiException that only forwards code and message; it wraps no cause.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * A failed attachment search on the server; the caller then searches the local tables.
 */
public class AttachmentSearchException extends ApiException {

    public AttachmentSearchException(int code, String message) {
        super(code, message);
    }
}
