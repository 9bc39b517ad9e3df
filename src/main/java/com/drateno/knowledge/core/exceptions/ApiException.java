/*
 * Base of the exception types shown here. It carries an int code and the wrapped cause alongside
 * the message, and every subclass either forwards code and message alone or also passes a cause.
 */
package com.drateno.knowledge.core.exceptions;

/**
 * Unchecked failure of a server call or of reading its answer. The code is the "code" of the
 * server's error body (or the app's own code, such as 600 for JSON it cannot read).
 */
public class ApiException extends RuntimeException {

    private final int errorCode;
    private final Exception innerException;

    public ApiException(Integer code, String message) {
        this(code, message, null);
    }

    public ApiException(Integer code, String message, Exception innerException) {
        super(message, innerException);
        // A null Integer code is stored as 0, so getErrorCode never unboxes null.
        this.errorCode = code != null ? code : 0;
        this.innerException = innerException;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Throwable getInnerException() {
        return innerException;
    }
}
