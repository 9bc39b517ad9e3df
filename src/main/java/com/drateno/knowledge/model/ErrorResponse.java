/*
 * Carries an error code and a message id; only the code has a getter and a setter, and toString
 * prints both in the form Error{errorCode=…, errorMessageId=…}.
 */
package com.drateno.knowledge.model;

public class ErrorResponse {
    private int errorCode;

    private int errorMessageId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorCode=" + errorCode +
                ", errorMessageId=" + errorMessageId +
                '}';
    }
}
