/*
 * An ApiException subtype that forwards only code and message; callers tell it apart by its type.
 */
package com.drateno.knowledge.data.exception;

import com.drateno.knowledge.core.exceptions.ApiException;

/**
 * No connection to the server; the caller then searches the local tables.
 */
public class ConnectivityException extends ApiException {

    public ConnectivityException(int code, String message) {
        super(code, message);
    }
}
