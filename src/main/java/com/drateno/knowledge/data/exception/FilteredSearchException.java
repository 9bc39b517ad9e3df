/*
 * An ApiException subtype with no cause and no extra state; callers catch it by its type.
 */
package com.drateno.knowledge.data.exception;

import com.drateno.knowledge.core.exceptions.ApiException;

/**
 * The server could not run the filtered search; the caller then counts from the local tables.
 */
public class FilteredSearchException extends ApiException {

    public FilteredSearchException(int code, String message) {
        super(code, message);
    }
}
