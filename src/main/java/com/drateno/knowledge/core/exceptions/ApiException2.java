package com.drateno.knowledge.core.exceptions;

/**
 * A failed attachment search on the server; the caller then searches the local tables.
 */
public class ApiException2 extends ApiException {

    public ApiException2(int code, String message) {
        super(code, message);
    }
}
